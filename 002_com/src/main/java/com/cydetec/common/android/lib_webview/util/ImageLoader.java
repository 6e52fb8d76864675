package com.cydetec.common.android.lib_webview.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/** Loads the title bar's image buttons; the host app gives its own loader. */
public interface ImageLoader {
    void displayImage(Context context, @NonNull ImageView imageView, @NonNull String imageUrl);
}
