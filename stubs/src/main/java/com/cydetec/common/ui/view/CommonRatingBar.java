// Stand-in for the maker's common UI library (com.cydetec.common.ui.view.CommonRatingBar, not served):
// a row of five stars; the level is the number of filled stars (0-5), set in code or by touch.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CommonRatingBar extends View {
    public static final int MAX_LEVEL = 5;

    public interface OnSeekChangedListener {
        void onSeekChanged(CommonRatingBar view, int progressPercent, int progressLevel);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekChangedListener mListener;
    private int mLevel;

    public CommonRatingBar(Context context) {
        this(context, null);
    }

    public CommonRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        mListener = listener;
    }

    public void setRating(int level) {
        mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
        invalidate();
    }

    public int getRating() {
        return mLevel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * MAX_LEVEL, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) MAX_LEVEL;
        float r = Math.min(w, getHeight()) / 2.5f;
        for (int i = 0; i < MAX_LEVEL; i++) {
            mPaint.setColor(i < mLevel ? Color.rgb(0xff, 0xa5, 0x00) : Color.LTGRAY);
            canvas.drawCircle(w * i + w / 2, getHeight() / 2f, r, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable() && mListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN) {
            int level = (int) Math.ceil(event.getX() / (getWidth() / (float) MAX_LEVEL));
            level = Math.max(0, Math.min(MAX_LEVEL, level));
            if (level != mLevel) {
                setRating(level);
                if (mListener != null) {
                    mListener.onSeekChanged(this, level * 100 / MAX_LEVEL, level);
                }
            }
        }
        return true;
    }
}
