/*
 * An ImageView that opens a content Uri twice. The first pass reads only the image bounds; the
 * second decodes with a power-of-two sample size that keeps the longer side within 2048 px. Null
 * input or any failure clears the image.
 */
package com.cydetec.sdk.chatui.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/** Shows a (long or large) image decoded at most 2048 px on its longer side. */
public class SubsamplingScaleImageView extends ImageView {
    private static final int MAX_SIDE = 2048;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSource source) {
        if (source == null || source.getUri() == null) {
            setImageDrawable(null);
            return;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(source.getUri())) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            // Example: a 5000 px side gives 5000/2 = 2500, still over, then 5000/4 = 1250, so
            // inSampleSize is 4; integer division keeps 4096/2 = 2048 at sample 2.
            while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_SIDE) {
                opts.inSampleSize = Math.max(1, opts.inSampleSize) * 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(source.getUri())) {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            }
            setImageBitmap(bitmap);
        } catch (Exception e) {
            // A missing stream or a decode error leaves the view empty rather than showing the old
            // image.
            setImageDrawable(null);
        }
    }
}
