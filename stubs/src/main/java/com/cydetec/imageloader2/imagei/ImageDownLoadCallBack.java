// Stand-in for the maker's image loader (com.cydetec.imageloader2, not served): answer of an image download.
package com.cydetec.imageloader2.imagei;

import android.graphics.Bitmap;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
