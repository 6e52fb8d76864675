/*
 * Holds the UI configuration as one JSON string in its own SharedPreferences file, with the parsed
 * ConfigInfoVo cached in a lazily created singleton. Saving writes the JSON and the cache
 * together. Reading parses storage only while the cache is empty. Feature switches, the
 * special-edition flag and the activity template list all come from that object, and each falls
 * back to an empty value when it is absent.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.model.login.TemplateVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIConfig {

    private static final String TAG = "UIConfig";

    public static final String SP_NAME = "uiconfig";
    private static final String KEY_CONFIG = "com.torneza.im.config.KEY_CONFIG";

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static UIConfig _INSTANCE;

    /**
     * Null until the first read or save, and null again after clear.
     */
    private ConfigInfoVo mConfigInfoVo;

    public static UIConfig getInstance() {
        if (_INSTANCE == null) {
            synchronized (UIConfig.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new UIConfig();
                }
            }
        }
        return _INSTANCE;
    }

    private UIConfig() {
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        LogUtil.d(TAG, "UIConfig >> getInstance >> mPreferences=" + mPreferences + ", mEditor=" + mEditor);
    }

    /**
     * Drops the singleton so the next getInstance reads the preferences file again; the stored
     * JSON is kept.
     */
    public void clear() {
        mConfigInfoVo = null;
        _INSTANCE = null;

        LogUtil.d(TAG, "saveUIConfig clear");
    }

    public boolean saveUIConfig(ConfigInfoVo config) {

        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG, GsonUtils.getInstance().toJson(config));

            mConfigInfoVo = config;
            // commit is synchronous; the cache already holds the new object even when it returns
            // false.
            boolean result = mEditor.commit();
            LogUtil.d(TAG, "saveUIConfig " + result + " >>> " + GsonUtils.getInstance().toJson(config));
            return result;
        }
        return false;
    }

    public ConfigInfoVo getConfigInfoVo() {
        if (mConfigInfoVo == null) {
            String mConfigString = mPreferences.getString(KEY_CONFIG, null);
            LogUtil.d(TAG, "getConfigInfoVo >>> mConfigString=" + mConfigString);

            mConfigInfoVo = GsonUtils.getInstance().fromJson(mConfigString, ConfigInfoVo.class);
        }

        // If nothing is stored, a new empty object is returned and not cached, so later calls read
        // the file again.
        return mConfigInfoVo == null ? new ConfigInfoVo() : mConfigInfoVo;
    }

    public Map<String, Boolean> getSwitchView() {
        return getConfigInfoVo().switchView == null ? new HashMap<>() : getConfigInfoVo().switchView;
    }

    /**
     * getSwitchView never returns null here; an absent "IS_SEPCIAL_EDITION" key gives false.
     */
    public boolean isSpecialEdition() {
        Map<String, Boolean> switchViews = getSwitchView();

        if (switchViews != null) {
            Boolean isSpecialEdition = switchViews.get("IS_SEPCIAL_EDITION");

            return isSpecialEdition == null ? false : isSpecialEdition;
        }

        return false;
    }

    /**
     * Returns a new empty list when the config has no templates, so callers can iterate without a
     * null check.
     */
    public List<TemplateVo> getTemplateList() {

        return getConfigInfoVo().activityTemplateList == null ? new ArrayList<>() : getConfigInfoVo().activityTemplateList;
    }
}
