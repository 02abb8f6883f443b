// Stand-in for the photo picking library: the permission check its caller provides.
package org.devio.takephoto.permission;

public interface a_2 {
    b.c a(org.devio.takephoto.model.b invokeParam);
}
