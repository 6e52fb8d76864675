/*
 * Serves login-module state to other modules through method routes: login status, token, agent
 * info, the stored configs, festival templates, switches and the upgrade type. Getters read
 * SpInfoUtils, UIConfig, IndexConfigSPUtil, MainPageConfigSPUtil or FestivalTemplateUtils and turn
 * objects into JSON text with GsonUtils. The JSON getters, except getTab, answer null when nothing
 * is stored. Setters take JSON text under their @Param key, parse it and store the object. Callers
 * pass their arguments in a Bundle under these same keys; for example
 * PlatformBusUtil.setUserAvator puts "avatar" for setUserAvator.
 */
package com.cydetec.link.login.bus;

import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.model.login.TemplateVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.login.activity.SplashScreenActivity;
import com.cydetec.link.login.utils.FestivalTemplateUtils;
import com.cydetec.link.login.utils.IndexConfigSPUtil;
import com.cydetec.link.login.utils.LogoutHandler;
import com.cydetec.link.login.utils.MainPageConfigSPUtil;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.login.utils.UIConfig;
import com.cydetec.router2.annotation.Param;

import java.io.File;
import java.util.List;

/**
 * Methods the login module serves to the other modules (lianjiaatom://login/method/..., see
 * M_loginRouteTable). Objects cross module borders as JSON text, as CommonMethodRouterUtil reads
 * them.
 */
public class LoginRouterFunction {

    public static boolean isLogin() {
        return SpInfoUtils.isLogin();
    }

    /** The special (manager) edition is a switch of the stored config. */
    public static boolean isManager() {
        return UIConfig.getInstance().isSpecialEdition();
    }

    public static String getUserCode() {
        AgentInfoVo agentInfo = SpInfoUtils.getAgentInfo();
        // Null when no agent is stored, so a missing agent and an agent without a user code look
        // the same to callers.
        return agentInfo == null ? null : agentInfo.usercode;
    }

    public static String getAgentInfo() {
        AgentInfoVo agentInfo = SpInfoUtils.getAgentInfo();
        // The whole agent object goes out as JSON, and the caller rebuilds it as an AgentInfoVo.
        return agentInfo == null ? null : GsonUtils.getInstance().toJson(agentInfo);
    }

    public static void setAgentInfo(@Param("login_agentInfo") String json) {
        // Empty or null text stores a null agent; any other text is parsed and stored as the
        // current agent.
        AgentInfoVo agentInfo = TextUtils.isEmpty(json) ? null : GsonUtils.getInstance().fromJson(json, AgentInfoVo.class);
        SpInfoUtils.setAgentInfoVo(LibConfig.getContext(), agentInfo);
    }

    public static Class<?> getSplashScreenActivityClass() {
        return SplashScreenActivity.class;
    }

    public static String getToken() {
        return SpInfoUtils.getToken();
    }

    public static String hasNewhouseHouseDynamic() {
        return IndexConfigSPUtil.getInstance().hasNewhouseHouseDynamic();
    }

    public static String getConfigInfoVo() {
        ConfigInfoVo configInfoVo = UIConfig.getInstance().getConfigInfoVo();
        return configInfoVo == null ? null : GsonUtils.getInstance().toJson(configInfoVo);
    }

    public static boolean setConfigInfoVo(@Param("login_configInfoVo") String json) {
        // The parsed object goes straight to saveUIConfig, whose boolean becomes the answer of the
        // route.
        return UIConfig.getInstance().saveUIConfig(GsonUtils.getInstance().fromJson(json, ConfigInfoVo.class));
    }

    public static String getMainPageConfigVo() {
        MainpageConfigVo vo = MainPageConfigSPUtil.getInstance().getConfigInfoVo();
        return vo == null ? null : GsonUtils.getInstance().toJson(vo);
    }

    public static boolean setMainPageConfigVo(@Param("main_page_resource_vo") String json) {
        return MainPageConfigSPUtil.getInstance().saveMainPageConfig(GsonUtils.getInstance().fromJson(json, MainpageConfigVo.class));
    }

    public static String getIndexConfigVo() {
        IndexConfigVo vo = IndexConfigSPUtil.getInstance().getConfigInfoVo();
        return vo == null ? null : GsonUtils.getInstance().toJson(vo);
    }

    /**
     * This setter reads its JSON under the same "login_configInfoVo" key as setConfigInfoVo, so
     * callers use that key for the index config too.
     */
    public static boolean setIndexConfigVo(@Param("login_configInfoVo") String json) {
        return IndexConfigSPUtil.getInstance().saveIndexConfig(GsonUtils.getInstance().fromJson(json, IndexConfigVo.class));
    }

    public static String getCurrentFestivalTemplate() {
        TemplateVo templateVo = FestivalTemplateUtils.getCurrentFestivalTemplate();
        return templateVo == null ? null : GsonUtils.getInstance().toJson(templateVo);
    }

    public static String getCityCode() {
        // The city code is read twice: once for the null check and once for the JSON.
        return SpInfoUtils.getCityCode() == null ? null : GsonUtils.getInstance().toJson(SpInfoUtils.getCityCode());
    }

    /**
     * Unlike the other JSON getters there is no null check, and whatever getTab returns is handed
     * to toJson. PlatformBusUtil.getTab parses this text back into a list.
     */
    public static String getTab() {
        return GsonUtils.getInstance().toJson(IndexConfigSPUtil.getInstance().getTab());
    }

    public static String getFestivalListConfig() {
        List<TemplateVo> list = SpInfoUtils.getFestivalListConfig();
        return list == null ? null : GsonUtils.getInstance().toJson(list);
    }

    public static void setFestivalListConfig(@Param("festival_list") String json) {
        // The JSON is parsed as an array and wrapped with Arrays.asList, a fixed-size list backed
        // by that array. Text that parses to null passes null on to SpInfoUtils.
        TemplateVo[] list = GsonUtils.getInstance().fromJson(json, TemplateVo[].class);
        SpInfoUtils.setFestivalListConfig(list == null ? null : java.util.Arrays.asList(list));
    }

    /** Changes the stored agent's avatar after the user picked a new one. */
    public static void setUserAvator(@Param("avatar") String avatar) {
        // Read, change, write back: only the avatar field changes, and when no agent is stored
        // nothing is written.
        AgentInfoVo agentInfo = SpInfoUtils.getAgentInfo();
        if (agentInfo != null) {
            agentInfo.avatar = avatar;
            SpInfoUtils.setAgentInfoVo(LibConfig.getContext(), agentInfo);
        }
    }

    public static void logout() {
        LogoutHandler.doLogout(LibConfig.getContext());
    }

    /** An image of the current festival template, or null. */
    public static File getImgFile(@Param("imgName") String imgName) {
        TemplateVo templateVo = FestivalTemplateUtils.getCurrentFestivalTemplate();
        // Without a current festival template the answer is null, and getImgFile is not called.
        return templateVo == null ? null : FestivalTemplateUtils.getImgFile(templateVo, imgName);
    }

    public static boolean getSwitchValue(@Param("login_key") String key) {
        return SpInfoUtils.getSwitchValue(key);
    }

    public static int getUpgradeType() {
        return SpInfoUtils.getUpgradeType();
    }

    public static void setUpgradeType(@Param("upgradeType") int type) {
        SpInfoUtils.setUpgradeType(type);
    }
}
