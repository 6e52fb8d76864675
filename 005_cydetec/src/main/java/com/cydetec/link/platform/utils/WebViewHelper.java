/*
 * Builds two JSON strings for a web page: one with device and app details, the other with the
 * logged-in agent, token, city and package channel. Each is built once per helper instance with
 * Gson and cached in a field. Later calls return the cached string while it is non-empty, so login
 * or city changes after the first call are not seen by that instance. Both use the same bean
 * class, so each JSON omits the other's unset fields through Gson's default null skipping. The
 * nested userInfo and extraData objects still appear in both.
 */
package com.cydetec.link.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.common.utils.base.BusinessUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.utils.system.SysUtil;

public class WebViewHelper {
    /**
     * Cached result of getNormalStaticData; it is null until the first call.
     */
    private String mStaticData;
    /**
     * Cached result of getUserStaticData; it is null until the first call.
     */
    private String mUsertaticData;

    public String getNormalStaticData(Context context) {
        if (!TextUtils.isEmpty(mStaticData)) {
            return mStaticData;
        }
        StaticDataBean staticDataBean = new StaticDataBean();
        staticDataBean.deviceId = DeviceUtil.getDeviceID(context);
        staticDataBean.appVersion = AppUtil.getVersionName(context);
        staticDataBean.sysModel = SysUtil.getModel();
        staticDataBean.sysVersion = SysUtil.getSysVersion(context);
        // Only Wi-Fi is reported; any other connection state yields an empty string.
        staticDataBean.network = NetworkUtil.isWifiConnected(context) ? "WIFI" : "";
        staticDataBean.scheme = "lianjiaatom";
        mStaticData = new Gson().toJson(staticDataBean);
        return mStaticData;
    }

    public String getUserStaticData() {
        if (!TextUtils.isEmpty(mUsertaticData)) {
            return mUsertaticData;
        }
        AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
        StaticDataBean userStaticDataBean = new StaticDataBean();
        // Without agent info, the token and user fields stay null and are left out of the JSON,
        // though userInfo still appears as an empty object.
        if (agentInfoVo != null) {
            userStaticDataBean.accessToken = CommonMethodRouterUtil.getToken();
            userStaticDataBean.userInfo.phoneNumber = agentInfoVo.mobile;
            userStaticDataBean.userInfo.nickName = agentInfoVo.name;
            userStaticDataBean.userInfo.userName = agentInfoVo.name;
            userStaticDataBean.userInfo.agentId = agentInfoVo.usercode;
            userStaticDataBean.userInfo.userId = agentInfoVo.id;
        }
        CityCodeVo cityCodeVo = CommonMethodRouterUtil.getCityCode();
        if (cityCodeVo != null) {
            userStaticDataBean.extraData.cityId = cityCodeVo.code;
            userStaticDataBean.extraData.cityName = cityCodeVo.name;
            // A null city code maps to getCityAbbr(0). Otherwise the code string is parsed with
            // Integer.parseInt, so it must be a decimal integer string or a NumberFormatException
            // is thrown.
            if (cityCodeVo.code == null) {
                userStaticDataBean.extraData.cityAbbr = BusinessUtil.getCityAbbr(0);
            } else {
                userStaticDataBean.extraData.cityAbbr = BusinessUtil.getCityAbbr(Integer.parseInt(cityCodeVo.code));
            }
        }
        // Set even when agent and city info are missing, so packageChannel can be the only filled
        // field.
        userStaticDataBean.extraData.packageChannel = CommonMethodRouterUtil.getPackageChannel();
        mUsertaticData = new Gson().toJson(userStaticDataBean);
        return mUsertaticData;
    }

    /**
     * Shared shape for both JSON outputs; the field names become the JSON keys exactly as written.
     */
    private static class StaticDataBean {

        public UserInfoBean userInfo = new UserInfoBean();

        public ExtraDataBean extraData = new ExtraDataBean();

        public String deviceId;

        public String appVersion;

        public String sysModel;

        public String sysVersion;

        public String network;

        public String accessToken;

        public String scheme;

        public StaticDataBean() {}

        public static class UserInfoBean {

            public String phoneNumber;
            public String nickName;
            public String userName;
            public String agentId;
            public String userId;
        }

        public static class ExtraDataBean {

            public String cityId;
            public String cityAbbr;
            public String cityName;
            public String packageChannel;
        }
    }
}
