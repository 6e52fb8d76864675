/*
 * Collects the values the app attaches to network requests: user agent, device id, session id,
 * stored UUID, login token, a cookie string built from these, a package-channel header and a map
 * of CMS headers. Every method except getExtensionString first offers the call to PatchProxy.proxy
 * and returns its result when supported. Both channel lookups check A_PLUS, LINK, CENTURY_21 and
 * FJH in that order, take the first channel that reports itself current, and return null when none
 * match. No value is cached; each call reads its sources again.
 */
package com.cydetec.alliance.util;

import android.text.TextUtils;

import com.telreza.fxb.MyApplication;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.service.SessionLifeCallback;
import com.cydetec.alliance.util.channel.PackageChannel;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NetHeaderDataUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NetHeaderDataUtil(){
        throw new IllegalStateException("Utility class");
    }

    public static String getUserAgent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6148, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // The channel's user-agent text is passed on and may be null when no known channel is
        // current.
        return AppUtil.getUserAgent(MyApplication.getInstance(), getChannle());
    }

    private static String getChannle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6149, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // If more than one channel reported itself current, the first one in this list would win.
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return PackageChannel.A_PLUS.getUserAgent();
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return PackageChannel.LINK.getUserAgent();
        } else if (PackageChannel.CENTURY_21.isCurrentChannel()) {
            return PackageChannel.CENTURY_21.getUserAgent();
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return PackageChannel.FJH.getUserAgent();
        }
        return null;
    }

    public static String getDeviceID() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6150, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return DeviceUtil.getDeviceID(MyApplication.getInstance());
    }

    public static String getSSID() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6151, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Read from the SessionLifeCallback singleton on each call; no copy is kept here.
        return SessionLifeCallback.INSTANCE.getSSID();
    }

    /**
     * 获取UUID
     */
    public static String getUUID() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6152, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Reads the "UUID" key from the "config" preferences with a null default. An unset value
        // makes getCookieString leave out the uuid pair.
        return PreferencesUtil.getString(MyApplication.getInstance(), "UUID", null, "config");
    }

    public static String getToken() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6153, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return ConfigSpUtils.getToken();
    }

    public static String getCookieString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6154, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Pairs go in the order udid, token, ssid, uuid, and each is left out when its value is
        // empty. Only the uuid pair has no trailing ";". For example, device "d1", no token, ssid
        // "s1" and uuid "u1" give "cydetec_udid=d1;cydetec_ssid=s1;cydetec_uuid=u1". With no uuid
        // the string ends in ";", and with nothing set it is empty.
        StringBuilder cookie = new StringBuilder();
        // Each value is fetched again for every cookie string, including the preference read
        // behind getUUID.
        String deviceId = getDeviceID();
        if (!TextUtils.isEmpty(deviceId)) {
            cookie.append("cydetec_udid").append("=").append(deviceId).append(";");
        }
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            cookie.append("cydetec_token").append("=").append(token).append(";");
        }
        String sSID = getSSID();
        if (!TextUtils.isEmpty(sSID)) {
            cookie.append("cydetec_ssid").append("=").append(sSID).append(";");
        }
        String uuid = getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            cookie.append("cydetec_uuid").append("=").append(uuid);
        }

        return cookie.toString();
    }

    public static String getChannelHeader() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6155, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Uses the same channel order as getChannle, but returns the channel's header value
        // instead of its user agent.
        if (PackageChannel.A_PLUS.isCurrentChannel()) {
            return PackageChannel.A_PLUS.getHeader();
        } else if (PackageChannel.LINK.isCurrentChannel()) {
            return PackageChannel.LINK.getHeader();
        } else if (PackageChannel.CENTURY_21.isCurrentChannel()) {
            return PackageChannel.CENTURY_21.getHeader();
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return PackageChannel.FJH.getHeader();
        }
        return null;
    }

    public static Map<String, String> getCmsHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6156, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // A new HashMap is built on each call with a fresh random UUID, so each result carries its
        // own Cydetec-Request-Id.
        Map<String, String> headers = new HashMap<>();
        // With no agent info the Ucid header is an empty string rather than absent.
        headers.put("Cydetec-Ucid", ConfigSpUtils.getAgentInfo() != null ? ConfigSpUtils.getAgentInfo().id : "");
        // The channel header and the token may be null. HashMap accepts null values, so these keys
        // are still present with null.
        headers.put("Cydetec-Package-Channel", NetHeaderDataUtil.getChannelHeader());
        // The version and platform values are fixed strings in the code.
        headers.put("Cydetec-Version", "5.36.2");
        headers.put("Cydetec-Platform", "android");
        headers.put("Cydetec-Request-Id", UUID.randomUUID().toString());
        headers.put("Cydetec-Access-Token", NetHeaderDataUtil.getToken());
        return headers;
    }


    public static String getExtensionString() {
        // Always returns the empty string and, unlike the other methods, makes no patch proxy
        // call.
        return "";
    }
}
