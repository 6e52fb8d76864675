/*
 * A FrameLayout whose corners are painted over by a RoundCornerClipper after each draw, with the
 * radii and corner color read from XML attributes. Every constructor ends in init, which
 * configures the clipper from the styled attributes. onSizeChanged passes the new size to the
 * clipper, and draw paints the corners on top of the finished content.
 */
package com.cydetec.sdk.chatui.view.corner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cydetec.sdk.chatui.R;

public class RoundCornerFrameLayout extends FrameLayout {
    /**
     * Field initializers run after the super constructor returns, so the clipper exists before
     * init reads attributes, and below KitKat the view is already on a software layer by then.
     */
    private final RoundCornerClipper mRoundCornerClipper = new RoundCornerClipper(this);

    public RoundCornerFrameLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Without attributes the clipper keeps a transparent color and zero radii, so its outline
        // is the plain bounds and nothing inside the view gets painted.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chatui_RoundCornerFrameLayout, defStyleAttr, defStyleRes);
        // color
        mRoundCornerClipper.setRoundCornerColor(typedArray.getColor(R.styleable.chatui_RoundCornerFrameLayout_chatui_corner_color,
                Color.TRANSPARENT));
        // corner radii
        mRoundCornerClipper.setRadius(typedArray.getDimensionPixelSize(R.styleable.chatui_RoundCornerFrameLayout_chatui_top_left_radius, 0),
                typedArray.getDimensionPixelSize(R.styleable.chatui_RoundCornerFrameLayout_chatui_top_right_radius, 0),
                typedArray.getDimensionPixelSize(R.styleable.chatui_RoundCornerFrameLayout_chatui_bottom_left_radius, 0),
                typedArray.getDimensionPixelSize(R.styleable.chatui_RoundCornerFrameLayout_chatui_bottom_right_radius, 0));
        typedArray.recycle();
    }


    @Override
    public void draw(Canvas canvas) {
        // super.draw renders the background, children and foreground first, so the corner fill
        // covers all of them.
        super.draw(canvas);
        int saveCount = canvas.save();
        mRoundCornerClipper.drawCorner(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRoundCornerClipper.onSizeChanged(w, h);
    }

    /**
     * Callers can change radii or color at runtime through the returned clipper, but neither
     * setter invalidates the view, so a redraw must be requested to show the change.
     */
    public RoundCornerClipper getRoundCornerClipper() {
        return mRoundCornerClipper;
    }

}
