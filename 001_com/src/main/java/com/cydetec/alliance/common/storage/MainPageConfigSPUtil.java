/*
 * Stores a MainpageConfigVo as JSON in a private SharedPreferences file and keeps a static
 * in-memory copy of it. saveMainPageConfig writes the JSON, and a listener registered through
 * SPDataChangeManger re-reads and re-parses it whenever that key changes, refreshing the cache.
 * getMainPageConfigVo fills the cache lazily from storage on first use. The singleton and the
 * cache use separate locks. clear drops the singleton and unregisters its listener, but leaves the
 * cached config in place.
 */
package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainPageConfigSPUtil {
    private static final String TAG = "MainPageConfigSPUtil";
    /**
     * Lazily built singleton; clear sets it back to null, so the next getInstance builds a new one
     * with its own listener.
     */
    private static MainPageConfigSPUtil _INSTANCE;
    private SharedPreferences mPreferences;
    /**
     * One editor is reused for every save.
     */
    private SharedPreferences.Editor mEditor;
    private static final String SP_NAME = "mainpage_config";
    /**
     * Key of the JSON text; the listener reacts only to changes of this key.
     */
    private static final String KEY_CONFIG = "com.torneza.im.config.mainpage_config";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static cache; volatile so the unlocked null check in getMainPageConfigVo sees values written
     * under the lock.
     */
    private static volatile MainpageConfigVo mMainpageConfigVo;
    private static final Object mainpageConfigVoMutex = new Object();

    public static MainPageConfigSPUtil getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3860, new Class[0], MainPageConfigSPUtil.class);
        if (proxy.isSupported) {
            return (MainPageConfigSPUtil) proxy.result;
        }
        // Double-checked so only the first calls take the class lock.
        if (_INSTANCE == null) {
            synchronized (MainPageConfigSPUtil.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new MainPageConfigSPUtil();
                }
            }
        }
        return _INSTANCE;
    }

    private MainPageConfigSPUtil() {
        // LibConfig's context must already be set before the first getInstance call.
        mPreferences = LibConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // Field initializers run before this body, so listener is already assigned when registered
        // here.
        SPDataChangeManger.getInstance().registerOnSPChangeListener(mPreferences, listener);

        LogUtil.d(TAG, "MainPageConfig >> getInstance >> mPreferences=" + mPreferences + ", mEditor=" + mEditor);
    }

    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (PatchProxy.proxy(new Object[]{sharedPreferences, key}, this, changeQuickRedirect, false, 3866, new Class[]{SharedPreferences.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (KEY_CONFIG.equals(key)) {
                // Re-reads the stored text instead of using the saved object; if the parse yields
                // null, the cache becomes null and the next getMainPageConfigVo loads from storage
                // again.
                saveMainpageConfigVoToCache(getMainPageConfigVoFromSp());
            }
        }
    };

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3861, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only drops the singleton reference; the static cache keeps whatever config it held.
        _INSTANCE = null;
        // 注销监听
        if (null != mPreferences) {
            SPDataChangeManger.getInstance().unRegisterOnSPChangeListener(mPreferences, listener);
        }

        LogUtil.d(TAG, "saveMainPageConfig clear");
    }

    /**
     * Does not touch the static cache; that is refreshed only through the change listener. Returns
     * false when there is no editor.
     */
    public boolean saveMainPageConfig(MainpageConfigVo modelsVo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{modelsVo}, this, changeQuickRedirect, false, 3862, new Class[]{MainpageConfigVo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (mEditor != null) {
            mEditor.putString(KEY_CONFIG, GsonUtils.getInstance().toJson(modelsVo));
            // commit writes synchronously and reports whether the write succeeded, which becomes
            // the return value.
            boolean result = mEditor.commit();
            LogUtil.d(TAG, "saveMainPageConfig " + result + " >>> " + GsonUtils.getInstance().toJson(modelsVo));
            return result;
        }
        return false;

    }

    private MainpageConfigVo getMainPageConfigVoFromSp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3863, new Class[0], MainpageConfigVo.class);
        if (proxy.isSupported) {
            return (MainpageConfigVo) proxy.result;
        }
        // A missing key yields null, which is passed on to the parser.
        String mConfigString = mPreferences.getString(KEY_CONFIG, null);
        LogUtil.d(TAG, "getMainPageConfigVo >>> mConfigString=" + mConfigString);
        return GsonUtils.getInstance().fromJson(mConfigString, MainpageConfigVo.class);
    }

    /**
     * True when nothing is stored or the stored text is empty; it does not check that the text
     * parses.
     */
    public boolean isConfigInfoEmpty() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3864, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        String mConfigString = mPreferences.getString(KEY_CONFIG, null);
        return TextUtils.isEmpty(mConfigString);
    }

    public static MainpageConfigVo getMainPageConfigVo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3865, new Class[0], MainpageConfigVo.class);
        if (proxy.isSupported) {
            return (MainpageConfigVo) proxy.result;
        }
        // If nothing is stored or the text parses to null, a new empty MainpageConfigVo is
        // returned but not cached, so every later call retries the load.
        if (mMainpageConfigVo == null) {
            synchronized (mainpageConfigVoMutex) {
                if (mMainpageConfigVo == null) {
                    mMainpageConfigVo = getInstance().getMainPageConfigVoFromSp();
                    if (mMainpageConfigVo == null) {
                        return new MainpageConfigVo();
                    }
                }
            }
        }
        return mMainpageConfigVo;
    }

    /**
     * Takes the same lock as the lazy load, so this write cannot interleave with one; passing null
     * forces the next read to reload from storage.
     */
    public static void saveMainpageConfigVoToCache(MainpageConfigVo mMainpageConfigVo) {
        synchronized (mainpageConfigVoMutex) {
            // The parameter shadows the field, hence the class-qualified assignment.
            MainPageConfigSPUtil.mMainpageConfigVo = mMainpageConfigVo;
        }
    }

}
