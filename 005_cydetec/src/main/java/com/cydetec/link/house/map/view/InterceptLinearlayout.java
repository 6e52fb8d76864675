/*
 * LinearLayout that can take over a vertical drag from its children once interception is switched
 * on and the finger has moved more than 10 pixels from the down point.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearlayout extends LinearLayout {

    /**
     * Off by default. While it is false, every event passes through to the children.
     */
    private boolean isIntercept;

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public InterceptLinearlayout(Context context) {
        super(context);
    }

    public InterceptLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float startY;
    private float endY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down position, which later moves are measured against.
                startY = ev.getY();
                return false;
            case MotionEvent.ACTION_UP:
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isIntercept) {
                    return false;
                }
                // Raw pixels, for example down at 100 and move at 111 gives 11 > 10. Returning
                // true makes Android cancel the child's gesture and send the rest to this view.
                if (Math.abs(startY - ev.getY()) > 10) {
                    return isIntercept;
                }
                return false;
        }
        return false;
    }
}
