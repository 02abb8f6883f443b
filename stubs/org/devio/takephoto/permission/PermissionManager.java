// Stand-in for the TakePhoto library: the permission check. Picking goes through the system
// chooser, which needs no permission of the app's own.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public final class PermissionManager {
    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    private PermissionManager() {
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        return TPermissionType.NOT_NEED;
    }
}
