/*
 * Builds chat file paths on external storage and copies, deletes and media-scans files. Paths are
 * plain strings rooted at getSDcardDir, and checkAndMkdirs creates each directory level along the
 * way. getChatFileDir therefore yields the root plus cydetec/im/files/ with every folder present.
 * renameImage ties these together: it copies an image into a uniquely named file in that chat
 * directory and emits the new path.
 */
package com.cydetec.sdk.chatui.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.utils.android.Version;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.util.FileCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

public class FileUtils {

    /**
     * With an app context present but without both storage permissions, the app's own external
     * cache dir is used. With no app context, or with both permissions, the shared external
     * storage root is used. Either result ends in a slash.
     */
    public static String getSDcardDir() {
        if (ContextHolder.appContext() != null &&
                !LjPermissionUtil.hasPermission(ContextHolder.appContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return ContextHolder.appContext().getExternalCacheDir() + "/";
        } else {
            return Environment.getExternalStorageDirectory().getPath() + "/";
        }
    }

    /**
     * Creates any missing directories and returns the input unchanged, whatever mkdirs did.
     */
    public static String checkAndMkdirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getAppPath() {
        return checkAndMkdirs(getSDcardDir() + "cydetec/im/");
    }

    public static String getChatFileDir() {
        return checkAndMkdirs(getAppPath() + "files/");
    }

    /**
     * File.createTempFile creates an empty file named chat_, then random digits, then fileName, so
     * repeated names do not clash. For fileName 123.jpg it gives chat_<digits>123.jpg. On
     * IOException the plain dir plus fileName is returned instead, and that file may not exist
     * yet.
     */
    public static String getChatFilePath(String fileName) {
        String chatFileDir = getChatFileDir();
        try {
            return File.createTempFile("chat_", fileName, new File(chatFileDir)).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chatFileDir + fileName;
    }

    public static String getPhoneExternalCamaraPhotosPath() {
        // /mnt/sdcard/DCIM/Camera

        return new StringBuilder(getSDcardDir()).append("DCIM/Camera").toString();
    }

    public static String getCamaraPhotosSavePath() {
        return getPhoneExternalCamaraPhotosPath();
    }

    public static String getCamaraPhotosSavePath(String fileName) {
        return new StringBuilder(getCamaraPhotosSavePath()).append("/").append(fileName).toString();
    }

    /**
     * Returns false when the file is missing or deletion fails.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static File buildPhotoFile() {
        String path = checkAndMkdirs(getPhoneExternalCamaraPhotosPath());
        return new File(path, System.currentTimeMillis() + ".jpg");
    }

    public static File buildVideoThumbFile(Context context) {
        File dir = FileCacheUtils.getCacheDir(context);
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public static File getLocalVideoFile(String name) {
        return new File(getPhoneExternalCamaraPhotosPath(), name + ".mp4");
    }

    public static void scanPhotos(final String filePath, final Context context) {
        if (Version.atLeast(Build.VERSION_CODES.KITKAT)) {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
                            context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                            final File file = new File(filePath);
                            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            context.sendBroadcast(intent);
                        }
                    });
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    public static void scanFile(final String filePath, final Context context) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    /**
     * Copies in 2048-byte chunks and returns true only after the whole stream is written; any
     * exception is printed and gives false. Each stream is closed in its own try, so a failing
     * close does not skip the other.
     */
    public static boolean copyFile(String fileFrom, String fileTo) {
        boolean bCopyOK = false;

        FileOutputStream fos = null;
        InputStream in = null;

        try {
            File fOld = new File(fileFrom);
            in = new FileInputStream(fileFrom);
            fos = new FileOutputStream(fileTo);

            if (fOld.exists()) {

                byte[] bBuffer = new byte[2048];
                int byteread = 0;
                while ((byteread = in.read(bBuffer)) != -1) {
                    fos.write(bBuffer, 0, byteread);
                }
                bCopyOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bCopyOK;
    }

    /**
     * rename to ChatUiSdk dir
     */
    public static Observable<String> renameImage(final String imagePath) {
        // A missing source returns null rather than an Observable, so callers must check before
        // subscribing.
        boolean isExist = new File(imagePath).exists();
        if (!isExist) return null;
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Keeps the extension from the last dot: /x/pic.png gives .png, and the target is
                // getChatFilePath of the current millis plus .png. With no dot past index 0
                // nothing is copied and the stream completes empty. A failed copy also completes
                // without an item.
                int indexOfPoint = imagePath.lastIndexOf(".");
                int length = imagePath.length();
                if (indexOfPoint > 0) {
                    String imagePathTo = FileUtils.getChatFilePath(String.valueOf(System.currentTimeMillis()) + imagePath.substring(indexOfPoint, length));
                    boolean success = FileUtils.copyFile(imagePath, imagePathTo);
                    if (success) subscriber.onNext(imagePathTo);
                }
                subscriber.onCompleted();
            }
        });
    }
}
