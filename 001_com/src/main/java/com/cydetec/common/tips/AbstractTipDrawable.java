/*
 * Base class for tip drawables that paint a background and then content, both in coordinates whose
 * origin is the top-left corner of their bounds. Subclasses supply the two drawing steps, and draw
 * positions the canvas and calls them in that order.
 */
package com.cydetec.common.tips;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractTipDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public abstract void drawContent(Canvas canvas);

    public abstract void drawBackground(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        // When the PatchProxy redirect reports the call as supported, the body is skipped and the
        // method returns at once; the same guard opens the other methods.
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7289, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        canvas.save();
        Rect bounds = getBounds();
        // Translating to the corner of the bounds lets subclasses draw at local coordinates, and
        // restore undoes it so the caller's canvas is left as it was.
        canvas.translate(bounds.left, bounds.top);
        drawBackground(canvas);
        drawContent(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 7290, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (PatchProxy.proxy(new Object[]{colorFilter}, this, changeQuickRedirect, false, 7291, new Class[]{ColorFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        invalidateSelf();
    }
}
