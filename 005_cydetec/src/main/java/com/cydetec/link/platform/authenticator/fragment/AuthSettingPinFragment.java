/*
 * Collects a PIN during authenticator setup, sends it to the server to create a secret, and on
 * success saves the returned secret and a server-to-device clock offset before moving to the next
 * step. As the user types, a text watcher tints the commit button, and a checkbox switches the
 * field between masked and plain text. A commit tap first checks the length, then shows a progress
 * bar while the request runs. The success path calls the step listener that onAttach took from the
 * host.
 */
package com.cydetec.link.platform.authenticator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.AuthStepInterface;
import com.cydetec.link.platform.authenticator.AuthenticatorApi;
import com.cydetec.link.platform.authenticator.model.SecretVo;
import com.cydetec.link.platform.utils.SpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Date;

import retrofit2.Response;

/**
 * 验证器设置密码
 */
public class AuthSettingPinFragment extends PluginBaseFragment {

    private EditText mEditPin;
    private CheckBox mTextShow;
    private TextView mTextCommit;

    private MyProgressBar mProgressBar;
    /**
     * Assigned only when the host context implements AuthStepInterface; otherwise it stays null,
     * so the host must implement it for a successful commit to advance.
     */
    private AuthStepInterface mStepListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_setting_pin, container, false);
        bindView(view);
        // The progress bar is created per view; onCommitClick shows it and the response callback
        // dismisses it.
        mProgressBar = new MyProgressBar(getContext());
        return view;
    }

    private void bindView(View view) {
        mEditPin = (EditText) view.findViewById(R.id.et_pin);
        mTextShow = (CheckBox) view.findViewById(R.id.tv_show_password);
        mTextCommit = (TextView) view.findViewById(R.id.tv_commit);
        mEditPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button background marks the 6–20 character range as inclusive: 5 characters
                // give the faded background, while 6 or 20 give the solid one. This is only
                // visual; submission is decided by verifyPin.
                mTextCommit.setBackgroundResource(editable.length() >= 6 && editable.length() <= 20
                        ? R.drawable.main_color_solid_corner_bg : R.drawable.main_color_40_solid_corner_bg);
            }
        });
        mTextCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and the commit does
                // not run.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                onCommitClick();
            }
        });
        mTextShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // When the analytics bridge returns 1, the toggle is consumed and visibility is left
            // unchanged.
            if(1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) return;
            onPasswordVisibleChange(buttonView, isChecked);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof AuthStepInterface) {
            mStepListener = (AuthStepInterface) context;
        }
    }

    private void onPasswordVisibleChange(CompoundButton buttonView, boolean isChecked) {
        // Checked means the PIN is shown as plain text and the label offers "hide"; unchecked
        // restores the password variation and the "show" label.
        if(isChecked) {
            mTextShow.setText(R.string.pl_authenticator_password_hide);
            mEditPin.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mTextShow.setText(R.string.pl_authenticator_password_show);
            mEditPin.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor after the last character so typing continues at the end after the input
        // type switch.
        mEditPin.setSelection(mEditPin.getText().length());
    }

    private void onCommitClick() {
        if(verifyPin()) {
            mProgressBar.show();
            ServiceGenerator.createService(AuthenticatorApi.class)
                    .createSecret(mEditPin.getText().toString())
                    .enqueue(new LinkCallbackAdapter<Result<SecretVo>>(getContext()) {
                        @Override
                        public void onResponse(Result<SecretVo> result, Response<?> response, Throwable error) {
                            // The adapter's own handling runs first, and its dataCorrect flag then
                            // decides whether the call succeeded.
                            super.onResponse(result, response, error);
                            // If the fragment was destroyed while the request was in flight, the
                            // response is dropped.
                            if(!AuthSettingPinFragment.this.isDestroyed()) {
                                mProgressBar.dismiss();
                                if(dataCorrect) {
                                    SpInfoUtils.setAuthenticatorSecret(result.data.secret);
                                    // The offset is in seconds because device milliseconds are
                                    // divided by 1000; for example, a server time of 1000 against
                                    // a device time of 990 stores 10.
                                    SpInfoUtils.setAuthenticatorTimeDiff(result.data.timestamp - new Date().getTime() / 1000);
                                    ToastUtilWrapper.toast("设置成功");
                                    // Passing this class lets the host pick the step that follows
                                    // PIN setup.
                                    mStepListener.stepNext(AuthSettingPinFragment.this.getClass());
                                }
                            }
                        }
                    });
        }
    }

    private boolean verifyPin() {
        // Only the lower bound of 6 is enforced here; empty or shorter input shows the hint toast
        // and sends nothing.
        boolean isValid = mEditPin.getText().length() >= 6;
        if(!isValid) ToastUtilWrapper.toast(R.string.pl_authenticator_set_pin_hint);
        return isValid;
    }
}
