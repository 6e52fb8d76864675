/*
 * Contract for a settings store exposing its raw SharedPreferences and Editor plus paired setters
 * and getters for credentials, user identity, the default city, push switches, client ids and a
 * news flag. BaseSharedPreferences implements it over a single preferences file.
 */
package com.prirevio.flutter.base.plugins.statistics.sp;

import android.content.SharedPreferences;

import com.prirevio.flutter.base.plugins.statistics.bean.CityInfo;

public interface ISharedPreferencesFactory {

    /**
     * Gives callers the backing store so they can read keys not covered by the getters here.
     */
    SharedPreferences getSharedPreferences();

    /**
     * Shared editor; changes made through it persist only after a commit or apply.
     */
    SharedPreferences.Editor getEditor();

    void setAccessToken(String accessToken);

    String getAccessToken();

    void setUsername(String username);

    String getUsername();

    void setPassword(String password);

    String getPassword();

    void setFavIcon(String url);

    String getFavIcon();

    String getFavIconPath();

    void setFavIconPath(String path);

    void setOpenId(String openId);

    String getOpenId();

    void setPlatformId(String platformId);

    String getPlatformId();

    void setLoggingPlatformId(String platformId);

    String getLoggingPlatformId();

    void setDisplayName(String displayName);

    String getDisplayName();

    void setDefaultCity(CityInfo cityInfo);

    CityInfo getDefaultCity();

    void setPriceChangedSwitch(int value);

    int getPriceChangedSwitch();

    void setDealSwitch(int value);

    int getDealSwitch();

    void setClientID(String clientId);

    String getClientID();

    void setSmId(String smShuId);

    String getSmId();

    void setGeTuiClientID(String clientId);

    String getGeTuiClientID();

    void setHasNews(boolean hasNews);

    boolean hasNews();
}
