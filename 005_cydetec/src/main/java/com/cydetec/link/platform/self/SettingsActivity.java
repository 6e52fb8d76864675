/*
 * Settings screen whose rows cover message settings, auto-reply, blocked users, cache clearing,
 * password change, font size, login management, logout and, on one channel only, multi-account.
 * Every row is registered with the same onClick, which dispatches on the view id to an activity, a
 * router URI, a web page or a dialog. The auto-reply status label is read from PersonalConfigSP in
 * onCreate and again in every onResume, so it shows changes made on the auto-reply screen after
 * returning. The cache size label is computed during setup and recomputed after each clear. Boot
 * timing starts in onCreate and ends in onResume.
 */
package com.cydetec.link.platform.self;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.common.model.login.PushSettingVo;
import com.cydetec.alliance.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.DecimalFormat;

@PageId("MyPage/SetPage")
@Route({"lianjiaatom://platform/setting", "lianjiaatom://setting/detail"})
public class SettingsActivity extends PluginBaseActivity implements View.OnClickListener {

    private ViewGroup mLayoutMsgSetting;
    private TextView mTvCleanCache;
    private RelativeLayout mLayoutCLeanCache;
    private RelativeLayout mRlUpdatePassword;
    private RelativeLayout mRlTextSizeChange;
    private RelativeLayout rl_auto_reply;
    private RelativeLayout rl_blocked_list;
    private RelativeLayout multiAccountItem;
    private HttpCall<Result<PushSettingVo>> mGetPushSettingCall;
    private TextView tv_auto_reply_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start is logged here and the end in onResume, so the measured span covers layout
        // setup up to the first resume.
        BootTimeUtil.logStartTime(SettingsActivity.this.getClass().getSimpleName());

        setContentView(R.layout.activity_settings);

        initView();

        // Must run after initView, which finds tv_auto_reply_status; calling it earlier would
        // dereference a null field.
        updateReplyStatus();
    }

    private void initView() {
        rl_auto_reply = (RelativeLayout) findViewById(R.id.rl_auto_reply);
        rl_auto_reply.setOnClickListener(SettingsActivity.this);
        rl_blocked_list = (RelativeLayout) findViewById(R.id.rl_blocked_list);
        rl_blocked_list.setOnClickListener(SettingsActivity.this);
        mTvCleanCache = (TextView) findViewById(R.id.tv_clean_chache);
        mLayoutCLeanCache = findViewById(R.id.rl_clean_cache);
        mLayoutCLeanCache.setOnClickListener(SettingsActivity.this);
        mLayoutMsgSetting = findViewById(R.id.ll_msg_setting);
        mLayoutMsgSetting.setOnClickListener(SettingsActivity.this);
        mRlUpdatePassword = findViewById(R.id.rl_update_password);
        mRlUpdatePassword.setOnClickListener(this);
        mRlTextSizeChange = findViewById(R.id.rl_text_size);
        mRlTextSizeChange.setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.computer_login_manage).setOnClickListener(this);

        View multiAccountItem = findViewById(R.id.multi_account_container);

        // The multi-account row is visible and clickable only for the CADESK channel; on every
        // other channel it is hidden and its listener is removed.
        if (PackageChannel.CADESK.isCurrentChannel()) {
            multiAccountItem.setVisibility(View.VISIBLE);
            multiAccountItem.setOnClickListener(this);
        } else {
            multiAccountItem.setVisibility(View.GONE);
            multiAccountItem.setOnClickListener(null);
        }

        tv_auto_reply_status = (TextView) findViewById(R.id.tv_auto_reply_status);

        // Needs mTvCleanCache, which is assigned above in this method.
        showCacheVolume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BootTimeUtil.logEndTime(SettingsActivity.this.getClass().getSimpleName());
        updateReplyStatus();
    }

    @Override
    protected void onDestroy() {
        // Cancels the push-setting request if one was assigned, before the base class tears the
        // activity down.
        if (mGetPushSettingCall != null) {
            mGetPushSettingCall.cancel();
        }
        super.onDestroy();
    }

    private void getPushSetting() {
    }

    private static void savePushSetting() {
    }

    private void updateReplyStatus() {
        Boolean autoReplySwitcher = PersonalConfigSP.getInstance().getAutoReplySwitcher();
        // An enabled switch shows the opened string; any other value shows the not-open string.
        if (autoReplySwitcher) {
            tv_auto_reply_status.setText(getString(R.string.opened));
        } else {
            tv_auto_reply_status.setText(getString(R.string.not_open));
        }
    }

    private void logout() {
        // Logout itself is delegated to the platform router, and this screen is then closed.
        PlatformMethodRouterUtil.logout();
        finish();
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

        // Ids that match no branch below are ignored.
        int id = view.getId();
        if (id == R.id.ll_msg_setting) {
            MsgSettingActivity.startActivity(SettingsActivity.this);
        } else if (id == R.id.rl_auto_reply) {
            IntentUtils.goToActivity(SettingsActivity.this, AutoReplyActivity.class, null);
        } else if (id == R.id.rl_blocked_list) {
            IntentUtils.goToActivity(SettingsActivity.this, BlockedListActivity.class, null);
        } else if (id == R.id.rl_update_password) {
            // The statistic is posted before the channel check, so both password flows are
            // counted.
            PlatformDigStatisticsManager.postSettingMenuClicked("passport");
            // The FJH channel uses its own password recovery flow
            if (PackageChannel.FJH.isCurrentChannel()) {
                PlatformBusUtil.startNewHouseFindPwd(this);
            } else {
                PlatformBusUtil.startUpdatePasswordActivity(this, false);
            }
        } else if (id == R.id.rl_clean_cache) {
            showClearCacheDialog();
        } else if (id == R.id.multi_account_container) {
            // The multi-account screen is reached through the router by URI rather than by an
            // activity class.
            Router.create("lianjiaatom://login/multiAccount")
                    .navigate(this);
        } else if (id == R.id.tv_logout) {
            onLogoutClick();
        } else if (id == R.id.computer_login_manage) {
            onLoginManagerClick();
        } else if (id == R.id.rl_text_size) {
            PlatformDigStatisticsManager.postSettingMenuClicked("font");
            IntentUtils.goToActivity(this, TextSizeSettingActivity.class, null);
        }
    }

    private void onLogoutClick() {
        logout();
    }

    private void onLoginManagerClick() {
        PlatformDigStatisticsManager.postSettingMenuClicked("login_manage");
        // The web page opens only when config exists and holds a non-empty loginManageUrl;
        // otherwise the tap only posts the statistic.
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (configInfoVo != null) {
            String loginManageUrl = configInfoVo.loginManageUrl;
            if (!TextUtils.isEmpty(loginManageUrl)) {
                CommonWebViewActivity.startActivity(SettingsActivity.this, loginManageUrl,
                        getString(R.string.computer_loging_manage));
            }
        }
    }

    private void showClearCacheDialog(){
        // Only the confirm button runs clearCache; the cancel button has no listener attached.
        new MyAlertDialog(this).setMessage(UIUtils.getString(R.string.clean_cache_hint))
                .setNegativeButton(UIUtils.getString(R.string.cancel), null)
                .setPositiveButton(UIUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        clearCache();
                    }
                }).show();
    }

    private void showCacheVolume(){
        double size = FileCacheUtil.getCacheVolume();
        // Example: a cache size of 3.456 formats as "3.46", so the label reads "3.46 M"; zero
        // shows "0.00 M".
        DecimalFormat decimalFormat=new DecimalFormat("0.00");// two decimal places
        String p = decimalFormat.format(size);
        mTvCleanCache.setText(p + " M");
    }

    private void clearCache(){
        // clearCache returns a stream whose onNext delivers whether the clear succeeded; the size
        // label is refreshed before the toast, whether or not the clear succeeded.
        FileCacheUtil.clearCache()
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        showCacheVolume();
                        boolean isSuccess = success.booleanValue();
                        ToastUtilWrapper.toast(UIUtils.getString( isSuccess ?
                                R.string.clean_cache_succeed : R.string.clean_cache_failed));
                    }
                });
    }

}
