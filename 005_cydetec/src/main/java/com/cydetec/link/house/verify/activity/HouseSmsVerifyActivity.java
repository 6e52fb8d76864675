/*
 * Drives an SMS verification screen in which a hidden EditText collects the code while four box
 * views echo each typed character and highlight the next slot. A throttled text observer, the Done
 * key and a custom delete-key handler each keep mInputVerifyCode and mCurrentPosition in step and
 * call updateInputView. Reaching four characters triggers postVerificationCode. A passed check
 * opens HouseVerifyCompletedActivity with the same house code and task id and finishes this
 * screen, while a failed one shows the reply in the error label. sendSmsCodeRetry requests a new
 * code and uses the same label when the daily limit is reported.
 */
package com.cydetec.link.house.verify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.SoftInputUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HouseVerifyResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HouseSmsVerifyActivity extends PluginBaseActivity {
    /**
     * Intent extra key for the task id. The house code and user id use the literal keys "house_id"
     * and "userId", which initIntentData must read back with the same strings.
     */
    private static final String EXTRA_TASK_ID = "TASK_ID";

    private String mHouseCode;
    private String mUserId;
    private String mTaskId;

    /**
     * Holds the four box layouts in display order. updateInputView indexes it from 0 to MAX_COUNT
     * - 1, so it needs at least MAX_COUNT entries before that method runs.
     */
    private List<View> mInputList = new ArrayList<View>();
    private EditText mInputEditText;

    /**
     * Number of boxes drawn. The submit checks compare against the literal 4 rather than this
     * field, so changing it alone changes only the display.
     */
    private int MAX_COUNT = 4;
    /**
     * Index of the last entered character, so -1 for an empty code. The box at mCurrentPosition +
     * 1 gets the highlighted divider.
     */
    private int mCurrentPosition = 0;
    /**
     * Code as last seen by the handlers. It is null until the first non-empty text arrives, which
     * is why the Done and delete handlers check isEmpty.
     */
    private String mInputVerifyCode;

    /**
     * 重发短信接口返回此状态时，在错误提示中显示返回的说明
     */
    private static final int FLAG_TODAY_SMS_CODE_MAX = 3;
    private TextView mTvVerifyErrorResult;
    private TextView mTvVerifySmsRetry;

    /**
     * Passes the three values that initIntentData reads back. None of them is checked, so null
     * values reach the API calls unchanged.
     */
    public static void start(Activity context, String houseCode, String userId, String taskId) {
        Intent intent = new Intent(context, HouseSmsVerifyActivity.class);
        intent.putExtra("house_id", houseCode);
        intent.putExtra("userId", userId);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the window resizes around the keyboard that initView forces
        // open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_sms_verify_layout);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        mHouseCode = getIntent().getStringExtra("house_id");
        mUserId = getIntent().getStringExtra("userId");
        mTaskId = getIntent().getStringExtra(EXTRA_TASK_ID);
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.tv_verify_sms_tip);
        textView.setText(Html.fromHtml(UIUtils.getString(R.string.house_verify_sms_tip)));
        mTvVerifyErrorResult = (TextView) findViewById(R.id.tv_verify_error_result);
        mTvVerifySmsRetry = (TextView) findViewById(R.id.tv_verify_sms_retry);

        View rootInput1 = findViewById(R.id.ll_sms_input_1);
        View rootInput2 = findViewById(R.id.ll_sms_input_2);
        View rootInput3 = findViewById(R.id.ll_sms_input_3);
        View rootInput4 = findViewById(R.id.ll_sms_input_4);
        mInputList.add(rootInput1);
        mInputList.add(rootInput2);
        mInputList.add(rootInput3);
        mInputList.add(rootInput4);

        // Tapping any box only shows the keyboard for the hidden field; the boxes themselves never
        // take input.
        for (View iv : mInputList) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge ends the click here without showing
                    // the keyboard.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    SoftInputUtil.forceShowKeyBoard(HouseSmsVerifyActivity.this, mInputEditText);
                }
            });
        }

        //短信输入框
        mInputEditText = (EditText) findViewById(R.id.et_input_code);
        // The real field shows no cursor, because the boxes display the entered characters.
        mInputEditText.setCursorVisible(false);
        ThrottleObserver throttleObserver = new ThrottleObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSuccess(TextViewAfterTextChangeEvent event) {
                String trim = StringUtil.trim(event.editable().toString());
                // Empty text after trimming is ignored, so clearing the field does not reset the
                // boxes here; the delete-key handler does that instead.
                if (TextUtils.isEmpty(trim)) {
                    return;
                }
                mInputVerifyCode = trim;
                mInputEditText.setSelection(mInputVerifyCode.length());
                //当前位置为最后一个已输入字符的下标
                mCurrentPosition = mInputVerifyCode.length() - 1;
                updateInputView();
                // Reaching four characters submits automatically. For example, typing "1234" gives
                // mCurrentPosition 3, fills all boxes and then posts.
                if (mInputVerifyCode.length() >= 4) {
                    postVerificationCode();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        // Text changes arrive through the throttle with an interval of 100, so fast typing can
        // yield one callback for several characters.
        Throttle.onAfterTextChangedAction(mInputEditText, 100, throttleObserver);

        mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(mInputVerifyCode)) {
                    postVerificationCode();
                }
                // Returning false leaves the default Done handling in place.
                return false;
            }
        });
        //监听删除键，每次删除最后一个字符
        mInputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete on a non-empty code is handled. Returning true
                // consumes the event so the field does not delete a second character itself.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && !TextUtils.isEmpty(mInputVerifyCode)) {
                    StringBuilder deleteNewCode = new StringBuilder();
                    // Copies every character but the last. For example, "123" becomes "12",
                    // mCurrentPosition becomes 1, and box 2 is highlighted.
                    for (int i = 0; i < mInputVerifyCode.length() - 1; i++) {
                        deleteNewCode.append(mInputVerifyCode.charAt(i));
                    }
                    mInputVerifyCode = deleteNewCode.toString();
                    // setText also reaches the throttled observer, which then sees the same
                    // shortened text, or returns early if the text is now empty.
                    mInputEditText.setText(mInputVerifyCode);
                    mInputEditText.setSelection(mInputVerifyCode.length());
                    //当前位置为最后一个已输入字符的下标
                    mCurrentPosition = mInputVerifyCode.length() - 1;
                    updateInputView();
                    // Submits only when exactly four characters remain, which happens when
                    // deleting from a five-character code.
                    if (mInputVerifyCode.length() == 4) {
                        postVerificationCode();
                    }
                    return true;
                }
                return false;
            }
        });
        SoftInputUtil.forceShowKeyBoard(this, mInputEditText);
    }

    private void updateInputView() {
        // Each pass sets one box: the highlight colour for the next free slot and black otherwise,
        // plus the character at that index or empty text. Characters past MAX_COUNT are not shown.
        for (int i = 0; i < MAX_COUNT; i++) {
            TextView tv = (TextView) mInputList.get(i).findViewById(R.id.tv_text);
            View v = mInputList.get(i).findViewById(R.id.v_divider);
            if (mCurrentPosition + 1 == i) {
                v.setBackgroundColor(UIUtils.getColor(R.color.main_color));
            } else {
                v.setBackgroundColor(UIUtils.getColor(R.color.color_000000));
            }
            if (i < mInputVerifyCode.length()) {
                tv.setText(String.valueOf(mInputVerifyCode.charAt(i)));
            } else {
                tv.setText("");
            }
        }
    }

    /**
     * 提交验证码
     */
    private void postVerificationCode() {
        // Stops the Done-key path, which can call in with one to three characters, before any
        // request is made.
        if (mInputVerifyCode.length() < 4) {
            ToastUtilWrapper.toast(getResources().getString(R.string.house_verify_sms_input_error));
            return;
        }
        final MyProgressBar progressBar = new MyProgressBar(HouseSmsVerifyActivity.this);
        progressBar.show();
        VerifyTruthApi verifyApi = ServiceGenerator.createService(VerifyTruthApi.class);
        // The request sends the field's current text rather than mInputVerifyCode.
        HttpCall<Result<HouseVerifyResultVo>> call = verifyApi.checkVerificationCode(mUserId, mHouseCode, mTaskId, mInputEditText.getText().toString());
        lifeCycle(call);
        call.enqueue(new LinkCallbackAdapter<Result<HouseVerifyResultVo>>(this) {

            @Override
            public void onResponse(Result<HouseVerifyResultVo> result, Response<?> response,
                                   Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The progress dialog is dismissed on every response before branching.
                progressBar.dismiss();
                // dataCorrect is read after super.onResponse has run. A response without data
                // falls through to the generic load-failure toast.
                if (dataCorrect && result.data != null) {
                    ToastUtilWrapper.toast(result.data.replyMsg);
                    if (result.data.isSuccess()) {//验证成功
                        mTvVerifyErrorResult.setVisibility(View.GONE);
                        // On success the reply is toasted, the result screen is started with the
                        // same house code and task id, and this screen closes.
                        HouseVerifyCompletedActivity.start(HouseSmsVerifyActivity.this, mHouseCode, mTaskId);
                        finish();
                    } else {//验证码不正确
                        // On a wrong code the reply stays visible under the boxes and the keyboard
                        // reopens for editing. The entered code is kept.
                        mTvVerifyErrorResult.setVisibility(View.VISIBLE);
                        mTvVerifyErrorResult.setText(result.data.replyMsg);
                        SoftInputUtil.forceShowKeyBoard(HouseSmsVerifyActivity.this, mInputEditText);
                    }
                } else {//网络访问错误
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                    SoftInputUtil.forceShowKeyBoard(HouseSmsVerifyActivity.this, mInputEditText);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInputEditText != null) {
            mInputEditText.removeCallbacks(null);
        }
        if (mInputList != null) {
            mInputList.clear();
        }
    }

    /**
     * 重发
     */
    public void onSmsCodeRetryClick(View v) {
        // Click entry point that ignores the clicked view and only asks for a new code.
        sendSmsCodeRetry();
    }

    /**
     * 重发短信验证码
     */
    public void sendSmsCodeRetry() {
        VerifyTruthApi verifyApi = ServiceGenerator.createService(VerifyTruthApi.class);
        HttpCall<Result<HouseVerifySmsCodeVo>> call = verifyApi.getHouseVerifySendSMSRetry(mHouseCode, mTaskId);
        lifeCycle(call);
        call.enqueue(new LinkCallbackAdapter<Result<HouseVerifySmsCodeVo>>(this) {
            @Override
            public void onResponse(Result<HouseVerifySmsCodeVo> result, final Response<?> response,
                                   Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect && result.data != null) {
                    // Status FLAG_TODAY_SMS_CODE_MAX puts the server detail in the error label.
                    // Any other status hides the label and toasts the detail instead.
                    if (result.data.status == FLAG_TODAY_SMS_CODE_MAX) {
                        mTvVerifyErrorResult.setText(result.data.detail);
                        mTvVerifyErrorResult.setVisibility(View.VISIBLE);
                    } else {
                        mTvVerifyErrorResult.setVisibility(View.GONE);
                        ToastUtilWrapper.toast(result.data.detail);
                    }
                } else {//网络访问错误
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
            }
        });
    }
}
