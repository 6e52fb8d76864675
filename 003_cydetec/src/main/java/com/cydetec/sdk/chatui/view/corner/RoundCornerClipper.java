/*
 * Paints the area outside a rounded rectangle with one color so that a host view seems to have
 * rounded corners. The owner passes the view size to onSizeChanged and calls drawCorner once its
 * content is drawn. The setRadius overloads and onSizeChanged each rebuild one shared Path from
 * the bounds rect and an eight-value radius array, so the outline follows the latest size and
 * radii. Below KitKat the constructor also switches the host view to a software layer.
 */
package com.cydetec.sdk.chatui.view.corner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;

import com.cydetec.common.utils.android.Version;

public class RoundCornerClipper {

    /**
     * Corner bit flags that can be OR-ed together; ALL is all four bits, 0x01 | 0x02 | 0x04 | 0x08
     * = 0x0F.
     */
    public static final int TOP_LEFT = 0x01;
    public static final int TOP_RIGHT = 0x02;
    public static final int BOTTOM_LEFT = 0x04;
    public static final int BOTTOM_RIGHT = 0x08;
    public static final int ALL = 0x0F;

    private final Path mClipPath = new Path();
    private final RectF mClipBoundsRectF = new RectF();
    /**
     * Radii stored as (x, y) pairs in the order Path.addRoundRect reads them: top-left, top-right,
     * bottom-right, bottom-left, which puts bottom-left at indices 6 and 7.
     */
    private final float[] mRadiusArray = new float[8];
    @ColorInt
    private int mRoundCornerColor = Color.TRANSPARENT;


    public RoundCornerClipper(@NonNull View host) {
        disableViewHardwareAccelerateIfNecessary(host);
    }

    // Below API 19 the host view is rendered with a software layer.
    private void disableViewHardwareAccelerateIfNecessary(View host) {
        if (Version.lessThan(Build.VERSION_CODES.KITKAT)) {
            host.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void onSizeChanged(int width, int height) {
        mClipBoundsRectF.set(0.0f, 0.0f, width, height);
        updateClipPath();
    }

    private void updateClipPath() {
        // rewind drops the previous outline, so the new round rect replaces it instead of becoming
        // a second contour.
        mClipPath.rewind();
        mClipPath.addRoundRect(mClipBoundsRectF, mRadiusArray, Path.Direction.CW);
    }

    public void drawCorner(@NonNull Canvas canvas) {
        // Fill everything outside the rounded rect with the corner color.
        canvas.save();
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        // SRC mode replaces the clipped pixels, alpha included, instead of blending with them, so
        // the default transparent color erases the corners.
        canvas.drawColor(mRoundCornerColor, PorterDuff.Mode.SRC);
        canvas.restore();
    }


    public void setRoundCornerColor(@ColorInt int roundCornerColor) {
        mRoundCornerColor = roundCornerColor;
    }

    public void setRadius(float radius, @CORNER int corner) {
        setRadius(radius, radius, corner);
    }


    /**
     * Only corners whose bits are all present in corner get the new radii; for example TOP_LEFT |
     * BOTTOM_RIGHT = 0x09 writes indices 0, 1, 4 and 5 and leaves the other two corners as they
     * were.
     */
    public void setRadius(float xRadius, float yRadius, @CORNER int corner) {
        if (hasFlag(corner, TOP_LEFT)) {
            mRadiusArray[0] = xRadius;
            mRadiusArray[1] = yRadius;
        }
        if (hasFlag(corner, TOP_RIGHT)) {
            mRadiusArray[2] = xRadius;
            mRadiusArray[3] = yRadius;
        }
        if (hasFlag(corner, BOTTOM_LEFT)) {
            mRadiusArray[6] = xRadius;
            mRadiusArray[7] = yRadius;
        }
        if (hasFlag(corner, BOTTOM_RIGHT)) {
            mRadiusArray[4] = xRadius;
            mRadiusArray[5] = yRadius;
        }
        // A value with no corner bit, such as 0, changed no radius, so the path is not rebuilt.
        if ((corner & ALL) > 0) {
            updateClipPath();
        }
    }

    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius,
                          float bottomRightRadius) {
        mRadiusArray[0] = topLeftRadius;
        mRadiusArray[1] = topLeftRadius;
        mRadiusArray[2] = topRightRadius;
        mRadiusArray[3] = topRightRadius;
        mRadiusArray[4] = bottomRightRadius;
        mRadiusArray[5] = bottomRightRadius;
        mRadiusArray[6] = bottomLeftRadius;
        mRadiusArray[7] = bottomLeftRadius;
        updateClipPath();
    }


    private static boolean hasFlag(int flagSet, int flag) {
        return (flagSet & flag) == flag;
    }

    @IntDef({TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, ALL})
    @IntRange(from = 0x00, to = 0X0F)
    public @interface CORNER {

    }
}
