/*
 * Downloads an APK with FileDownloader and hands it to the platform installer. doUpgrade records
 * the target path and starts a download that first deletes any old file there. Progress,
 * completion and error callbacks go to a single optional DownloadListener; when no listener is
 * set, a finished download opens InstallDialog instead. stopDownload pauses the task by its saved
 * id and detaches the listener. installApk builds an install intent suited to the SDK level and
 * starts it only if some activity can handle it.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.link.login.update.InstallDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class UpgradeUtil {

    private static final String DOWNLOAD_TAG = "download_tag";

    /**
     * Created on the first getInstance call, which is synchronized on the class.
     */
    private static UpgradeUtil mInstance;
    private int mDownloadId;
    private DownloadListener mListener;

    /**
     * Path deleted on download error. doUpgrade sets it, and the task's own path replaces it on
     * completion.
     */
    private String mFilePath;

    private UpgradeUtil() {
    }

    public synchronized static UpgradeUtil getInstance() {
        if (mInstance == null) {
            mInstance = new UpgradeUtil();
        }
        return mInstance;
    }

    public void doUpgrade(String url, String filePath) {
        mFilePath = filePath;
        download(url, filePath);
    }

    private void download(String url, String filePath) {
        // Removes any leftover APK at the target before the new task writes there.
        deleteApkFile(filePath);

        mDownloadId = FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(DOWNLOAD_TAG)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Percentage from bytes: 512 of 2048 gives 25. With totalBytes zero, the
                        // double division yields NaN or infinity, which the int cast turns into 0
                        // or Integer.MAX_VALUE.
                        int progress = (int) (soFarBytes * 1.0 / totalBytes * 100);

                        LogUtil.d(DOWNLOAD_TAG, "---download apk in progress " + progress + "---");
                        if (null != mListener) {
                            mListener.onProgress(progress);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtil.d(DOWNLOAD_TAG, "---download apk completed ---");

                        mFilePath = task.getPath();

                        if (null != mListener) {
                            mListener.onCompleted(task.getPath());
                        } else {
                            InstallDialog.startInstallActivity(LibConfig.getContext(), task.getPath());
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtil.d(DOWNLOAD_TAG, "---download apk error ---");

                        if (null != mListener) {
                            mListener.onError();
                        }
                        // Deletes the partial file at the recorded path even when a listener has
                        // handled the error.
                        deleteApkFile(mFilePath);
                    }
                }).start();

        LogUtil.d(DOWNLOAD_TAG, "---create download id " + mDownloadId + "---");
    }

    /**
     * Returns true only if a regular file existed and was deleted; a missing path or a directory
     * gives false.
     */
    public static boolean deleteApkFile(String filePath) {
        File file = new File(filePath);
        if (file != null && file.exists() && file.isFile()) {
            return file.delete();
        }

        return false;
    }

    /**
     * 下载监听
     */
    public interface DownloadListener {

        /**
         * 下载完成
         */
        void onCompleted(String apkPath);

        void onProgress(int percent);

        /**
         * 下载失败
         */
        void onError();
    }

    public void setOnDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    /**
     * With the listener cleared after pausing, any later completion opens InstallDialog instead of
     * notifying the old listener.
     */
    public void stopDownload() {
        LogUtil.d(DOWNLOAD_TAG, "---stop download id " + mDownloadId + "---");

        FileDownloader.getImpl().pause(mDownloadId);
        mListener = null;
    }

    public static Intent getInstallApkIntent(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");

        return intent;
    }

    public static void installApk(String apkPath) {
        File apkFile = new File(apkPath);
        if(!apkFile.exists()) return;
        Context context = LibConfig.getContext();
        // The authority must match a FileProvider declared for this package;
        // FileProvider.getUriForFile throws IllegalArgumentException otherwise.
        String authority = context.getPackageName() + ".fileProvider";

        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setAction(Intent.ACTION_INSTALL_PACKAGE);
            Uri uri = FileProvider.getUriForFile(context, authority, apkFile);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }

        // Starting only when an activity resolves avoids ActivityNotFoundException; otherwise the
        // call does nothing.
        boolean installAllowed = context.getPackageManager().queryIntentActivities(i, 0).size() > 0;
        if (installAllowed) {
            context.startActivity(i);
        }
    }
}
