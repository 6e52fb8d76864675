/*
 * Logs the current user out and tears down per-user state, doing nothing when SpInfoUtils reports
 * no login. It sends a logout request in the background, closes IM for the current agent, clears
 * personal search config and unsubscribes from push. It then resets the config singletons and
 * plugins through event-bus posts. Finally it wipes the token, agent info, login flag, work city
 * and upgrade settings, and stops the foreground service.
 */
package com.cydetec.link.login.utils;

import android.content.Context;

import com.torneza.model.event.PluginResetEvent;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.LoginApi;
import com.cydetec.link.login.bus.LoginMethodRouterUtil;
import com.cydetec.plugin.linkim.event.IMCloseEvent;
import com.cydetec.sdk.push.PushManager;

import retrofit2.Response;

public class LogoutHandler {
    private static final String TAG = LogoutHandler.class.getSimpleName();

    /**
     * prevent instance
     */
    private LogoutHandler() {
        // Throwing here also blocks instances created through reflection.
        throw new AssertionError("no instance");
    }

    public static void doLogout(Context context) {
        if (!SpInfoUtils.isLogin()) {
            return;
        }

        // Only errors are handled, and the server's logout result does not affect the local
        // teardown that follows. The device id and ticket are read when the request is built,
        // before the session fields are cleared below.
        LinkCallbackAdapter<Result> callback = new LinkCallbackAdapter<Result>(context) {
            @Override
            public void onResponse(Result response, Response<?> raw, Throwable error) {
                if (error != null) {
                    error.printStackTrace();
                }
            }
        };
        ((LoginApi) ServiceGenerator.createService(LoginApi.class))
                .logout(AppLoginRequest.getLoginDevId(context), SpInfoUtils.getTgt())
                .enqueue(callback);

        AgentInfoVo agentInfoVo = SpInfoUtils.getAgentInfo();
        // Without stored agent info, the IM close and personal-config clearing are skipped, but
        // the rest of the teardown still runs.
        if (agentInfoVo != null) {
            PluginEventBusUtil.post(new IMCloseEvent(agentInfoVo.id));
            PersonalConfigSP.getInstance().clearHouseSearchConfig();
            PersonalConfigSP.getInstance().clearHouseFocusSearchConfig();
            PersonalConfigSP.clear();
        }

        // 取消PUSH绑定
        PushManager.getInstance().unSubscribePush();

        // IndexConfigSPUtil.clear drops its cached config and its instance. The UI and main-page
        // configs are cleared alongside it, so the next session reloads them.
        UIConfig.getInstance().clear();
        IndexConfigSPUtil.getInstance().clear();
        MainPageConfigSPUtil.getInstance().clear();
        PluginEventBusUtil.post(new PluginResetEvent(1));//重置插件
        // the host's own teardown (type 2: its UI config with the home's tabs, its preferences)
        PluginEventBusUtil.post(new com.torneza.newlink.libcore.model.event.CommunicationEvent(2));

        LoginMethodRouterUtil.clearCache();

        // Session fields are cleared only after the logout request has been built from the stored
        // values.
        SpInfoUtils.setToken(null);
        SpInfoUtils.setAgentInfoVo(context, null);
        SpInfoUtils.setLogin(false);

        com.cydetec.alliance.common.storage.SpInfoUtils.setCurrentWorkCityCode(null);
        com.cydetec.alliance.common.storage.SpInfoUtils.clearWorkCityCoordinate();

        LoginMethodRouterUtil.clearAnalyticsData();
        // Upgrade type 2 and an empty APK URL reset the stored upgrade state before the next
        // login.
        SpInfoUtils.setUpgradeType(2);
        SpInfoUtils.setUpgradeApkUrl("");
        LoginMethodRouterUtil.stopForegroundService();
        LogUtil.d(TAG, "doLogout.");
    }

}
