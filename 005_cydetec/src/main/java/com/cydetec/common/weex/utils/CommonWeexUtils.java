/*
 * Static helpers for the Weex layer: they classify and split route strings, stream an HTTP
 * response body to a file, tint drawables, copy text to the clipboard and save images through
 * ImageUtil. Saves hand their I/O to AsyncTask or to the image loader and report back through a
 * callback or a toast. The URL path posts its callbacks with runOnUiThread, while the Base64 path
 * relies on ImageUtil calling back from onPostExecute on the main thread.
 */
package com.cydetec.common.weex.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class CommonWeexUtils {
    /**
     * 链家Weex协议，可用来判断是否为weex路由
     *
     * @param uri 含weex协议
     * @return boolean
     */
    public static boolean isLjWeexProtocol(Uri uri) {
        // A null uri gives false; otherwise only the exact scheme "wx" matches, since
        // TextUtils.equals compares case-sensitively.
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();

        return TextUtils.equals(scheme, "wx");
    }

    public static String protocol2WeexUrl(String protocol) {
        int start = protocol.indexOf("@http");
        if (start == -1) {
            return "";
        } else {
            try {
                // The offset of 5 is the length of "ljwx@" and is not checked against the string
                // itself. A marker before index 5 makes substring throw, and the catch returns "".
                return protocol.substring("ljwx@".length(), start);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String protocol2H5Url(String protocol) {
        int start = protocol.indexOf("@http");
        if (start == -1) {
            return "";
        } else {
            try {
                return protocol.substring(start + 1, protocol.length());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * On an empty path or a directory failure, callback is called synchronously on the caller's
     * thread. Otherwise saveFile returns right after execute(), and the result arrives later
     * through onPostExecute on the main thread.
     */
    public static void saveFile(ResponseBody body, String path, OnSaveFileCallback callback) {
        if (TextUtils.isEmpty(path)) {
            callback.onResult(false);
            return;
        }
        final File saveFile = new File(path);
        if (!makeRootDirectory(path)) {
            callback.onResult(false);
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean result) {
                callback.onResult(result);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // The copy reads in 4096-byte chunks and writes only the count each read
                    // returns, so a final read of 1000 bytes writes exactly 1000.
                    byte[] fileReader = new byte[4096];
                    inputStream = body.byteStream();
                    fileOutputStream = new FileOutputStream(saveFile);

                    while (true) {
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(fileReader, 0, read);
                    }
                    fileOutputStream.flush();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.execute();
    }

    public interface OnSaveFileCallback {
        void onResult(boolean result);
    }

    /**
     * This checks the target's parent directory. File.mkdir creates only that one level, so it
     * returns false when the parent's own parent is also absent, and saveFile then reports false.
     */
    private static boolean makeRootDirectory(String filePath) {
        File file = new File(filePath).getParentFile();
        if (!file.exists()) {
            return file.mkdir();
        }
        return true;
    }

    /**
     * The wrapper lets the tint work on older platform versions as well, so callers must use the
     * returned drawable rather than the one passed in.
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, color);
        return wrapDrawable;
    }

    /**
     * Null or empty text does nothing and shows no toast.
     */
    public static void copyString(Context context, String string) {
        if (!TextUtils.isEmpty(string)) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", string));
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both callbacks post to runOnUiThread, so the toasts and the media scan broadcast run on the
     * main thread whatever thread the download reports on. The broadcast lets galleries index the
     * new file.
     */
    public static void savePictureFromUrl(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.saveImageFromUrl(activity, url, new ImageUtil.SaveListener() {
                @Override
                public void onSuccess(final File file) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "图片已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    });
                }

                @Override
                public void onFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(activity, "imageUrl 为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Here the listener touches the UI directly, which works because ImageUtil's Base64 path calls
     * it from onPostExecute. Empty data only shows a toast and starts no task.
     */
    public static void saveImageFromBase64(final Context context, String imageBase64Data) {
        ImageUtil.SaveListener listener = new ImageUtil.SaveListener() {

            @Override
            public void onSuccess(File file) {
                Toast.makeText(context, "图片已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }

            @Override
            public void onFailed() {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        };

        if (!TextUtils.isEmpty(imageBase64Data)) {
            ImageUtil.saveImageFromBase64(context, imageBase64Data, listener);
        } else {
            Toast.makeText(context, "ImageBase64 为空", Toast.LENGTH_SHORT).show();
        }
    }
}
