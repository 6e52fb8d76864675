/*
 * Shows the login screen, fills in the saved username and password, checks the input and sends an
 * AppLoginRequest tied to a device location. Opening it through any of the static starters clears
 * the task; onCreate then calls LogoutHandler.doLogout, may show a message dialog, passes a
 * downloaded apk path to UpgradeUtil and fetches a location into mBDLocation ahead of time. When a
 * verification code is needed, onReceiveVerifyCode shows the code panel and starts a countdown run
 * by MyHandler, which locks the resend link until it ends. SMS and voice codes are both requested
 * through LoginApi.sendAuthCode. Text watchers on the three fields keep the login button enabled
 * only while every required field holds text.
 */
package com.cydetec.link.login.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.DisplayVersionsUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.R;
import com.cydetec.link.login.bus.LoginBusUtil;
import com.cydetec.link.login.dig.LoginDigStatisticsManager;
import com.cydetec.link.login.utils.LogoutHandler;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.login.utils.UpgradeUtil;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.torneza.newlink.libcore.util.ConstantUtil;

import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * 用户登录
 */
@PageId("denglu")
@Route("lianjiaatom://login/login")
public class UserLoginActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * Intent extra keys read back in onCreate and checkUpgradeDownload; each starter sets only the
     * keys it takes as arguments, so the reader's defaults (-1, false, null) cover the rest.
     */
    private static final String EXTRA_DIALOG_MSG = "DIALOG_MSG";
    private static final String EXTRA_ERRNO = "errno";
    private static final String KEY_CLEAR_PASSWORD = "clear_password";
    private static final String KEY_SHOW_AUTHCODE = "auth_code";

    /**
     * Request code for the forgot-password screen; onActivityResult clears the password field when
     * that screen returns RESULT_OK.
     */
    private static final int REQUEST_CODE_FORGET_PASSWORD = 1;

    private EditText mEtUsername;
    private EditText mEtPassword;
    private LinearLayout mLlAuthCode;
    private EditText mEtAuthCode;
    private TextView mTvAuthMsg;
    private TextView mTvPhoneWrong;
    private TextView mTvOr;
    private TextView mTvVoiceVerify;
    private TextView mTvResend;

    private TextView mTvForgetPassword;
    private Button mBtnLogin;
    private TextView mBeta;
    private TextView mRegistText;
    /**
     * Single countdown handler for the whole screen; onDestroy removes its pending messages so no
     * tick runs after the screen is gone.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Location fetched in onCreate once permission is granted; commitLogin uses it if it is
     * already set and otherwise fetches a new one before logging in.
     */
    private BDLocation mBDLocation;

    /**
     * FLAG_ACTIVITY_NEW_TASK together with CLEAR_TASK drops every activity in the task, so login
     * becomes the only screen; an empty msg shows no dialog.
     */
    public static void startActivity(Context context, String msg) {
        final Intent intent = new Intent(context, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_DIALOG_MSG, msg);
        context.startActivity(intent);
    }

    public static void navigateToLogin(Context context) {
        navigateToLogin(context, false);
    }

    /**
     * With clearPassword true, setContentView skips loading the saved password, so the field
     * starts empty.
     */
    public static void navigateToLogin(Context context, boolean clearPassword) {
        final Intent intent = new Intent(context, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(KEY_CLEAR_PASSWORD, clearPassword);
        context.startActivity(intent);
    }

    /**
     * showAuthCode true makes the verification-code panel visible from the start; setContentView
     * sets its visibility after the username is filled in, so the username watcher does not hide
     * it again.
     */
    public static void navigateToLogin(Context context, boolean clearPassword, boolean showAuthCode) {
        final Intent intent = new Intent(context, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(KEY_CLEAR_PASSWORD, clearPassword);
        intent.putExtra(KEY_SHOW_AUTHCODE, showAuthCode);
        context.startActivity(intent);
    }

    /**
     * loginPath points to a downloaded apk that checkUpgradeDownload hands to
     * UpgradeUtil.installApk as soon as the screen is created.
     */
    public static void navigateToLoginWithPath(Context context, String loginPath) {
        final Intent intent = new Intent(context, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("login_apk_path", loginPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String msg = getIntent().getStringExtra(EXTRA_DIALOG_MSG);
        // Defaults to -1 when the extra is missing; only the three listed error codes trigger the
        // error-logout report.
        final int errno = getIntent().getIntExtra(EXTRA_ERRNO, -1);
        if (!TextUtils.isEmpty(msg)) {
            showMessageDialog(msg);
        }

        if (errno == ConstantUtil.IErrorCode.errorCodeUnLogin || errno == ConstantUtil.IErrorCode.errorCodeTokenExpire || errno == ConstantUtil.IErrorCode.errorCodeTokenFail) {
            // 某些错误码的情况下退出，进行上报。
            LoginDigStatisticsManager.postErrorLogout(errno);
        }
        // Runs on every creation, whatever extras are present, so reaching this screen always ends
        // the current session first.
        LogoutHandler.doLogout(this);
        setContentView(getIntent().getBooleanExtra(KEY_CLEAR_PASSWORD, false), getIntent().getBooleanExtra(KEY_SHOW_AUTHCODE, false));
        checkUpgradeDownload();
        // Location is fetched ahead of time so a later login can use it without waiting; if
        // permission is not granted this listener never stores anything, and commitLogin asks
        // again.
        PermissionHelper.requestLocation(this, getString(R.string.login), new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                BDLocationUtil.getBDLocation(new LocationClient(UserLoginActivity.this), new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        mBDLocation = bdLocation;
                    }
                });
            }
        });
    }

    /**
     * 检查是否存在下载好的apk
     */
    private void checkUpgradeDownload() {
        String loginPath = getIntent().getStringExtra("login_apk_path");
        if (!TextUtils.isEmpty(loginPath)) {
            //存在路径： 已经下载好那，现在可以安装
            UpgradeUtil.installApk(loginPath);
        }
    }

    /**
     * 提示用户的对话框
     *
     * @param msg 提示信息
     */
    private void showMessageDialog(String msg) {
        MyAlertDialog dialog = new MyAlertDialog(UserLoginActivity.this);
        dialog.setIcon(R.drawable.icon_alert_prompt);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A return value of 1 from the analytics bridge consumes the click, and the dialog
                // then stays open.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                    return;
                }
                dialogInterface.dismiss();
            }
        });
        // Not cancelable, so the message can only be dismissed with the positive button.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Order matters: initView adds the text watchers before the fields are filled, so setting the
     * username runs updateButtonState and clearLoginHelper, and setting the password updates the
     * button again. The auth panel's visibility is set last so the username watcher cannot undo
     * it.
     */
    protected void setContentView(boolean clearPassword, boolean showAuthCode) {
        setContentView(R.layout.activity_login);
        initView();
        String username = StringUtil.trim(SpInfoUtils.getUsername());
        mEtUsername.setText(username);
        // Puts the cursor after the last character; the trimmed value is used so the length
        // matches the text that was set.
        mEtUsername.setSelection(username.length());
        if (!clearPassword) {
            String password = StringUtil.trim(SpInfoUtils.getPassword());
            mEtPassword.setText(password);
            mEtPassword.setSelection(password.length());
        }
        mLlAuthCode.setVisibility(showAuthCode ? View.VISIBLE : View.GONE);
        // 取消所有的消息
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted whenever the login screen is built.
        nm.cancelAll();
    }

    private void initView() {
        mEtUsername = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mLlAuthCode = (LinearLayout) findViewById(R.id.ll_auth_code);
        mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
        mTvAuthMsg = (TextView) findViewById(R.id.tv_auth_msg);
        mTvPhoneWrong = (TextView) findViewById(R.id.tv_phone_wrong);
        mTvOr = (TextView) findViewById(R.id.tv_or);
        mTvVoiceVerify = (TextView) findViewById(R.id.tv_voice_verify);
        mTvResend = (TextView) findViewById(R.id.tv_resend);
        mTvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        mTvForgetPassword.setOnClickListener(this);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mBeta = (TextView) findViewById(R.id.beta);
        // Shows the version label as "V " followed by the version name after DisplayVersionsUtil
        // converts it.
        mBeta.setText("V " + DisplayVersionsUtil.convertCADeskVersionName(AppUtil.getVersionName(getApplicationContext())));
        mTvPhoneWrong.setOnClickListener(this);
        mTvVoiceVerify.setOnClickListener(this);
        mTvResend.setOnClickListener(this);

        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the username hides the code panel and resets the login helper,
                // because a code received earlier belongs to the old username.
                if (mLlAuthCode.getVisibility() == View.VISIBLE) {
                    mLlAuthCode.setVisibility(View.GONE);
                }
                updateButtonState();
                clearLoginHelper();
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        mEtAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });

        initRegistView();
    }

    private void initRegistView() {
        mRegistText = (TextView) findViewById(R.id.tv_regist_text);
        mRegistText.setOnClickListener(this);
        SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.regist));
        // Colors the text from character index 7 to the end; the regist string must be at least 7
        // characters long or setSpan throws.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_0984F9)), 7, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRegistText.setText(style);
    }

    private void updateButtonState() {
        // Also stores the trimmed username in mPhoneNumber, which the forgot-password click in the
        // FJH channel passes on. The value is only current as of the last text change.
        mPhoneNumber = mEtUsername.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();

        // With the code panel visible, all three fields must be non-empty after trimming;
        // otherwise only username and password count. Whitespace-only input counts as empty.
        if (mLlAuthCode.getVisibility() == View.VISIBLE) {
            String authCode = mEtAuthCode.getText().toString().trim();
            if (!TextUtils.isEmpty(mPhoneNumber) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(authCode)) {
                mBtnLogin.setEnabled(true);
            } else {
                mBtnLogin.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(mPhoneNumber) && !TextUtils.isEmpty(password)) {
                mBtnLogin.setEnabled(true);
            } else {
                mBtnLogin.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and no action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_login) {
            commitLogin();
        } else if (id == R.id.tv_forget_password) {
            // The FJH channel opens its own password-reset flow with the current phone number;
            // every other channel opens ForgetPasswordActivity with no extras. Both use
            // REQUEST_CODE_FORGET_PASSWORD.
            if (PackageChannel.FJH.isCurrentChannel()) {
                LoginBusUtil.startNewHouseFindPwd(this, mPhoneNumber, REQUEST_CODE_FORGET_PASSWORD);
            } else {
                IntentUtils.goToActivityForResult(this, ForgetPasswordActivity.class, null, REQUEST_CODE_FORGET_PASSWORD);
            }
        } else if (id == R.id.tv_phone_wrong) {
            phoneWrong();
        } else if (id == R.id.tv_voice_verify) {
            voiceVerification();
        } else if (id == R.id.tv_resend) {
            sendSmsAuthCode();
        } else if (id == R.id.tv_regist_text) {
            LoginBusUtil.startNewHouseRegist(this);
        }
    }

    private void phoneWrong() {
        // Only tells the user to contact an administrator to change the mobile number; it makes no
        // network call.
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.login_contact_manager_to_change_mobile)
                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                            return;
                        }
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    private void voiceVerification() {
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.voice_code_send_prompt)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                            return;
                        }
                        dialogInterface.dismiss();
                        // The voice code is requested only after the user confirms; the negative
                        // button just closes the dialog.
                        sendVoiceAuthCode();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }


    private void sendVoiceAuthCode() {
        // Returns without a request or a loading indicator if there is no login request yet to
        // take the user code and ticket id from.
        if (mRequestHelper == null || mRequestHelper.getLoginRequest() == null) {
            return;
        }
        showLoading();
        // Third argument 1 asks for a voice code (the SMS path passes 0). lifeCycle wraps the call
        // before enqueue, and hideLoading runs after super.onResponse whatever the outcome. Unlike
        // SMS, a voice request shows no toast and does not restart the countdown.
        lifeCycle(ServiceGenerator.createService(LoginApi.class)
                .sendAuthCode(mRequestHelper.getLoginRequest().userCode, mRequestHelper.getLoginRequest().loginTicketId, 1))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        hideLoading();
                    }
                });
    }

    private void sendSmsAuthCode() {
        showLoading();
        // Third argument 0 asks for an SMS code, using the same user code and ticket id that the
        // voice request uses.
        lifeCycle(ServiceGenerator.createService(LoginApi.class)
                .sendAuthCode(mRequestHelper.getLoginRequest().userCode, mRequestHelper.getLoginRequest().loginTicketId, 0))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        hideLoading();
                        // dataCorrect is read after super.onResponse has handled the result; only
                        // then does the success toast show and the countdown restart.
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(R.string.login_resend_success);
                            startTimer();
                        }
                    }
                });
    }

    /**
     * Hides the voice option while the countdown runs; MyHandler shows it again when the count
     * reaches zero.
     */
    private void startTimer() {
        mTvOr.setVisibility(View.GONE);
        mTvVoiceVerify.setVisibility(View.GONE);
        mHandler.initLimitTime(60);
        // Removing queued messages first keeps only one tick chain running; a second chain would
        // make the count drop twice per second.
        mHandler.removeMessages(0);
        // The first tick is sent with no delay, so the resend link is disabled and shows 59 right
        // away. Further ticks follow every second: 58, 57, and so on down to 1, and the tick that
        // reaches 0 restores the link about 59 seconds after start.
        mHandler.sendEmptyMessageDelayed(0, 0);
    }


    private void commitLogin() {
        // Checks connectivity before validating anything, so an offline user sees only the network
        // toast.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtilWrapper.toast(R.string.error_no_net);
            return;
        }
        String username = StringUtil.trim(mEtUsername.getText().toString());
        String password = StringUtil.trim(mEtPassword.getText().toString());
        if (StringUtil.isEmpty(username)) {
            ToastUtilWrapper.toast(R.string.username_input_prompt);
            return;
        }
        if (StringUtil.isEmpty(password)) {
            ToastUtilWrapper.toast(R.string.password_input_prompt);
            return;
        }
        String authCode = null;
        if (mLlAuthCode.getVisibility() == View.VISIBLE) {
            // Empty text becomes null; otherwise the trimmed code is used, so a code of spaces
            // trims to empty and is rejected by the next check.
            authCode = (StringUtil.isEmpty(mEtAuthCode.getText().toString()) ? null : StringUtil.trim(mEtAuthCode.getText().toString()));
            if (StringUtil.isEmpty(authCode)) {
                ToastUtilWrapper.toast(R.string.login_auth_code_prompt);
                return;
            } else {
                // The field is cleared once its code is captured, so the next attempt needs a new
                // code. Clearing it also runs the watcher, which disables the button.
                mEtAuthCode.setText("");
            }
        }
        // The password goes through debugPassword before it is placed in the request.
        final AppLoginRequest appLoginRequest = new AppLoginRequest(this, username, debugPassword(password), authCode);
        // Login happens only through onGranted, so without location permission no request is sent
        // from here.
        PermissionHelper.requestLocation(this, getString(R.string.login), new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                // With a cached location the login starts at once and the city code is saved. The
                // fresh-fetch branch below logs in without saving the city code.
                if (mBDLocation != null) {
                    login(appLoginRequest.bindLocation(mBDLocation), false);
                    // 更新账号当前城市
                    com.cydetec.alliance.common.storage.SpInfoUtils.setLocatedCityCode(mBDLocation.getCityCode());
                } else {
                    showLoading();
                    final LocationClient locationClient = new LocationClient(UserLoginActivity.this);
                    BDLocationUtil.getBDLocation(locationClient, new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            // Unregisters the listener and stops the client after the first fix so
                            // later fixes do not call login again.
                            locationClient.unRegisterLocationListener(this);
                            locationClient.stop();
                            login(appLoginRequest.bindLocation(bdLocation), false);
                        }
                    });
                }
            }
        });
    }

    private String debugPassword(String p) {
        // Only in debug builds: a password of exactly "1" or "123" is replaced by a fixed value.
        // For example, "123" becomes that value, while "1234", or any password in a release build,
        // passes through unchanged.
        if (UriUtil.isDebug() && ("1".equals(p) || "123".equals(p))) {
            return "DEBUG_PASSWORD_PLACEHOLDER";
        } else {
            return p;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FORGET_PASSWORD:
                if (resultCode == RESULT_OK) {
                    // Setting the text to null empties the field and runs the password watcher,
                    // which disables the login button.
                    mEtPassword.setText(null);
                }
                break;
            case 7234:
                // A RESULT_OK for request code 7234 retries the login with the current field
                // contents; control then reaches default, which only breaks.
                if (resultCode == RESULT_OK) {
                    commitLogin();
                }
            default:
                break;
        }
    }

    @Override
    protected void onReceiveVerifyCode(String verifyWay, String verifyCode) {
        // Shows the code panel, fills in the code if the caller supplied one, shows verifyWay as
        // the hint and starts the resend countdown.
        mLlAuthCode.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(verifyCode)) {
            mEtAuthCode.setText(verifyCode);
        }
        mTvAuthMsg.setText(StringUtil.trim(verifyWay));
        startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
    }

    /**
     * Static, and holds the activity only weakly, so queued ticks do not keep a destroyed screen
     * in memory; a tick that finds the activity collected does nothing and posts no further
     * message.
     */
    private static class MyHandler extends Handler {
        WeakReference<UserLoginActivity> mActivityReference;

        /**
         * Starts at 60, is decremented before each check and resets to 60 at zero, so startTimer
         * always begins from a full count.
         */
        private int mLimitTime = 60;

        public MyHandler(UserLoginActivity activity) {
            this.mActivityReference = new WeakReference<>(activity);
        }

        public void initLimitTime(int limitTime) {
            this.mLimitTime = limitTime;
        }

        @Override
        public void handleMessage(Message msg) {
            final UserLoginActivity activity = mActivityReference.get();
            if (activity != null) {
                // Decrementing before the check means the link shows 59 on the first tick; when
                // the count reaches 0, the tick re-enables the link and posts nothing more.
                mLimitTime--;
                if (mLimitTime > 0) {
                    activity.mTvResend.setEnabled(false);
                    // The remaining seconds come before the waiting text, for example "42"
                    // followed by login_wait_for_send_code.
                    activity.mTvResend.setText(mLimitTime + activity.getString(R.string.login_wait_for_send_code));
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    activity.mTvOr.setVisibility(View.VISIBLE);
                    activity.mTvVoiceVerify.setVisibility(View.VISIBLE);
                    activity.mTvResend.setEnabled(true);
                    activity.mTvResend.setText(R.string.login_resend);
                    mLimitTime = 60;
                }
            }
        }
    }
}
