// Stand-in for Meituan Robust's hot-fix hook (com.meituan.robust.ChangeQuickRedirect): no patch is ever loaded here.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}
