/*
 * Centres by shifting the whole canvas before the normal EditText draw, leaving padding and
 * gravity unchanged; setCenter switches the mode and redraws.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A search box whose left icon and hint sit in the middle while it is "centered" (empty and idle),
 * and at the start otherwise.
 */
public class DrawableCenterEditText extends EditText {
    private boolean mCenter = true;

    public DrawableCenterEditText(Context context) {
        super(context);
    }

    public DrawableCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCenter() {
        return mCenter;
    }

    public void setCenter(boolean center) {
        mCenter = center;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        // Applies only while centred, with a left icon and no text; once text is typed, drawing
        // starts at the left again.
        if (mCenter && left != null && getText().length() == 0) {
            CharSequence hint = getHint();
            float textWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Half the free space, e.g. width 400, paddings 20 each, icon 40, drawable padding 8
            // and hint 100 give body 148 and dx (360 - 148) / 2 = 106.
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2f;
            canvas.save();
            // Clamped at 0 so a hint wider than the box is never shifted left.
            canvas.translate(Math.max(0, dx), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
