package com.cydetec.sdk.chatui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.schedulers.Schedulers;

/** Image file helpers for sending pictures and stickers. */
public class PhotoUtils {

    /** Whether the file starts with the GIF signature. */
    public static boolean isGifFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Scales the image so its longer side is at most maxSide px and writes it as JPEG of at most
     * maxBytes (lowering the quality); emits the new file's path. Null for a missing file.
     */
    public static Observable<String> compressImage(final String path, final int maxSide, final int maxBytes) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return Observable.fromCallable(() -> {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide && maxSide > 0) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return path;
            }
            int quality = 90;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > maxBytes && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            File dest = new File(new File(path).getParentFile(), "compressed_" + new File(path).getName());
            try (FileOutputStream fos = new FileOutputStream(dest)) {
                out.writeTo(fos);
            }
            return dest.getAbsolutePath();
        }).subscribeOn(Schedulers.io());
    }
}
