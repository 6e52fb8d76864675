/*
 * Stand-in for Meituan Robust's hot-patch hook type (not served). No patch is ever installed here,
 * so every patched method's own code runs (see PatchProxy).
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] paramsArray);

    Object accessDispatch(String methodName, Object[] paramsArray);
}
