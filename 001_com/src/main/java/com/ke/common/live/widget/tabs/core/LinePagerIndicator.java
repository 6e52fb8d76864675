/*
 * Stores the title bounds that CommonNavigator passes in on layout and the index from
 * onPageSelected. On each draw, getLineRect computes the rectangle under the selected title, which
 * is then filled with the paint colour or has the bitmap stretched into it. The line's bottom sits
 * yOffset above this view's bottom edge.
 */
package com.ke.common.live.widget.tabs.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A line (or a bitmap) under the selected title. Mode 0 spans the title, 1 its text width less padding,
 * 2 is lineWidth wide, centred under the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<RectF> titleBounds = new ArrayList<>();
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private float yOffset;
    private int selected;
    private Bitmap indicatorBitmap;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only the first colour is applied; an empty call leaves the paint colour unchanged.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setIndicatorBitmap(Bitmap bitmap) {
        this.indicatorBitmap = bitmap;
    }

    public Bitmap getIndicatorBitmap() {
        return indicatorBitmap;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        this.startInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        this.endInterpolator = interpolator;
    }

    @Override
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public void onPositionDataProvide(List<RectF> titleBounds) {
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    /** The bounds of the line under the selected title, or null before the titles are laid out. */
    public RectF getLineRect() {
        if (selected < 0 || selected >= titleBounds.size()) {
            return null;
        }
        RectF t = titleBounds.get(selected);
        float left = t.left;
        float right = t.right;
        // Both modes centre the line on the title. MODE_WRAP_CONTENT measures the title's first
        // text line, so it needs the indicator's parent to be a CommonNavigator and the selected
        // title to be a TextView with a layout. E.g. title 100..200 with MODE_EXACTLY and
        // lineWidth 40 gives 130..170.
        if (mode == MODE_EXACTLY || mode == MODE_WRAP_CONTENT) {
            float cx = t.centerX();
            float w = mode == MODE_EXACTLY ? lineWidth
                    : ((TextView) ((CommonNavigator) getParent()).getPagerTitleView(selected)).getLayout().getLineWidth(0);
            left = cx - w / 2;
            right = cx + w / 2;
        }
        // E.g. view height 120, yOffset 10 and lineHeight 6 give a rectangle from 104 to 110.
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        // The same RectF instance is returned on every call, so a caller that wants to keep the
        // value must copy it.
        return lineRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = getLineRect();
        if (r == null) {
            return;
        }
        if (indicatorBitmap != null) {
            // With a null source rect, the whole bitmap is scaled into the line rectangle;
            // roundRadius affects only the plain line.
            canvas.drawBitmap(indicatorBitmap, null, r, paint);
        } else {
            canvas.drawRoundRect(r, roundRadius, roundRadius, paint);
        }
    }
}
