/*
 * Checks whether the logged-in agent is authenticated by fetching the user detail from the server.
 * The listener is called only when the returned verifyStatus is 2; any other status shows a dialog
 * that can open the authentication screen. The returned status and user info are saved in
 * BaseSharedPreferences before the decision, so later isAuth() calls agree with this result.
 */
package com.torneza.newlink.libcore.config;

import android.content.Context;

import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.CoreApi;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

/**
 * 用于认证状态的校验
 */
public class IAuthSateCheck {


    public interface IAuthStateListener {
        void hasAuth();
    }

    public static void checkFjhAuthState(Context context, IAuthStateListener listener) {
        // With no listener there is nothing to report, so no request is sent.
        if (listener == null) return;
        requestFjhUserDetail(context, listener);
    }

    /**
     * Shared across all callers; each new request cancels the one before it, so only the latest
     * check can deliver a result.
     */
    public static HttpCall<Result<AgentInfoVo>> mHttpCall;

    public static void requestFjhUserDetail(Context context, IAuthStateListener listener) {
        if (mHttpCall != null) mHttpCall.cancel();
        mHttpCall = ApiClient.create(CoreApi.class)
                .getUserDetail(AgentConfig.getAgentId());
        mHttpCall.enqueue(new SimpleCallback<Result<AgentInfoVo>>() {

            @Override
            public void onResponse(HttpCall<Result<AgentInfoVo>> call, Result<AgentInfoVo> result) {
                // Responses without data do nothing: no listener call, no dialog, nothing saved.
                if (hasData()) {
                    int status = result.data.verifyStatus;
                    // Saved before the branch, so BaseSharedPreferences.isAuth() matches the
                    // decision made here.
                    BaseSharedPreferences.getInstance().setAuthState(result.data.verifyStatus);
                    BaseSharedPreferences.getInstance().setFjhUserInfo(result.data);
                    boolean isAuth = 2 == status;
                    if (isAuth) {
                        listener.hasAuth();
                    } else {
                        showAuthDialog(context);
                    }
                }
            }
        });
    }

    /**
     * Cancel only dismisses the dialog; confirm dismisses it and then starts the authentication
     * activity through BusUtil.
     */
    public static void showAuthDialog(Context context){
        MyAlertDialog mAuthDialog = new MyAlertDialog(context);
        mAuthDialog.setSubTitle(R.string.auth_dialog_title)
                .setMessage(R.string.auth_dialog_msg)
                .setNegativeButton(R.string.auth_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.auth_dialog_ok, (dialog, which) -> {
                    dialog.dismiss();
                    BusUtil.startAuthActivity(context);
                });
        mAuthDialog.show();
    }
}
