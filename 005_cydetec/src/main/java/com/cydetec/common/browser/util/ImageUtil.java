/*
 * Static helpers that save an image, given by url or as base64 data, into the browser's public
 * picture directory. The work is delegated to the other ImageUtil, and the outcome is reported
 * through SaveListener.
 */
package com.cydetec.common.browser.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The weex library's ImageUtil, saving into the browser's picture directory (StorageUtil.CWB_PIC).
 */
public class ImageUtil {

    private ImageUtil() {
        // Throws even when reached by reflection, so no instance can exist.
        throw new IllegalStateException("no instance");
    }

    public static void saveImageFromUrl(final Context context, final String url, final SaveListener listener) {
        // The file is named after the current time in milliseconds plus .jpg, e.g. 123456789.jpg,
        // and saved as JPEG.
        com.cydetec.common.weex.utils.ImageUtil.saveImgUrlToFile(context, url,
                StorageUtil.getCwbPublicDirectory(context, StorageUtil.CWB_PIC),
                System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG, listener);
    }

    public static void saveImageFromBase64(final Context context, String imageBase64Data, final SaveListener listener) {
        com.cydetec.common.weex.utils.ImageUtil.saveImageFromBase64(context, imageBase64Data,
                StorageUtil.getCwbPublicDirectory(context, StorageUtil.CWB_PIC), listener);
    }

    /**
     * Adds nothing to the other listener, so one implementation can be passed to both save calls.
     */
    public interface SaveListener extends com.cydetec.common.weex.utils.ImageUtil.SaveListener {
    }
}
