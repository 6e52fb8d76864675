package com.cydetec.common.browser.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * Loads the image of a title bar button; supplied by the screen that shows the page.
 */
public interface ImageLoader {
    void displayImage(Context context, @NonNull ImageView imageView, @NonNull String uri);
}
