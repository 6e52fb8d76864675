/*
 * Keeps the index configuration (menu, message list and tab items) as JSON in the index_config
 * SharedPreferences file, behind a lazily created singleton. saveIndexConfig writes and caches the
 * object, then refreshes the house-tab flag in SpInfoUtils. getConfigInfoVo serves the cached
 * object or parses the stored JSON, and the list getters and lookups build on it. clear drops both
 * the cache and the instance, so the next getInstance starts fresh.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexConfigSPUtil {

    public static final String SP_NAME = "index_config";
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static IndexConfigSPUtil _INSTANCE;
    private static final String KEY_CONFIG = "com.torneza.im.config.index_config";
    private final static String TAG = "IndexConfigSPUtil";
    /**
     * In-memory copy of the stored config. Null means it will be read from preferences on the next
     * access.
     */
    private IndexConfigVo indexConfig;

    public static IndexConfigSPUtil getInstance() {
        // The outer check skips locking once an instance exists. The inner check stops two threads
        // that both saw null from each building an instance.
        if (_INSTANCE == null) {
            synchronized (UIConfig.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new IndexConfigSPUtil();
                }
            }
        }
        return _INSTANCE;
    }

    private IndexConfigSPUtil() {
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // One editor is kept for the instance's whole lifetime and reused by every save.
        mEditor = mPreferences.edit();
        LogUtil.d(TAG, "UIConfig >> getInstance >> mPreferences=" + mPreferences + ", mEditor=" + mEditor);
    }

    public void clear() {
        indexConfig = null;
        // Dropping the singleton makes the next getInstance build a new object; the stored JSON
        // itself is not removed.
        _INSTANCE = null;
        LogUtil.d(TAG, "saveUIConfig clear");
    }

    public boolean saveIndexConfig(IndexConfigVo configVo) {
        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG, GsonUtils.getInstance().toJson(configVo));
            indexConfig = configVo;
            // commit writes synchronously and returns whether the write succeeded. The house-tab
            // flag is then updated from the config just cached, whatever that result was.
            boolean result = mEditor.commit();
            SpInfoUtils.setHasHouseTab(hasHouseTab());
            LogUtil.d(TAG, "saveUIConfig " + result + " >>> " + (GsonUtils.getInstance().toJson(configVo)));
            return result;
        }

        return false;
    }

    public IndexConfigVo getConfigInfoVo() {
        if (indexConfig == null) {
            String mConfigString = mPreferences.getString(KEY_CONFIG, null);
            LogUtil.d(TAG, "getConfigInfoVo >>> mConfigString=" + mConfigString);
            // When no JSON is stored the string is null. An empty config is then returned but not
            // cached, so the next call reads preferences again.
            indexConfig = GsonUtils.getInstance().fromJson(mConfigString, IndexConfigVo.class);
        }
        if (indexConfig != null) {
            return indexConfig;
        } else {
            return new IndexConfigVo();
        }
    }

    public List<ConfigItemVo> getMymenu() {
        // A missing list in the config becomes a new empty list, so these getters never return
        // null.
        return getConfigInfoVo().mymenu != null ? getConfigInfoVo().mymenu : new ArrayList<>();
    }

    public List<ConfigItemVo> getMsglist() {
        return getConfigInfoVo().msglist != null ? getConfigInfoVo().msglist : new ArrayList<>();
    }

    public List<ConfigItemVo> getTab() {
        return getConfigInfoVo().tabs != null ? getConfigInfoVo().tabs : new ArrayList<>();
    }

    /**
     * 获取是否有新房动态 action url
     */
    public String hasNewhouseHouseDynamic() {
        List<ConfigItemVo> msglist = getMsglist();

        String house_dynamic_action_url = null;
        if (msglist != null) {
            for (int i = 0; i < msglist.size(); i++) {
                // The first message item whose trimmed action URL starts with the house-dynamic
                // prefix wins. Its htmlurlstring query parameter is then URL-decoded and returned.
                if (StringUtil.trim(msglist.get(i).actionUrl).startsWith(LoginUtils.NEWHOUSE_MSGLIST_ACTION_URL.msglist_action_housedynamic)) {
                    house_dynamic_action_url = UriUtil.getQueryParams(msglist.get(i).actionUrl, "htmlurlstring");
                    break;
                }
            }
        }

        return UriUtil.decodeUrl(house_dynamic_action_url);
    }

    public boolean hasHouseTab() {
        List<ConfigItemVo> tab = getTab();
        int size = tab.size();
        boolean hasHouseTab = false;
        for (int i = 0; i < size; i++) {
            // The tab URL must match the house-tab action URL exactly, so a tab URL with extra
            // query text does not count.
            if ("lianjiaatom://tab/house".equals(tab.get(i).actionUrl)) {
                hasHouseTab = true;
                break;
            }
        }
        return hasHouseTab;
    }
}
