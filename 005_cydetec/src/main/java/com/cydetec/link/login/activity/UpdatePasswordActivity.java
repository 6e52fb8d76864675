/*
 * Screen for changing the password: the user types the old password, the new one and a
 * confirmation. A shared text watcher enables Complete only while all three fields are non-empty.
 * finishUpdatePassword checks connectivity, length and equality rules, then sends the username and
 * the encrypted old and new passwords to LoginApi.modifyPassword, and on success goes to login.
 * The EXTRA_PWD_EXPIRED intent flag switches between two header layouts and also sets the last
 * request argument. Any pending request is cancelled in onDestroy.
 */
package com.cydetec.link.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.R;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lib.security.VsckManager;

import retrofit2.Response;

/**
 * 更改密码页面
 */
@Route("lianjiaatom://login/modifyPassword")
public class UpdatePasswordActivity extends PluginBaseActivity {
  /**
   * Boolean intent extra; when it is absent it counts as false.
   */
  public static final String EXTRA_PWD_EXPIRED = "passwordExpired";
  /**
   * Minimum length; the check is "less than", so exactly 8 characters passes.
   */
  private final int PASSWORD_LENGTH = 8;

  private ImageView mIvBack;         //返回
  private TextView mTvComplete;      //完成
  private TextView mTvSetPasswordText;
  private LinkTitleBar mTitleBar;

  private LinearLayout mResetPasswordLayout;
  private EditText mEtInputOldPassword;
  private TextView mTvInputNewPasswordText;
  private EditText mEtInputNewPassword;
  private EditText mEtConfirmNewPassword;
  /**
   * Kept so onDestroy can cancel a request still in flight.
   */
  private HttpCall<Result> mResetPasswordCall;

  private ImageView mIvDivider;
  private boolean mExpired;
  private String mOldPassword;
  private String mNewPassword;
  private String mVerifiedNewPassword;
  /**
   * The stored username, sent as the account to change.
   */
  private String mSystemNum;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_password);
    mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
    mIvBack = (ImageView) findViewById(R.id.icon_back);
    mTvSetPasswordText = (TextView) findViewById(R.id.tv_set_password_text);

    mResetPasswordLayout = (LinearLayout) findViewById(R.id.lib_reset_password_layout);
    mEtInputOldPassword = (EditText) findViewById(R.id.et_input_old_password);
    mEtInputNewPassword = (EditText) findViewById(R.id.et_input_new_password);
    mEtConfirmNewPassword = (EditText) findViewById(R.id.et_confirm_new_password);
    mIvDivider = (ImageView) findViewById(R.id.iv_divider_input_old_password);
    mTvInputNewPasswordText = (TextView) findViewById(R.id.tv_input_old_password_text);

    mTvComplete = (TextView) findViewById(R.id.tv_complete);
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        // The back icon is only visible in expired mode and acts like the system back key.
        UpdatePasswordActivity.this.onBackPressed();
      }
    });
    mTvComplete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        finishUpdatePassword();
      }
    });
    // One watcher is attached to all three fields and rechecks all of them on every change, so
    // editing any field updates the button.
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only emptiness is checked here; length and matching are checked on submit.
        if (TextUtils.isEmpty(mEtInputOldPassword.getText().toString()) || TextUtils.isEmpty(mEtInputNewPassword.getText().toString()) || TextUtils.isEmpty(mEtConfirmNewPassword.getText().toString())) {
          mTvComplete.setEnabled(false);
        } else {
          mTvComplete.setEnabled(true);
        }
      }
    };
    mEtInputNewPassword.addTextChangedListener(textWatcher);
    mEtInputOldPassword.addTextChangedListener(textWatcher);
    mEtConfirmNewPassword.addTextChangedListener(textWatcher);
    initView();
  }

  private void initView() {
    // The flag selects the header: in expired mode the title bar is hidden and the back icon and
    // explanation text are shown; otherwise the reverse.
    mExpired = getIntent().getBooleanExtra(EXTRA_PWD_EXPIRED, false);
    mSystemNum = SpInfoUtils.getUsername();
    if (mExpired) {
      mTitleBar.setVisibility(View.GONE);
      mIvBack.setVisibility(View.VISIBLE);
      mTvSetPasswordText.setVisibility(View.VISIBLE);
    } else {
      mTitleBar.setVisibility(View.VISIBLE);
      mIvBack.setVisibility(View.GONE);
      mTvSetPasswordText.setVisibility(View.GONE);
    }
    mResetPasswordLayout.setVisibility(View.VISIBLE);
    mTvInputNewPasswordText.setVisibility(View.VISIBLE);
    mEtInputNewPassword.setVisibility(View.VISIBLE);
    mIvDivider.setVisibility(View.GONE);
    mEtInputOldPassword.setVisibility(View.VISIBLE);
    mIvDivider.setVisibility(View.VISIBLE);
    // Starts disabled because all fields are empty until the watcher sees input.
    mTvComplete.setEnabled(false);
  }

  public void finishUpdatePassword() {
    // When offline the fields are not read and no request is made.
    if (!NetworkUtil.isConnected(this)) {
      ToastUtilWrapper.toast(com.cydetec.link.login.R.string.error_no_net);
    } else {
      mOldPassword = mEtInputOldPassword.getText().toString();
      mNewPassword = mEtInputNewPassword.getText().toString();
      mVerifiedNewPassword = mEtConfirmNewPassword.getText().toString();

      // Checks run in order (old length, new length, old differs from new, confirmation matches),
      // and the first failure shows its toast and stops. Example: old "abcdefgh" with new "abc"
      // stops at the new-length check.
      if (mOldPassword.length() < PASSWORD_LENGTH) {
        ToastUtilWrapper.toast(R.string.password_can_not_less_than_eight);
        return;
      }
      if (mNewPassword.length() < PASSWORD_LENGTH) {
        ToastUtilWrapper.toast(R.string.password_can_not_less_than_eight);
        return;
      }
      // The confirmation has no length check of its own; it must equal the new password, which has
      // already passed one.
      if (mOldPassword.equals(mNewPassword)) {
        ToastUtilWrapper.toast(R.string.passwords_not_equals);
        return;
      }
      if (!mNewPassword.equals(mVerifiedNewPassword)) {
        ToastUtilWrapper.toast(R.string.two_password_not_equal);
        return;
      }

      // The confirmation is sent as the new password, which the check above makes equal to it.
      // Both passwords pass through VsckManager.encLP2Net first, and the last argument is 0 in
      // expired mode and 1 otherwise.
      mResetPasswordCall = ServiceGenerator.createService(LoginApi.class)
              .modifyPassword(mSystemNum, VsckManager.encLP2Net(mOldPassword), VsckManager.encLP2Net(mVerifiedNewPassword), mExpired ? 0 : 1);
      mResetPasswordCall.enqueue(new LinkCallbackAdapter<Result>(this) {
        @Override
        public void onResponse(Result result, Response<?> response, Throwable t) {
          // The base adapter handles the response first; dataCorrect then decides success, and on
          // failure nothing more happens here.
          super.onResponse(result, response, t);
          if (dataCorrect) {
            ToastUtilWrapper.toast(getResources().getString(R.string.update_password_sucess));
            // 跳转到登入页
            UserLoginActivity.navigateToLogin(UpdatePasswordActivity.this, true);
          }
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the user never submitted.
    if (mResetPasswordCall != null) {
      mResetPasswordCall.cancel();
    }
  }

  @Override
  protected boolean needLoginVerify() {
    return false;
  }
}
