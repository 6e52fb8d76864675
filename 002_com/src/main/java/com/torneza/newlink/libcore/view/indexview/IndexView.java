/*
 * Draws the index letters in equal slices down the view's height and maps touches back to a letter
 * through the same slicing. On each touch-down or move inside the view, the letter under the
 * finger goes to the one listener, so a drag reports letters as it goes.
 */
package com.torneza.newlink.libcore.view.indexview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The side bar of index letters (A-Z and #) beside a list; touching a letter reports it. */
public class IndexView extends View {
    public static final char[] INDEXES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    public interface OnIndexTouchListener {
        void onIndexTouched(char index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexTouchListener mListener;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndexTouchListener(OnIndexTouchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal slot, with its baseline at 80% of the slot; a 540-pixel view
        // gives 20-pixel slots and a first baseline at 16.
        float h = getHeight() / (float) INDEXES.length;
        for (int i = 0; i < INDEXES.length; i++) {
            canvas.drawText(String.valueOf(INDEXES[i]), getWidth() / 2f, h * i + h * 0.8f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // With the same slicing, y 45 in a 540-pixel view gives 45/540*27 = 2.25, so index 2
            // ('C'). Touches above or below the view fall out of range and report nothing.
            int i = (int) (event.getY() / getHeight() * INDEXES.length);
            if (i >= 0 && i < INDEXES.length && mListener != null) {
                mListener.onIndexTouched(INDEXES[i]);
            }
            // Consuming the down event keeps the following moves coming here, even without a
            // listener.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
