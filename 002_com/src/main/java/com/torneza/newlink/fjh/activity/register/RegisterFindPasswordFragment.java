/*
 * Serves both registration and password reset on one screen, chosen by the type in the arguments.
 * onAttach reads the type and optional phone, and onCreateView binds views, creates the presenter,
 * lays out the mode and installs one text watcher that gates both buttons. Clicks build
 * AppGetAuthCode, AppLoginRequest or ResetPasswordRequest for the presenter, whose callbacks drive
 * the auth-code button, show errors or hand over to login. The watcher and the callbacks share
 * mHasGetAuthCode, so a running countdown keeps the auth-code button disabled while the user
 * types.
 */
package com.torneza.newlink.fjh.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torneza.newlink.R;
import com.torneza.newlink.fjh.activity.selectcity.CityListActivity;
import com.torneza.newlink.fjh.model.AppGetAuthCode;
import com.torneza.newlink.fjh.model.AppLoginRequest;
import com.torneza.newlink.fjh.model.LoginResultInfo;
import com.torneza.newlink.fjh.model.ResetPasswordRequest;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libcore.base.BaseOldFragment;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;

/**
 * 找回密码/注册 Fragment
 */
public class RegisterFindPasswordFragment extends BaseOldFragment implements RegisterFindPasswordContract.View {
    public static final String TAG = RegisterFindPasswordFragment.class.getName();

    /**
     * Values stored under EXTRA_KEY; FindPasswordActivity passes 2 to get reset mode.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FIND_PASSWORD = 2;

    private static final String EXTRA_KEY = "extra_key";
    /**
     * Matched in onActivityResult when the city picker returns.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 1;
    private static final int REQUEST_CODE_UPGRADE = 2;

    /**
     * Kept so onDestroy can release the bound view fields and click listeners.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_city)
    CommonTextView mTvCity;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_auth_code)
    EditText mEtAuthCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_login)
    CommonTextView mBtnLogin;
    @BindView(R.id.tv_get_auth_code)
    CommonTextView mTvGetAuthcode;
    @BindView(R.id.tv_title)
    CommonTextView mTvTitle;
    @BindView(R.id.tv_city_tip)
    CommonTextView mTvCityTip;
    @BindView(R.id.tv_city_divider)
    ImageView mIvCityDivider;
    @BindView(R.id.tv_phone_tip)
    CommonTextView mTvPhoneTip;
    @BindView(R.id.tv_pwd_title)
    CommonTextView mPwdTitleText;

    /**
     * 操作类型： 1 注册 ；2 找回密码
     */
    private int mCurrentType = TYPE_REGISTER;
    private RegisterFindPasswordContract.Presenter mPresenter;

    private LoginResultInfo mLoginResultInfo;
    private AppGetAuthCode mAuthCode;
    private AppLoginRequest mLoginRequest;
    private ResetPasswordRequest mPasswordRequest;

    /**
     * Set only from the city picker result, so it stays 0 until a city is chosen; registration
     * cannot be submitted before then because the watcher requires non-empty city text.
     */
    private long mCityId;
    /**
     * True from the first countdown tick until authCodeReset or authCodeFail; while it is true,
     * typing never re-enables the auth-code button.
     */
    private boolean mHasGetAuthCode = false;
    private String mPhoneNumber;

    /**
     * Delegates with an empty phone, which the two-argument form leaves out of the arguments.
     */
    public static RegisterFindPasswordFragment newInstance(int type) {
        return newInstance(type, "");
    }

    public static RegisterFindPasswordFragment newInstance(int type, String phone) {
        RegisterFindPasswordFragment fragment = new RegisterFindPasswordFragment();
        Bundle bundle = new Bundle();
        // An empty or null phone is not stored, so onAttach reads null and setPhoneNumber falls
        // back to the saved user name.
        if (!TextUtils.isEmpty(phone)) {
            bundle.putString("phone_key", phone);
        }
        bundle.putInt(EXTRA_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // Reading the arguments here makes the mode known before onCreateView calls initView.
        mCurrentType = bundle.getInt(EXTRA_KEY);
        mPhoneNumber = bundle.getString("phone_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.torneza.newlink.manager.R.layout.fragment_register_find_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        // mPresenter is set only through setPresenter, which is why the click handlers and
        // onDestroy check it for null.
        new RegisterFindPasswordPresenter(mActivity, this);
        initView();
        initListener();
        return view;
    }

    /**
     * Starts with the auth-code button disabled, then switches the title, button text, password
     * and city rows by mode. The phone tip gets a 25dp top margin when the city row shows and 40dp
     * when it is hidden.
     */
    private void initView() {
        getAuthCodeStatus(false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvPhoneTip.getLayoutParams();
        if (mCurrentType == TYPE_REGISTER) {
            mTvTitle.setText(com.torneza.newlink.manager.R.string.register_account);
            //注册时不需要输入密码
            mEtPassword.setVisibility(View.GONE);
            mPwdTitleText.setVisibility(View.GONE);
            mBtnLogin.setText(com.torneza.newlink.manager.R.string.register);
            // 注册时需要填写城市
            mTvCityTip.setVisibility(View.VISIBLE);
            mTvCity.setVisibility(View.VISIBLE);
            mIvCityDivider.setVisibility(View.VISIBLE);
            params.topMargin = DensityUtil.dip2px(mActivity, 25f);
        } else {
            mTvTitle.setText(com.torneza.newlink.manager.R.string.reset_password);
            mEtPassword.setHint(com.torneza.newlink.manager.R.string.please_input_new_password_hint);
            mBtnLogin.setText(com.torneza.newlink.manager.R.string.submit);
            // 找回密码时不需要填写城市
            mTvCityTip.setVisibility(View.GONE);
            mTvCity.setVisibility(View.GONE);
            mIvCityDivider.setVisibility(View.GONE);
            params.topMargin = DensityUtil.dip2px(mActivity, 40f);
            // Only reset mode pre-fills the phone; registration starts with an empty field.
            setPhoneNumber();
        }
        mTvPhoneTip.setLayoutParams(params);
    }

    /**
     * Prefers the phone from the arguments, else the trimmed saved user name. initView runs before
     * initListener, so this setText does not reach the watcher and the auth-code button is enabled
     * directly, without the 11-character check.
     */
    private void setPhoneNumber() {
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            mEtPhone.setText(mPhoneNumber);
            getAuthCodeStatus(true);
        } else {
            String username = StringUtil.trim(BaseSharedPreferences.getInstance().getUserName());
            if (!TextUtils.isEmpty(username)) {
                mEtPhone.setText(username);
                getAuthCodeStatus(true);
            }
        }
    }

    private void initListener() {
        // One watcher serves the city, phone and password fields and recomputes both buttons on
        // any change. Submit needs 11 phone characters, plus non-empty city text when registering
        // or at least 8 password characters when resetting; for example, a reset with phone length
        // 11 and password length 7 stays disabled. The auth-code button needs 11 characters and no
        // countdown in progress.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                boolean isPwdValid = mCurrentType == TYPE_REGISTER ?
                        true : mEtPassword.length() >= 8;
                boolean isCityValid = !(mCurrentType == TYPE_REGISTER && mTvCity.length() <= 0);
                mBtnLogin.setEnabled(isCityValid && mEtPhone.length() == 11 && isPwdValid);
                getAuthCodeStatus(mEtPhone.length() == 11 && !mHasGetAuthCode);
            }
        };

        mTvCity.addTextChangedListener(textWatcher);
        mEtPhone.addTextChangedListener(textWatcher);
        mEtPassword.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.tv_city, R.id.tv_get_auth_code, R.id.btn_login, R.id.iv_close})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case com.torneza.newlink.manager.R.id.tv_city: // 选择城市
                goToOthersForResult(CityListActivity.class, null, REQUEST_CODE_SELECT_CITY);
                break;
            case com.torneza.newlink.manager.R.id.tv_get_auth_code: // 获取验证码
                // The auth-code button is disabled before the request so repeated taps send
                // nothing more; authCodeFail or authCodeReset enables it again.
                mProgressBar.show();
                getAuthCodeStatus(false);
                String phone = StringUtil.trim(mEtPhone.getText().toString());
                // The tag is chosen by mode: "3" for registration and "2" for reset.
                String tag_type = mCurrentType == TYPE_REGISTER ? "3" : "2";
                mAuthCode = new AppGetAuthCode(mActivity, phone, tag_type);
                if (mPresenter != null) {
                    mPresenter.getAuthCode(mAuthCode);
                }
                break;
            case com.torneza.newlink.manager.R.id.btn_login: // 完成注册或重置密码
                mProgressBar.show();
                // Submit stays disabled while the request runs; showErrorMsg re-evaluates it, and
                // both success paths close the screen.
                mBtnLogin.setEnabled(false);
                String registerPhone = StringUtil.trim(mEtPhone.getText().toString());
                String authCode = StringUtil.trim(mEtAuthCode.getText().toString());
                String password = StringUtil.trim(mEtPassword.getText().toString());
                if (mPresenter != null) {
                    // Registration sends phone, code and city id with no password, which matches
                    // the hidden password field; reset sends phone, new password and code.
                    if (mCurrentType == TYPE_REGISTER) {
                        mLoginRequest = new AppLoginRequest(mActivity, registerPhone, authCode, mCityId);
                        mPresenter.register(mLoginRequest);
                    } else {
                        mPasswordRequest = new ResetPasswordRequest(registerPhone, password, authCode);
                        mPresenter.resetPassword(mPasswordRequest);
                    }
                }

                break;
            case com.torneza.newlink.manager.R.id.iv_close:
                mActivity.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Other request codes and cancelled results are ignored and keep the previous city.
        // Setting the city text fires the watcher, which may enable submit.
        if (requestCode == REQUEST_CODE_SELECT_CITY && Activity.RESULT_OK == resultCode) {
            mCityId = data.getLong("city_id");
            String cityName = data.getString("city_name");
            mTvCity.setText(cityName);
        }
    }

    @Override
    public void authcodeCountDown(int time) {
        // Every tick sets the flag and dismisses the progress bar, so the first tick also ends the
        // loading state shown by the auth-code click.
        mHasGetAuthCode = true;
        mProgressBar.dismiss();
        mTvGetAuthcode.setText(getString(com.torneza.newlink.manager.R.string.wait_auth_code_prompt, time));
    }

    @Override
    public void authCodeReset() {
        // Ends the countdown and enables the button whatever the current phone length.
        mHasGetAuthCode = false;
        getAuthCodeStatus(true);
        mTvGetAuthcode.setText(com.torneza.newlink.manager.R.string.get_auth_code);
    }

    @Override
    public void authCodeFail(String msg) {
        mHasGetAuthCode = false;
        mProgressBar.dismiss();
        ToastUtil.toast(mActivity, msg);
        getAuthCodeStatus(true);
    }

    @Override
    public void registerSuccess(LoginResultInfo loginResultInfo) {
        // Stores the typed phone, untrimmed, as the user name and clears any saved password before
        // handing over to login.
        BaseSharedPreferences.getInstance().setUsername(mEtPhone.getText().toString());
        BaseSharedPreferences.getInstance().clearPassword();
        BusUtil.goToLogin(mActivity);
        finishActivity();
    }

    @Override
    public void resetPasswordSuccess() {
        ToastUtil.toast(mActivity, com.torneza.newlink.manager.R.string.reset_password_success);
        BaseSharedPreferences.getInstance().clearPassword();
        BusUtil.goToLogin(mActivity);
        finishActivity();
    }

    @Override
    public void showErrorMsg(String msg) {
        mProgressBar.dismiss();
        // Repeats the watcher's submit rule to re-enable the button after a failed request; the
        // two expressions must stay in sync.
        mBtnLogin.setEnabled(!(mCurrentType == TYPE_REGISTER && mTvCity.length() <= 0) && mEtPhone.length() == 11 && (mCurrentType == TYPE_REGISTER || mEtPassword.length() >= 8));
        ToastUtil.toast(mActivity, msg);
    }

    @Override
    public void finishActivity() {
        mProgressBar.dismiss();
        mActivity.finish();
    }

    @Override
    public void setPresenter(RegisterFindPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 获取验证码按钮状态
     */
    private void getAuthCodeStatus(boolean isClickable) {
        // Pairs the enabled state with one of two colour resources, so the colour always tracks
        // clickability.
        mTvGetAuthcode.setEnabled(isClickable);
        if (isClickable) {
            mTvGetAuthcode.setTextColor(getResources().getColor(com.torneza.newlink.manager.R.color.color_ff7110));
        } else {
            mTvGetAuthcode.setTextColor(getResources().getColor(com.torneza.newlink.manager.R.color.color_9297A6));
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the view bindings are released; unbind throws if it
        // runs a second time.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
