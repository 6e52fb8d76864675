/*
 * Binds RegisterFindPasswordFragment's view fields to the inflated layout and routes clicks on the
 * city, submit, auth-code and close views to onViewClick. The constructor looks up each view as
 * required, casts it to the field's type, and keeps the clickable views so unbind can detach their
 * listeners. unbind nulls the fragment's fields and may run only once per binding.
 */
package com.torneza.newlink.fjh.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.manager.R;
import com.cydetec.common.ui.view.CommonTextView;

public class RegisterFindPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private RegisterFindPasswordFragment target;

  /**
   * Held only so unbind can remove the click listeners; the close view has no fragment field, so
   * this is its only reference.
   */
  private View cityView;
  private View loginView;
  private View authCodeView;
  private View closeView;

  @UiThread
  public RegisterFindPasswordFragment_ViewBinding(final RegisterFindPasswordFragment target, View source) {
    this.target = target;

    View city;
    // The description string names the field and method that need the view and is used in the
    // error raised when the id is missing from the layout.
    city = Utils.findRequiredView(source, R.id.tv_city, "field 'mTvCity' and method 'onViewClick'");
    target.mTvCity = Utils.castView(city, R.id.tv_city, "field 'mTvCity'", CommonTextView.class);
    cityView = city;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so rapid taps reach onViewClick once.
    city.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'mEtAuthCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    View login;
    login = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClick'");
    target.mBtnLogin = Utils.castView(login, R.id.btn_login, "field 'mBtnLogin'", CommonTextView.class);
    loginView = login;
    login.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    View getAuthCode;
    getAuthCode = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'mTvGetAuthcode' and method 'onViewClick'");
    target.mTvGetAuthcode = Utils.castView(getAuthCode, R.id.tv_get_auth_code, "field 'mTvGetAuthcode'", CommonTextView.class);
    authCodeView = getAuthCode;
    getAuthCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CommonTextView.class);
    target.mTvCityTip = Utils.findRequiredViewAsType(source, R.id.tv_city_tip, "field 'mTvCityTip'", CommonTextView.class);
    target.mIvCityDivider = Utils.findRequiredViewAsType(source, R.id.tv_city_divider, "field 'mIvCityDivider'", ImageView.class);
    target.mTvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_phone_tip, "field 'mTvPhoneTip'", CommonTextView.class);
    target.mPwdTitleText = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title, "field 'mPwdTitleText'", CommonTextView.class);
    View close;
    // The close view is bound only for its click; no fragment field receives it.
    close = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClick'");
    closeView = close;
    close.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFindPasswordFragment target = this.target;
    // A second call throws, so the fragment must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views; any later use of them in
    // the fragment would hit null.
    target.mTvCity = null;
    target.mEtPhone = null;
    target.mEtAuthCode = null;
    target.mEtPassword = null;
    target.mBtnLogin = null;
    target.mTvGetAuthcode = null;
    target.mTvTitle = null;
    target.mTvCityTip = null;
    target.mIvCityDivider = null;
    target.mTvPhoneTip = null;
    target.mPwdTitleText = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // anonymous listener.
    cityView.setOnClickListener(null);
    cityView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    authCodeView.setOnClickListener(null);
    authCodeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
