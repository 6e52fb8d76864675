/*
 * Runs a login screen's network flow. login() clears the stored token, then calls doInit first
 * when the request helper reports no valid ticket, or goes straight to doLogin. doLogin sends the
 * bound request: a needCode of 1 hands off to onReceiveVerifyCode for a second-factor code, error
 * numbers are dispatched in onOtherCustomError, and a result with an id is persisted by
 * afterLogin. afterLogin opens an update dialog for a result; onActivityResult then loads config
 * and, on success, onLoginSuccess stores session state and routes to a main screen. The loading
 * bar shown at the start of login is hidden on each branch that ends the attempt.
 */
package com.cydetec.link.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.ke.base.deviceinfo.manager.DeviceInfoManager;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.login.LoginInitVo;
import com.cydetec.alliance.common.model.login.LoginResultVo;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.config.FjhConfig;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.LoginRequestHelper;
import com.cydetec.link.login.R;
import com.cydetec.link.login.bus.LoginBusUtil;
import com.cydetec.link.login.bus.LoginMethodRouterUtil;
import com.cydetec.link.login.dig.LoginDigStatisticsManager;
import com.cydetec.link.login.model.MultiAccountVo;
import com.cydetec.link.login.update.AppUpdateDialog;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lib.security.VsckManager;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import retrofit2.Response;

public class BaseLoginActivity extends PluginBaseActivity {

    /**
     * Carries the login request, init payload and MFA flag from doInit to doLogin;
     * clearLoginHelper replaces it with a fresh instance.
     */
    protected LoginRequestHelper mRequestHelper;
    private MyProgressBar mProgressBar;
    /**
     * Set by login() and read much later by goToMain, after the update dialog and config load, to
     * decide how the main screen is opened.
     */
    private boolean mIsSwitchAccount;
    private static boolean isLoadConfigSuccess;
    /**
     * Used as the request code in checkUpdate and matched in onActivityResult; the update dialog's
     * own result codes are a separate set.
     */
    public static final int REQUEST_CODE_UPGRADE = 2;
    /**
     * Assigned only in afterLogin. onActivityResult ignores the update result while it is null,
     * and onLoginSuccess reads it without a check.
     */
    private AgentInfoVo mAgentInfo;
    /**
     * Filled by subclasses. It is only read when the reset-password flow starts on the FJH
     * channel.
     */
    protected String mPhoneNumber; // 用户输入的手机号
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // Both are created here, before any login call, so showLoading, hideLoading and login can
        // rely on them afterwards.
        mProgressBar = new MyProgressBar(this);
        mRequestHelper = new LoginRequestHelper();
    }

    protected void showLoading() {
        // The isShowing check keeps repeated calls from showing the bar twice.
        if (mProgressBar != null && !mProgressBar.isShowing()) {
            mProgressBar.show();
        }
    }

    protected void hideLoading() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    protected void login(AppLoginRequest loginRequest, boolean isSwitchAccount) {
        // Stored before any request so goToMain can still see it after the asynchronous chain
        // finishes.
        mIsSwitchAccount = isSwitchAccount;
        showLoading();
        // Drops any previous token for the duration of the attempt; afterLogin writes the new
        // token only when a result with an id arrives.
        SpInfoUtils.setToken(null);
        LoginDigStatisticsManager.postLoginRequest();
        mRequestHelper.setLoginRequest(loginRequest);

        // Without a valid ticket, the init call must fill the helper before doLogin can bind the
        // request.
        if (!mRequestHelper.hasValidTicket()) {
            doInit();
        } else {
            doLogin();
        }
    }

    protected void doInit() {
        String androidId = AppLoginRequest.getLoginDevId(this);
        // Sends the sign saved by an earlier successful login together with the device id.
        lifeCycle(ServiceGenerator.createService(LoginApi.class).loginInit(SpInfoUtils.getLoginSign(), androidId)).enqueue(new LinkCallbackAdapter<Result<LoginInitVo>>(this) {
            @Override
            public void onResponse(Result<LoginInitVo> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // dataCorrect is read after super.onResponse has run. Any other outcome only hides
                // the loading bar, and doLogin is not attempted.
                if (dataCorrect && data != null && data.data != null) {
                    // If setLoginInitVo throws, the chain stops here with the bar hidden, and
                    // doLogin is never called with a half-filled helper.
                    try {
                        mRequestHelper.setLoginInitVo(data.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoading();
                        return;
                    }
                    doLogin();
                } else {
                    hideLoading();
                }
            }
        });
    }

    protected void doLogin() {
        // The bound request is final because the error handler later reads its code, userCode and
        // pwd.
        final AppLoginRequest request = mRequestHelper.bingRequest(mRequestHelper.getLoginRequest());
        lifeCycle(ServiceGenerator.createService(LoginApi.class)
                .login(CollectionUtil.parseBean2Map(request)))
                .enqueue(new LinkCallbackAdapter<Result<LoginResultVo>>(this) {
                    @Override
                    public void onResponse(Result<LoginResultVo> data, Response<?> response, Throwable t) {
                        super.onResponse(data, response, t);
                        if (dataCorrect && data.data != null) {
                            // needCode 1 sets the helper's MFA flag and passes the toast text and
                            // any security code to onReceiveVerifyCode. The bar is hidden here
                            // because the flow now waits for the user.
                            if (data.data.needCode == 1) {
                                mRequestHelper.setMfaAuth(true);
                                String securityCode = null;
                                // For example, an smsMsg with a non-empty sendMessage is toasted
                                // and its securityCode is passed on; otherwise a fixed string is
                                // toasted and the code passed is null.
                                if (data.data.smsMsg != null && !TextUtils.isEmpty(data.data.smsMsg.sendMessage)) {
                                    ToastUtilWrapper.toast(data.data.smsMsg.sendMessage);
                                    securityCode = data.data.smsMsg.securityCode;
                                } else {
                                    ToastUtilWrapper.toast(R.string.auth_code_is_sending);
                                }
                                onReceiveVerifyCode(data.data.smsToast, securityCode);
                                hideLoading();
                            } else {
                                // The bar stays visible here; it is hidden later in onLoginSuccess
                                // or in the config-load failure callback.
                                afterLogin(data.data);
                            }
                        } else {
                            hideLoading();
                        }
                    }

                    // Returns true once any non-null result has been handled. A null result only
                    // hides the bar and returns false.
                    public boolean onOtherCustomError(Result result) {
                        if (result == null) {
                            hideLoading();
                            return false;
                        }

                        switch (result.errno) {
                            // If the request already carried a code, this error goes to password
                            // reset; without one, it is treated like a second-factor prompt, with
                            // result.error as the tip.
                            case 91009:
                                if (!TextUtils.isEmpty(request.code)) {
                                    resetPassword();
                                } else {
                                    ToastUtilWrapper.toast(R.string.auth_code_is_sending);
                                    onReceiveVerifyCode(result.error, null);
                                }
                                break;
                            case 91010:
                                if (!TextUtils.isEmpty(result.error)) {
                                    new MyAlertDialog(BaseLoginActivity.this)
                                            .setIcon(R.drawable.icon_alert_prompt)
                                            .setSubTitle(R.string.prompt)
                                            .setMessage(result.error)
                                            .setPositiveButton(R.string.sure,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                                                return;
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                }
                                break;
                            // Opens the agreement screen with the same user code and password, so
                            // they can be resubmitted from there.
                            case 39005:
                                LoginAgreementActivity.startActivityForResult(BaseLoginActivity.this,
                                        request.userCode, request.pwd);
                                break;
                            case 91003:
                                if (!TextUtils.isEmpty(result.error)) {
                                    new MyAlertDialog(BaseLoginActivity.this)
                                            .setMessage(result.error)
                                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                                        return;
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }
                                break;
                            case 30002:
                                if (!TextUtils.isEmpty(result.error)) {
                                    ToastUtilWrapper.toast(result.error);
                                } else {
                                    ToastUtilWrapper.toast(R.string.not_supported_please_use_newhouse);
                                }
                                break;
                            case 91008: // 提示后保存用户名并跳转重置密码页
                                if (!TextUtils.isEmpty(result.error)) {
                                    ToastUtilWrapper.toast(StringUtil.trim(result.error));
                                }
                                // The user code is saved before resetPassword finishes this
                                // activity.
                                SpInfoUtils.setUsername(request.userCode);
                                resetPassword();
                                break;
                            default:
                                if (!TextUtils.isEmpty(result.error)) {
                                    ToastUtilWrapper.toast(StringUtil.trim(result.error));
                                }
                                break;
                        }

                        // Runs after every errno branch, including the ones that start another
                        // screen.
                        hideLoading();
                        return true;
                    }
                });
    }

    /**
     * The FJH channel opens the find-password flow with the entered phone number; other channels
     * open UpdatePasswordActivity with passwordExpired set to true. Both paths then finish this
     * screen.
     */
    private void resetPassword() {
        if (PackageChannel.FJH.isCurrentChannel()) {
            LoginBusUtil.startNewHouseFindPwd(BaseLoginActivity.this, mPhoneNumber, 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("passwordExpired", true);
            IntentUtils.goToActivity(BaseLoginActivity.this, UpdatePasswordActivity.class, bundle);
        }
        finish();
    }

    /**
     * Discards the init payload, request and MFA flag, so the next login starts from a new helper.
     */
    protected void clearLoginHelper() {
        mRequestHelper = new LoginRequestHelper();
    }

    /**
     * Empty in this class, so a needCode of 1 only shows a toast unless a subclass overrides it.
     */
    protected void onReceiveVerifyCode(String tip, String securityCode) {

    }

    private void afterLogin(final LoginResultVo agentInfo) {
        // Nothing is stored and no update check starts unless the result carries a non-empty id.
        if (!TextUtils.isEmpty(agentInfo.id)) {
            String sign = agentInfo.loginData.sign;
            // A sign equal to "default" is not saved, so the sign stored earlier keeps being sent
            // by doInit.
            if (!TextUtils.equals(sign, "default")) {
                SpInfoUtils.setLoginSign(sign);
            }
            LoginDigStatisticsManager.postLoginSuccess();
            SpInfoUtils.setUsername(mRequestHelper.getLoginRequest().userCode);
            // Stores getSPwd() of the original request; cacheMultiAccount later reads this value
            // back and encrypts it.
            SpInfoUtils.setPassword(mRequestHelper.getLoginRequest().getSPwd());
            SpInfoUtils.setToken(agentInfo.token);
            SpInfoUtils.setTgt(agentInfo.loginData.ticketGrantingTicket.id);

            String id = agentInfo.id == null ? "" : agentInfo.id;
            NewCommonBusUtil.reportShuzilm(getApplication().getApplicationContext(), id);
            // Reports the id to the device-info upload with action 1.
            uploadLoginInfo(agentInfo.id);

            // startActivityForResult returns at once, so mAgentInfo is already set by the time
            // onActivityResult can run.
            checkUpdate();
            mAgentInfo = agentInfo;
        }
    }

    private void uploadLoginInfo(String id) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("ucid",id);
        params.put("action",1);
        DeviceInfoManager.getInstance(getApplicationContext()).upload(params);
    }

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    private void checkUpdate() {
        // Passing 0 for both animations opens the update dialog with no transition.
        overridePendingTransition(0, 0);
        startActivityForResult(new Intent(this, AppUpdateDialog.class), REQUEST_CODE_UPGRADE);
    }

    /**
     * Called only from the success callback of BeforeMainHelper.loadConfigInfo.
     */
    private void onLoginSuccess() {
        hideLoading();
        // Every channel except FJH stores the city code and name from the agent info.
        if (!PackageChannel.FJH.isCurrentChannel()) {
            SpInfoUtils.setCityCode(new CityCodeVo(mAgentInfo.cityCode, mAgentInfo.cityName));
        }

        SpInfoUtils.setLogin(true);
        // The agent info is saved first because the Crashlytics block below reads it back from
        // SpInfoUtils instead of using mAgentInfo.
        SpInfoUtils.setAgentInfoVo(this, mAgentInfo);
        cacheMultiAccount();

        LoginMethodRouterUtil.openIm(mAgentInfo.id);
        // Only non-debug builds tag crash reports with the agent's id, name plus mobile, and
        // position code.
        if (!UriUtil.isDebug()) {
            AgentInfoVo agentInfo = SpInfoUtils.getAgentInfo();
            Crashlytics.setUserIdentifier(agentInfo.id);
            Crashlytics.setUserName(agentInfo.name + ", " + agentInfo.mobile);
            Crashlytics.setUserEmail(agentInfo.positionCode);
        }

        FjhConfig.loadFjhCongfig(this);

        goToMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPGRADE) {
            // Only a cancel or result code 2 or 4 from the update dialog continues the login, and
            // only after afterLogin has set mAgentInfo.
            if ((resultCode == RESULT_CANCELED || resultCode == 2
                    || resultCode == 4) && mAgentInfo != null) {
                // On success onLoginSuccess runs; on failure the bar is hidden, unless the
                // activity is already finishing.
                BeforeMainHelper.loadConfigInfo(BaseLoginActivity.this, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        BaseLoginActivity.this.onLoginSuccess();
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (!isFinishing()) {
                            hideLoading();
                        }
                        return null;
                    }
                });

                // 日志只记录 ucid 的后 8 位
                String ucid = mAgentInfo.id;
                // For example, an id of "123456789012" is logged as "56789012"; ids of 8
                // characters or fewer are logged whole.
                if (ucid.length() > 8) {
                    ucid = ucid.substring(ucid.length() - 8);
                }
                LogSdk.setUcId(ucid);
            }
        }
    }

    /**
     * 缓存多账号信息
     */
    private void cacheMultiAccount() {
        // Only the CADESK channel keeps multiple accounts.
        if (!PackageChannel.CADESK.isCurrentChannel()) {
            return;
        }
        List<String> multiAccountSuffix = SpInfoUtils.getMultiAccountSuffix();
        String username = SpInfoUtils.getUsername();
        // The username is appended only when it is missing, so each username appears at most once
        // in the saved list.
        if (multiAccountSuffix.size() == 0 || !multiAccountSuffix.contains(username)) {
            multiAccountSuffix.add(username);
        }
        SpInfoUtils.setMultiAccountSuffix(multiAccountSuffix);
        // Each account gets its own store named "account_" plus the username, for example
        // "account_u1", with the record kept under the key "data".
        SPManager spManager = SPManager.getInstance("account" + "_" + username);
        MultiAccountVo multiAccountVo = new MultiAccountVo();
        multiAccountVo.username = username;
        // The stored password is passed through encP2local, and the record is marked isEncrypted
        // so readers know this.
        multiAccountVo.password = VsckManager.encP2local(SpInfoUtils.getPassword());
        multiAccountVo.isEncrypted = true;
        multiAccountVo.agentInfo = SpInfoUtils.getAgentInfo();
        spManager.save("data", multiAccountVo);
    }

    private void goToMain() {
        // When switching accounts, the main shell is opened in a new task that clears the old one.
        // Otherwise, photographers get their own main screen. Every branch finishes this activity.
        if (mIsSwitchAccount) {
            Router.create("lianjiaatom://main/mainshell")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigate(this);
            finish();
        } else {
            if (CommonSwitchUtils.isPhotographer()) {
                NewCommonBusUtil.startRushiMainActivity(this);
                finish();
            } else {
                LoginBusUtil.startMainActivity(this);
                finish();
            }
        }
    }
}
