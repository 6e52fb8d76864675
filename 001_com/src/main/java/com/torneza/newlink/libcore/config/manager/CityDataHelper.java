/*
 * Keeps per-city information in an ACache store as JSON strings keyed by city code. Lookups read
 * that store, and on a miss they start a network request and return null at once. The response is
 * written back to the store, so a later lookup for the same code hits. The current city code comes
 * from BaseSharedPreferences, and mCall keeps only one request open at a time.
 */
package com.torneza.newlink.libcore.config.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.com.homelink.newlink.libbase.net.callback.SimpleCallback;
import com.com.homelink.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.torneza.newlink.libcore.CoreApi;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.storage.ACache;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.torneza.newlink.libcore.model.bean.CityCodeInfo;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

/**
 * 当前城市数据Helper
 */
public class CityDataHelper {
    /**
     * Returned by getCurrCityOnLineTime when no city info is cached for the current city.
     */
    public static final long DEFAULT_ONLINE_TIME = 1456761600L;// 这是上线时间

    public static final String CONFIG_NAME = "cityinfo_1";
    public static final String KEY = "cityInfo";

    private static ACache mACache;
    /**
     * The single request in flight, shared by every loadData call.
     */
    private static HttpCall<Result<CityCodeInfo>> mCall;

    public static ACache getCache() {
        // Created on first use, so LibConfig.getContext() is only needed once the cache is first
        // accessed.
        if (mACache == null) {
            mACache = ACache.get(LibConfig.getContext(), CONFIG_NAME);
        }
        return mACache;
    }

    public static void clearCache() {
        getCache().clear();
    }


    public static CityCodeInfo loadCityCodeData(String code) {
        return loadCityCodeData(code, null);
    }


    /** loadData under the name the plug-in's work bus calls it by: it waits for callBack, cached or not. */
    public static void loadCityData(String code, IGetData<CityCodeInfo> callBack) {
        loadData(code, callBack);
    }

    public static CityCodeInfo loadCityCodeData(String code, IGetData<CityCodeInfo> callBack) {
        CityCodeInfo cityCodeInfo = getCityDataInfo(code);
        // A miss returns null right away, and the fetched data reaches only callBack and the
        // cache, so a caller that passes no callBack has to ask again later. On a hit, callBack is
        // never called.
        if (cityCodeInfo == null) {
            loadData(code, callBack);
            return null;
        }
        return cityCodeInfo;
    }

    @Nullable
    private static CityCodeInfo getCityDataInfo(String cityCode) {
        String dataStr = getCache().getAsString(createKey(cityCode));
        if (!TextUtils.isEmpty(dataStr)) {
            return DataParseUtil.fromJson(dataStr, CityCodeInfo.class);
        }
        return null;
    }

    @Nullable
    public static String getCurrCityAbbr() {
        CityCodeBean cityCodeBean = BaseSharedPreferences.getInstance().getCityCode();
        if (cityCodeBean != null && !TextUtils.isEmpty(cityCodeBean.code)) {
            return getCityAbbr(cityCodeBean.code);
        }

        return null;
    }


    @Nullable
    public static String getCityAbbr(String code) {
        // With nothing cached for the code, this starts a fetch and returns null.
        CityCodeInfo cityCodeInfo = loadCityCodeData(code);
        return cityCodeInfo != null ? cityCodeInfo.abbr : null;
    }


    public static long getCurrCityOnLineTime() {
        CityCodeInfo cityCodeInfo = getCurrCityDataInfo();
        return cityCodeInfo != null ? cityCodeInfo.since : DEFAULT_ONLINE_TIME;
    }

    @Nullable
    public static CityCodeInfo getCurrCityDataInfo() {
        CityCodeBean cityCodeBean = BaseSharedPreferences.getInstance().getCityCode();
        if (cityCodeBean != null && !TextUtils.isEmpty(cityCodeBean.code)) {
            return loadCityCodeData(cityCodeBean.code);
        }
        return null;
    }

    public static void loadCurrData() {
        CityCodeBean cityCodeBean = BaseSharedPreferences.getInstance().getCityCode();
        if (cityCodeBean != null && !TextUtils.isEmpty(cityCodeBean.code)) {
            loadData(cityCodeBean.code);
        }
    }


    public static void loadData(String code) {
        loadData(code, null);
    }


    public static void loadData(String code, final IGetData<CityCodeInfo> callBack) {
        // Two quick loads for different codes leave only the second request running, because the
        // earlier one is cancelled here.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ApiClient.create(CoreApi.class).getCityData(code);

        if (callBack != null) {
            // start runs before the request is queued, so it always precedes end for the same
            // call.
            callBack.start();
        }

        mCall.enqueue(new SimpleCallback<Result<CityCodeInfo>>() {
            @Override
            public void onResponse(HttpCall<Result<CityCodeInfo>> call, Result<CityCodeInfo> entity) {
                // Success needs a non-null entity, errno 0 and non-null data. Anything else
                // reports end(null, false) and leaves the cache unchanged.
                if (entity != null && entity.errno == 0 && entity.data != null) {
                    if (callBack != null) {
                        // end runs before the cache write, so reading the cache from inside end
                        // still misses for this code.
                        callBack.end(entity.data, true);
                    }
                    // Stored under the code carried in the response, not the code that was
                    // requested.
                    getCache().put(createKey(entity.data.code), DataParseUtil.toJson(entity.data));
                } else {
                    if (callBack != null) {
                        callBack.end(null, false);
                    }
                }
            }
        });
    }

    private static String createKey(String code) {
        // Plain concatenation: code "abc" gives key "abccityInfo", and a null code gives
        // "nullcityInfo".
        return code + KEY;
    }
}
