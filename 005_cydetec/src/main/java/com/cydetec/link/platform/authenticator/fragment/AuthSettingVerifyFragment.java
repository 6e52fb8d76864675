/*
 * SMS verification step of authenticator setup. It shows the masked mobile number, sends an SMS
 * the first time the page becomes visible, and runs a 60-second countdown on the send link before
 * offering a resend. Visibility can be reported before the view exists, so mDelayRun defers that
 * first send to onCreateView, and mIsFirstInit keeps the automatic send to a single occurrence.
 * The countdown ticks through a main-looper Handler inside CountDownManager, and onDestroyView
 * cancels it. Committing a non-empty code posts it to the server and, on success, advances through
 * the host's step listener.
 */
package com.cydetec.link.platform.authenticator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.AuthStepInterface;
import com.cydetec.link.platform.authenticator.AuthenticatorApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 认证器设置证码验证
 */
public class AuthSettingVerifyFragment extends PluginBaseFragment {

    /**
     * Set when the page became visible before onCreateView ran; onCreateView then performs the
     * deferred first send.
     */
    private boolean mDelayRun = false;
    /**
     * Stays true until the first automatic send starts; after that, visibility changes never
     * trigger another send.
     */
    private boolean mIsFirstInit = true;

    private TextView mTextHint;
    private TextView mEditVerify;
    private TextView mTextSend;
    private TextView mTextCommit;

    /**
     * Created lazily by startCountDown and reused for every later resend.
     */
    private CountDownManager mCountDownManager;

    private MyProgressBar mProgressBar;
    private AuthStepInterface mStepListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_setting_verify, container, false);
        bindView(view);
        mProgressBar = new MyProgressBar(getContext());

        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        if(agentInfo != null) {
            // An 11-character number is masked in the middle, so "12345678901" becomes
            // "123****8901". Any other length is shown as is, and null becomes an empty string.
            String mobile = (TextUtils.isEmpty(agentInfo.mobile) || agentInfo.mobile.length() != 11) ? (agentInfo.mobile == null ? "" : agentInfo.mobile)
                    : (agentInfo.mobile.substring(0, 3) + "****" + agentInfo.mobile.substring(7, agentInfo.mobile.length()));
            String[] hintArray = getString(R.string.pl_authenticator_verify_title).split("%s");
            // Only the text before "%s" is kept, followed by the highlighted mobile; any text
            // after the placeholder is dropped.
            mTextHint.setText(UIUtils.getColorCharSequence(hintArray[0], mobile, "", UIUtils.getColor(R.color.main_color)));
        }

        // This is the deferred case: the page was already visible, so the first SMS is sent now
        // that the views exist.
        if(mDelayRun) {
            mDelayRun = false;
            mIsFirstInit = false;
            startCountDown();
        }
        return view;
    }

    private void bindView(View view) {
        mTextHint = (TextView) view.findViewById(R.id.tv_hint);
        mEditVerify = (TextView) view.findViewById(R.id.et_verification);
        mTextSend = (TextView) view.findViewById(R.id.tv_send);
        mTextCommit = (TextView) view.findViewById(R.id.tv_commit);

        mTextCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onCommitClick();
            }
        });
        mEditVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTextCommit.setBackgroundResource(TextUtils.isEmpty(editable) ? R.drawable.main_color_40_solid_corner_bg
                        : R.drawable.main_color_solid_corner_bg);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof AuthStepInterface) {
            mStepListener = (AuthStepInterface) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the page becomes visible counts.
        if(isVisibleToUser && mIsFirstInit) {
            // A null view means onCreateView has not run yet, so the views the send needs are
            // unavailable and the send must wait.
            mDelayRun = getView() == null;
            if(!mDelayRun) {
                mIsFirstInit = false;
                startCountDown();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending tick stops the runnable from updating views that no longer exist.
        if(mCountDownManager != null) {
            mCountDownManager.release();
        }
    }

    private void onCommitClick() {
        // An empty code is ignored without any message.
        if(!TextUtils.isEmpty(mEditVerify.getText())) {
            mProgressBar.show();
            ServiceGenerator.createService(AuthenticatorApi.class)
                    .verifyCode(mEditVerify.getText().toString())
                    .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable error) {
                            // The adapter's own handling runs first, and its dataCorrect flag then
                            // decides whether the code was accepted.
                            super.onResponse(result, response, error);
                            if(!AuthSettingVerifyFragment.this.isDestroyed()) {
                                mProgressBar.dismiss();
                                if(dataCorrect) {
                                    mStepListener.stepNext(AuthSettingVerifyFragment.this.getClass());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The SMS is sent first, and the countdown starts only on success. On failure the send link
     * offers a resend at once.
     */
    public synchronized void startCountDown() {
        // The manager is created before the request so that the response callback can always use
        // it.
        if(null == mCountDownManager) {
            mCountDownManager = new CountDownManager();
        }
        //发送验证短信
        mProgressBar.show();
        ServiceGenerator.createService(AuthenticatorApi.class).sendSmsRequest()
                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);
                        if(!AuthSettingVerifyFragment.this.isDestroyed()) {
                            mProgressBar.dismiss();
                            if(dataCorrect) {
                                // After a successful send, the countdown starts and the send
                                // link's click listener is removed, so the link cannot be tapped
                                // again while the countdown runs.
                                mCountDownManager.startCountDown();
                                mTextSend.setOnClickListener(null);
                            } else {
                                // A failed send skips the countdown and offers a resend
                                // immediately.
                                endCountDown();
                            }
                        }
                    }
                });
    }

    private void updateCountDown(int second) {
        String[] hintArray = getString(R.string.pl_authenticator_get_verify).split("%s");
        // Only the text after "%s" in the template is used. The displayed text is the highlighted
        // seconds, such as "42s", followed by that trailing text.
        mTextSend.setText(UIUtils.getColorCharSequence("", second + "s", hintArray[1], UIUtils.getColor(R.color.main_color)));
    }

    private void endCountDown() {
        mTextSend.setText(UIUtils.getColorCharSequence(new SpannableStringBuilder(), getString(R.string.pl_authenticator_verify_resend), UIUtils.getColor(R.color.main_color)));
        // Each resend tap sends a new SMS and, if that succeeds, restarts the countdown.
        mTextSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                startCountDown();
            }
        });
    }

    /**
     * Drives the once-per-second countdown on the main thread, calling back into updateCountDown
     * and endCountDown.
     */
    class CountDownManager {
        private Handler mHandler;
        private int mSecond;

        CountDownManager() {
            mHandler = new Handler(Looper.getMainLooper());
        }

        void startCountDown() {
            // Each start resets to 60, so a resend always gets a full countdown.
            mSecond = 60;
            mHandler.post(mRunnable);
        }

        void release() {
            mHandler.removeCallbacks(mRunnable);
        }

        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Removing any queued tick first keeps a restart from running two tick chains at
                // once.
                mHandler.removeCallbacks(mRunnable);
                updateCountDown(mSecond);
                // Because of the post-decrement, the display runs from 60 down to 0: 60 is shown,
                // then 59 after one second, and so on. When 0 is shown, the test 0 > 0 fails and
                // endCountDown runs, about 60 seconds after the start.
                if(mSecond-- > 0) {
                    mHandler.postDelayed(mRunnable, 1000);
                } else {
                    endCountDown();
                }
            }
        };
    }
}
