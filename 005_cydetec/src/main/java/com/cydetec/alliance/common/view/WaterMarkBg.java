/*
 * A Drawable that optionally fills its bounds with a solid color and then tiles a watermark bitmap
 * from WaterMarkUtil in rotated, staggered rows. The shorter constructors chain to the full one
 * with a color of 0 (no fill) and an angle of -30 degrees. Alpha and color filters have no effect.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.alliance.common.util.WaterMarkUtil;

public class WaterMarkBg extends Drawable {
    private Paint mPaint = new Paint();
    private String mLabel;
    private int mDegree;
    private int mBackgroundColor;

    private Context mContext;

    public WaterMarkBg(Context context, String label) {
        this(context, label, 0);
    }

    public WaterMarkBg(Context context, String label, @ColorInt int backgroundColor) {
        this(context, label, backgroundColor, -30);
    }

    public WaterMarkBg(Context context, String label, @ColorInt int backgroundColor, int degree) {
        mLabel = label;
        mContext = context;
        mBackgroundColor = backgroundColor;
        mDegree = degree;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int width = getBounds().right - getBounds().left;
        int height = getBounds().bottom - getBounds().top;

        // A color of 0 means no fill, so only the tiles are drawn over whatever lies beneath.
        if (mBackgroundColor != 0) {
            canvas.drawColor(mBackgroundColor);
        }

        Bitmap bitmap = WaterMarkUtil.getWatermarkBitmap(mContext, mLabel);
        // Without a bitmap, only the background fill is drawn.
        if (bitmap == null) {
            return;
        }
        // The canvas is saved and restored so that the rotation does not affect later drawing on
        // the same canvas.
        canvas.save();
        canvas.rotate(mDegree);
        // row spacing; zero for very small bounds, where no rows are drawn
        int step = height / 10;
        // For example, a height of 500 gives a step of 50 and rows at y = 50, 100 … 500, which is
        // ten rows.
        int y = step;
        for (int i = 0; step > 0 && y <= height; y += step) {
            // Each row starts at -width so that rotated tiles still cover the left edge, and odd
            // rows shift by one bitmap width to stagger them. For example, with a width of 400 and
            // a bitmap 100 wide, even rows start at x = -400, -220, -40, 140 and 320, and odd rows
            // start at -300.
            for (float x = -width + i++ % 2 * bitmap.getWidth(); x < width;
                 x += bitmap.getWidth() + width / 5) {
                canvas.drawBitmap(bitmap, x, y, null);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int i) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Opacity is reported as unknown, since the result depends on the background color and the
        // bitmap.
        return PixelFormat.UNKNOWN;
    }
}
