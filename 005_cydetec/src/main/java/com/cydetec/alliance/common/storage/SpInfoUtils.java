package com.cydetec.alliance.common.storage;

import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.model.FjhAgentInfoVo;

/**
 * Values the plug-ins share through the default preference file: city, franchise user and its
 * authentication state, work city and font scale.
 */
public class SpInfoUtils {
    public static final String CITYCODE = "cityCode";
    // the key of libcore's BaseSharedPreferences (same file), which the new-house plug-in reads
    public static final String FJH_USER_INFO = "fjh_userinfo";
    public static final String AUTH_STATE = "auth_state";
    public static final String CURRENT_WORK_CITY_CODE = "current_work_city_code";
    public static final String CURRENT_WORK_CITY_COORDINATE = "current_work_city_coordinate";
    public static final String LOCATED_CITY_CODE = "located_city_code";
    public static final String FONT_SCALE = "font_scale";

    private static SPManager sp() {
        return SPManager.getInstance();
    }

    public static void setCityCode(CityCodeVo cityCode) {
        sp().save(CITYCODE, cityCode);
    }

    public static CityCodeVo getCityCode() {
        return sp().getObject(CITYCODE, CityCodeVo.class);
    }

    public static void setFjhUserInfo(FjhAgentInfoVo info) {
        sp().save(FJH_USER_INFO, info);
    }

    public static FjhAgentInfoVo getFjhUserInfo() {
        return sp().getObject(FJH_USER_INFO, FjhAgentInfoVo.class);
    }

    /** 2 means authenticated; 1 (the default) not. */
    public static void setAuthState(int state) {
        sp().save(AUTH_STATE, state);
    }

    public static int getAuthState() {
        return sp().getInt(AUTH_STATE, 1);
    }

    public static boolean isAuth() {
        return getAuthState() == 2;
    }

    /** The authentication page of the saved franchise user, or "". */
    public static String getAuthUrl() {
        FjhAgentInfoVo info = getFjhUserInfo();
        return info == null || info.verifyUrl == null ? "" : info.verifyUrl;
    }

    public static void setCurrentWorkCityCode(String cityCode) {
        sp().save(CURRENT_WORK_CITY_CODE, cityCode);
    }

    /** The work city picked in the house list; before one is, the agent's city (as SecdNetHelper.getCityId takes it). */
    public static String getCurrentWorkCityCode() {
        CityCodeVo city = getCityCode();
        return sp().getString(CURRENT_WORK_CITY_CODE, city == null || city.code == null ? "" : city.code);
    }

    public static void setCurrentWorkCityCoordinate(double longitude, double latitude) {
        sp().save(CURRENT_WORK_CITY_COORDINATE, new Coordinate(latitude, longitude));
    }

    /** null when none is saved. */
    public static Coordinate getCurrentWorkCityCoordinate() {
        return sp().getObject(CURRENT_WORK_CITY_COORDINATE, Coordinate.class);
    }

    public static void clearWorkCityCoordinate() {
        sp().delete(CURRENT_WORK_CITY_COORDINATE);
    }

    public static void setLocatedCityCode(String cityCode) {
        sp().save(LOCATED_CITY_CODE, cityCode);
    }

    public static String getLocatedCityCode() {
        return sp().getString(LOCATED_CITY_CODE, "");
    }

    public static void setFontScale(float scale) {
        sp().save(FONT_SCALE, scale);
    }

    /** 1 when none is saved. */
    public static float getFontScale() {
        float f = sp().getFloat(FONT_SCALE);
        return f == 0 ? 1 : f;
    }
}
