/*
 * Shows a login agreement for a user code and lets the user accept or decline it. A caller opens
 * it with startActivityForResult, passing the user code and password as extras. initView reads
 * those extras, so getLinkCall, which builds the agreement request from the user code, depends on
 * initView having run first. fillView puts the returned title, version, serial number and content
 * on screen. Accepting sends a signing request and returns RESULT_OK on success; declining only
 * finishes the screen.
 */
package com.cydetec.link.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.R;
import com.cydetec.link.login.model.LoginAgreementVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lib.security.VsckManager;

import retrofit2.Response;

public class LoginAgreementActivity extends PluginBaseLinkActivity<LoginAgreementVo> {

    /**
     * Callers match this value in onActivityResult to recognise the answer coming back from this
     * screen.
     */
    public static final int REQUEST_CODE = 7234;
    private String mUserCode;
    /**
     * The password is held only so onAgreeClick can send it, in encoded form, with the signing
     * request.
     */
    private String mPwd;

    private TextView mTextVersion;
    private TextView mTextSerialNum;
    private TextView mTextContent;

    /**
     * The user code travels under "id" and the password under "data". initView reads the same
     * keys, so renaming a key on one side breaks the other.
     */
    public static void startActivityForResult(Activity activity, String usercode, String pwd) {
        Intent intent = new Intent(activity, LoginAgreementActivity.class);
        intent.putExtra("id", usercode);
        intent.putExtra("data", pwd);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected HttpCall<Result<LoginAgreementVo>> getLinkCall() {
        // mUserCode comes from the intent in initView, so it is still null if this call happens
        // before initView.
        return ServiceGenerator.createService(LoginApi.class).getLoginAgreement(mUserCode);
    }

    @Override
    protected void initView(View root) {
        mUserCode = getIntent().getStringExtra("id");
        mPwd = getIntent().getStringExtra("data");

        mTextVersion = (TextView) findViewById(R.id.tv_version);
        mTextSerialNum = (TextView) findViewById(R.id.tv_serial_num);
        mTextContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click counts as consumed and the screen
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;

                // finish runs without setResult, so the caller receives RESULT_CANCELED.
                LoginAgreementActivity.this.finish();
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;

                onAgreeClick();
            }
        });
    }

    @Override
    protected void fillView(@NonNull LoginAgreementVo data) {
        ((LinkTitleBar)findViewById(R.id.title_bar)).setTitleText(data.title);
        mTextVersion.setText(data.version);
        mTextVersion.setText(data.version);
        mTextSerialNum.setText(data.serialNum);
        mTextContent.setText(data.content);
    }

    public void onAgreeClick() {
        // The dialog stays up until the response arrives, and it blocks a second tap while the
        // request is in flight.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();

        ServiceGenerator.createService(LoginApi.class).signLoginAgreement(mUserCode,
                VsckManager.encLP2Net(mPwd)).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                // dataCorrect, a field of LinkCallbackAdapter, is read only after super.onResponse
                // has run.
                super.onResponse(result, response, throwable);
                // If the activity was destroyed while the request was pending, nothing more is
                // touched.
                if (LoginAgreementActivity.this.isDestroyed())
                    return;

                progressBar.dismiss();
                // On failure the dialog closes but the screen stays open, so the user can tap
                // agree again.
                if (dataCorrect) {
                    LoginAgreementActivity.this.setResult(RESULT_OK);
                    LoginAgreementActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

}
