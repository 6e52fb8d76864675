/*
 * A LinearLayout in which a RoundCornerClipper paints over the corner areas after the normal draw
 * pass. Each constructor calls init after super to read the radii and corner color from XML, and
 * onSizeChanged gives the clipper the current size so that its outline matches the view bounds.
 */
package com.cydetec.sdk.chatui.view.corner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.R;

public class RoundCornerLinearLayout extends LinearLayout {
    private final RoundCornerClipper mRoundCornerClipper = new RoundCornerClipper(this);

    public RoundCornerLinearLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs == null) {
            return;
        }
        // defStyleAttr and defStyleRes let a theme or style supply values the layout XML leaves
        // out; an attribute that stays unset falls back to transparent or 0 px.
        // getDimensionPixelSize returns ints, and passing four of them selects the four-radius
        // setRadius overload, which gives each corner equal x and y radii.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chatui_RoundCornerLinearLayout, defStyleAttr, defStyleRes);
        // color
        mRoundCornerClipper.setRoundCornerColor(typedArray.getColor(R.styleable.chatui_RoundCornerLinearLayout_chatui_corner_color,
                Color.TRANSPARENT));
        // corner radii
        mRoundCornerClipper.setRadius(typedArray.getDimensionPixelSize(R.styleable.chatui_RoundCornerLinearLayout_chatui_top_left_radius, 0),
                typedArray.getDimensionPixelSize(R.styleable.chatui_RoundCornerLinearLayout_chatui_top_right_radius, 0),
                typedArray.getDimensionPixelSize(R.styleable.chatui_RoundCornerLinearLayout_chatui_bottom_left_radius, 0),
                typedArray.getDimensionPixelSize(R.styleable.chatui_RoundCornerLinearLayout_chatui_bottom_right_radius, 0));
        // The TypedArray goes back to the shared pool here and must not be read after this call.
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The saved count lets restoreToCount undo any canvas state left behind by the clipper
        // before the framework continues drawing.
        int saveCount = canvas.save();
        mRoundCornerClipper.drawCorner(canvas);
        canvas.restoreToCount(saveCount);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clipper rebuilds its outline for the new size, keeping the current radii.
        mRoundCornerClipper.onSizeChanged(w, h);
    }

    public RoundCornerClipper getRoundCornerClipper() {
        return mRoundCornerClipper;
    }
}
