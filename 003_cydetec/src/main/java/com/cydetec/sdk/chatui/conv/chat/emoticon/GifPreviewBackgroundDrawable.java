/*
 * Draws the background of the GIF preview popup: a rounded rectangle with a triangular arrow
 * hanging from its bottom edge, filled with one colour and outlined by a thin border. The shape
 * lives in mBoundsPath, which updateBoundsPath rebuilds whenever the bounds change or
 * setArrowLocationX moves the arrow, and draw only clips to, fills and strokes that path.
 * getPadding reserves the arrow height at the bottom so content laid out inside the popup ends
 * above the arrow.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.utils.device.DensityUtil;

class GifPreviewBackgroundDrawable extends Drawable {
    @Dimension(unit = Dimension.DP)
    private static final int ARROW_HEIGHT_DP = 13;
    @Dimension(unit = Dimension.DP)
    private static final int ARROW_BOTTOM_WIDTH_DP = 25;
    @Dimension(unit = Dimension.DP)
    private static final int BACKGROUND_CORNER_RADIUS_DP = 8;
    @Dimension(unit = Dimension.DP)
    private static final float BORDER_STROKE_WIDTH_DP = 0.5F;

    @ColorInt
    private static final int BACKGROUND_BORDER_COLOR = 0xFFE5E5E5;
    @ColorInt
    private static final int BACKGROUND_COLOR = 0xF2FFFFFF;

    /**
     * Pixel sizes derived once from the dp constants in the constructor, using the density of the
     * context passed there.
     */
    private final float mArrowHeightPixel;
    private final float mArrowBottomWidthPixel;
    private final float mCornerRadiusPixel;

    private final Path mBoundsPath = new Path();
    /**
     * Arrow tip position: index 0 is the x given to setArrowLocationX, index 1 is the bottom of
     * the bounds, rewritten on every path rebuild.
     */
    private final float[] mBottomArrowPos = new float[2];
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GifPreviewBackgroundDrawable(@NonNull Context context) {
        mArrowHeightPixel = DensityUtil.dip2px(context, ARROW_HEIGHT_DP);
        mArrowBottomWidthPixel = DensityUtil.dip2px(context, ARROW_BOTTOM_WIDTH_DP);
        mCornerRadiusPixel = DensityUtil.dip2px(context, BACKGROUND_CORNER_RADIUS_DP);

        // 设置边框绘制 Paint
        float borderStrokeWidthPixel = DensityUtil.dip2px(context, BORDER_STROKE_WIDTH_DP);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderStrokeWidthPixel);
        mBorderPaint.setColor(BACKGROUND_BORDER_COLOR);

        // 设置背景绘制 Paint
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(BACKGROUND_COLOR);
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        // Only the bottom is padded, by the arrow height cut to whole pixels; the other sides stay
        // 0, so content starts at the drawable's top and side edges.
        int paddingBottom = (int) mArrowHeightPixel;
        padding.set(0, 0, 0, paddingBottom);
        return true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Clipping first makes drawPaint, which covers the whole canvas, fill only the bubble
        // shape; save and restore keep that clip from affecting later drawing on the same canvas.
        canvas.save();
        // 按边界路径裁剪出背景形状
        canvas.clipPath(mBoundsPath);
        // 填充背景
        canvas.drawPaint(mBgPaint);
        // 绘制边框
        canvas.drawPath(mBoundsPath, mBorderPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Alpha and the colour filter apply to the background paint only; the border keeps its own
        // colour and alpha.
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mBgPaint.getAlpha();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    @Nullable
    public ColorFilter getColorFilter() {
        return mBgPaint.getColorFilter();
    }

    @Override
    public int getOpacity() {
        // 背景半透明且带圆角和箭头
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBoundsPath();
    }

    public void setArrowLocationX(int contentPadding) {
        // 默认 Y 的位置为下边
        mBottomArrowPos[0] = contentPadding;
        updateBoundsPath();
        invalidateSelf();
    }

    private void updateBoundsPath() {
        Rect bounds = getBounds();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        // view 大小，因为底部有三角区域，所以高度需要剪切掉
        float boundCutArrorHeight = boundsHeight - mArrowHeightPixel;
        // 三角形顶点高度
        mBottomArrowPos[1] = bounds.bottom;
        // 圆角直径
        float cornerDiameter = 2 * mCornerRadiusPixel;
        // 初始圆角区域位于左上角
        RectF cornerArea = new RectF(0, 0, cornerDiameter, cornerDiameter);

        // 切出左上角圆角
        mBoundsPath.rewind();
        // The path runs clockwise: top-left, top-right and bottom-right corners, then the arrow,
        // then the bottom-left corner, and close joins back to the start. Each arcTo also adds a
        // straight line from the previous point to the arc's start, which forms the straight
        // edges.
        mBoundsPath.moveTo(bounds.left, bounds.top + mArrowHeightPixel);
        mBoundsPath.arcTo(cornerArea, 180F, 90F);

        // 切出右上角圆角
        cornerArea.offset(boundsWidth - cornerDiameter, 0);
        mBoundsPath.arcTo(cornerArea, 270F, 90F);

        // 切出右下角圆角
        cornerArea.offset(0, boundCutArrorHeight - cornerDiameter);
        // The bottom corners sit on the body's bottom, boundsHeight minus the arrow height, not on
        // the bounds bottom where the tip lies.
        mBoundsPath.arcTo(cornerArea, 0F, 90F);

        // 计算三角形底边右端，不超过右下角圆角的起点
        float rightMaxX = bounds.right - mCornerRadiusPixel;
        // The right end of the arrow base is half the base width right of the tip, clamped to
        // where the bottom-right corner starts. Example: a tip at 55px with a 75px base gives
        // min(92.5, right - radius), which is 92.5 in a wide bubble.
        float toRightTriangleLeft = Math.min(mBottomArrowPos[0] + mArrowBottomWidthPixel / 2, rightMaxX);
        float maxTriangleHeight = bounds.bottom - mArrowHeightPixel;

        // 开始确定三角形的三个顶点位置
        // 右侧顶点位置
        mBoundsPath.lineTo(toRightTriangleLeft, maxTriangleHeight);
        // 中间顶点位置
        mBoundsPath.lineTo(mBottomArrowPos[0], mBottomArrowPos[1]);
        // 左侧顶点位置
        float toRightTriangleRight = 2F * mBottomArrowPos[0] - toRightTriangleLeft;
        // The left end mirrors the right one around the tip, 2 * 55 - 92.5 = 17.5 in the example,
        // so the arrow stays symmetric; when the right end is clamped the arrow narrows on both
        // sides.
        mBoundsPath.lineTo(toRightTriangleRight, maxTriangleHeight);

        // 切出左下角圆角
        cornerArea.offset(-(boundsWidth - cornerDiameter), 0);
        mBoundsPath.arcTo(cornerArea, 90F, 90F);
        mBoundsPath.close();
    }
}
