// Stand-in for the TakePhoto library: wraps the picker so that each pick first asks the
// caller's permission check and goes ahead unless the answer is WAIT or DENIED.
package org.devio.takephoto.permission;

import org.devio.takephoto.permission.PermissionManager.TPermissionType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public final class TakePhotoInvocationHandler {
    private final InvokeListener listener;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(final org.devio.takephoto.app.TakePhoto target) {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(),
                new Class<?>[]{org.devio.takephoto.app.TakePhoto.class}, (proxy, method, args) -> {
                    if ("onPickFromGalleryWithCrop".equals(method.getName()) && listener != null) {
                        TPermissionType type = listener.invoke(new org.devio.takephoto.model.InvokeParam(proxy, method, args));
                        if (TPermissionType.WAIT.equals(type) || TPermissionType.DENIED.equals(type)) {
                            return null;
                        }
                    }
                    try {
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
