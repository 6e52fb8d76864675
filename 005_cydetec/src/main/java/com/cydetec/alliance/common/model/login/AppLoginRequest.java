/*
 * Builds the login request from the user's credentials plus device, network, Wi-Fi and optional
 * location data. The constructor gathers device id, channel, IP and Wi-Fi details when the request
 * is created. bindLocation can then be chained to add location fields.
 */
package com.cydetec.alliance.common.model.login;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.support.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.NetworkUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.device.DeviceUtil;

public class AppLoginRequest {
    public String loginTicketId;
    public String userCode;
    public String pwd;
    public String encodeVersion; // 密码加密版本
    private String decPwd; // 原始密码
    /**
     * Default only; the constructor replaces it with link or alliance depending on the current
     * package channel.
     */
    public String channel = "link";
    @Nullable
    public double longitude;
    @Nullable
    public double latitude;
    @Nullable
    public String locationName;
    @Nullable
    public String province;
    @Nullable
    public String city;
    @Nullable
    public String area;
    @Nullable
    public String street;
    public String sign;
    public String devId;
    public String ip;
    @Nullable
    public String ssid;// wifi的名称
    @Nullable
    public String bssid;//wifi的信息
    public String code;
    public int mfaAuth;// 双因子

    /**
     * The raw password goes into decPwd, not pwd, which stays null here; getSPwd returns it.
     */
    public AppLoginRequest(Context context,  String userCode, String pwd, String code) {
        this.userCode = userCode;
        this.decPwd = pwd;
        this.code = code;
        this.devId = getLoginDevId(context);
        channel = PackageChannel.LINK.isCurrentChannel() ? "link" : "alliance";
        ip = NetworkUtil.getIpAddress(context);

        // 已联网时附带当前wifi信息
        if (com.cydetec.common.utils.base.NetworkUtil.isConnected(LibConfig.getContext())) {
            // Read through LibConfig's context rather than the context argument. When offline, or
            // when no WifiInfo is returned, ssid and bssid stay null.
            WifiInfo wifiInfo = com.cydetec.common.utils.base.NetworkUtil.getWifiInfo(LibConfig.getContext());
            if (wifiInfo != null) {
                bssid = wifiInfo.getBSSID();
                ssid = wifiInfo.getSSID();
            }
        }
    }

    public String getSPwd() {
        return decPwd;
    }

    /**
     * A null location leaves every location field untouched; returns this for chaining.
     */
    public AppLoginRequest bindLocation(@Nullable BDLocation location) {
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            locationName = location.getAddrStr();
            province = location.getProvince();
            city = location.getCity();
            area = location.getDistrict();
            street = location.getStreet();
        }
        return this;
    }

    /**
     * Prefixes the device id with Android_; for example, a device id abc gives Android_abc.
     */
    public static String getLoginDevId(Context context) {
        return "Android_" + DeviceUtil.getDeviceID(context);
    }
}
