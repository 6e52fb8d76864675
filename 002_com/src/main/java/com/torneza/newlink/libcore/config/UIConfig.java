/*
 * Keeps the UI configuration (tab list and on/off view switches) as one JSON string in a private
 * preferences file, behind a lazily created singleton. getConfigInfoVo reads and parses it once
 * and caches it; getConfig, getTab, hasHouseTab, getSwitchView and isGroupIM each drill down from
 * that cache and put empty objects in place of nulls. saveUIConfig writes a new config, replaces
 * the cache and records hasHouseTab in a second store, while clear and close drop the singleton so
 * the next getInstance starts over. LibConfig.init must run first, because the preferences are
 * opened through LibConfig.getContext().
 */
package com.torneza.newlink.libcore.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libcore.model.response.ConfigInfoVo;
import com.torneza.newlink.libcore.model.response.ConfigItemInfoVo;
import com.torneza.newlink.libcore.model.response.ConfigItemList;
import com.com.homelink.newlink.libbase.util.DataParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UIConfig {
    public static final String SP_NAME = "uiconfig";
    private static final String KEY_CONFIG = "com.torneza.im.config.KEY_CONFIG";

    private static UIConfig mInstance;

    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;

    private ConfigInfoVo mConfigInfoVo;

    /**
     * Builds the instance on first use inside a lock on the class; later calls get the same object
     * until close or clear nulls it.
     */
    public static UIConfig getInstance() {
        if (mInstance == null) {
            synchronized (UIConfig.class) {
                if (mInstance == null) {
                    mInstance = new UIConfig();
                }
            }
        }
        return mInstance;
    }

    public static void close() {
        mInstance = null;
    }

    /**
     * Preferences are opened only when a login result exists; otherwise mEditor stays null, and
     * saveUIConfig returns false until getConfigInfoVo opens them.
     */
    private UIConfig() {
        if (BaseSharedPreferences.getInstance() != null && BaseSharedPreferences.getInstance().getLoginResultInfo() != null) {
            mPreferences = LibConfig.getContext().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();
        }
    }

    /**
     * Removes every key in the file, commits at once, then drops the singleton so no stale cache
     * survives.
     */
    public void clear() {
        mEditor.clear();
        mEditor.commit();
        close();
    }

    public ConfigInfoVo getConfigInfoVo() {
        // When nothing parses, the field stays null, so the next call reads the file again; the
        // empty ConfigInfoVo returned below is not cached.
        if (mConfigInfoVo == null) {
            mPreferences = LibConfig.getContext().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();
            mConfigInfoVo = DataUtil.getData(mPreferences.getString(KEY_CONFIG, null), ConfigInfoVo.class);
        }
        return mConfigInfoVo != null ? mConfigInfoVo : new ConfigInfoVo();
    }

    public ConfigItemList getConfig() {

        // getConfigInfoVo never returns null, so only the config field decides the fallback.
        return getConfigInfoVo() != null && getConfigInfoVo().config != null ? getConfigInfoVo().config : new ConfigItemList();
    }

    public ArrayList<ConfigItemInfoVo> getTab() {

        return getConfig().tab != null ? getConfig().tab : new ArrayList<ConfigItemInfoVo>();
    }

    public boolean hasHouseTab() {
        ArrayList<ConfigItemInfoVo> tabList = getTab();
        boolean hasHouseTab = false;
        // Stops at the first tab whose actionUrl equals the house tab route; an empty list gives
        // false.
        for (int i = 0, len = tabList.size(); i < len; i++) {
            if (tabList.get(i).actionUrl.equals("lianjiaatom://tab/house")) {
                hasHouseTab = true;
                break;
            }
        }
        return hasHouseTab;
    }

    public boolean saveUIConfig(ConfigInfoVo configInfoVo) {
        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG, DataParseUtil.toJson(configInfoVo));
            // The cache is set before hasHouseTab runs so that it checks the new tabs; the flag is
            // written whatever commit returned.
            mConfigInfoVo = configInfoVo;
            boolean result = mEditor.commit();
            BaseSharedPreferences.getInstance().getSpHelper().put("hasHouseTab", hasHouseTab());
            return result;
        }
        return false;
    }

    public Map<String, Boolean> getSwitchView() {
        return getConfigInfoVo().switchView != null ? getConfigInfoVo().switchView : new HashMap<String, Boolean>();
    }

    public boolean isGroupIM() {
        Map<String, Boolean> mViewSwitch = getSwitchView();
        if (mViewSwitch != null) {
            // A missing "IS_NEW_IM" key counts as false.
            Boolean isGroupIM = mViewSwitch.get("IS_NEW_IM");
            return isGroupIM != null ? isGroupIM : false;
        } else {
            return false;
        }
    }

}
