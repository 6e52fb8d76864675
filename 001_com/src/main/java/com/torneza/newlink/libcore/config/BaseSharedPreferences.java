package com.torneza.newlink.libcore.config;

import android.support.annotation.Nullable;

import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.torneza.newlink.libcore.config.storage.SharedPreferencesHelper;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.cydetec.router2.Router;
import com.torneza.newlink.libbase.util.DataUtil;

/**
 * Process-wide accessor for the "config" preferences file. Holds the token, login and auth state,
 * user info, city and the switch settings.
 */
public class BaseSharedPreferences {
    // == SharedPreferences 配置 ==
    public  static final String CONFIG_NAME = "config";
    public static final String DM_SHARED = "dm_shared";
    // == 用户基本信息 ==
    private static final String USER_INFO = "userinfo";
    private static final String AUTH_STATE = "auth_state";

    private static final String VIBRATE_SWITCHER = "vibrateSwitcher";
    private static final String SOUND_SWITCHER = "soundSwitcher";
    public static final String SPECIAL_EDITION_VISIBLE = "specialEditionVisible";
    
    private SharedPreferencesHelper mSpHelp;
    private static BaseSharedPreferences mInstance;
    
    /**
     * Built lazily on first use. After close(), the next call builds a new instance.
     */
    public static BaseSharedPreferences getInstance() {
        if (mInstance == null) {
            synchronized (BaseSharedPreferences.class) {
                if (mInstance == null) {
                    mInstance = new BaseSharedPreferences();
                }
            }
        }
        return mInstance;
    }

    public SharedPreferencesHelper getSpHelper() {
        return mSpHelp;
    }

    /**
     * Only drops the cached instance. Stored values stay on disk.
     */
    public static void close() {
        mInstance = null;
    }

    private BaseSharedPreferences() {
        this.mSpHelp = SharedPreferencesHelper.create(LibConfig.getContext(), CONFIG_NAME);
    }

    public void setToken(String token) {
        mSpHelp.put("token", token);
    }

    public String getToken() {
        return mSpHelp.getString("token", null);
    }

    public void setAuthState(int state) {
        mSpHelp.put(AUTH_STATE, state);
    }

    // 认证状态：1 未认证，2 已认证
    public int getAuthState() {
        return mSpHelp.getInt(AUTH_STATE, 1);
    }

    public boolean isAuth() {
        // Any stored value other than 1 or 2 makes both isAuth and noAuth return false.
        return mSpHelp.getInt(AUTH_STATE, 1) == 2;
    }

    public boolean noAuth() {
        return mSpHelp.getInt(AUTH_STATE, 1) == 1;
    }

    public void setUserInfo(AgentInfoVo agentInfoVo) {
        // Passing null stores null instead of JSON, which clears the saved user.
        mSpHelp.put(USER_INFO, agentInfoVo == null ? null : DataParseUtil.toJson(agentInfoVo));
    }

    @Nullable
    public AgentInfoVo getUserInfo() {
        return DataParseUtil.fromJson(mSpHelp.getString(USER_INFO, null), AgentInfoVo.class);
    }

    public void setCityCode(CityCodeBean cityCodeBean) {
        mSpHelp.put("cityCode", DataParseUtil.toJson(cityCodeBean));
    }

    public CityCodeBean getCityCode() {
        return DataParseUtil.fromJson(mSpHelp.getString("cityCode", ""), CityCodeBean.class);
    }

    public void setLogin(boolean isLogin) {
        mSpHelp.put("isLogin", isLogin);
    }

    public boolean isLogin() {
        return mSpHelp.getBoolean("isLogin", false);
    }

    public void setSpecialEditionVisible(boolean visible) {
        mSpHelp.put(SPECIAL_EDITION_VISIBLE, visible);
    }

    public boolean getSpecialEditionVisible() {
        // This flag and the vibrate and sound switches default to true when they were never set.
        return mSpHelp.getBoolean(SPECIAL_EDITION_VISIBLE, true);
    }


    public void setVibrateSwitcher(boolean vibrateSwitcher) {
        mSpHelp.put(VIBRATE_SWITCHER, vibrateSwitcher);
    }

    public boolean getVibrateSwitcher() {
        return mSpHelp.getBoolean(VIBRATE_SWITCHER, true);
    }

    public void setSoundSwitcher(boolean soundSwitcher) {
        mSpHelp.put(SOUND_SWITCHER, soundSwitcher);
    }

    public boolean getSoundSwitcher() {
        return mSpHelp.getBoolean(SOUND_SWITCHER, true);
    }
    /**
     * Wipes every key in the file first and then drops the singleton, so the next getInstance
     * starts from an empty store.
     */
    public void clear() {
        mSpHelp.clear();
        close();
    }

    // Members of the 002_com copy of this class, which callers there use.
    public static final String GUIDE_VR = "guide_vr";

    private static final String USERNAME = "username";
    //本地已登录用户信息
    private static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";
    private static final String PASSWORD = "encPassword";
    private static final String VERIFY_URL = "verify_url";
    private static final String FJH_RESBLOCK_DYNAMIC_URL = "fjh_resblock_dynamic_url";

    public void setLoginResultInfo(AgentInfoVo res) {
        // A null agent is written as null rather than as JSON text.
        mSpHelp.put(LINK_LOGIN_INFO_KEY, res == null ? null : DataUtil.toJson(res));
    }

    @Nullable
    public AgentInfoVo getLoginResultInfo() {
        return DataUtil.getData(mSpHelp.getString(LINK_LOGIN_INFO_KEY, null), AgentInfoVo.class);
    }

    /**
     * Returns null when nothing is stored, unlike AgentConfig.getAgentId, which returns "".
     */
    public static String getAgentId() {
        AgentInfoVo res = BaseSharedPreferences.getInstance().getLoginResultInfo();
        return res != null ? res.id : null;
    }

    @Deprecated
    public int getAgentPositionType() {
        AgentInfoVo res = DataUtil.getData(mSpHelp.getString(LINK_LOGIN_INFO_KEY, null), AgentInfoVo.class);
        // Returns 0 when no login info is stored.
        return res != null ? res.positionType : 0;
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

    public void setFjhUserInfo(AgentInfoVo res) {
        // Serialized with DataParseUtil rather than DataUtil, so read it back only through
        // getFjhUserInfo.
        mSpHelp.put(USER_INFO, res == null ? null : DataParseUtil.toJson(res));
    }

    @Nullable
    public AgentInfoVo getFjhUserInfo() {
        return DataParseUtil.fromJson(mSpHelp.getString(USER_INFO, null), AgentInfoVo.class);
    }

    /**
     * 获取经纪人认证链接
     */
    public String getAuthUrl() {
        // Returns "" when nothing is stored.
        return mSpHelp.getString(VERIFY_URL, "");
    }

    /**
     * 清空密码
     */
    public void clearPassword(){
        // Overwrites the value with "" rather than removing the key.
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
