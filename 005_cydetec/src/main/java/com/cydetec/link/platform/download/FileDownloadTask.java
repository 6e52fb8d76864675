/*
 * Downloads one URL into the app cache directory with the FileDownloader library and reports the
 * result through a DownloadCallback. The constructor builds the target path from the URL's last
 * segment and creates a library task whose listener forwards completion or error to the callback.
 * After either outcome, and after cancel(), the download service is unbound if it is idle. Callers
 * construct the object, call start() to get a download id, and may later call cancel(), which
 * pauses by that id.
 */
package com.cydetec.link.platform.download;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.storage.StorageUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 文件下载类
 */
public class FileDownloadTask {

    private Context mContext;
    private String mDownloadUrl;
    private String mFilePath;
    private int mDownloadId;

    private BaseDownloadTask mBaseDownloadTask;
    private DownloadCallback mDownloadCallback;

    public interface DownloadCallback {

        void onCompleted(BaseDownloadTask task, String filePath);

        void onError(BaseDownloadTask task, Throwable e);
    }

    public FileDownloadTask(Context context, String downloadUrl, DownloadCallback callback) {
        mContext = context;
        mDownloadUrl = downloadUrl;
        mDownloadCallback = callback;

        mFilePath = StorageUtil.getCacheDirectory(mContext).getAbsolutePath() + File.separator + getFileName();

        mBaseDownloadTask = FileDownloader.getImpl().create(mDownloadUrl).setPath(mFilePath)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Replaced with the path the library reports, so the callback receives the
                        // location the task actually used.
                        mFilePath = task.getPath();
                        if (mDownloadCallback != null) {
                            mDownloadCallback.onCompleted(task, mFilePath);
                        }
                        // Runs after the callback, so the service is only released once the caller
                        // has handled the result.
                        closeService();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (mDownloadCallback != null) {
                            mDownloadCallback.onError(task, e);
                        }
                        closeService();
                    }
                });
    }

    /**
     * 获取文件名
     *
     * @return 文件名
     */
    private String getFileName() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return null;
        }
        // Keeps the text after the last '/'; with no '/' at all, lastIndexOf gives -1, the index
        // becomes 0, and the whole URL is returned.
        int index = mDownloadUrl.lastIndexOf("/") + 1;
        return mDownloadUrl.substring(index);
    }

    /**
     * 开始下载
     */
    public void start() {
        if (mBaseDownloadTask != null) {
            // The id returned here is the only handle cancel() uses; it stays 0 until start()
            // runs.
            mDownloadId = mBaseDownloadTask.start();
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        FileDownloader.getImpl().pause(mDownloadId);
        closeService();
    }

    /**
     * 空闲时解绑下载服务
     */
    private void closeService() {
        // Unbinding is attempted only while the service is connected, and the library unbinds only
        // when no download is active.
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindServiceIfIdle();
        }
    }

}
