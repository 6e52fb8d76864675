/*
 * Draws a list of tip wrappers in the order they were added, so later ones are on top.
 * addDrawable, removeDrawable and clearDrawables change the list and request a redraw. invalidate
 * can be called from any thread because it posts the redraw when called off the main thread.
 */
package com.cydetec.common.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TipView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries added only through addDrawable appear at most once.
     */
    private List<TipDrawableWrapper> mDrawables = new ArrayList<>();

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7308, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        for (TipDrawableWrapper drawable : mDrawables) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void invalidate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // View.invalidate must run on the UI thread, so a call from another thread posts the
        // redraw instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.invalidate();
        } else {
            super.postInvalidate();
        }
    }

    public void addDrawable(TipDrawableWrapper drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 7310, new Class[]{TipDrawableWrapper.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing first keeps the wrapper listed only once and moves a re-added one to the end,
        // so it draws on top.
        mDrawables.remove(drawable);
        if (drawable != null) {
            mDrawables.add(drawable);
            invalidate();
        }
    }

    public void removeDrawable(TipDrawableWrapper drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 7311, new Class[]{TipDrawableWrapper.class}, Void.TYPE).isSupported) {
            return;
        }
        if (drawable != null) {
            mDrawables.remove(drawable);
            invalidate();
        }
    }

    public void clearDrawables() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips the redraw when there is nothing to clear.
        if (!mDrawables.isEmpty()) {
            mDrawables.clear();
            invalidate();
        }
    }
}
