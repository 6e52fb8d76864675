// Stand-in for the SmartCropper library (me.pqpo.smartcropperlib, refused here): an ImageView whose
// crop frame is the whole image (the real one finds the document's edges and lets the user drag
// its corners); crop() gives the image inside the frame.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    private int mLineColor;
    private int mLineWidth;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void setLineWidth(int width) {
        mLineWidth = width;
    }

    /** Whether there is an image whose frame can be cut out. */
    public boolean canRightCrop() {
        return mBitmap != null && !mBitmap.isRecycled();
    }

    public Bitmap crop() {
        return mBitmap == null ? null : Bitmap.createBitmap(mBitmap);
    }
}
