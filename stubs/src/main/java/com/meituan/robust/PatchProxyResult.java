// Stand-in for Meituan Robust's PatchProxyResult: tells the caller whether a patch replaced the method.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
