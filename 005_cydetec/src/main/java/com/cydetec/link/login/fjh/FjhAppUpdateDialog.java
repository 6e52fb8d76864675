/*
 * Activity that fetches version info from UpgradeApi.getFjhAppUpdate, compares its build range
 * with a number derived from the installed version name, and then either finishes at once or shows
 * an update prompt. It returns RESULT_CANCELED on a failed request or on cancel, 2 when no update
 * is offered, and 4 when a background download starts. The noForced field is set in the response
 * callback and read by the prompt's buttons. It decides whether a cancel button exists and whether
 * the download runs in the background or through UpdateDialog. The SpInfoUtils upgrade type is set
 * to 2 on entry and rewritten by each chosen outcome.
 */
package com.cydetec.link.login.fjh;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.event.AppUpdateDialogDismissEvent;
import com.cydetec.alliance.storage.StorageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.ui.widget.MyAlertDialog;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.R;
import com.cydetec.link.login.update.InstallDialog;
import com.cydetec.link.login.update.UpdateDialog;
import com.cydetec.link.login.update.UpdateNotifyHelper;
import com.cydetec.link.login.update.UpgradeApi;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.login.utils.UpgradeUtil;
import com.cydetec.pluginupdatelib.net.HttpCallBackAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class FjhAppUpdateDialog extends PluginBaseActivity {
    private String filePath;
    private boolean noForced;

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed cache location for the APK, handed both to the background download and to
        // UpdateDialog.
        filePath = StorageUtil.getCacheDirectory(this) + "/Fjh/fjh.apk";
        // Preset to 2 so the error paths below, which do not write the upgrade type, leave this
        // value behind.
        SpInfoUtils.setUpgradeType(2);
        ((UpgradeApi) ServiceGenerator.createService(UpgradeApi.class)).getFjhAppUpdate()
                .enqueue(new HttpCallBackAdapter<Result<FjhVersionInfoVo>>() {
                    @Override
                    public void onResponse(final Result<FjhVersionInfoVo> result, final Response<?> response, final Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // A failed request or a response without data ends with RESULT_CANCELED
                        // and shows nothing.
                        if (throwable != null) {
                            finishWithResult(Activity.RESULT_CANCELED);
                            return;
                        }
                        if (result == null || result.data == null) {
                            finishWithResult(Activity.RESULT_CANCELED);
                            return;
                        }
                        FjhVersionInfoVo updateInfo = result.data;
                        // The update is optional when the installed number lies within [minBuild,
                        // maxBuild]. For example, with minBuild 2000000, maxBuild 2003000 and
                        // installed 2.2.0 (2002000), noForced is true; with installed 1.9.0
                        // (1009000) it is false, so the update is mandatory.
                        noForced = updateInfo.minBuild <= getAppVersion() && updateInfo.maxBuild >= getAppVersion();
                        // A prompt appears only when maxBuild is above the installed number and a
                        // download URL is present; otherwise the result is 2.
                        if (updateInfo.maxBuild > getAppVersion() && !TextUtils.isEmpty(updateInfo.downloadUrl)) {
                            showAppUpdateVersionDialog(updateInfo);
                        } else {
                            SpInfoUtils.setUpgradeType(2);
                            finishWithResult(2);
                        }
                    }
                });
    }

    /**
     * Left-pads each dot-separated part of the version name to three digits and concatenates them,
     * so 3.12.5 becomes 003012005 and parses to 3012005. Parts longer than three digits stay
     * whole. A name that fails to parse, such as one with letters or too many digits for an int,
     * yields 999999999, so that maxBuild is not above it and no update is offered.
     */
    private int getAppVersion() {
        String value;
        String versionName = AppUtil.getVersionName(this);
        String versionCode = "";
        for (String s : versionName.split("\\.")) {
            value = s;
            while (value.length() < 3) {
                value = "0" + value;
            }
            versionCode += value;
        }
        try {
            return Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 999999999;
        }
    }

    private void showAppUpdateVersionDialog(final FjhVersionInfoVo updateInfo) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setIcon(R.drawable.icon_alert_happy);
        // Empty content falls back to the default string; otherwise every '|' becomes a line
        // break.
        dialog.setMessage(TextUtils.isEmpty(updateInfo.content)
                ? getString(R.string.app_has_new_version)
                : StringUtil.trim(updateInfo.content).replace("|", "\n"));
        // Back and outside touches are disabled, so only the buttons can close the prompt.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics bridge returns 1, the click is consumed and nothing else
                // happens.
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }
                // Optional update: the download runs in the background with a progress
                // notification, and the activity finishes at once with 4.
                if (noForced) {
                    SpInfoUtils.setUpgradeType(0);
                    dialog.dismiss();
                    ToastUtilWrapper.toast(R.string.download_in_background);
                    final UpdateNotifyHelper notifyHelper = new UpdateNotifyHelper();
                    // The listener sits on the shared UpgradeUtil instance and outlives this
                    // activity, which finishes right after doUpgrade. It uses the application
                    // context to start InstallDialog and unregisters itself on completion or
                    // error.
                    UpgradeUtil.getInstance().setOnDownloadListener(new UpgradeUtil.DownloadListener() {
                        @Override
                        public void onProgress(int percent) {
                            notifyHelper.updateProgress(percent);
                        }

                        @Override
                        public void onCompleted(String filePath) {
                            InstallDialog.startInstallActivity(LibConfig.getContext(), filePath);
                            notifyHelper.cancelNotify();
                            UpgradeUtil.getInstance().setOnDownloadListener(null);
                        }

                        @Override
                        public void onError() {
                            notifyHelper.cancelNotify();
                            UpgradeUtil.getInstance().setOnDownloadListener(null);
                        }
                    });
                    UpgradeUtil.getInstance().doUpgrade(updateInfo.downloadUrl, filePath);
                    finishWithResult(4);
                } else {
                    // Mandatory update: UpdateDialog takes over, and its force flag is !noForced,
                    // which is always true in this branch.
                    SpInfoUtils.setUpgradeType(1);
                    dialog.dismiss();
                    new UpdateDialog(FjhAppUpdateDialog.this, updateInfo.downloadUrl, filePath, !noForced).show();
                }
            }
        });
        // Only optional updates get a cancel button; a mandatory prompt offers download alone.
        if (noForced) {
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                        return;
                    }
                    SpInfoUtils.setUpgradeType(2);
                    dialog.dismiss();
                    finishWithResult(Activity.RESULT_CANCELED);
                }
            });
        }

        // The response can arrive after the activity has begun finishing, and in that case the
        // prompt is not shown.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Exit used by every outcome; the caller reads the code from setResult.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whichever path closed the activity.
        PluginEventBusUtil.post(new AppUpdateDialogDismissEvent());
        super.onDestroy();
    }
}
