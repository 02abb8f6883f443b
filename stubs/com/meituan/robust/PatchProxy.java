// Stand-in for the Robust hot-fix library: with no patch loaded (redirect null) the guard answers
// unsupported and the original method runs; a set redirect gets the call.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        String name = String.valueOf(methodNumber);
        if (redirect != null && redirect.isSupport(name, args, current, methodNumber)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(name, args, current, methodNumber);
        }
        return result;
    }
}
