/*
 * Holds another tip drawable and forwards drawing, bounds, visibility and intrinsic size to it, so
 * the overlay keeps one object per target while the inner drawable does the work. Its own
 * drawContent and drawBackground are empty because draw is overridden, which skips the base
 * translation; the inner drawable's draw applies it instead.
 */
package com.cydetec.common.tips;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TipDrawableWrapper extends AbstractTipDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case each forwarding method does nothing or falls back to the Drawable
     * defaults.
     */
    private AbstractTipDrawable mDrawable;

    public TipDrawableWrapper(AbstractTipDrawable drawable) {
        super();
        mDrawable = drawable;
    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    @Override
    public void drawBackground(Canvas canvas) {

    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7302, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mDrawable != null) {
            // Delegating here avoids translating twice, because the wrapper's own bounds are never
            // set and the inner draw translates by the inner bounds.
            mDrawable.draw(canvas);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7303, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mDrawable != null) {
            // super.setBounds is not called, so only the inner drawable is positioned and the
            // wrapper's own bounds stay at their default.
            mDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        if (PatchProxy.proxy(new Object[]{bounds}, this, changeQuickRedirect, false, 7304, new Class[]{Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mDrawable != null) {
            mDrawable.setBounds(bounds);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(restart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7305, new Class[]{Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (mDrawable != null) {
            // Returns the inner drawable's answer, which by the Drawable contract is true only
            // when its visibility changed.
            return mDrawable.setVisible(visible, restart);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public int getIntrinsicWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7306, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (mDrawable != null) {
            // TipDrawableManager reads this size through the wrapper before applying gravity, so
            // it equals the inner drawable's size, e.g. 20 for a default SimpleTipDrawable.
            return mDrawable.getIntrinsicWidth();
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7307, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (mDrawable != null) {
            return mDrawable.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }
}
