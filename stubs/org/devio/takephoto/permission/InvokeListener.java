// Stand-in for the TakePhoto library: the permission check its caller provides.
package org.devio.takephoto.permission;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(org.devio.takephoto.model.InvokeParam invokeParam);
}
