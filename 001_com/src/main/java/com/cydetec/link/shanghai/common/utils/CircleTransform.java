/*
 * Crops the centre square, paints it through a shader into a circle on a new bitmap, optionally
 * strokes a border, and recycles the inputs before returning the new bitmap.
 */
package com.cydetec.link.shanghai.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Crops the image to a centred circle with a border of borderWidth px in borderColor. */
public class CircleTransform implements Transformation {
    private final int mBorderWidth;
    private final int mBorderColor;

    public CircleTransform(int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square: a 300×200 source gives side 200, starting at x 50, y 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(mBorderColor);
            border.setStrokeWidth(mBorderWidth);
            // The stroke is centred on the path, so shrinking the radius by half the width keeps
            // it inside the bitmap: side 100 with width 4 draws radius 48, covering 46 to 50.
            canvas.drawCircle(r, r, r - mBorderWidth / 2f, border);
        }
        // createBitmap can return the source itself when the crop is the whole image; this check
        // stops that bitmap being recycled twice.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        // Width and colour are part of the key, so Picasso caches each border style separately.
        return "circle(" + mBorderWidth + "," + mBorderColor + ")";
    }
}
