/*
 * Routed activity that checks for an app update and, when none applies and the intent asked for
 * it, checks for plugin updates instead. Result codes are RESULT_CANCELED for failure or cancel, 2
 * when nothing needs updating, 4 for a started background download or a non-forced plugin update,
 * and 3 for a forced plugin update. The app check stores the download URL and shows a prompt whose
 * buttons choose a background download or UpdateDialog. The plugin check works through a listener
 * placed on the LanvaNixUpdateManager singleton.
 */
package com.cydetec.link.login.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.event.AppUpdateDialogDismissEvent;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.system.SysUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.R;
import com.cydetec.link.login.bus.LoginMethodRouterUtil;
import com.cydetec.link.login.model.VersionInfoVo;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.login.utils.UpgradeUtil;
import com.cydetec.pluginupdatelib.LanvaNixUpdateManager;
import com.cydetec.pluginupdatelib.model.UpdateResponse;
import com.cydetec.pluginupdatelib.transfer.IUpdateStatusListener;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

@Route("lianjiaatom://login/updateDialog")
public class AppUpdateDialog extends PluginBaseActivity {

    /**
     * Suffixes appended to the cache directory; getFilePath picks one by package channel.
     */
    public static final String ALLIANCE_APK_PATH = "/Alliance/Alliance.apk";
    public static final String LINK_APK_PATH = "/Link/Link.apk";
    public static final String FJH_APK_PATH = "/Fjh/Fjh.apk";

    /* 启动时是否要检测App以外组件的升级 */
    private boolean isNeedPluginUpdate;

    /**
     * Kept in a field so the pending call can be handed to lifeCycle after enqueue.
     */
    private HttpCall<Result<VersionInfoVo>> mAppUpdateTask;

    private String filePath;

    private MyAlertDialog forcePluginDialog;

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = FileCacheUtil.getCacheDirectory(this) + getFilePath();
        SpInfoUtils.setUpgradeType(2);
        // The boolean extra "data" says whether to fall through to the plugin check when no app
        // update applies; it defaults to false.
        isNeedPluginUpdate = getIntent().getBooleanExtra("data", false);
        requestCheckUpdate();
    }

    /**
     * LINK is tested before FJH, and any other channel gets the Alliance path.
     */
    private String getFilePath() {
        if (PackageChannel.LINK.isCurrentChannel()) {
            return LINK_APK_PATH;
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return FJH_APK_PATH;
        } else {
            return ALLIANCE_APK_PATH;
        }
    }

    private void requestCheckUpdate() {
        mAppUpdateTask = ServiceGenerator.createService(UpgradeApi.class).getAppUpdateResult(LoginMethodRouterUtil.getClientInfo(), SysUtil.getSysVersion(this));
        mAppUpdateTask.enqueue(new LinkCallbackAdapter<Result<VersionInfoVo>>(this) {
            @Override
            public void onResponse(final Result<VersionInfoVo> result, final Response<?> response, final Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Nothing is done when the response arrives after the activity began finishing.
                if (isFinishing()) {
                    return;
                }
                if (throwable != null) {
                    finishWithResult(Activity.RESULT_CANCELED);
                    return;
                }
                VersionInfoVo updateInfo;
                // An app update is shown only when dataCorrect is set, data is present and url is
                // non-empty; the url is saved to SpInfoUtils before the prompt.
                if (dataCorrect && result.data != null) {
                    updateInfo = result.data;
                    if (!TextUtils.isEmpty(updateInfo.url)) {
                        SpInfoUtils.setUpgradeApkUrl(updateInfo.url);
                        showAppUpdateVersionDialog(updateInfo);
                        return;
                    }
                }
                // Every case with no usable app update reaches this point; it goes on to the
                // plugin check when requested and otherwise finishes with 2.
                if (isNeedPluginUpdate) {
                    checkPluginUpdate();
                } else {
                    SpInfoUtils.setUpgradeType(2);
                    finishWithResult(2);
                }
            }

            // Answers true only for errno 20000; every other errno returns false.
            public boolean onOtherCustomError(final Result result) {
                return result.errno == 20000;
            }
        });
        lifeCycle(mAppUpdateTask);
    }

    private void showAppUpdateVersionDialog(final VersionInfoVo updateInfo) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setIcon(R.drawable.icon_alert_happy);
        dialog.setMessage(TextUtils.isEmpty(updateInfo.content)
                ? UIUtils.getString(R.string.app_has_new_version)
                : StringUtil.trim(updateInfo.content).replace("|", "\n"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }
                // is_force 0 marks an optional update, which gets a background download with a
                // notification, an install prompt on completion, and an immediate result of 4.
                if (updateInfo.is_force == 0) {
                    SpInfoUtils.setUpgradeType(0);
                    dialog.dismiss();
                    ToastUtilWrapper.toast(R.string.download_in_background);
                    final UpdateNotifyHelper notifyHelper = new UpdateNotifyHelper();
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
                    UpgradeUtil.getInstance().doUpgrade(updateInfo.url, filePath);
                    finishWithResult(4);
                } else {
                    SpInfoUtils.setUpgradeType(1);
                    dialog.dismiss();
                    // Here is_force is nonzero, but the force flag is true only when it equals 1,
                    // so a value such as 2 opens UpdateDialog unforced.
                    new UpdateDialog(AppUpdateDialog.this, updateInfo.url, filePath, updateInfo.is_force == 1).show();
                }
            }
        });
        // The cancel button exists only for is_force 0 and restores upgrade type 2.
        if (updateInfo.is_force == 0) {
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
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
        dialog.show();
    }

    /**
     * Replaces the listener on the manager singleton and then starts checkVersion; from then on,
     * the listener callbacks decide how the activity finishes. A NullPointerException while
     * clearing the old listener, as with a null instance, is logged to Crashlytics and ends with
     * RESULT_CANCELED before any listener is set.
     */
    private void checkPluginUpdate() {
        try {
            LanvaNixUpdateManager.getsInstance().mUpdateStatusListener = null;
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
            finishWithResult(Activity.RESULT_CANCELED);
            return;
        }

        LanvaNixUpdateManager.getsInstance().mUpdateStatusListener = new IUpdateStatusListener() {
            // notifyHelper, isShow and isForce belong to this listener object; hasVersionUpdate
            // sets the flags, and the later download callbacks read them.
            private UpdateNotifyHelper notifyHelper;
            private boolean isShow = false;
            private boolean isForce = false;

            @Override
            public void isNeedUpdate(final boolean needUpdate) {
                // When no update is needed, the result is 2; when one is needed, hasVersionUpdate
                // decides the result.
                if (!needUpdate) {
                    finishWithResult(2);
                }
            }

            @Override
            public void startDownload() {
                // A notification is created only when some plugin asked for a dialog; otherwise
                // notifyHelper stays null and progress updates are dropped.
                if (isShow) {
                    notifyHelper = new UpdateNotifyHelper();
                }
            }

            @Override
            public void updateProgress(final int percent) {
                if (notifyHelper != null) {
                    notifyHelper.updateProgress(percent);
                }
            }

            @Override
            public void updateSuccess(final String filePath) {
                if (notifyHelper != null) {
                    notifyHelper.cancelNotify();
                }
                // The install prompt is told whether any plugin update was forced.
                InstallPluginDialog.startInstallPluginActivity(LibConfig.getContext(), isForce);
            }

            @Override
            public void updateFailed() {
                if (notifyHelper != null) {
                    notifyHelper.cancelNotify();
                }
                // The failure toast appears only for forced updates, but every failure ends with
                // RESULT_CANCELED.
                if (isForce) {
                    ToastUtil.toast(AppUpdateDialog.this, R.string.login_plugin_update_failure);
                }
                finishWithResult(Activity.RESULT_CANCELED);
            }

            @Override
            public void silentUpdate() {

            }

            @Override
            public void hasVersionUpdate(List<UpdateResponse> updateResponseList) {
                // Flags are ORed across all plugins, so one plugin asking for a dialog or force
                // sets the flag for the whole batch. For example, with two plugins and only the
                // second forced, isForce becomes true and the result is 3.
                if (updateResponseList != null && updateResponseList.size() > 0) {
                    for (final UpdateResponse updateResponse : updateResponseList) {
                        if (updateResponse.plugin != null) {
                            if (updateResponse.plugin.getIsShowUpdateDialog()) {
                                isShow = true;
                            }
                            if (updateResponse.plugin.getIsForceUpdate()) {
                                isForce = true;
                            }
                        }
                    }
                }
                // The activity finishes here, but the listener stays registered on the manager
                // afterwards.
                if (!isForce) {
                    finishWithResult(4);
                } else {
                    finishWithResult(3);
                }
            }
        };

        LanvaNixUpdateManager.getsInstance().checkVersion();
    }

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
