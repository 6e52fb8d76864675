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

    public final class IPersonalConfigKey {
        public static final String VIBRATESWITCHER = "vibrateSwitcher";
        public static final String SOUNDSWITCHER = "soundSwitcher";
    }
}
