/*
 * Card info whose content comes from loadTask, which may throw IOException, and is held in
 * loadedCardInfo. cancel runs the subclass's doCancel first and only then records the cancellation
 * in mIsCanceled.
 */
package com.cydetec.alliance.common.card;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 【异步】卡片mod模板,和对应的VO封装
 */
public abstract class AsynCardInfo<T extends CardInfo> extends CardInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    volatile AtomicBoolean mIsCanceled = new AtomicBoolean();
    public T loadedCardInfo;

    public abstract T loadTask() throws IOException;

    public abstract void doCancel();

    public final void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        doCancel();
        mIsCanceled.set(true);
    }

}
