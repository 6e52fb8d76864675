/*
 * Keeps the app's persistent settings in one SharedPreferences file named "config", reached
 * through a lazily created singleton. The login info and the user info are stored as JSON strings
 * and parsed back on every read, so callers get a fresh object each time. clear() wipes the file
 * and drops the singleton, so the next getInstance() builds a new helper over the same file name.
 * AgentConfig, Config and IAuthSateCheck all read and write through this class.
 */
package com.torneza.newlink.libcore.config;

import android.support.annotation.Nullable;

import com.torneza.newlink.libcore.config.storage.SharedPreferencesHelper;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.cydetec.router2.Router;

public class BaseSharedPreferences {
    public static final String CONFIG_NAME = "config";
    public static final String DM_SHARED = "dm_shared";
    public static final String GUIDE_VR = "guide_vr";
    /**
     * 用户-特别版参观 开关
     */
    public static final String SPECIAL_EDITION_VISIBLE = "specialEditionVisible";

    private static final String USERNAME = "username";
    //本地已登录用户信息
    private static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";

    private static final String AUTH_STATE = "auth_state";// 认证状态
    private static final String VIBRATE_SWITCHER = "vibrateSwitcher";
    private static final String SOUND_SWITCHER = "soundSwitcher";
    private static final String PASSWORD = "encPassword";
    private static final String VERIFY_URL = "verify_url";
    private static final String FJH_RESBLOCK_DYNAMIC_URL = "fjh_resblock_dynamic_url";
    private static final String USER_INFO = "fjh_userinfo";// 用户信息
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile BaseSharedPreferences mInstance;

    private SharedPreferencesHelper mSpHelp;

    public static BaseSharedPreferences getInstance() {
        // The field is copied to a local so the common path, with the instance already created,
        // does only one volatile read.
        BaseSharedPreferences instance = mInstance;
        if (instance == null) {
            synchronized (BaseSharedPreferences.class) {
                instance = mInstance;
                if (instance == null) {
                    instance = new BaseSharedPreferences();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }

    public SharedPreferencesHelper getSpHelper() {
        return mSpHelp;
    }

    /**
     * Only drops the reference; the stored data stays, and the next getInstance() creates a new
     * instance.
     */
    public static void close() {
        mInstance = null;
    }

    private BaseSharedPreferences() {
        mSpHelp = SharedPreferencesHelper.create(LibConfig.getContext(), CONFIG_NAME);
    }

    /**
     * Does not read the "token" key that setToken writes; it calls the router's login method and
     * casts the result to String.
     */
    public String getToken() {
        return (String) Router.create("lianjiaatom://login/method/getToken").call();
    }

    public void setLoginResultInfo(AgentInfoVo res) {
        // Passing null stores a null value, so a later getLoginResultInfo sees no logged-in agent.
        mSpHelp.put(LINK_LOGIN_INFO_KEY, res == null ? null : DataUtil.toJson(res));
    }

    @Nullable
    public AgentInfoVo getLoginResultInfo() {
        // Parses the JSON on every call; with nothing stored the helper gets a null string.
        return DataUtil.getData(mSpHelp.getString(LINK_LOGIN_INFO_KEY, null), AgentInfoVo.class);
    }

    /**
     * Returns null when not logged in, unlike AgentConfig.getAgentId, which returns "".
     */
    public static String getAgentId() {
        AgentInfoVo res = BaseSharedPreferences.getInstance().getLoginResultInfo();
        return res != null ? res.id : null;
    }

    @Deprecated
    public int getAgentPositionType() {
        AgentInfoVo res = DataUtil.getData(mSpHelp.getString(LINK_LOGIN_INFO_KEY, null), AgentInfoVo.class);
        return res != null ? res.positionType : 0;
    }

    /**
     * 保存城市编码
     */
    public void setCityCode(CityCodeBean s) {
        mSpHelp.put("cityCode", DataUtil.toJson(s));
    }

    /**
     * 获取城市编码
     */
    public CityCodeBean getCityCode() {
        return DataUtil.getData(mSpHelp.getString("cityCode", ""), CityCodeBean.class);
    }

    /**
     * put whether to show guide vr
     */
    public void setShowGuideVr(boolean bool) {
        mSpHelp.put(GUIDE_VR, bool);
    }

    /**
     * show vr page guide or not
     */
    public boolean isShowVrGuide() {
        // Defaults to true, so the guide shows until setShowGuideVr(false) is stored.
        return mSpHelp.getBoolean(GUIDE_VR, true);
    }

    public void setLogin(boolean isLogin) {
        mSpHelp.put("isLogin", isLogin);
    }

    public boolean isLogin() {
        return mSpHelp.getBoolean("isLogin", false);
    }

    /**
     * 是否显示特别版参观
     */
    public void setSpecialEditionVisible(boolean isVisible) {
        mSpHelp.put(SPECIAL_EDITION_VISIBLE, isVisible);
    }

    public boolean getSpecialEditionVisible() {
        return mSpHelp.getBoolean(SPECIAL_EDITION_VISIBLE, true);
    }

    /**
     * 清除所有配置信息
     */
    public void clear() {
        // Order matters: the file is cleared through the current helper first, then the singleton
        // is dropped so the next caller gets a fresh instance.
        mSpHelp.clear();
        BaseSharedPreferences.close();
    }

    /**
     * 设置Token
     */
    public void setToken(String token) {
        mSpHelp.put("token", token);
    }

    public void setFjhUserInfo(AgentInfoVo res) {
        // Uses DataParseUtil, not DataUtil, and the separate USER_INFO key, so this record is
        // independent of the login info.
        mSpHelp.put(USER_INFO, res == null ? null : DataParseUtil.toJson(res));
    }

    @Nullable
    public AgentInfoVo getFjhUserInfo() {
        return DataParseUtil.fromJson(mSpHelp.getString(USER_INFO, null), AgentInfoVo.class);
    }

    /**
     * 设置经纪人认证状态
     */
    public void setAuthState(int authState) {
        mSpHelp.put(AUTH_STATE, authState);
    }

    /**
     * 获取经纪人的认证状态
     */
    public int getAuthState() {
        // Defaults to 1 when no state has been stored.
        return mSpHelp.getInt(AUTH_STATE, 1);
    }

    public boolean isAuth() {
        // Only a stored state of 2 counts as authenticated; IAuthSateCheck applies the same test
        // to the server's verifyStatus.
        return mSpHelp.getInt(AUTH_STATE, 1) == 2;
    }

    /**
     * 获取经纪人认证链接
     */
    public String getAuthUrl() {
        return mSpHelp.getString(VERIFY_URL, "");
    }

    /**
     * 清空密码
     */
    public void clearPassword(){
        mSpHelp.put(PASSWORD, "");
    }

    /**
     * 设置用户名
     */
    public void setUsername(String s) {
        mSpHelp.put(USERNAME, s);
    }

    /**
     * 查询用户名
     */
    public String getUserName() {
        return mSpHelp.getString(USERNAME, "");
    }

    /**
     * 获取住宅信息动态链接
     */
    public String getResblockDynamicUrl() {
        return mSpHelp.getString(FJH_RESBLOCK_DYNAMIC_URL, "");
    }
}
