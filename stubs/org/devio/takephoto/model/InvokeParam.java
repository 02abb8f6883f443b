// Stand-in for the TakePhoto library: one picker call held while permissions are asked (only its
// method is read).
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Method method;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
