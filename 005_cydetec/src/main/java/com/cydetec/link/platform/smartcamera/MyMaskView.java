/*
 * Keeps mMaskRect centred in the view. setMaskSize and onSizeChanged both recompute it through
 * updateRect, which also reports its edges to the listener. onDraw fills the whole view with
 * translucent black except a rounded hole at mMaskRect, then strokes the hole's outline using the
 * current colour, width and radius. getMaskRect gives the MaskViewImpl caller a copy of that rect.
 */
package com.cydetec.link.platform.smartcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import me.pqpo.smartcameralib.MaskViewImpl;

/**
 * The smart camera's mask: darkens the preview outside a centred frame of the given size and
 * draws the frame's border; tells the listener where the frame lies after each layout.
 */
public class MyMaskView extends View implements MaskViewImpl {

    public interface OnMaskLayoutChangeListener {
        void OnMaskLayoutChange(float left, float top, float right, float bottom);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final RectF mMaskRect = new RectF();
    private int mMaskWidth;
    private int mMaskHeight;
    private int mMaskLineColor = Color.WHITE;
    private int mMaskLineWidth = 2;
    private int mMaskRadius;
    private boolean mShowScanLine = true;
    private OnMaskLayoutChangeListener mMaskLayoutChangeListener;

    public MyMaskView(Context context) {
        this(context, null);
    }

    public MyMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB with alpha 0x99 (153 of 255), so the preview shows through the black at about 40%.
        mShadePaint.setColor(0x99000000);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public int getMaskLineColor() {
        return mMaskLineColor;
    }

    public void setMaskLineColor(int color) {
        mMaskLineColor = color;
        invalidate();
    }

    public int getMaskLineWidth() {
        return mMaskLineWidth;
    }

    public void setMaskLineWidth(int width) {
        mMaskLineWidth = width;
        invalidate();
    }

    public int getMaskRadius() {
        return mMaskRadius;
    }

    public void setMaskRadius(int radius) {
        mMaskRadius = radius;
        invalidate();
    }

    public void setShowScanLine(boolean show) {
        mShowScanLine = show;
    }

    public OnMaskLayoutChangeListener getMaskLayoutChangeListener() {
        return mMaskLayoutChangeListener;
    }

    public void setMaskLayoutChangeListener(OnMaskLayoutChangeListener listener) {
        mMaskLayoutChangeListener = listener;
    }

    public void setMaskSize(int width, int height) {
        mMaskWidth = width;
        mMaskHeight = height;
        // Before the first layout getWidth and getHeight are 0, so a 300x200 mask gets (-150,
        // -100, 150, 100). onSizeChanged recomputes the rect once the view has a size.
        updateRect(getWidth(), getHeight());
        invalidate();
    }

    @Override
    public RectF getMaskRect() {
        // Returns a copy, so changes a caller makes to it do not move the rect this view draws.
        return new RectF(mMaskRect);
    }

    private void updateRect(int w, int h) {
        // Example: a 1080x1920 view with a 900x600 mask gives left 90, top 660, right 990, bottom
        // 1260.
        float left = (w - mMaskWidth) / 2f;
        float top = (h - mMaskHeight) / 2f;
        mMaskRect.set(left, top, left + mMaskWidth, top + mMaskHeight);
        // Fires on every recompute, including a setMaskSize before layout. The listener may
        // therefore first see the provisional rect.
        if (mMaskLayoutChangeListener != null) {
            mMaskLayoutChangeListener.OnMaskLayoutChange(mMaskRect.left, mMaskRect.top, mMaskRect.right, mMaskRect.bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRect(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path shade = new Path();
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The inner rounded rect is wound opposite to the outer one. Under the default non-zero
        // fill rule its inside then has winding number 0 and stays unpainted, which cuts the hole.
        shade.addRoundRect(mMaskRect, mMaskRadius, mMaskRadius, Path.Direction.CCW);
        canvas.drawPath(shade, mShadePaint);
        // Colour and stroke width are applied at draw time, which is why their setters only store
        // the value and invalidate.
        mLinePaint.setColor(mMaskLineColor);
        mLinePaint.setStrokeWidth(mMaskLineWidth);
        canvas.drawRoundRect(mMaskRect, mMaskRadius, mMaskRadius, mLinePaint);
    }
}
