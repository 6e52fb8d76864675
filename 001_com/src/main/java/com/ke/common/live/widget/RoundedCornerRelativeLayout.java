/*
 * A RelativeLayout that hands its corner rounding and border drawing to a RoundedCornerDelegate,
 * which is set up from the attributes passed to its constructors.
 */
package com.ke.common.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedCornerRelativeLayout extends RelativeLayout {
    private RoundedCornerDelegate delegate;

    public RoundedCornerRelativeLayout(Context context) {
        super(context);
        delegate = new RoundedCornerDelegate(this);
        init(context, null, 0);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundedCornerDelegate(this);
        init(context, attrs, 0);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundedCornerDelegate(this);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        delegate.init(context, attrs, defStyleAttr);
    }

    /**
     * The delegate calls bracket the normal drawing in this fixed order, so the layer that preDraw
     * may open is masked and restored by postDraw. The border then lands on top of the children.
     */
    @Override
    public void draw(Canvas canvas) {
        delegate.preDraw(canvas);
        super.draw(canvas);
        delegate.postDraw(canvas);
    }

    /**
     * Returns the delegate so callers can adjust the border color or corner radius after
     * inflation.
     */
    public RoundedCornerDelegate getDelegate() {
        return delegate;
    }
}
