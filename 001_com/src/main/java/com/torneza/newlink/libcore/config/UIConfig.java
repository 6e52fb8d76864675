/*
 * Stores the server UI config as JSON in the "uiconfig" preferences file and keeps the parsed
 * ConfigInfoVo cached in one process-wide instance. saveUIConfig writes both the cache and the
 * file, then records in BaseSharedPreferences whether the tab list includes Tab.HOUSE.
 * getConfigInfoVo reads the file the first time the cache is needed. The tab, box, switch and role
 * lookups all go through it. clear empties the file and drops the instance, so the next
 * getInstance rebuilds it from scratch.
 */
package com.torneza.newlink.libcore.config;

import java.util.HashMap;
import java.util.Map;
import android.content.Context;
import android.content.SharedPreferences;

import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.torneza.newlink.libcore.bus.router.ModuleUri;
import com.torneza.newlink.libcore.model.response.ConfigInfoVo;
import com.torneza.newlink.libcore.model.response.ConfigItemInfoVo;
import com.torneza.newlink.libcore.model.response.ConfigItemList;

import java.util.ArrayList;

public class UIConfig {

    public static final String SP_NAME = "uiconfig";
    // The config the Link login stores (the key of the plug-in's copy of this class).
    private static final String KEY_CONFIG = "com.torneza.im.config.KEY_CONFIG";

    private static UIConfig mInstance = null;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private ConfigInfoVo mConfigInfoVo;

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
     * The preferences are opened only when a user is stored. Otherwise mEditor stays null until
     * getConfigInfoVo opens it, and saveUIConfig called before that point returns false without
     * saving anything.
     */
    private UIConfig() {
        if (BaseSharedPreferences.getInstance() == null
                || BaseSharedPreferences.getInstance().getUserInfo() == null) {
            return;
        }
        mPreferences =  LibConfig.getContext().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public boolean saveUIConfig(ConfigInfoVo configInfoVo) {
        boolean r = false;
        if (mEditor != null) {
            // The cache is set before the commit, and hasHouseTab reads that cache. This means the
            // stored house-tab flag reflects the new config even if the commit fails.
            mEditor.putString(KEY_CONFIG, DataParseUtil.toJson(configInfoVo));
            mConfigInfoVo = configInfoVo;
            r = mEditor.commit();
            BaseSharedPreferences.getInstance().getSpHelper().put("hasHouseTab", hasHouseTab());

        }
        return r;
    }

    public ConfigItemList getConfig() {
        if (getConfigInfoVo() != null
                && getConfigInfoVo().config != null) {
            return getConfigInfoVo().config;
        } else {
            // Gives an empty list holder when no config is loaded. getTab and getBox then fall
            // back to empty lists, whereas getBanner can return null.
            return new ConfigItemList();
        }
    }

    public ArrayList<ConfigItemInfoVo> getTab() {
        return getConfig().tab != null ? getConfig().tab : new ArrayList<ConfigItemInfoVo>();
    }

    public ArrayList<ConfigItemInfoVo> getBox() {
        return getConfig().box != null ? getConfig().box : new ArrayList<ConfigItemInfoVo>();
    }

    public ArrayList<ConfigItemInfoVo> getBanner() {
        return getConfig().banner;
    }

    public String getAuthUrl() {
        ConfigInfoVo configInfoVo = getConfigInfoVo();
        return configInfoVo != null ? configInfoVo.verifyUrl : null;
    }

    public String getResblockDynamicUrl() {
        ConfigInfoVo configInfoVo = getConfigInfoVo();
        return configInfoVo != null ? configInfoVo.resblock_dynamic_url : null;
    }

    public void clear() {
        if (mEditor != null) {
            // commit writes the emptied file before close drops the cached instance and its parsed
            // config.
            mEditor.clear();
            mEditor.commit();
        }
        close();
    }

    public ConfigInfoVo getConfigInfoVo() {
        if (mConfigInfoVo == null) {
            mPreferences =  LibConfig.getContext().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();
            // While nothing has been parsed, mConfigInfoVo stays null, and each later call reopens
            // the file and tries again.
            mConfigInfoVo = DataParseUtil.fromJson(
                    mPreferences.getString(KEY_CONFIG, null), ConfigInfoVo.class);
        }
        // Never returns null: when nothing is loaded, callers get a fresh, empty ConfigInfoVo.
        return mConfigInfoVo != null ? mConfigInfoVo : new ConfigInfoVo();
    }

    public boolean hasHouseTab() {
        boolean hasHouseTab = false;
        ArrayList<ConfigItemInfoVo> tabList = getTab();
        int size = tabList.size();
        for (int index = 0; index < size; index++) {
            // Matches the URL exactly. A tab whose actionUrl is SCHEME_FULL + "tab/house" counts,
            // while any other spelling does not.
            if (tabList.get(index).actionUrl.equals(ModuleUri.Tab.HOUSE)) {
                hasHouseTab = true;
                break;
            }
        }
        return hasHouseTab;
    }

    /** The view switches of the config; an empty map when none are stored. */
    public Map<String, Boolean> getSwitchView() {
        return getConfigInfoVo().switchView != null ? getConfigInfoVo().switchView : new HashMap<String, Boolean>();
    }

    /** Whether the group IM is on (switch IS_NEW_IM; missing counts as off). */
    public boolean isGroupIM() {
        Boolean isGroupIM = getSwitchView().get("IS_NEW_IM");
        // A switch that is missing counts as off, so an empty map gives false.
        return isGroupIM != null ? isGroupIM : false;
    }
}
