/*
 * Runs a three-step password reset screen: the user enters an account number, the server returns a
 * mobile number that is shown, the user enters an SMS or voice code plus an ID card number, and
 * then submits a new password. Each step is a LinearLayout that a successful server response
 * hides, showing the next one. The account number, code and ID number captured in earlier steps
 * are kept in fields and sent again by later requests, so the steps must run in order. Two
 * Handlers drive countdowns: a per-second one that locks the resend button, and a per-minute
 * lockout used when codes are requested too often. onDestroy cancels every pending call and clears
 * both handlers.
 */
package com.cydetec.link.login.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.R;
import com.cydetec.link.login.model.UserUpdatePasswordBaseInfo;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lib.security.VsckManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends PluginBaseActivity implements
        View.OnClickListener {
    /**
     * getMobileNumber error code that is shown in a dialog needing confirmation; any other error
     * code is only toasted.
     */
    private static final int ERRNO_WRONG_ACCOUNT_INFORMATION = 91003;
    /**
     * getSmsPassword error code that opens the lockout dialog and, once confirmed, starts the
     * minute-based mVerifyCodeHandler countdown.
     */
    private static final int ERRNO_REQUEST_VERIFY_CODE_FRAQUENTLY = 1238712;

    private ImageView mIvBack;
    private LinearLayout mAccountInfoLayout;
    private EditText mEtSystemNumber;
    private TextView mTvNextStepOne;

    private LinearLayout mIdConfirmationLayout;
    private TextView mTvMobileNumber;
    private EditText mEtEmsConfirmNumber;
    /**
     * Seconds left on the resend countdown. mHandler lowers it by one per tick and puts it back to
     * 60 when the tick carrying 1 arrives.
     */
    private int mCountdown = 60;
    private TextView mTvGetSmsVerifyCode;
    private EditText mEtIdCardNumber;
    private TextView mTvRecordVerifyCode;
    private TextView mTvNextStepTwo;

    private LinearLayout mResetPasswordLayout;
    private EditText mEtInputNewPassword;
    private EditText mEtConfirmNewPassword;
    private TextView mTvComplete;

    /**
     * mSystemNumber is set in goToNextOne and reused by the SMS, voice, verify and reset requests.
     * The code and ID number are set in goToNextTwo and sent again with the reset.
     */
    private String mSystemNumber, mSmsVerifyCode, mIdCardNumber, mNewPassword, mVerifiedNewPassword;

    /**
     * The five calls are kept in fields only so onDestroy can cancel whichever ones were started.
     */
    private HttpCall<Result<UserUpdatePasswordBaseInfo>> mGetMobileCall;
    private HttpCall<Result> mGetSmsPasswordCall;
    private HttpCall<Result> mGetVoicePasswordCall;
    private HttpCall<Result> mGetVerifyPasswordCall;
    private HttpCall<Result> mResetPasswordCall;
    private LinearLayout mLlVoiceVerify;

    /**
     * Minimum new-password length checked in finishUpdatePassword.
     */
    private final int PASSWORD_LENGH = 8;
    /**
     * Stays true until the first resend countdown ends. After that, each successful SMS request
     * also shows a "code resent" toast.
     */
    private boolean mIsVerifyCodeFirstSend = true;

    /**
     * Each message carries the value mCountdown had when the message was queued. The tick shows
     * count - 1, queues another tick one second later while mCountdown is above zero, and then
     * lowers mCountdown. The tick that carries 1 finds mCountdown at 0, so it queues nothing
     * further. It re-enables the button, shows the resend text and resets mCountdown to 60 for the
     * next request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int count = msg.arg1;
            mTvGetSmsVerifyCode.setText((count - 1) + getResources().getString(R.string.login_wait_for_send_code));
            if (mCountdown > 0) {
                android.os.Message message = android.os.Message.obtain();
                message.arg1 = mCountdown;
                mHandler.sendMessageDelayed(message, 1000);
            }
            mCountdown--;
            if (count == 1) {
                mTvGetSmsVerifyCode.setEnabled(true);
                mTvGetSmsVerifyCode.setText(R.string.login_resend_code);
                mIsVerifyCodeFirstSend = false;
                mCountdown = 60;
            }
        }
    };

    /**
     * Minutes left on the lockout that starts after the too-frequent error. It is lowered by
     * mVerifyCodeHandler and reset to 60 when the lockout ends.
     */
    private int mMinCountDown = 60;
    /**
     * Follows the same pattern as mHandler, but ticks every 60000 ms, so the count is in minutes.
     * It writes the lockout message, formatted with the count, straight into the disabled code
     * field. The tick carrying 1 shows the get-code button again, re-enables and clears the field,
     * and resets mMinCountDown.
     */
    private Handler mVerifyCodeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int count = msg.arg1;
            mEtEmsConfirmNumber.setText(String.format(getString(R.string.login_send_verify_code_fraquently), count));
            if (mMinCountDown > 0) {
                android.os.Message message = android.os.Message.obtain();
                message.arg1 = mMinCountDown;
                mVerifyCodeHandler.sendMessageDelayed(message, 60000);
            }
            mMinCountDown--;
            if (count == 1) {
                mTvGetSmsVerifyCode.setVisibility(View.VISIBLE);
                mEtEmsConfirmNumber.setEnabled(true);
                mEtEmsConfirmNumber.setText("");
                mMinCountDown = 60;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    /**
     * Binds all three step layouts at once, since only their visibility changes between steps.
     * Every clickable view goes through onClick. Each step's button is enabled by a text watcher
     * only while that step's required fields are non-empty.
     */
    private void initView() {
        mIvBack = findViewById(R.id.icon_back);

        mAccountInfoLayout = findViewById(R.id.lib_account_info_layout);
        mEtSystemNumber = findViewById(R.id.et_system_number);
        mTvNextStepOne = findViewById(R.id.tv_next_step_1);

        mIdConfirmationLayout = findViewById(R.id.lib_id_confirmation_layout);
        mTvMobileNumber = findViewById(R.id.tv_mobile_number);
        mEtEmsConfirmNumber = findViewById(R.id.et_ems_confirm_number);
        mTvGetSmsVerifyCode = findViewById(R.id.tv_get_sms_verify_code);
        mEtIdCardNumber = findViewById(R.id.et_id_card_number);
        mTvRecordVerifyCode = findViewById(R.id.tv_record_verify_code);
        mLlVoiceVerify = (LinearLayout) findViewById(R.id.ll_voice_verify);
        mTvNextStepTwo = findViewById(R.id.tv_next_step_2);

        mResetPasswordLayout = findViewById(R.id.lib_reset_password_layout);
        mEtInputNewPassword = findViewById(R.id.et_input_new_password);
        mEtConfirmNewPassword = findViewById(R.id.et_confirm_new_password);
        mTvComplete = findViewById(R.id.tv_complete);

        mIvBack.setOnClickListener(this);
        mTvNextStepOne.setOnClickListener(this);
        mTvGetSmsVerifyCode.setOnClickListener(this);
        mTvRecordVerifyCode.setOnClickListener(this);
        mTvNextStepTwo.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        findViewById(R.id.tv_mobile_not_right).setOnClickListener(this);
        findViewById(R.id.tv_dunno_account_info).setOnClickListener(this);

        // Watchers fire only on text changes, so the buttons start disabled to match the empty
        // fields.
        mTvNextStepOne.setEnabled(false);
        mTvNextStepTwo.setEnabled(false);
        mTvComplete.setEnabled(false);

        mEtSystemNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mTvNextStepOne.setEnabled(true);
                } else {
                    mTvNextStepOne.setEnabled(false);
                }
            }
        });

        // Shared by both step-two fields, so an edit to either one re-checks both.
        TextWatcher verifyCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mEtEmsConfirmNumber.getText().toString()) && !TextUtils.isEmpty(mEtIdCardNumber.getText().toString())) {
                    // While the lockout is on, the code field is disabled and holds the lockout
                    // message. This check keeps that text from enabling step two. When the lockout
                    // ends, setText("") empties the field and the else branch disables the button
                    // again.
                    if (mEtEmsConfirmNumber.isEnabled()) {
                        mTvNextStepTwo.setEnabled(true);
                    }
                } else {
                    mTvNextStepTwo.setEnabled(false);
                }
            }
        };
        mEtEmsConfirmNumber.addTextChangedListener(verifyCodeWatcher);
        mEtIdCardNumber.addTextChangedListener(verifyCodeWatcher);

        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mEtInputNewPassword.getText().toString()) && !TextUtils.isEmpty(mEtConfirmNewPassword.getText().toString())) {
                    mTvComplete.setEnabled(true);
                } else {
                    mTvComplete.setEnabled(false);
                }
            }
        };
        mEtInputNewPassword.addTextChangedListener(passwordWatcher);
        mEtConfirmNewPassword.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onClick(View v) {
        // When AnalyticsEventsBridge.onViewClick returns 1, the click is dropped before any step
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.icon_back) {
            finish();
        } else if (v.getId() == R.id.tv_next_step_1) {//输入用户名
            goToNextOne();
        } else if (v.getId() == R.id.tv_get_sms_verify_code) {
            getSmsVerifyCode();
        } else if (v.getId() == R.id.tv_record_verify_code) {
            verifyRecordCode();
        } else if (v.getId() == R.id.tv_next_step_2) {
            goToNextTwo();
        } else if (v.getId() == R.id.tv_complete) {
            finishUpdatePassword();
        } else if (v.getId() == R.id.tv_mobile_not_right) {
            toastMobileTips();
        } else if (v.getId() == R.id.tv_dunno_account_info) {
            onDunnoAccountInfoClicked();
        }
    }

    //忘记密码流程下一步
    public void goToNextOne() {
        // Connectivity is checked before the account number is stored, so a failed check leaves
        // mSystemNumber as it was.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtilWrapper.toast(R.string.error_no_net);
        } else {
            mSystemNumber = mEtSystemNumber.getText().toString();
            getUserMobileNumber(mSystemNumber);
        }
    }

    /**
     * Shows a progress bar that is dismissed on every response. It moves to step two only when the
     * adapter's dataCorrect flag, read after super.onResponse, is set and data is non-null. A null
     * result with dataCorrect false falls through both branches and shows nothing here.
     */
    private void getUserMobileNumber(String system_number) {
        final MyProgressBar progressBar;
        progressBar = new MyProgressBar(this);
        progressBar.show();
        LoginApi service = ServiceGenerator.createService(LoginApi.class);
        mGetMobileCall = service.getMobileNumber(system_number);

        mGetMobileCall.enqueue(new LinkCallbackAdapter<Result<UserUpdatePasswordBaseInfo>>(this) {
            @Override
            public void onResponse(Result<UserUpdatePasswordBaseInfo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                progressBar.dismiss();
                if (dataCorrect && result.data != null) {
                    UserUpdatePasswordBaseInfo userUpdatePasswordBaseInfo = result.data;
                    mTvMobileNumber.setText(StringUtil.trim(userUpdatePasswordBaseInfo.mobile));
                    mAccountInfoLayout.setVisibility(View.GONE);
                    mIdConfirmationLayout.setVisibility(View.VISIBLE);
                } else if (result != null) {
                    if (result.errno == ERRNO_WRONG_ACCOUNT_INFORMATION) {
                        new MyAlertDialog(ForgetPasswordActivity.this)
                                .setMessage(StringUtil.trim(result.error))
                                .setPositiveButton(R.string.sure, null)
                                .show();
                    } else {
                        ToastUtilWrapper.toast(StringUtil.trim(result.error));
                    }
                }
            }

            // Returns true for any Result passed to this adapter hook. Errors are reported by
            // onResponse's own branches.
            public boolean onOtherCustomError(Result result) {
                return true;
            }
        });
    }

    //点击获取验证码
    public void getSmsVerifyCode() {
        // Disabled before the request so repeated taps do not send several requests. mHandler
        // turns it back on when its countdown ends, or a failed request turns it back on at once.
        mTvGetSmsVerifyCode.setEnabled(false);
        // The voice-code row is shown as soon as an SMS code is first requested, before the
        // request finishes.
        mLlVoiceVerify.setVisibility(View.VISIBLE);
        LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
        mGetSmsPasswordCall = loginApi.getSmsPassword(mSystemNumber);
        final MyProgressBar progressBar;
        progressBar = new MyProgressBar(this);
        progressBar.show();
        mGetSmsPasswordCall.enqueue(new LinkCallbackAdapter<Result>(this) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                progressBar.dismiss();
                // On failure the button is enabled again at once, because no countdown will start
                // to do it.
                if (!dataCorrect) {
                    mTvGetSmsVerifyCode.setEnabled(true);
                }
                if (dataCorrect) {
                    if (!mIsVerifyCodeFirstSend) {
                        ToastUtilWrapper.toast(ForgetPasswordActivity.this, getString(R.string.login_verify_code_resend));
                    }
                    // Starts the resend countdown at mCountdown, normally 60, with the first tick
                    // one second later.
                    android.os.Message message = android.os.Message.obtain();
                    message.arg1 = mCountdown;
                    mHandler.sendMessageDelayed(message, 1000);
                } else if (result != null) {
                    // The lockout starts only when the user confirms this dialog. Until then, the
                    // button stays enabled from the failure branch above.
                    if (result.errno == ERRNO_REQUEST_VERIFY_CODE_FRAQUENTLY) {
                        new MyAlertDialog(ForgetPasswordActivity.this)
                                .setMessage(StringUtil.trim(result.error))
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // As in onClick, a return of 1 from the analytics bridge
                                        // skips the button's action.
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        mTvGetSmsVerifyCode.setVisibility(View.GONE);
                                        mEtEmsConfirmNumber.setEnabled(false);
                                        mTvNextStepTwo.setEnabled(false);
                                        android.os.Message message = android.os.Message.obtain();
                                        message.arg1 = mMinCountDown;
                                        mVerifyCodeHandler.sendMessageDelayed(message, 60000);
                                    }
                                }).show();
                    } else {
                        ToastUtilWrapper.toast(StringUtil.trim(result.error));
                    }
                }
            }

            public boolean onOtherCustomError(Result result) {
                return true;
            }
        });
    }

    //点击获取语音，发送语音
    public void verifyRecordCode() {
        // Asks for confirmation before requesting a voice code. Only the positive button calls
        // sendVoiceAuthCode, and cancel does nothing.
        new MyAlertDialog(this)
                .setMessage(R.string.voice_code_send_prompt)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        sendVoiceAuthCode();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void sendVoiceAuthCode() {
        // setClickable(false) blocks repeat taps until a response arrives. It is switched back on
        // in every case, success or failure, because this callback does not look at the result.
        mTvRecordVerifyCode.setClickable(false);
        mLlVoiceVerify.setVisibility(View.VISIBLE);
        final MyProgressBar progressBar;
        progressBar = new MyProgressBar(this);
        progressBar.show();
        LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
        mGetVoicePasswordCall = loginApi.getVoicePassword(mSystemNumber);

        mGetVoicePasswordCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                progressBar.dismiss();
                mTvRecordVerifyCode.setClickable(true);
            }
        });
    }

    /**
     * Records the code and ID number that the reset request will send again. There is no progress
     * bar and no error branch here: a failed check simply leaves step two showing.
     */
    public void goToNextTwo() {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtilWrapper.toast(R.string.error_no_net);
        } else {
            mSmsVerifyCode = mEtEmsConfirmNumber.getText().toString();
            mIdCardNumber = mEtIdCardNumber.getText().toString();
            LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
            mGetVerifyPasswordCall = loginApi.verifyPassword(mSystemNumber, mSmsVerifyCode, mIdCardNumber);
            mGetVerifyPasswordCall.enqueue(new LinkCallbackAdapter<Result>(this) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable error) {
                    super.onResponse(result, response, error);
                    if (dataCorrect) {
                        mIdConfirmationLayout.setVisibility(View.GONE);
                        mResetPasswordLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /**
     * Checks run in order: connectivity, then length, then equality. For example, "abc1234" (7
     * characters) fails the length check before the two fields are compared. "abc12345" passes the
     * length check and must also equal the confirmation field.
     */
    public void finishUpdatePassword() {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtilWrapper.toast(R.string.error_no_net);
        } else {
            mNewPassword = mEtInputNewPassword.getText().toString();
            mVerifiedNewPassword = mEtConfirmNewPassword.getText().toString();
            if (mNewPassword.length() < PASSWORD_LENGH) {
                ToastUtilWrapper.toast(R.string.password_can_not_less_than_eight);
                return;
            }
            if (!mNewPassword.equals(mVerifiedNewPassword)) {
                ToastUtilWrapper.toast(R.string.login_passwords_not_equal);
                return;
            }
            LoginApi loginApi = ServiceGenerator.createService(LoginApi.class);
            // Of the request's parameters, only the new password is passed through
            // VsckManager.encLP2Net. The account number, code and ID number are sent as entered.
            mResetPasswordCall = loginApi.resetPassword(mSystemNumber, mSmsVerifyCode, mIdCardNumber,
                    VsckManager.encLP2Net(mNewPassword));
            mResetPasswordCall.enqueue(new LinkCallbackAdapter<Result>(this) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable error) {
                    super.onResponse(result, response, error);
                    if (dataCorrect) {
                        ToastUtilWrapper.toast(R.string.password_reset_finish);
                        // On success the account number is saved through SpInfoUtils. RESULT_OK
                        // goes back to the caller before the screen closes.
                        SpInfoUtils.setUsername(mSystemNumber);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });

        }
    }

    public void toastMobileTips() {
        new MyAlertDialog(this).
                setMessage(R.string.login_contact_manager_to_change_mobile)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    /**
     * Only the calls that were started are non-null and cancelled. Clearing both handlers stops
     * queued ticks from updating views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetMobileCall != null) {
            mGetMobileCall.cancel();
        }
        if (mGetSmsPasswordCall != null) {
            mGetSmsPasswordCall.cancel();
        }
        if (mGetVoicePasswordCall != null) {
            mGetVoicePasswordCall.cancel();
        }
        if (mGetVerifyPasswordCall != null) {
            mGetVerifyPasswordCall.cancel();
        }
        if (mResetPasswordCall != null) {
            mResetPasswordCall.cancel();
        }

        mHandler.removeCallbacksAndMessages(null);
        mVerifyCodeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns whether the whole string fits one of the two alternatives. The first is 15 digits
     * long and the second 18 characters long, so a 17-character input fails both.
     */
    public boolean isIdNum(String CardNum) {
        // 定义判别用户身份证号的正则表达式（15位或者18位，最后一位可以为字母或数字）
        String regEx = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
        // The pattern is compiled again on each call.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(CardNum);
        if (!m.matches()) {
            return false;
        } else {
            return true;
        }

    }

    public void onDunnoAccountInfoClicked() {
        // Opens a fixed help page in a full-screen web view.
        String h5Url = "http://help-portal.example/public/help/login-help.html";
        // The URL has no query string, so getQueryParameter returns null and the web view gets a
        // null title.
        String title = Uri.parse(h5Url).getQueryParameter("title");
        NewCommonBusUtil.startCommonWebviewFullScreen(this, h5Url, title, true);
    }
}
