package com.torneza.newlink.libcore.config;

import android.support.annotation.Nullable;

import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.torneza.newlink.libcore.config.storage.SharedPreferencesHelper;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;

/**
 * Process-wide accessor for the "config" preferences file (the file the Link login stores in). Holds
 * the login and auth state, user info, city and the switch settings; the token is the login's own
 * (getToken asks the login for it).
 */
public class BaseSharedPreferences {
    // == SharedPreferences 配置 ==
    public  static final String CONFIG_NAME = "config";
    public static final String DM_SHARED = "dm_shared";
    // == 用户基本信息 == (the agent the Link login stores, the key of the plug-in's copy of this class)
    private static final String USER_INFO = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";
    private static final String AUTH_STATE = "auth_state";

    private static final String VIBRATE_SWITCHER = "vibrateSwitcher";
    private static final String SOUND_SWITCHER = "soundSwitcher";
    public static final String SPECIAL_EDITION_VISIBLE = "specialEditionVisible";
    // Keys of the new-house plug-in's settings (its copy of this class).
    public static final String GUIDE_VR = "guide_vr";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "encPassword";
    private static final String VERIFY_URL = "verify_url";
    private static final String FJH_RESBLOCK_DYNAMIC_URL = "fjh_resblock_dynamic_url";
    private static final String FJH_USER_INFO = "fjh_userinfo";
    
    private SharedPreferencesHelper mSpHelp;
    private static volatile BaseSharedPreferences mInstance;
    
    /**
     * Built lazily on first use. After close(), the next call builds a new instance.
     */
    public static BaseSharedPreferences getInstance() {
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
     * Only drops the cached instance. Stored values stay on disk.
     */
    public static void close() {
        mInstance = null;
    }

    private BaseSharedPreferences() {
        this.mSpHelp = SharedPreferencesHelper.create(LibConfig.getContext(), CONFIG_NAME);
    }

    /** Writes a "token" key that nothing reads: getToken returns the login's token. */
    public void setToken(String token) {
        mSpHelp.put("token", token);
    }

    public String getToken() {
        // The token the login stores, from the login's method route (as the plug-in's copy reads it).
        return (String) com.cydetec.router2.Router.create("lianjiaatom://login/method/getToken").call();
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

    /**
     * The signed-in agent as the new-house plug-in reads it: the same stored user as getUserInfo.
     */
    @Nullable
    public AgentInfoVo getLoginResultInfo() {
        return getUserInfo();
    }

    public void setLoginResultInfo(AgentInfoVo res) {
        setUserInfo(res);
    }

    public void setFjhUserInfo(AgentInfoVo res) {
        mSpHelp.put(FJH_USER_INFO, res == null ? null : DataParseUtil.toJson(res));
    }

    @Nullable
    public AgentInfoVo getFjhUserInfo() {
        return DataParseUtil.fromJson(mSpHelp.getString(FJH_USER_INFO, null), AgentInfoVo.class);
    }

    public void setShowGuideVr(boolean show) {
        mSpHelp.put(GUIDE_VR, show);
    }

    /** True until setShowGuideVr(false) is stored. */
    public boolean isShowVrGuide() {
        return mSpHelp.getBoolean(GUIDE_VR, true);
    }

    /** The agent's verification link; "" when none is stored. */
    public String getAuthUrl() {
        return mSpHelp.getString(VERIFY_URL, "");
    }

    public String getResblockDynamicUrl() {
        return mSpHelp.getString(FJH_RESBLOCK_DYNAMIC_URL, "");
    }

    public void setUsername(String userName) {
        mSpHelp.put(USERNAME, userName);
    }

    public String getUserName() {
        return mSpHelp.getString(USERNAME, "");
    }

    /** Overwrites the stored password with "". */
    public void clearPassword() {
        mSpHelp.put(PASSWORD, "");
    }

    // Members of the 002_com copy of this class, which callers there use.
    /**
     * Returns null when nothing is stored, unlike AgentConfig.getAgentId, which returns "".
     */
    public static String getAgentId() {
        AgentInfoVo res = BaseSharedPreferences.getInstance().getLoginResultInfo();
        return res != null ? res.id : null;
    }

    @Deprecated
    public int getAgentPositionType() {
        AgentInfoVo res = getLoginResultInfo();
        // Returns 0 when no login info is stored.
        return res != null ? res.positionType : 0;
    }
}
