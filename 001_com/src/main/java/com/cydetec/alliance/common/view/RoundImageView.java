/*
 * Draws an ImageView's drawable clipped to a rounded rectangle the size of the view, with corners
 * of mBorderRadius dp. onDraw turns the drawable into a bitmap, wraps it in a clamped BitmapShader
 * scaled to cover the view, and paints one round rect with that shader. It does not call the
 * ImageView drawing, so the view's own scaling of the image is skipped.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydetec.alliance.common.util.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoundImageView extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Matrix   mMatrix;  //图片放大缩小，移动
    private Context mContext;
    private Paint   mPaint;
    private BitmapShader mBitmapShader;  //位图渲染

    /**
     * Corner radius in dp, converted to pixels with UIUtils.dip2px on each draw.
     */
    private int mBorderRadius = 4;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mMatrix = new Matrix();
        mPaint = new Paint();
        // Anti-aliasing smooths the curved corners.
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 4797, new Class[]{Canvas.class},
                void.class).isSupported) {
            return;
        }
        if (getDrawable() == null) {
            return;
        }
        // A new shader, and for drawables that are not BitmapDrawable a new bitmap, is made on
        // every draw.
        Bitmap bmp = drawableToBitamp(getDrawable());
        //初始化BitmapShader，传入bmp对象
        mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;

        int bmpWidth = bmp.getWidth();  //获取到位图的宽
        int bmpHeight = bmp.getHeight(); //获取到位图的高

        //如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；
        //缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
        if (bmpWidth != getWidth() || bmpHeight != getHeight()) {
            // Example: a 100x50 bitmap in a 200x200 view gives max(2.0, 4.0) = 4, so the bitmap
            // becomes 400x200; the matrix has no translation, so the surplus is cut from the right
            // edge rather than centred.
            scale = Math.max(getWidth() * 1.0f / bmpWidth, getHeight()
                    * 1.0f / bmpHeight);
        }
        //shader的变换矩阵，我们这里主要用于放大或者缩小
        mMatrix.setScale(scale, scale);
        //设置变换矩阵
        mBitmapShader.setLocalMatrix(mMatrix);
        //设置shader
        mPaint.setShader(mBitmapShader);
        //绘制一个圆角矩形
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                UIUtils.dip2px(mContext, mBorderRadius),
                UIUtils.dip2px(mContext, mBorderRadius), mPaint);
    }

    /**
     * drawable转换成bitmap
     **/
    private Bitmap drawableToBitamp(Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 4798,
                new Class[]{Drawable.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // A BitmapDrawable's own bitmap is returned directly.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        int w;
        // Drawables with no intrinsic size, such as color drawables, fall back to the view's
        // current size.
        if (drawable.getIntrinsicWidth() <= 0) {
            w = getWidth();
        } else {
            w = drawable.getIntrinsicWidth();
        }
        int h;
        if (drawable.getIntrinsicHeight() <= 0) {
            h = getHeight();
        } else {
            h = drawable.getIntrinsicHeight();
        }
        Bitmap bitmap = Bitmap
                .createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds fixes where draw paints; here it fills the new bitmap exactly.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
