/*
 * Builds the payload for a login call from the user code, password and verification code, plus
 * device, network and optional location data. The constructor fills identity, device id, channel,
 * IP and, when a network is connected, the Wi-Fi BSSID and SSID. bindLocation can then add
 * coordinates and address parts and returns the same object for chaining.
 */
package com.cydetec.alliance.common.model.login;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.baidu.location.BDLocation;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.NetworkUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.device.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AppLoginRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The initializer runs first, but the only constructor always overwrites it with "link" or
     * "alliance".
     */
    public String channel = "link";
    public String ip;
    public String devId;
    public String city;
    public String area;
    public double latitude;
    public double longitude;
    public String street;
    public String userCode;
    public String code;
    public String pwd;
    /**
     * Kept private, so it is reachable only through getSPwd. The public pwd field is not set
     * anywhere in this class.
     */
    private String decPwd;//原密码
    public String loginTicketId;
    public String locationName;
    public String province;
    public String bssid;
    public String ssid;
    public String encodeVersion;
    public String sign;
    public int mfaAuth;

    public String getSPwd() {
        return decPwd;
    }

    public AppLoginRequest(Context context, String userCode, String decPwd, String code){
        this.userCode = userCode;
        this.decPwd = decPwd;
        this.code = code;
        this.devId = getLoginDevId(context);
        // Picks "link" when the LINK package channel is current, otherwise "alliance".
        this.channel = PackageChannel.LINK.isCurrentChannel() ? "link" : "alliance";
        this.ip = NetworkUtil.getIpAddress(context);
        // Two NetworkUtil classes are in use: the imported one supplies the IP, and this fully
        // qualified one checks connectivity and reads Wi-Fi info through LibConfig's context
        // rather than the argument. With no connection, or null Wi-Fi info, bssid and ssid stay
        // null.
        if (com.cydetec.common.utils.base.NetworkUtil.isConnected(LibConfig.getContext())) {
            WifiInfo info = com.cydetec.common.utils.base.NetworkUtil.getWifiInfo(LibConfig.getContext());
            if (null != info) {
                this.bssid = info.getBSSID();
                this.ssid = info.getSSID();
            }
        }
    }

    /**
     * A null location changes nothing, leaving latitude and longitude at 0.0. Otherwise all seven
     * location fields are overwritten, including any with null values from the location.
     */
    public AppLoginRequest bindLocation(BDLocation bdLocation){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bdLocation}, this, changeQuickRedirect, false, 3726, new Class[]{BDLocation.class}, AppLoginRequest.class);
        if (patchProxyResult.isSupported) {
            return (AppLoginRequest) patchProxyResult.result;
        }
        if (null != bdLocation) {
            this.longitude = bdLocation.getLongitude();
            this.latitude = bdLocation.getLatitude();
            this.locationName = bdLocation.getAddrStr();
            this.province = bdLocation.getProvince();
            this.city = bdLocation.getCity();
            this.area = bdLocation.getDistrict();
            this.street = bdLocation.getStreet();
        }
        return this;
    }

    public static String getLoginDevId(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3727, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Prefixes the device id, so an id of abc yields "Android_abc".
        return "Android_" + DeviceUtil.getDeviceID(context);
    }
}
