/*
 * Decides whether an action may proceed based on the agent's verification status. The URL overload
 * lets most links through at once and sends only two deep-link targets to a server lookup through
 * FjhApi. A successful response is saved through SpInfoUtils as auth state, user info and city
 * code. A status of 2 then calls the listener; any other status shows a prompt whose confirm
 * button opens the stored auth URL in a web view. A failed or empty response ends quietly, so the
 * listener is never called in that case.
 */
package com.cydetec.alliance.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.FjhApi;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.model.FjhAgentInfoVo;
import com.cydetec.common.ui.widget.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class IAuthSateCheck {

    /**
     * URL指向需要认证的页面时检查认证状态，否则直接放行
     *
     * @param context
     * @param inputUrl
     * @param listener
     */
    public static void checkFjhAuthState(Context context, String inputUrl, IAuthStateListener listener) {
        // A null listener returns before any request, so nothing is refreshed; the one-argument
        // overload bypasses this check by calling requestFjhUserDetail directly with null.
        if (listener == null) {
            return;
        }
        // A null or empty URL, or any URL without either deep-link prefix, calls hasAuth
        // synchronously with no network call.
        if (!TextUtils.isEmpty(inputUrl) && (inputUrl.contains("lianjiaatom://reportcreater") || inputUrl.contains
                ("lianjiaatom://agent/businessmanager"))) {
            requestFjhUserDetail(context, listener);
        } else {
            listener.hasAuth();
        }
    }

    /**
     * 检测认证用户的情况
     * @param context
     */
    public static void checkFjhAuthState(Context context) {
        requestFjhUserDetail(context, null);
    }

    /**
     * 直接获取用户信息，刷新UI
     *
     * @param context
     */
    public static void requestFjhUserDetail(Context context, IAuthStateListener listener) {
        AgentInfoVo agentInfo = BaseSharedPreferences.getLoginResultInfo();
        // Without a saved login the request is still sent, with an empty ucId.
        String mUcId = agentInfo != null ? agentInfo.id : "";
        ServiceGenerator.createService(FjhApi.class).getUserDetail(mUcId).enqueue(new LinkCallbackAdapter<Result<FjhAgentInfoVo>>(context) {

            @Override
            public void onResponse(Result<FjhAgentInfoVo> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // On failure or an empty payload, neither stored state nor the listener is
                // touched, so a caller waiting for hasAuth gets no callback.
                if (data == null || data.data == null) {
                    return;
                }
                FjhAgentInfoVo mFjhAgentInfo = data.data;
                updateAuthState(context, mFjhAgentInfo, listener);
            }
        });
    }

    /**
     * 更新认证状态,刷新提示
     *
     * @param fjhUserInfo
     */
    private static void updateAuthState(Context context, FjhAgentInfoVo fjhUserInfo, IAuthStateListener listener) {
        final int verifyStatus = fjhUserInfo.verifyStatus;
        // State is saved before the status check, so the stored values match the latest response
        // whether or not the dialog appears.
        SpInfoUtils.setAuthState(verifyStatus);
        SpInfoUtils.setFjhUserInfo(fjhUserInfo);
        SpInfoUtils.setCityCode(new CityCodeVo(fjhUserInfo.cityCode, fjhUserInfo.cityName));
        // 2 表示已认证
        boolean hasAuth = 2 == verifyStatus;
        // For example, verifyStatus 2 calls hasAuth, while any other value shows the dialog and
        // the listener is not called at all.
        if (hasAuth) {
            if (listener != null) {
                listener.hasAuth();
            }
        } else {
            // The dialog is shown even when the listener is null, which is how the one-argument
            // overload prompts unverified users.
            showAuthDialog(context);
        }
    }

    /**
     * 显示未认证弹窗
     */
    public static void showAuthDialog(final Context context) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setSubTitle(R.string.auth_dialog_title)
                .setMessage(R.string.auth_dialog_msg)
                .setNegativeButton(R.string.auth_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1 the handler returns early and leaves
                        // the dialog open.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.auth_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        // The URL is read at click time; if it is empty the dialog simply closes
                        // without navigating.
                        String authUrl = SpInfoUtils.getAuthUrl();
                        if (!TextUtils.isEmpty(authUrl)) {
                            NewCommonBusUtil.startCommonWebView(context, authUrl, null);
                        }
                    }
                });
        // The dialog is shown only on a live Activity; with an application Context or a finishing
        // Activity it is built but never displayed.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public interface IAuthStateListener {
        void hasAuth();
    }
}
