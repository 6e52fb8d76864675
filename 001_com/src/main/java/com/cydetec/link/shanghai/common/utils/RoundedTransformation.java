/*
 * Draws the source through a bitmap shader into a new bitmap of the same size, clipped to a
 * rounded rectangle; CircleRectTransform reuses it with half the side as the radius.
 */
package com.cydetec.link.shanghai.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Rounds the image's corners with the given radius in px. */
public class RoundedTransformation implements Transformation {
    private final int mRadius;

    public RoundedTransformation(int radius) {
        mRadius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // ARGB_8888 keeps an alpha channel, so the cut corners stay transparent.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        // Picasso expects the input to be recycled when a transformation returns a new bitmap.
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        return "rounded(" + mRadius + ")";
    }
}
