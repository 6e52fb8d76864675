/*
 * Draws one circle per star across its width, orange up to the rating and grey after it. Touch x
 * is mapped to a rating through setRating, which clamps the value and redraws.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A star bar the user sets by touch: the rating is the whole number of filled stars (0 to the
 * star count, 3 unless the layout's android:numStars says otherwise).
 */
public class MyRatingBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNumStars = 3;
    private int mRating;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // numStars is read from the android namespace and kept at 1 or more, which the
            // divisions in onDraw and onTouchEvent rely on.
            mNumStars = Math.max(1, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numStars", mNumStars));
        }
        setClickable(true);
    }

    public void setRating(int rating) {
        // Out-of-range values are clamped: with 3 stars, 5 becomes 3 and -1 becomes 0.
        mRating = Math.max(0, Math.min(mNumStars, rating));
        invalidate();
    }

    public int getRating() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24dp per star across and one star high, fitted to the parent's specs.
        int star = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * mNumStars, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) mNumStars;
        // Each star gets a cell of width w. A radius of 0.4 of the cell's smaller side leaves a
        // gap between neighbouring circles.
        float r = Math.min(w, getHeight()) / 2.5f;
        for (int i = 0; i < mNumStars; i++) {
            mPaint.setColor(i < mRating ? Color.rgb(0xff, 0xa5, 0x00) : Color.LTGRAY);
            canvas.drawCircle(w * i + w / 2, getHeight() / 2f, r, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // The star under the finger and all before it are filled.
            setRating((int) Math.ceil(event.getX() / (getWidth() / (float) mNumStars)));
        }
        // Returning true for every event keeps the gesture, so MOVE and UP keep arriving. With
        // width 300 and 3 stars, x 150 gives ceil(1.5) = 2, and x 0 gives 0.
        return true;
    }
}
