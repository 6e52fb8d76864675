package com.cydetec.alliance.storage;

import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.model.login.AgentInfoVo;

/**
 * 账号对应 个人配置 SharedPreference file - SharedPrefs/personal_info_[id].xml
 *
 */
public class PersonalConfigSP {
    private static final String TAG = "PersonalConfigSP";
    private SPManager mPersonalConfigSPM;

    public SPManager getPersonalConfigSPM() {
        return mPersonalConfigSPM;
    }

    private static PersonalConfigSP _INSTANCE;

    /**
     * Only an instance bound to an account is cached. With no login, a fresh unbound instance is
     * returned on each call, and the first call after login builds the cached one. Once cached, it
     * keeps the account id it was built with.
     */
    public static PersonalConfigSP getInstance() {
        if (_INSTANCE == null) {
            synchronized (PersonalConfigSP.class) {
                if (_INSTANCE == null) {
                    PersonalConfigSP instance = new PersonalConfigSP();
                    if (instance.getPersonalConfigSPM() == null) {
                        return instance;
                    }
                    _INSTANCE = instance;
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * Values live in the preference set "personal_info_" plus the agent id. With no login
     * mPersonalConfigSPM stays null.
     */
    private PersonalConfigSP() {
        AgentInfoVo pUserInfo = BaseSharedPreferences.getLoginResultInfo();
        if (pUserInfo == null) {
            return;
        }
        mPersonalConfigSPM = SPManager.getInstance("personal_info_" + pUserInfo.id);
    }

    public boolean getVibrateSwitcher() {
        // Without an account both switches read as on, matching the stored default.
        if (mPersonalConfigSPM == null) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.VIBRATESWITCHER, true);
    }

    public boolean getSoundSwitcher() {
        if (mPersonalConfigSPM == null) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IPersonalConfigKey.SOUNDSWITCHER, true);
    }

    public void setVibrateSwitcher(boolean on) {
        if (mPersonalConfigSPM != null) {
            mPersonalConfigSPM.save(IPersonalConfigKey.VIBRATESWITCHER, on);
        }
    }

    public void setSoundSwitcher(boolean on) {
        if (mPersonalConfigSPM != null) {
            mPersonalConfigSPM.save(IPersonalConfigKey.SOUNDSWITCHER, on);
        }
    }

    /** Whether IM auto-reply is on; off without an account. */
    public boolean getAutoReplySwitcher() {
        if (mPersonalConfigSPM == null) {
            return false;
        }
        return mPersonalConfigSPM.getBoolean("auto_reply_switcher", false);
    }

    public void setAutoReplySwitcher(boolean on) {
        if (mPersonalConfigSPM != null) {
            mPersonalConfigSPM.save("auto_reply_switcher", on);
        }
    }

    /** The saved house search filters of a deal type (JSON), or null (none saved, or no login). */
    public String getHouseSearchConfigByType(String delType) {
        if (mPersonalConfigSPM == null) {
            return null;
        }
        return mPersonalConfigSPM.getString(IPersonalConfigKey.HOUSE_SEARCH_CONFIG + delType, null);
    }

    /** Saves the house search filters of a deal type (JSON); nothing without a login. */
    public void setHouseSearchConfigByDealType(String delType, String config) {
        if (mPersonalConfigSPM != null) {
            mPersonalConfigSPM.save(IPersonalConfigKey.HOUSE_SEARCH_CONFIG + delType, config);
        }
    }

    /** Removes the saved house search filters (every deal type); nothing without a login. */
    public void clearHouseSearchConfig() {
        clearKeysStartingWith(IPersonalConfigKey.HOUSE_SEARCH_CONFIG);
    }

    /** Removes the saved filters of the followed-houses search; nothing without a login. */
    public void clearHouseFocusSearchConfig() {
        clearKeysStartingWith(IPersonalConfigKey.HOUSE_FOCUS_SEARCH_CONFIG);
    }

    private void clearKeysStartingWith(String prefix) {
        if (mPersonalConfigSPM == null) {
            return;
        }
        for (String key : mPersonalConfigSPM.keys()) {
            if (key.startsWith(prefix)) {
                mPersonalConfigSPM.delete(key);
            }
        }
    }

    /** Drops the cached instance (on logout), so the next getInstance binds the next account. */
    public static void clear() {
        synchronized (PersonalConfigSP.class) {
            _INSTANCE = null;
        }
    }

    public final class IPersonalConfigKey {
        public static final String VIBRATESWITCHER = "vibrateSwitcher";
        public static final String SOUNDSWITCHER = "soundSwitcher";
        /** House search filters, one key per deal type: this prefix plus the type. */
        public static final String HOUSE_SEARCH_CONFIG = "houseSearchConfig_";
        public static final String HOUSE_FOCUS_SEARCH_CONFIG = "houseFocusSearchConfig";
    }
}
