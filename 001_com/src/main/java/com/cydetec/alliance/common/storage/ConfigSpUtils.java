package com.cydetec.alliance.common.storage;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;

/**
 * The signed-in agent and the app settings kept across runs, in the alliance common preferences
 * (SPManager). The agent info uses the key the login screen saves it under; city codes come from
 * SpInfoUtils; the token is the login's (stored encrypted, see link.login SpInfoUtils).
 */
public class ConfigSpUtils {
    public static final String AGENT_INFO = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";
    public static final String CURRENT_ICON = "current_icon";
    public static final String HAS_HOUSE_TAB = "has_house_tab";
    public static final String HOME_AD_SHOW_TIME = "home_ad_show_time";

    private static SPManager sp() {
        return SPManager.getInstance();
    }

    public static AgentInfoVo getAgentInfo() {
        return sp().getObject(AGENT_INFO, AgentInfoVo.class);
    }

    public static void saveAgentInfoVo(AgentInfoVo agentInfoVo) {
        sp().save(AGENT_INFO, agentInfoVo);
    }

    public static String getToken() {
        return com.cydetec.link.login.utils.SpInfoUtils.getToken();
    }

    public static CityCodeVo getCityCode() {
        return SpInfoUtils.getCityCode();
    }

    public static String getCurrentWorkCityCode() {
        return SpInfoUtils.getCurrentWorkCityCode();
    }

    public static String getCurrentIcon() {
        return sp().getString(CURRENT_ICON, null);
    }

    public static void saveCurrentIcon(String iconName) {
        sp().save(CURRENT_ICON, iconName);
    }

    public static void setHasHouseTab(boolean hasHouseTab) {
        sp().save(HAS_HOUSE_TAB, hasHouseTab);
    }

    public static boolean hasHouseTab() {
        return sp().getBoolean(HAS_HOUSE_TAB, false);
    }

    /** When the start-up ad was last shown (ms since epoch), 0 if never. */
    public static long getHomeAdShowTime() {
        return sp().getLong(HOME_AD_SHOW_TIME, 0L);
    }

    public static void setHomeAdShowTime(long time) {
        sp().save(HOME_AD_SHOW_TIME, time);
    }
}
