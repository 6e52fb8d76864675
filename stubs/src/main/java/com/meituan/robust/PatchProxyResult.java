/* Stand-in for Meituan Robust's patch result (see PatchProxy). */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
