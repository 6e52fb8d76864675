/*
 * Wraps SPManager with typed getters and setters for login state, credentials, agent info, ad and
 * festival-template lists, upgrade info and city code. Ad and festival lists are stored under keys
 * suffixed with the stored agent's id, so they need agent info first: without it the setters do
 * nothing and the getters return null. The token and password go through VsckManager before
 * storage and after reading, while sign and ticket are stored as given, with empty values
 * normalised. isLogin combines the stored agent info with the cached configs of three other
 * utilities.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.model.login.TemplateVo;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.link.login.model.OfficialAccountConfigVo;
import com.lib.security.VsckManager;

import java.util.List;

/**
 * Description : SharedPreferences事务
 */

public class SpInfoUtils {

    private static final String APK_DOWNLOAD_URL = "apkUrl";
    private static final String UPGRADE_TYPE = "upgradeType";
    private static final String HAS_HOUSE_TAB = "hasHouseTab";
    public static final String OPEN_AD = "open_ad";
    public static final String OPEN_AD_NEW_VERSION = "open_ad2";
    public static final String OFFICIAL_ACCOUNT_VO = "officialAccountVo";

    public static final String FESTIVAL_TEMPLATE = "festival_template";
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String TOKEN = "encToken";
    public static final String USERNAME = "username";
    public static final String LOGIN_SIGN = "login_sign";
    public static final String LOGIN_TGT = "login_tgt";
    public static final String PASSWORD = "encPassword";
    public static final String CITYCODE = "cityCode";
    public static final String MULTI_ACCOUNT = "multi_account";
    public static final String MULTI_ACCOUNT_PREFIX = "account_";

    /**
     * Deletes the list under the older prefix: agent id 42 gives key "open_ad42", while the
     * current lists use "open_ad2" and give "open_ad242".
     */
    public static void removeOldAdListConfig() {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (null != agentInfoVo) {
            SPManager.getInstance().delete(OPEN_AD + agentInfoVo.id);
        }
    }

    public static void setOpenAdListConfig(List<AdvertisementVo> vo) {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (null != agentInfoVo) {
            SPManager.getInstance().save(OPEN_AD_NEW_VERSION + agentInfoVo.id, vo);
        }
    }

    /**
     * Returns null rather than an empty list when no agent info is stored.
     */
    public static List<AdvertisementVo> getOpenAdListConfig() {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (null != agentInfoVo) {
            return SPManager.getInstance().getList(OPEN_AD_NEW_VERSION + agentInfoVo.id, AdvertisementVo.class);
        }
        return null;
    }

    /**
     * Reads the object that setAgentInfoVo writes under the same literal key.
     */
    public static AgentInfoVo getAgentInfo() {
        return SPManager.getInstance().getObject("com.torneza.config.LINK_LOGIN_INFO_KEY_212", AgentInfoVo.class);
    }

    /**
     * A missing config, a missing switch map or a missing key all give false; a stored Boolean is
     * unboxed as it is.
     */
    public static boolean getSwitchValue(String key) {
        ConfigInfoVo configInfoVo = UIConfig.getInstance().getConfigInfoVo();

        if (configInfoVo == null || configInfoVo.switchView == null) {
            return false;
        }

        Boolean value = configInfoVo.switchView.get(key);
        return value == null ? false : value;
    }

    /**
     * The UIConfig and MainPageConfigSPUtil getters shown here return an empty object instead of
     * null, so those two checks pass even before any config is saved.
     */
    public static boolean isLogin() {
        return getAgentInfo() != null && UIConfig.getInstance().getConfigInfoVo() != null &&
                IndexConfigSPUtil.getInstance().getConfigInfoVo() != null &&
                MainPageConfigSPUtil.getInstance().getConfigInfoVo() != null;
    }

    /**
     * isLogin derives its answer from stored data and does not read this flag.
     */
    public static void setLogin(boolean isLogin) {
        SPManager.getInstance().save(KEY_IS_LOGIN, isLogin);
    }

    public static void setFestivalListConfig(List<TemplateVo> vo) {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (null != agentInfoVo) {
            SPManager.getInstance().save(FESTIVAL_TEMPLATE + agentInfoVo.id, vo);
        }
    }

    public static List<TemplateVo> getFestivalListConfig() {
        AgentInfoVo agentInfoVo = getAgentInfo();
        if (null != agentInfoVo) {
            return SPManager.getInstance().getList(FESTIVAL_TEMPLATE + agentInfoVo.id, TemplateVo.class);
        }
        return null;
    }

    public static void setOfficialAccountConfig(OfficialAccountConfigVo vo) {
        SPManager.getInstance().save(OFFICIAL_ACCOUNT_VO, vo);
    }

    /**
     * The key is shared and not suffixed with the agent id, unlike the ad and festival lists.
     */
    public static OfficialAccountConfigVo getOfficialAccountConfig() {
        return SPManager.getInstance().getObject(OFFICIAL_ACCOUNT_VO, OfficialAccountConfigVo.class);
    }

    public static void setUsername(String username) {
        SPManager.getInstance().save(USERNAME, username);
    }

    public static String getUsername() {
        return SPManager.getInstance().getString(USERNAME, null);
    }

    /**
     * A null or empty token is stored as null. Otherwise the encrypted form is stored, and
     * getToken decrypts it.
     */
    public static void setToken(String token) {
        token = TextUtils.isEmpty(token) ? null : VsckManager.encP2local(token);
        SPManager.getInstance().save(TOKEN, token);
    }

    public static String getToken() {
        String token = SPManager.getInstance().getString(TOKEN, null);
        return TextUtils.isEmpty(token) ? null : VsckManager.decLocal2P(token);
    }

    /**
     * Empty strings become null, so getLoginSign never returns "".
     */
    public static void setLoginSign(String loginSign) {
        loginSign = TextUtils.isEmpty(loginSign) ? null : loginSign;
        SPManager.getInstance().save(LOGIN_SIGN, loginSign);
    }

    public static String getLoginSign() {
        String sign = SPManager.getInstance().getString(LOGIN_SIGN, null);
        return TextUtils.isEmpty(sign) ? null : sign;
    }

    public static void setTgt(String tgt) {
        tgt = TextUtils.isEmpty(tgt) ? null : tgt;
        SPManager.getInstance().save(LOGIN_TGT, tgt);
    }

    public static String getTgt() {
        String tgt = SPManager.getInstance().getString(LOGIN_TGT, null);
        return TextUtils.isEmpty(tgt) ? null : tgt;
    }

    /**
     * Unlike the token, an empty password is stored as "", and getPassword returns "" rather than
     * null.
     */
    public static void setPassword(String password) {
        password = TextUtils.isEmpty(password) ? "" : VsckManager.encP2local(password);
        SPManager.getInstance().save(PASSWORD, password);
    }

    public static String getPassword() {
        String password = SPManager.getInstance().getString(PASSWORD, "");
        return TextUtils.isEmpty(password) ? "" : VsckManager.decLocal2P(password);
    }

    public static void setMultiAccountSuffix(List<String> multiAccountList) {
        SPManager.getInstance().save(MULTI_ACCOUNT, multiAccountList);
    }

    public static List<String> getMultiAccountSuffix() {
        return SPManager.getInstance().getList(MULTI_ACCOUNT, String.class);
    }

    public static void setCityCode(CityCodeVo cityCode) {
        SPManager.getInstance().save(CITYCODE, cityCode);
    }

    public static CityCodeVo getCityCode() {
        return SPManager.getInstance().getObject(CITYCODE, CityCodeVo.class);
    }

    /**
     * Sends the login broadcast first, then saves the agent info that the per-agent list keys
     * above depend on.
     */
    public static void setAgentInfoVo(Context context, AgentInfoVo vo) {
        //发送一个登录广播
        Intent intent = new Intent();
        intent.setAction("com.torneza.link.login");
        context.sendBroadcast(intent);

        SPManager.getInstance().save("com.torneza.config.LINK_LOGIN_INFO_KEY_212", vo);
    }

    public static void setHasHouseTab(boolean hasHouseTab) {
        SPManager.getInstance().save(HAS_HOUSE_TAB, hasHouseTab);
    }

    public static void setUpgradeType(int type) {
        SPManager.getInstance().save(UPGRADE_TYPE, type);
    }

    /**
     * Returns 0 when no upgrade type has been saved.
     */
    public static int getUpgradeType() {
        return SPManager.getInstance().getInt(UPGRADE_TYPE, 0);
    }

    public static void setUpgradeApkUrl(String url) {
        SPManager.getInstance().save(APK_DOWNLOAD_URL, url);
    }

    /**
     * Returns an empty string, not null, when nothing is saved.
     */
    public static String getUpgradeApkUrl() {
        return SPManager.getInstance().getString(APK_DOWNLOAD_URL, "");
    }
}
