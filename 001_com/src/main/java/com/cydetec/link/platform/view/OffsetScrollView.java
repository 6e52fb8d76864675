/*
 * A ScrollView that passes each change in scroll position to at most one listener, set through
 * setOnScrollChangedListener. onScrollChanged first lets the framework handle the change, then
 * hands the new and old offsets to the listener unchanged.
 */
package com.cydetec.link.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支持滚动监听的ScrollView
 */
public class OffsetScrollView extends ScrollView{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only one listener is held. Setting another replaces it, and setting null stops forwarding.
     */
    private OnScrollChangedListener mScrollChangedListener;

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public OffsetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // If an installed hot-fix patch handles this method, its result is used and the rest of
        // the body is skipped.
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(oldX), new Integer(oldY)}, this, changeQuickRedirect, false, 12359, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(x, y, oldX, oldY);
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
