// Stand-in for the photo picking library: one picker call held while permissions are asked.
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class b {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public b(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object a() {
        return proxy;
    }

    public Method b() {
        return method;
    }

    public Object[] c() {
        return args;
    }
}
