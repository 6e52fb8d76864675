// Stand-in for the maker's image loader (com.cydetec.imageloader2, not served): downloads one image
// through Glide (blocking, so it runs off the main thread via LJImageLoader.downloadImage) and hands
// the bitmap to the callback.
package com.cydetec.imageloader2.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;

public class DownLoadImageService implements Runnable {
    private final Context context;
    private final String url;
    private final ImageDownLoadCallBack callBack;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.context = context;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            bitmap = null;
        }
        if (callBack == null) {
            return;
        }
        if (bitmap != null) {
            callBack.onDownLoadSuccess(bitmap);
        } else {
            callBack.onDownLoadFailed();
        }
    }
}
