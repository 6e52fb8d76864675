/*
 * Runs the registration, auth-code and password-reset requests for a view, and drives a 60-second
 * countdown after an auth code is sent. Each request turns its request object into body params
 * with RequestMapGenerateUtil and sends it through an Api created by ApiClient on IO schedulers.
 * Each reply goes to the view as success or an error message. Every request subscription goes into
 * one CompositeSubscription. The Handler ticks the countdown on the thread that built the
 * presenter. onDetach should be the last call, because it cancels the ticks and subscriptions and
 * clears mView.
 */
package com.torneza.newlink.fjh.activity.register;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.torneza.newlink.fjh.activity.Api;
import com.torneza.newlink.fjh.model.AppGetAuthCode;
import com.torneza.newlink.fjh.model.AppLoginRequest;
import com.torneza.newlink.fjh.model.LoginResultInfo;
import com.torneza.newlink.fjh.model.ResetPasswordRequest;
import com.com.homelink.newlink.libbase.base.IBaseView;
import com.torneza.newlink.libbase.net.callback.SimpleSubscriber;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.model.bean.StatusInfo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.manager.R;
import com.cydetec.httpservice.adapter.rxadapter.SchedulersCompat;

import rx.subscriptions.CompositeSubscription;

public class RegisterFindPasswordPresenter implements RegisterFindPasswordContract.Presenter {

    private RegisterFindPasswordContract.View mView;
    private Context mContext;
    private CompositeSubscription mSubscriptions;
    /**
     * Seconds left in the auth-code countdown. It is set back to 60 both before a new countdown
     * starts and when one runs out.
     */
    private int mLimitTime = 60;
    /**
     * Result of the last successful register call. It is written before being handed to the view.
     */
    private LoginResultInfo mLoginResultInfo;

    // Ticks once per second to drive the auth code countdown
    private Handler mHandler = new Handler() {
        // Decrements before checking, so the view sees 59 down to 1, one per second. The tick that
        // reaches 0 calls authCodeReset instead of re-posting, which ends the chain.
        @Override
        public void handleMessage(Message msg) {
            mLimitTime--;
            if (mLimitTime > 0) {
                mView.authcodeCountDown(mLimitTime);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mView.authCodeReset();
                mLimitTime = 60;
            }
        }
    };

    /**
     * Binds itself to the view here, because onAttach does nothing; the presenter is ready to use
     * once constructed.
     */
    public RegisterFindPasswordPresenter(Context context,
            RegisterFindPasswordContract.View view) {
        mSubscriptions = new CompositeSubscription();
        mView = view;
        mContext = context;
        mView.setPresenter(this);
    }

    @Override
    public void onAttach(IBaseView view) {

    }

    /**
     * Success needs errno 0 and a status of "1". Any other reply goes to authCodeFail with the
     * server's error text, or a local string when there is no response at all.
     */
    @Override
    public void getAuthCode(AppGetAuthCode appGetAuthCode) {
        mSubscriptions.add(ApiClient.create(Api.class).getAuthCode(
                RequestMapGenerateUtil.getBodyParams(appGetAuthCode))
                .compose(SchedulersCompat.<Result<StatusInfo>>applyIoSchedulers())
                .subscribe(new SimpleSubscriber<Result<StatusInfo>>() {

                    @Override
                    public void onResponse(@Nullable Result<StatusInfo> data,
                            @Nullable Throwable e) {
                        if (data != null && data.errno == 0) {
                            if (data.data != null && "1".equals(data.data.status)) {
                                mLimitTime = 60;
                                // Drops any pending tick before starting, so requesting a code
                                // again mid-countdown restarts at 59 rather than running two
                                // chains that tick twice a second.
                                mHandler.removeMessages(0);
                                mHandler.sendEmptyMessage(0);
                            } else {
                                mView.authCodeFail(data.error);
                            }
                        } else {
                            // Reached with data null when nothing usable came back, and with errno
                            // non-zero otherwise; only the first case uses the resource string.
                            mView.authCodeFail(data == null ? mContext.getString(
                                    R.string.get_auth_code_fail) : data.error);
                        }
                    }
                }));
    }

    /**
     * Registration counts as successful only when errno is 0 and the result carries a non-null
     * uc_id; the result is stored and passed on.
     */
    @Override
    public void register(AppLoginRequest appLoginRequest) {
        mSubscriptions.add(ApiClient.create(Api.class)
                .register(RequestMapGenerateUtil.getBodyParams(appLoginRequest))
                .compose(SchedulersCompat.<Result<LoginResultInfo>>applyIoSchedulers())
                .subscribe(new SimpleSubscriber<Result<LoginResultInfo>>() {

                    @Override
                    public void onResponse(@Nullable Result<LoginResultInfo> data,
                            @Nullable Throwable e) {
                        if (data != null && data.errno == 0) {
                            if (data.data != null && data.data.uc_id != null) {
                                mLoginResultInfo = data.data;
                                mView.registerSuccess(mLoginResultInfo);
                            } else {
                                mView.showErrorMsg(data.error);
                            }
                        } else {
                            mView.showErrorMsg(data == null ? mContext.getString(
                                    R.string.register_fail) : data.error);
                        }
                    }
                }));
    }

    /**
     * Same success rule as getAuthCode, status "1" with errno 0. The view gets
     * resetPasswordSuccess with no payload.
     */
    @Override
    public void resetPassword(ResetPasswordRequest resetPasswordRequest) {
        mSubscriptions.add(ApiClient.create(Api.class)
                .resetPassword(RequestMapGenerateUtil.getBodyParams(resetPasswordRequest))
                .compose(SchedulersCompat.<Result<StatusInfo>>applyIoSchedulers())
                .subscribe(new SimpleSubscriber<Result<StatusInfo>>() {

                    @Override
                    public void onResponse(@Nullable Result<StatusInfo> data,
                            @Nullable Throwable e) {
                        if (data != null && data.errno == 0) {
                            if (data.data != null && "1".equals(data.data.status)) {
                                mView.resetPasswordSuccess();
                            } else {
                                mView.showErrorMsg(data.error);
                            }
                        } else {
                            mView.showErrorMsg(data == null ? mContext.getString(
                                    R.string.reset_password_fail) : data.error);
                        }
                    }
                }));
    }

    /**
     * Ticks are removed before mView is cleared, so a pending countdown message cannot call a null
     * view.
     */
    @Override
    public void onDetach() {
        mHandler.removeMessages(0);
        // Unsubscribing cancels every request still in flight, so no onResponse runs after detach.
        mSubscriptions.unsubscribe();
        if (mView != null) {
            mView = null;
        }
    }
}
