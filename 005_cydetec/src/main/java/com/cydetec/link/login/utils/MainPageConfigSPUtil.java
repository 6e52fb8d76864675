/*
 * Keeps the main-page configuration as one JSON string in a private SharedPreferences file and
 * caches the parsed object in a lazily created singleton. saveMainPageConfig writes the JSON and
 * updates the cache together. getConfigInfoVo parses the stored JSON only while the cache is
 * empty, and the box and feed-card getters read through it. clear drops both the cache and the
 * singleton, so the next getInstance call builds a new instance that reads storage again.
 */
package com.cydetec.link.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageConfigSPUtil {
    private static final String TAG = "MainPageConfigSPUtil";

    public static final String SP_NAME = "mainpage_config";
    private static final String KEY_CONFIG = "com.torneza.im.config.mainpage_config";

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static MainPageConfigSPUtil _INSTANCE;

    /**
     * Cached parse of the stored JSON; null means it has not been loaded yet or was cleared.
     */
    private MainpageConfigVo indexConfig;

    public static MainPageConfigSPUtil getInstance() {
        if (_INSTANCE == null) {
            // The lock object is the UIConfig class, so this singleton and UIConfig's share one
            // monitor.
            synchronized (UIConfig.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new MainPageConfigSPUtil();
                }
            }
        }
        return _INSTANCE;
    }

    private MainPageConfigSPUtil() {
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        LogUtil.d(TAG, "MainPageConfig >> getInstance >> mPreferences=" + mPreferences + ", mEditor=" + mEditor);
    }

    /**
     * The stored JSON stays in the file; only in-memory state is dropped.
     */
    public void clear() {
        indexConfig = null;
        _INSTANCE = null;

        LogUtil.d(TAG, "saveMainPageConfig clear");
    }

    public boolean saveMainPageConfig(MainpageConfigVo config) {

        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG, GsonUtils.getInstance().toJson(config));

            indexConfig = config;
            // commit writes synchronously and reports success, but the cache above already holds
            // the new object even when it returns false.
            boolean result = mEditor.commit();
            LogUtil.d(TAG, "saveMainPageConfig " + result + " >>> " + GsonUtils.getInstance().toJson(config));
            return result;
        }
        return false;
    }

    public MainpageConfigVo getConfigInfoVo() {
        if (indexConfig == null) {
            String mConfigString = mPreferences.getString(KEY_CONFIG, null);
            LogUtil.d(TAG, "getConfigInfoVo >>> mConfigString=" + mConfigString);

            indexConfig = GsonUtils.getInstance().fromJson(mConfigString, MainpageConfigVo.class);
        }

        // When nothing is stored, a new empty object is returned and not cached, so callers never
        // get null and the file is read again on the next call.
        return indexConfig == null ? new MainpageConfigVo() : indexConfig;
    }

    public List<ConfigItemVo> getBox() {
        return getConfigInfoVo().box == null ? new ArrayList<>() : getConfigInfoVo().box;
    }

    public List<FeedCardsVo> getFeedCards() {
        return getConfigInfoVo().feedCards == null ? new ArrayList<>() : getConfigInfoVo().feedCards;
    }
}
