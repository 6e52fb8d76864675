/*
 * Lazily created singleton that reads and writes app settings in the private "config" preferences
 * file through one Editor shared by all setters. The instance is built on the first getInstance
 * call from the Context in FlutterAppConfigHelper, so the app config must be set before then.
 * Token and password are encrypted with DESUtils before storage and decrypted on read, falling
 * back to the stored text when decryption throws; the token is also cached in memory. Other
 * settings are plain key lookups returning null, 0 or false when unset, and the default city is
 * kept as JSON.
 */
package com.prirevio.flutter.base.plugins.statistics.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevio.flutter.base.plugins.statistics.bean.CityInfo;
import com.prirevio.flutter.base.plugins.statistics.config.FlutterAppConfigHelper;
import com.prirevio.flutter.base.plugins.statistics.utils.DESUtils;
import com.prirevio.flutter.base.plugins.statistics.utils.DataUtil;
import com.prirevio.flutter.base.plugins.statistics.utils.LjLogUtil;
import com.prirevio.flutter.base.plugins.statistics.utils.StringUtils;

/**
 * sharedpreferences操作类
 */
public class BaseSharedPreferences implements ISharedPreferencesFactory {
    /**
     * Opened once in the constructor; the editor below is created once and reused by every setter,
     * each of which then commits or applies.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private static final String KEY_CLIENT_ID = "clientUCID";
    private static final String KEY_GETUI_CLIENT_ID = "geTuiClientID";
    private static final String KEY_HAS_MESSAGE = "hasMessage";
    private static final String KEY_SM_ID = "shuMengID";
    /**
     * 价格变化推送开关key
     */
    private static final String KEY_SWITCH_PRICE_CHANGED = "switchPriceChanged";
    /**
     * 成交推送的key
     */
    private static final String KEY_SWITCH_DEAL = "switchDeal";
    /**
     * Last token passed to setAccessToken, consulted before the stored encrypted value; null after
     * a restart until set again.
     */
    private String mToken = null;

    private DataUtil mDataUtil = new DataUtil();

    /**
     * The holder class is initialized only when getInstance first touches it, and the JVM does
     * that once and thread-safely, so construction waits until the Context is available.
     */
    private static class SingletonHolder {
        private static BaseSharedPreferences instance = new BaseSharedPreferences(FlutterAppConfigHelper.getContext());
    }

    private BaseSharedPreferences(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static BaseSharedPreferences getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    @Override
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    @Override
    public void setAccessToken(String accessToken) {
        // Cached before encryption is tried, so getAccessToken returns this value even if storing
        // it below fails.
        mToken = accessToken;
        // an empty token is stored as null
        String tempToken = null;
        try {
            if (StringUtils.notEmpty(accessToken)) {
                tempToken = DESUtils.encrypt(accessToken);
                LjLogUtil.i("token加密完成");
            }

            // apply writes asynchronously, unlike the other setters which commit synchronously; if
            // encryption throws, nothing is written and the old stored token stays.
            editor.putString("accessToken", tempToken);
            editor.apply();
        } catch (Exception e) {
            LjLogUtil.e("Token加密存储失败");
        }

    }

    @Override
    public String getAccessToken() {
        // A non-empty cached token wins; otherwise the stored value is decrypted, e.g. after a
        // restart when mToken is null.
        if (StringUtils.notEmpty(mToken)) {
            return mToken;
        } else {
            String accessToken = null;
            String storedToken = sp.getString("accessToken", null);

            try {
                // A missing or empty stored value returns null without attempting decryption.
                if (StringUtils.notEmpty(storedToken)) {
                    accessToken = DESUtils.decrypt(storedToken);
                    LjLogUtil.d("token解密完成");
                }
                return accessToken;
            } catch (Exception e) {
                LjLogUtil.e("Token读取解密失败,返回原始上一次的未加密的token");
                // On decryption failure the stored text is returned as is, which covers a value
                // saved unencrypted.
                return storedToken;
            }
        }
    }

    @Override
    public void setUsername(String username) {
        editor.putString("username", username);
        editor.commit();
    }

    @Override
    public String getUsername() {
        return sp.getString("username", null);
    }

    @Override
    public void setPassword(String password) {
        // Unlike the token, a null or empty password is stored as given rather than forced to
        // null.
        String tempPassword = password;
        try {
            if (StringUtils.notEmpty(password)) {
                tempPassword = DESUtils.encrypt(password);
            }

            editor.putString("password", tempPassword);
            editor.commit();
        } catch (Exception e) {
            LjLogUtil.e("密码加密存储失败");
        }
    }

    @Override
    public String getPassword() {
        String storedPassword = sp.getString("password", null);
        try {
            if (StringUtils.notEmpty(storedPassword)) {
                // Only non-empty values are decrypted; null or empty are returned unchanged.
                return DESUtils.decrypt(storedPassword);
            }
            return storedPassword;
        } catch (Exception e) {
            LjLogUtil.e("密码读取解密失败,返回原始上一次的未加密的密码");
            return storedPassword;
        }
    }

    @Override
    public void setFavIcon(String url) {
        editor.putString("fav_icon", url);
        editor.commit();
    }

    @Override
    public String getFavIcon() {
        return sp.getString("fav_icon", null);
    }

    @Override
    public String getFavIconPath() {
        return sp.getString("fav_icon_path", null);
    }

    @Override
    public void setFavIconPath(String path) {
        editor.putString("fav_icon_path", path);
        editor.commit();
    }

    @Override
    public void setOpenId(String openId) {
        editor.putString("open_id", openId);
        editor.commit();
    }

    @Override
    public String getOpenId() {
        return sp.getString("open_id", null);
    }

    @Override
    public void setPlatformId(String platformId) {
        editor.putString("platform_id", platformId);
        editor.commit();
    }

    @Override
    public String getPlatformId() {
        return sp.getString("platform_id", null);
    }

    @Override
    public void setLoggingPlatformId(String platformId) {
        editor.putString("logging_platform_id", platformId);
        editor.commit();
    }

    @Override
    public String getLoggingPlatformId() {
        return sp.getString("logging_platform_id", null);
    }

    @Override
    public void setDisplayName(String displayName) {
        editor.putString("display_name", displayName);
        editor.commit();
    }

    @Override
    public String getDisplayName() {
        String displayName = sp.getString("display_name", null);
        // Falls back to the username when no display name is stored or it is empty, so the result
        // is null only if both are unset.
        if (displayName == null || displayName.length() <= 0) {
            displayName = getUsername();
        }
        return displayName;
    }

    @Override
    public void setDefaultCity(CityInfo cityInfo) {
        // The key is spelled "defultCity" and must match the one read in getDefaultCity, or the
        // stored city is never found.
        editor.putString("defultCity", DataUtil.mGson.toJson(cityInfo));
        editor.commit();
    }

    @Override
    public CityInfo getDefaultCity() {
        String json = sp.getString("defultCity", null);
        CityInfo cityInfo;
        // When nothing is stored yet, the Beijing default is built and written back, so later
        // calls parse it from JSON instead.
        if (StringUtils.isEmpty(json)) {
            cityInfo = new CityInfo().getDefaultCityInfo();
            setDefaultCity(cityInfo);
        } else {
            cityInfo = DataUtil.getData(json, CityInfo.class);
        }
        return cityInfo;
    }

    @Override
    public void setPriceChangedSwitch(int value) {
        editor.putInt(KEY_SWITCH_PRICE_CHANGED, value);
        editor.commit();
    }

    @Override
    public int getPriceChangedSwitch() {
        // Switch values default to 0 when never set.
        return sp.getInt(KEY_SWITCH_PRICE_CHANGED, 0);
    }

    @Override
    public void setDealSwitch(int value) {
        editor.putInt(KEY_SWITCH_DEAL, value);
        editor.commit();
    }

    @Override
    public int getDealSwitch() {
        return sp.getInt(KEY_SWITCH_DEAL, 0);
    }

    @Override
    public void setClientID(String clientId) {
        editor.putString(KEY_CLIENT_ID, clientId);
        editor.commit();
    }

    @Override
    public String getClientID() {
        return sp.getString(KEY_CLIENT_ID, null);
    }

    @Override
    public void setSmId(String smId) {
        editor.putString(KEY_SM_ID, smId);
        editor.commit();
    }

    @Override
    public String getSmId() {
        return sp.getString(KEY_SM_ID, null);
    }

    @Override
    public void setGeTuiClientID(String clientId) {
        editor.putString(KEY_GETUI_CLIENT_ID, clientId);
        editor.commit();
    }

    @Override
    public String getGeTuiClientID() {
        return sp.getString(KEY_GETUI_CLIENT_ID, null);
    }

    @Override
    public void setHasNews(boolean hasNews) {
        editor.putBoolean(KEY_HAS_MESSAGE, hasNews);
        editor.commit();
    }

    @Override
    public boolean hasNews() {
        // Defaults to false when the flag has never been written.
        return sp.getBoolean(KEY_HAS_MESSAGE, false);
    }

}
