/*
 * Gives a host view rounded corners and an optional border, read from the
 * RoundedCornerCompatLayout attributes. On Lollipop and later, the host clips to a rounded
 * outline. On older versions, preDraw opens an offscreen layer and postDraw masks it with a
 * rounded path before restoring. The host must call init once, then wrap its own drawing between
 * preDraw and postDraw in that order, since postDraw restores the layer that preDraw saved. The
 * border is drawn after the restore, so it lies on top of the rounded content.
 */
package com.ke.common.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ke.common.live.R;

public class RoundedCornerDelegate {
    private static final boolean IS_LOLLIPOP = isLOLLIPOP();
    private View host;

    private float cornerRadius;
    private Path path;
    private Paint pathPaint;

    private int borderColor;
    private int borderWidth;
    private Paint borderPaint;

    public RoundedCornerDelegate(View host) {
        this.host = host;
    }

    /**
     * A border needs both a width and a color. A color of 0 is fully transparent, so drawing it
     * would show nothing.
     */
    private boolean canDrawBorder() {
        return borderWidth != 0 && borderColor != 0;
    }

    // Below Lollipop the saved layer is masked with a rounded rect (DST_IN) instead of an outline.
    private void clipPath(Canvas canvas) {
        if (IS_LOLLIPOP) {
            return;
        }
        path.reset();
        path.addRoundRect(new RectF(0, 0, host.getWidth(), host.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, pathPaint);
    }

    private void drawBorderIfNeed(Canvas canvas) {
        if (canDrawBorder() == false) {
            return;
        }
        // The stroke is centered on the rectangle's edge, so the rectangle is inset by half the
        // width to keep the whole stroke inside the view. For example, width 4 on a 100 by 60 view
        // draws from 2,2 to 98,58.
        float drawOffset = borderWidth * 0.5f;
        canvas.drawRoundRect(new RectF(drawOffset, drawOffset, host.getWidth() - drawOffset, host.getHeight() - drawOffset), cornerRadius, cornerRadius, borderPaint);
    }

    private void invalidate() {
        if (IS_LOLLIPOP) {
            // The outline provider reads cornerRadius each time it runs, so invalidating the
            // outline is what makes a new radius take effect on the clip.
            host.invalidateOutline();
        }
        host.invalidate();
    }

    private static boolean isLOLLIPOP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @SuppressLint("NewApi")
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerCompatLayout);
        cornerRadius = typedArray.getDimension(R.styleable.RoundedCornerCompatLayout_cornerRadius, 0);
        borderColor = typedArray.getColor(R.styleable.RoundedCornerCompatLayout_borderColor, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundedCornerCompatLayout_borderWidth, 0);
        typedArray.recycle();

        // Layouts are skipped for drawing by default; clearing this flag makes the host's draw,
        // and with it preDraw and postDraw, run.
        host.setWillNotDraw(false);
        if (IS_LOLLIPOP) {
            host.setClipToOutline(true);
            host.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
        } else {
            path = new Path();
            pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        if (canDrawBorder()) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
    }

    @SuppressLint("WrongCall")
    public void postDraw(Canvas canvas) {
        if (IS_LOLLIPOP == false) {
            clipPath(canvas);
            canvas.restore();
        }
        drawBorderIfNeed(canvas);
    }

    public void preDraw(Canvas canvas) {
        if (IS_LOLLIPOP == false) {
            canvas.saveLayer(0, 0, host.getWidth(), host.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }
    }

    public void setBorderColor(int color) {
        borderColor = color;
        // The paint is created here when no border came from the attributes, using the width read
        // by init. If that width is 0, the border is still not drawn.
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }
        borderPaint.setColor(color);
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

}
