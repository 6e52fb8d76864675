/*
 * Collects device, app, user and city data for web pages; the JS bridge serializes it to JSON.
 * buildStaticDataBean reads everything from preferences and device utilities once, and reset only
 * refreshes the network field before each serialization. @Keep stops code shrinking from renaming
 * the class and its public fields.
 */
package com.torneza.newlink.libcore.ui.webview;

import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.manager.CityDataHelper;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DeviceUtil;

/**
 * 静态数据bean
 *
 * <p>
 */
@Keep
public class StaticDataBean {
    /**
     * The nested beans are always created, so they exist even without a login or city, with their
     * fields left null.
     */
    public UserInfoBean userInfo = new UserInfoBean();
    public ExtraDataBean extraData = new ExtraDataBean();
    public String deviceId;
    public String appVersion;
    public String sysModel;
    public String sysVersion;
    public String scheme;
    /**
     * token
     */
    public String accessToken;
    /**
     * 网络类型
     */
    public String network;

    /**
     * This takes a snapshot at call time; later login, token or city changes are not picked up
     * until a new bean is built.
     */
    public static StaticDataBean buildStaticDataBean() {
        StaticDataBean staticDataBean = new StaticDataBean();
        staticDataBean.deviceId = DeviceUtil.getUUID(LibConfig.getContext());
        staticDataBean.appVersion = Config.VERSION_NAME;
        staticDataBean.sysModel = Build.MODEL;
        staticDataBean.sysVersion = Build.VERSION.RELEASE;
        staticDataBean.scheme = "examplecoatom";
        //保留源用户信息
        AgentInfoVo user = BaseSharedPreferences.getInstance().getLoginResultInfo();
        // With no stored login result the token and every user field stay null.
        if (user != null) {
            if (BaseSharedPreferences.getInstance().getToken() != null) {
                staticDataBean.accessToken = BaseSharedPreferences.getInstance().getToken();
            }
            staticDataBean.userInfo.phoneNumber = user.mobile;
            staticDataBean.userInfo.nickName = user.name;
            staticDataBean.userInfo.userName = user.name;
            staticDataBean.userInfo.userId = user.id;
            // agentId comes from the user id when isBaiChuanApp is true and from usercode
            // otherwise.
            if (CurrentAppConfig.isBaiChuanApp()) {
                staticDataBean.userInfo.agentId = user.id;
            } else {
                staticDataBean.userInfo.agentId = user.usercode;
            }
        }

        CityCodeBean cityCodeBean = BaseSharedPreferences.getInstance().getCityCode();
        // Without a stored city code all three city fields stay null.
        if (cityCodeBean != null) {
            String cityId = cityCodeBean.code;
            staticDataBean.extraData.cityId = cityId;
            staticDataBean.extraData.cityName = cityCodeBean.name;
            String cityAbbr = CityDataHelper.getCityAbbr(cityId);
            // The abbreviation is set only when CityDataHelper returns a non-empty value, so an
            // unknown city id leaves it null.
            if (!TextUtils.isEmpty(cityAbbr)) {
                staticDataBean.extraData.cityAbbr = cityAbbr;
            }
        }
        return staticDataBean;
    }

    public StaticDataBean reset() {
        // Only Wi-Fi is reported, as "WIFI"; mobile data or no connection both give an empty
        // string.
        if (NetworkUtil.isWifiConnected(LibConfig.getContext())) {
            network = "WIFI";
        } else {
            network = "";
        }
        return this;
    }

    @Keep
    public static class UserInfoBean {

        public String phoneNumber;

        public String nickName;

        public String agentId;

        public String userId;

        public String userName;
    }

    @Keep
    public static class ExtraDataBean {
        public String cityId;
        public String cityName;
        public String cityAbbr;
    }
}
