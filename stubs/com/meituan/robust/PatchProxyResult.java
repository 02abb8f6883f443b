// Stand-in for the Robust hot-fix library: what a patched method answered, if it was patched.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
