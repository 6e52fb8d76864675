/*
 * Static methods that plugins call through the host's method router, with each parameter named by
 * @Param. Each method forwards to the host's own code. Domain, base URL, environment type,
 * channel, client info and session id are read live from the host's config and session holders.
 * The switch under the "vsck" key is read and written in the host's shared preferences. The chat
 * methods go through IMProxy or IMHandler, with the application context from context().
 */
package com.cydetec.alliance.bus;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.router2.annotation.Param;
import com.telreza.fxb.MyApplication;
import com.telreza.fxb.R;
import com.telreza.fxb.util.UrlSchemeUtils;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;

/**
 * 宿主提供给插件的方法路由 lianjiaatom://main/method/&lt;方法名&gt; (AppRouteTable 按方法名登记):
 * 程序自己的设置 (域名、环境、会话、渠道), 以及经 IMProxy 打开 IM 和聊天
 */
public class MainRouterFunction {

    private static final String VSCK = "vsck";

    /**
     * Every call uses the application instance, so these methods need no activity but do need the
     * application to exist.
     */
    private static Context context() {
        return MyApplication.getInstance();
    }

    public static String getDomain() {
        return UriConfig.getLinkUriBase();
    }

    /**
     * Returns the same value as getDomain under a second route name.
     */
    public static String getBaseUrl() {
        return UriConfig.getLinkUriBase();
    }

    /** The host's log switch (what Config.IS_LOG_ENABLE copies), read without loading Config: libcore asks this while the host attaches, before Config's context is there. */
    public static boolean isLogEnv() {
        return LibConfig.sIsLogEnable;
    }

    public static int getEnvType() {
        return UriConfig.getEnvType();
    }

    public static String getGitVersion() {
        return "";
    }

    /** 当前编译的渠道名 (如 "fjh") */
    public static String getPackageChannel() {
        // Scans PackageChannel in declaration order and returns the name of the first whose
        // isCurrentChannel() is true; if none matches, the result is the empty string.
        for (PackageChannel channel : PackageChannel.values()) {
            if (channel.isCurrentChannel()) {
                return channel.getName();
            }
        }
        return "";
    }

    public static String getClientInfo() {
        return Config.getClientInfo();
    }

    public static String getSession() {
        return SessionLifeCallback.INSTANCE.getSSID();
    }

    /** 交互的总开关, 存于宿主的配置; 未设置时为关 */
    public static boolean getVsck() {
        return BaseSharedPreferences.getInstance().getSpHelper().getBoolean(VSCK, false);
    }

    /**
     * Writes the key that getVsck reads, so a plugin's change shows up in later getVsck calls.
     */
    public static void setVsck(@Param("isVsck") boolean isVsck) {
        BaseSharedPreferences.getInstance().getSpHelper().put(VSCK, isVsck);
    }

    public static boolean hasHouseTab() {
        return UrlSchemeUtils.hasHouseTab();
    }

    /** 登录后打开 IM */
    public static void openIm(@Param("ucid") String ucid) {
        IMProxy.openIM(ucid);
    }

    /** bundle: 进入时发送的消息 (msg_type, msg_content), 可为空 */
    public static void goToChat(@Param("ucid") String ucid, @Param("bundle") Bundle bundle) {
        // Unlike most of its neighbours, this call goes through IMHandler rather than IMProxy and
        // passes no context.
        IMHandler.goToChat(ucid, bundle);
    }

    public static void goToChatWithText(@Param("ucid") String ucid, @Param("message") String message) {
        IMProxy.goToChatWithText(context(), ucid, message);
    }

    public static void goToChatWithUcid(@Param("ucid") String ucid) {
        IMProxy.goToChat(context(), ucid);
    }

    public static void goToChooseChatUserActivity(@Param("type") int type, @Param("content") String content) {
        IMProxy.goToChooseChatUserActivity(context(), type, content);
    }

    public static void sendMsgDirectly(@Param("ucid") String ucid, @Param("shareModel") String shareModel,
                                       @Param("forward") boolean forward) {
        IMHandler.sendMsgDirectly(ucid, shareModel, forward);
    }

    /** 带看卡片 (JSON) 以日程卡片 (聊天页的消息类型 5) 发给 ucid */
    public static void goToChatWithBookShowCard(@Param("ucid") String ucid, @Param("bookShowData") String bookShowData) {
        // Built with the same msg_type and msg_content keys that goToChat's bundle uses, then
        // handed to IMProxy with the application context.
        Bundle send = new Bundle();
        send.putInt("msg_type", 5);
        send.putString("msg_content", bookShowData);
        IMProxy.goToChat(context(), ucid, send);
    }

    public static void clearConvUnreadCount(@Param("id") long id) {
        IMProxy.clearConvUnreadCount(id);
    }

    /** 下拉刷新的标语 (方法名即路由名) */
    public static String[] get_slogans(@Param("sloganType") int sloganType) {
        // The array is resolved against the application's resources, so the host's
        // configuration-specific variant of refresh_slogans applies.
        return context().getResources().getStringArray(R.array.refresh_slogans);
    }
}
