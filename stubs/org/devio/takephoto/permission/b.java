// Stand-in for the photo picking library: the permission check. Picking goes through the system
// chooser, which needs no permission of the app's own.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.e;

import java.lang.reflect.Method;

public final class b {
    public enum c {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    private b() {
    }

    public static c a(e context, Method method) {
        return c.NOT_NEED;
    }
}
