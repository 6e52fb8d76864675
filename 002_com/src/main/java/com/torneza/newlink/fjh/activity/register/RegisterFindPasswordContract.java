/*
 * Defines the two-way contract for the register and find-password flow. The View builds request
 * objects and hands them to the Presenter. The presenter reports back through the View callbacks:
 * countdown ticks, reset or failure of the auth-code button, success of registration or reset,
 * error messages and closing the screen.
 */
package com.torneza.newlink.fjh.activity.register;

import com.torneza.newlink.fjh.model.AppGetAuthCode;
import com.torneza.newlink.fjh.model.AppLoginRequest;
import com.torneza.newlink.fjh.model.LoginResultInfo;
import com.torneza.newlink.fjh.model.ResetPasswordRequest;
import com.com.homelink.newlink.libbase.base.BasePresenter;
import com.torneza.newlink.libcore.base.BaseView;

public class RegisterFindPasswordContract {

    public interface Presenter extends BasePresenter {
        void getAuthCode(AppGetAuthCode authCode);

        void register(AppLoginRequest loginRequest);

        void resetPassword(ResetPasswordRequest passwordRequest);
    }

    public interface View extends BaseView<Presenter> {
        void authcodeCountDown(int time);

        void authCodeReset();

        void authCodeFail(String msg);

        void registerSuccess(LoginResultInfo loginResultInfo);

        void resetPasswordSuccess();

        void showErrorMsg(String msg);

        void finishActivity();
    }
}
