/*
 * Stand-in for Meituan Robust's patch dispatcher (not served). A patch runs only when a
 * ChangeQuickRedirect is set on the class and accepts the method; none is installed here, so the
 * result is "not supported" and the method's own code runs.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] paramsArray, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClassTypes,
                                         Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        String method = current == null ? String.valueOf(methodNumber)
                : current.getClass().getName() + ":" + methodNumber;
        if (redirect != null && redirect.isSupport(method, paramsArray)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(method, paramsArray);
        }
        return result;
    }
}
