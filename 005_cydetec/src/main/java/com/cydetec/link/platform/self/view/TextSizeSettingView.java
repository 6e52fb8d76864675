/*
 * Draws a horizontal track with POINT_COUNT tick marks, inset at both ends by half the view's
 * height, and a shadowed white circle on the tick at mPosition. A touch snaps mPosition to the
 * closest tick and reports it to the listener. setDefaultPosition sets the stop silently, without
 * a listener call.
 */
package com.cydetec.link.platform.self.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The font-size slider: a line with four stops (0 to 3) and a thumb on the chosen one; a touch
 * moves the thumb to the nearest stop and reports it.
 */
public class TextSizeSettingView extends View {
    public static final int POINT_COUNT = 4;

    public interface OnPointResultListener {
        void onPointResult(int position);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPointResultListener mListener;
    private int mPosition;

    public TextSizeSettingView(Context context) {
        this(context, null);
    }

    public TextSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(3f);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(4f, 0, 2f, Color.GRAY);
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        mListener = listener;
    }

    public void setDefaultPosition(int position) {
        // Clamps to 0..POINT_COUNT-1, so 7 selects 3 and -1 selects 0. This keeps stopX(mPosition)
        // on the track.
        mPosition = Math.max(0, Math.min(POINT_COUNT - 1, position));
        invalidate();
    }

    public int getPosition() {
        return mPosition;
    }

    private float stopX(int i) {
        float pad = getHeight() / 2f;
        // The inset keeps the thumb, whose radius is height/3, inside the view. Example: width 400
        // and height 60 give pad 30 and a step of 340/3, so the stops fall at 30, 143.3, 256.7 and
        // 370.
        return pad + (getWidth() - 2 * pad) * i / (POINT_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(stopX(0), y, stopX(POINT_COUNT - 1), y, mLinePaint);
        for (int i = 0; i < POINT_COUNT; i++) {
            canvas.drawLine(stopX(i), y - 10, stopX(i), y + 10, mLinePaint);
        }
        canvas.drawCircle(stopX(mPosition), y, getHeight() / 3f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN) {
            // The strict < keeps the lower stop on a tie. A touch exactly midway between stops 1
            // and 2 picks 1.
            int nearest = 0;
            for (int i = 1; i < POINT_COUNT; i++) {
                if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) {
                    nearest = i;
                }
            }
            // During down and move, the listener hears only a change of stop. On UP it is always
            // told, so it gets the final stop even if the finger never left the starting one.
            if (nearest != mPosition || event.getAction() == MotionEvent.ACTION_UP) {
                mPosition = nearest;
                invalidate();
                if (mListener != null) {
                    mListener.onPointResult(mPosition);
                }
            }
            // Consuming DOWN is what makes the view receive the MOVE and UP events that follow.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
