/*
 * Downloads an APK through the shared UpgradeUtil instance and shows the progress in a
 * non-cancelable dialog. onCreate inflates the layout, registers the download callbacks, looks up
 * the views and then starts the download. Every callback is posted to a main-looper handler before
 * it touches any view. On completion the dialog is dismissed and the login screen opens with the
 * downloaded file path. On failure the progress bar is replaced by a confirm button, and that
 * button's action depends on whether the update is forced.
 */
package com.cydetec.link.login.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.common.ui.view.CommonHorizontalProgressBar;
import com.cydetec.link.login.R;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.login.utils.UpgradeUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 升级下载框.
 */
public class UpdateDialog extends SafeDialog {
    private TextView mTvDownload;
    private TextView mTvConfirm;
    private CommonHorizontalProgressBar mProgressBar;

    private boolean mIsForce;
    /**
     * Bound to the main looper, so UI updates work on whichever thread the download callbacks
     * arrive.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private UpgradeUtil mUpgradeUtil;
    private String apkUrl;
    private String filePath;
    private Context mContext;

    public UpdateDialog(Context context, String apkUrl, String filepath, boolean isForce) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.apkUrl = apkUrl;
        this.mIsForce = isForce;
        this.filePath = filepath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_progress_layout);
        initData();
        initView();
        startDownload();
    }


    private void initData() {
        mUpgradeUtil = UpgradeUtil.getInstance();
        // The listener is set on the UpgradeUtil singleton and reaches into this dialog's views.
        // It is registered before startDownload begins the transfer.
        mUpgradeUtil.setOnDownloadListener(new UpgradeUtil.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                updateUI(mContext.getString(R.string.update_download_processing), progress, false);
            }

            @Override
            public void onCompleted(String filepath) {
                // Replaces the path given to the constructor with the one the downloader reports.
                // updateUI then passes this path to the login screen.
                filePath = filepath;
                updateUI(mContext.getString(R.string.update_download_finish), 100, true);
            }

            @Override
            public void onError() {
                handleFailed(mContext.getString(R.string.update_download_failed));
            }
        });
    }

    private void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvDownload = (TextView) findViewById(R.id.tv_download);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mProgressBar = (CommonHorizontalProgressBar) findViewById(R.id.progressBar);
        // Progress values are percentages: onProgress passes them through unchanged, and
        // completion sends 100 against this maximum.
        mProgressBar.setMaxValue(100);
    }

    private void startDownload() {
        mUpgradeUtil.doUpgrade(apkUrl, filePath);
    }

    private void updateUI(final String content, final int progress, final boolean isFinish) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The confirm button only appears after a failure, so it is hidden on every
                // progress update.
                mTvConfirm.setVisibility(View.GONE);
                mTvDownload.setText(content);
                mProgressBar.setProgress(progress);
                // On finish, dismiss also calls stopDownload on the completed download, and then
                // the login screen opens with filePath.
                if (isFinish) {
                    dismiss();
                    UserLoginActivity.navigateToLoginWithPath(mContext, filePath);
                }
            }
        });
    }

    private void handleFailed(final String content) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvDownload.setText(content);
                mTvConfirm.setVisibility(View.VISIBLE);
                mTvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        dismiss();
                        // A forced update falls back to the login screen. Otherwise the context
                        // must be an AppUpdateDialog activity, because it is cast to one to finish
                        // with RESULT_CANCELED.
                        if (mIsForce) {
                            UserLoginActivity.navigateToLogin(mContext);
                        } else {
                            ((AppUpdateDialog) mContext).setResult(Activity.RESULT_CANCELED);
                            ((AppUpdateDialog) mContext).finish();
                        }
                    }
                });
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void dismiss() {
        // The download is stopped first, so closing the dialog by any path, including completion,
        // also ends the transfer in UpgradeUtil.
        mUpgradeUtil.stopDownload();
        super.dismiss();
    }
}
