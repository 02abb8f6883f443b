// Stand-in for the photo picking library: wraps the picker so that each pick first asks the
// caller's permission check and goes ahead unless the answer is WAIT.
package org.devio.takephoto.permission;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public final class c {
    private final a_2 listener;

    private c(a_2 listener) {
        this.listener = listener;
    }

    public static c a(a_2 listener) {
        return new c(listener);
    }

    public Object a(final org.devio.takephoto.app.a_2 target) {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(),
                new Class<?>[]{org.devio.takephoto.app.a_2.class}, (proxy, method, args) -> {
                    if ("c".equals(method.getName()) && listener != null) {
                        b.c type = listener.a(new org.devio.takephoto.model.b(proxy, method, args));
                        if (b.c.WAIT.equals(type) || b.c.DENIED.equals(type)) {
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
