// Stand-in for Meituan Robust's PatchProxy: with no hot-fix patch loaded every method runs its own body,
// so proxy() always answers "not supported" (unless a ChangeQuickRedirect is set and claims the call).
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramsClassTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null) {
            String name = (current == null ? "" : current.getClass().getName()) + ":" + methodNumber;
            if (redirect.isSupport(name, args)) {
                result.isSupported = true;
                result.result = redirect.accessDispatch(name, args);
            }
        }
        return result;
    }
}
