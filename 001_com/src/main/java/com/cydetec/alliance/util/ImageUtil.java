/*
 * Loads an image file into an ImageView through LJImageLoader.
 */
package com.cydetec.alliance.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;

public class ImageUtil {
    private ImageUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static void loadCenterCrop(@NonNull Context context, File file, @NonNull ImageView targetView) {
        // @NonNull is only an annotation, so this runtime check still returns without loading when
        // context is null.
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .file(file)
                .scale(1)
                .into(targetView);
    }
}
