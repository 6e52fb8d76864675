package com.torneza.newlink.libcore.bus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.com.homelink.newlink.libbase.net.callback.SimpleCallback;
import com.com.homelink.newlink.libbase.net.server.ApiClient;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.Router;
import com.torneza.newlink.libcore.CoreApi;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.torneza.newlink.libcore.model.response.Result;

/**
 * Checks the agent's verification state (用于认证状态的校验). enqueue asks the server for the agent's
 * details, one request at a time (a newer one cancels the one still running), and stores the
 * verify status, those details (the FJH user info) and the agent's city in BaseSharedPreferences,
 * as the Link's alliance.auth.IAuthSateCheck does (the login leaves the city to this check on this
 * channel), then tells its caller that they are stored.
 */
public class IAuthSateCheck {
    /** The verification screen that the dialog's OK opens. */
    public static final String URL_AUTH = "lianjiaatom://platform/authenticator";

    private HttpCall<Result<AgentInfoVo>> mHttpCall;

    /** stored may be null: the state is then only stored; else it runs once the answer is stored. */
    public void enqueue(final Runnable stored) {
        if (mHttpCall != null) {
            mHttpCall.cancel();
        }
        mHttpCall = ApiClient.create(CoreApi.class).getUserDetail(AgentConfig.getAgentId());
        mHttpCall.enqueue(new SimpleCallback<Result<AgentInfoVo>>() {
            @Override
            public void onResponse(HttpCall<Result<AgentInfoVo>> call, Result<AgentInfoVo> result) {
                if (hasData()) {
                    BaseSharedPreferences.getInstance().setAuthState(result.data.verifyStatus);
                    BaseSharedPreferences.getInstance().setFjhUserInfo(result.data);
                    BaseSharedPreferences.getInstance().setCityCode(new CityCodeBean(result.data.cityCode, result.data.cityName));
                    if (stored != null) {
                        stored.run();
                    }
                }
            }
        });
    }

    public void cancel() {
        if (mHttpCall != null) {
            mHttpCall.cancel();
            mHttpCall = null;
        }
    }

    /** The "not verified yet" dialog (not shown): OK opens the verification screen, cancel closes it. */
    public static Dialog getAuthDialog(final Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.auth_dialog_title)
                .setMessage(R.string.auth_dialog_msg)
                .setNegativeButton(R.string.auth_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.auth_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Router.create(URL_AUTH).navigate(context);
                    }
                })
                .create();
    }
}
