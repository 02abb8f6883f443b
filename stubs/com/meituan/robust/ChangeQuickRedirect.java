// Stand-in for the Robust hot-fix library (not served by any registry): the hook a patch would set.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] args, Object current, int methodNumber);

    Object accessDispatch(String methodName, Object[] args, Object current, int methodNumber);
}
