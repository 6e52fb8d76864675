package com.cydetec.link.shanghai.common.utils;

import android.graphics.Bitmap;

/** Crops the image to a centred square and rounds it into a circle-ended rectangle (radius half the side). */
public class CircleRectTransform extends RoundedTransformation {

    public CircleRectTransform() {
        super(0);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        if (squared != source) {
            source.recycle();
        }
        return new RoundedTransformation(size / 2).transform(squared);
    }

    @Override
    public String key() {
        return "circleRect";
    }
}
