/*
 * Routed page that takes a "url" extra, downloads that file while showing a progress bar, then
 * hands it to an external app for viewing. The URL's extension picks a MIME type first; an empty
 * URL or an unsupported extension finishes the page without downloading. The download callback
 * stores the path in mFilePath, and startThirdPartyApp combines it with mType to build an
 * ACTION_VIEW intent. The page finishes after success or failure, and onDestroy cancels the
 * download task.
 */
package com.cydetec.link.platform.download;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.link.platform.R;
import com.cydetec.router2.annotation.Route;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;

/**
 * 文件预览页面
 */
@Route({"lianjiaatom://platform/filePreview", "lianjiaatom://platform/previewfile"})
public class FilePreviewActivity extends PluginBaseActivity {

    // Compared exactly, case included, with the text after the URL's last dot, so "pdf" matches
    // but "PDF" and "docx" do not.
    private static final String TYPE_PDF = "pdf";
    private static final String TYPE_WORD = "doc";
    private static final String TYPE_EXCEL = "xls";
    private static final String TYPE_ZIP = "zip";

    private static final String MIMETYPE_PDF = "application/pdf";
    private static final String MIMETYPE_WORD = "application/msword";
    private static final String MIMETYPE_EXCEL = "application/vnd.ms-excel";
    private static final String MIMETYPE_ZIP = "application/zip";

    private MyProgressBar mProgressBar;
    private String mDownloadUrl;
    private FileDownloadTask mDownloadTask;
    private String mFilePath;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传递进来的 Intent 内容
        getIntentContent();

        // 初始化进度条
        initProgressBar();

        // 初始化下载任务
        mDownloadTask = getDownloadTask();

        // A null task means the URL was empty or its format is unsupported, so the page closes
        // without showing the progress bar.
        if (mDownloadTask == null) {
            finish();
            return;
        }

        // 启动下载任务
        startTask();
    }

    /**
     * 获取传递进来的 Intent 的值
     */
    private void getIntentContent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The URL comes only from the "url" extra; without it mDownloadUrl stays null and the
            // page closes.
            mDownloadUrl = intent.getStringExtra("url");
        }
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar() {
        mProgressBar = new MyProgressBar(this);
    }

    /**
     * 获取下载任务
     *
     * @return 下载任务，地址为空或格式不支持时为 null
     */
    private FileDownloadTask getDownloadTask() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return null;
        }
        // The type is checked before the task is built, so unsupported formats are never
        // downloaded.
        mType = getMimeType();
        if (TextUtils.isEmpty(mType)) {
            // getMimeType returns an empty string for unknown extensions, which is what reaches
            // this branch.
            ToastUtilWrapper.toast(getString(R.string.pl_format_not_support));
            return null;
        }
        return new FileDownloadTask(this, mDownloadUrl, new FileDownloadTask.DownloadCallback() {

            @Override
            public void onCompleted(BaseDownloadTask task, String filePath) {
                mProgressBar.dismiss();
                mFilePath = filePath;
                ToastUtilWrapper.toast(R.string.pl_download_completed);
                // The viewer is launched from this activity before it finishes, while mFilePath
                // and mType are still set.
                startThirdPartyApp();
                finish();
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                mProgressBar.dismiss();
                ToastUtilWrapper.toast(R.string.pl_download_failed);
                finish();
            }
        });
    }

    /**
     * 打开第三方应用程序
     */
    private void startThirdPartyApp() {
        // Both the type and the path are needed to build the viewing intent; without either,
        // nothing is launched.
        if (TextUtils.isEmpty(mType) || TextUtils.isEmpty(mFilePath)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        // 安卓 7.0 之后需要使用 FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 赋予临时访问权限
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileProvider"; FileProvider.getUriForFile
            // throws if no provider with that authority is declared, and the read grant lets the
            // viewer open the content URI.
            intent.setDataAndType(FileProvider.getUriForFile(LibConfig.getContext(),
                    LibConfig.getContext().getPackageName() + ".fileProvider", new File(mFilePath)), mType);
        } else {
            // NEW_TASK and a plain file URI are used only on the branch for versions before N.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(mFilePath)), mType);
        }

        try {
            // When no installed app handles the MIME type, the exception is caught and a toast is
            // shown instead of crashing.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtilWrapper.toast(getString(R.string.pl_no_application_found));
        }
    }

    /**
     * 获取文件类型
     *
     * @return 类型
     */
    private String getMimeType() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return null;
        }

        int index = mDownloadUrl.lastIndexOf(".");
        String type = mDownloadUrl.substring(index + 1);

        // An empty default marks the format as unsupported; getDownloadTask tests for it with
        // TextUtils.isEmpty.
        String mimeType = "";

        switch (type) {
            case TYPE_PDF:
                mimeType = MIMETYPE_PDF;
                break;
            case TYPE_WORD:
                mimeType = MIMETYPE_WORD;
                break;
            case TYPE_EXCEL:
                mimeType = MIMETYPE_EXCEL;
                break;
            case TYPE_ZIP:
                mimeType = MIMETYPE_ZIP;
                break;
            default:
                break;
        }

        return mimeType;
    }

    /**
     * 开启任务
     */
    private void startTask() {
        // The progress bar is shown before starting, so the dismiss calls in the callbacks always
        // follow a show.
        if (mProgressBar != null) {
            mProgressBar.show();
        }
        if (mDownloadTask != null) {
            mDownloadTask.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel() pauses the download by id and unbinds the service if idle, so a download still
        // running when the page closes is stopped.
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }

}
