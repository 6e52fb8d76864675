/*
 * Saves images to disk from two sources: a URL downloaded through the image loader and re-encoded
 * from a Bitmap, or a Base64 string decoded and written as raw bytes. Both name the file with the
 * current time in milliseconds plus ".jpg" and by default use the public picture directory from
 * StorageUtil. Both then report through SaveListener with either the saved file or a failure.
 */
package com.cydetec.common.weex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.utils.DownLoadImageService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * Throwing here keeps the class static-only even if the constructor is reached by reflection.
     */
    private ImageUtil() {
        throw new IllegalStateException("no instance");
    }

    /**
     * The bitmap is written at quality 100 in the given format, and success requires compress to
     * return true. An exception while opening or writing leaves saved false and leads to onFailed.
     * A null listener is accepted on this path and simply means nothing is reported.
     */
    public static void saveImgUrlToFile(final Context context, final String url,
                                         final File dir,
                                         final String imgName,
                                         final Bitmap.CompressFormat format,
                                         final SaveListener listener) {
        DownLoadImageService service = new DownLoadImageService(context, url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                FileOutputStream fos = null;
                File file = new File(dir, imgName);
                boolean saved = false;
                try {
                    fos = new FileOutputStream(file);
                    saved = bitmap.compress(format, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    if (saved)
                        listener.onSuccess(file);
                    else
                        listener.onFailed();
                }
            }

            @Override
            public void onDownLoadFailed() {
                if (listener != null)
                    listener.onFailed();
            }
        });
        LJImageLoader.downloadImage(service);
    }

    /**
     * The format is always JPEG, so the ".jpg" name matches the encoded bytes.
     */
    public static void saveImageFromUrl(final Context context, final String url, final SaveListener listener) {
        saveImgUrlToFile(context, url,
                StorageUtil.getPublicDirectory(context, StorageUtil.PICTURE),
                System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG, listener);
    }

    public static void saveImageFromBase64(final Context context, String imageBase64Data, final ImageUtil.SaveListener listener) {
        saveImageFromBase64(context, imageBase64Data, null, listener);
    }

    /** As above, into dir (null: the public picture directory). */
    public static void saveImageFromBase64(final Context context, String imageBase64Data, final File dir,
                                           final ImageUtil.SaveListener listener) {
        // Decoding and writing run in doInBackground. The listener is called without a null check
        // from onPostExecute on the main thread, so it must be non-null on this path.
        new AsyncTask<String, Void, File>() {

            @Override
            protected File doInBackground(String... base64Strings) {
                // Strips a leading image data URI header of any type and letter case. Base64.DEFAULT
                // tolerates line breaks in the payload.
                byte[] bytes = Base64.decode(base64Strings[0].replaceFirst("(?i)^data:image/[^;,]*;base64,", ""), Base64.DEFAULT);
                // The decoded bytes are copied unchanged, so a PNG payload still lands in a file
                // named ".jpg".
                InputStream inputStream = new ByteArrayInputStream(bytes);
                File file = new File(dir != null ? dir : StorageUtil.getPublicDirectory(context, StorageUtil.PICTURE),
                        System.currentTimeMillis() + ".jpg");

                boolean isCopied = FileUtil.copyFile(inputStream, file);

                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
                // A null return marks a failed copy. onPostExecute also rechecks that the file
                // exists before it reports success.
                return isCopied ? file : null;
            }

            @Override
            protected void onPostExecute(File file) {
                if (file != null && file.exists()) {
                    listener.onSuccess(file);
                } else {
                    listener.onFailed();
                }
            }
        }.execute(imageBase64Data);
    }

    public interface SaveListener {

        void onSuccess(File file);

        void onFailed();
    }
}
