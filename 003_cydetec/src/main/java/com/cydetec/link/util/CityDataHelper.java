/*
 * Looks up per-city info (CityCodeInfo) first in a named ACache and, on a miss, fetches it through
 * LinkNetManager's API, storing each successful response back into the cache as JSON.
 * getCurrCityDataInfo asks the router for the current city code and passes it to loadCityCodeData,
 * which answers from the cache or falls through to loadData. Results reach callers only through
 * IGetData.end. A cache hit calls it synchronously on the caller's thread, and a network result
 * calls it on the Android main thread.
 */
package com.cydetec.link.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.link.bean.CityCodeInfo;
import com.cydetec.link.bean.CityCodeVo;
import com.cydetec.link.bean.Result;
import com.cydetec.link.net.LinkNetManager;
import com.cydetec.router2.Router;
import com.cydetec.sdk.im.net.response.BaseResponse;

import java.io.StringReader;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CityDataHelper {
    /**
     * Created lazily by getCache and then shared by every caller; the Context passed on the first
     * call is the one the cache is built with, and later Context arguments are ignored.
     */
    private static ACache mACache;

    private static HttpCall<Result<CityCodeInfo>> mCall;

    //缓存名
    public static final String CONFIG_NAME = "cityinfo_1";

    public static final String KEY = "cityInfo";

    public static final long DEFAULT_ONLINE_TIME = 1456761600L;

    public static ACache getCache(Context context) {
        if (null == mACache) {
            mACache = ACache.get(context, CONFIG_NAME);
        }
        return mACache;
    }

    public static void clearCache(Context context){
        ACache cache = getCache(context);
        cache.clear();
    }

    public static void loadCityCodeData(Context context, String cityCode, IGetData<CityCodeInfo> iGetData) {
        CityCodeInfo cityCodeInfo = getCityDataInfo(context, cityCode);
        // A cache hit always reports success; a stored entry that fails to parse comes back null
        // from getData and is treated as a miss, so it is fetched again.
        if (null != cityCodeInfo) {
            iGetData.end(cityCodeInfo, true);
        } else {
            loadData(context, cityCode, iGetData);
        }
    }

    @Nullable
    private static CityCodeInfo getCityDataInfo(Context context, String cityCode) {
        String content = getCache(context).getAsString(createKey(cityCode));
        if (!TextUtils.isEmpty(content)) {
            return getData(content, CityCodeInfo.class);
        }
        return null;
    }

    @Nullable
    public static void getCurrCityDataInfo(Context context, IGetData<CityCodeInfo> iGetData) {
        //查询当前城市编码
        CityCodeVo cityCodeVo = null;
        // The router method is expected to return a JSON string; any other result, or JSON without
        // a code, makes this method return without ever calling iGetData.
        Object object = Router.create("lianjiaatom://login/method/getCityCode").with(null).call();
        if (object instanceof String) {
            cityCodeVo = new Gson().fromJson((String) object, CityCodeVo.class);
        }
        if (null != cityCodeVo && !TextUtils.isEmpty(cityCodeVo.code)) {
            loadCityCodeData(context, cityCodeVo.code, iGetData);
        }
    }

    public static void loadData(final Context context, final String cityCode, final IGetData<CityCodeInfo> callBack) {
        LinkNetManager.getInstance().getLinkApi().getCityData(cityCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<BaseResponse<CityCodeInfo>>() {
                @Override
                public void call(BaseResponse<CityCodeInfo> cityCodeInfoResult) {
                    if (null != cityCodeInfoResult
                        && cityCodeInfoResult.errno == 0
                        && cityCodeInfoResult.data != null) {
                        // The callback runs before caching, and the entry is stored under the code
                        // carried in the response, not the requested cityCode, so a later
                        // loadCityCodeData hits the cache only when the two match.
                        callBack.end(cityCodeInfoResult.data, true);
                        // 如果有数据，则将缓存修改过来
                        ACache cache = getCache(context);
                        cache.put(createKey(cityCodeInfoResult.data.code), new Gson().toJson(cityCodeInfoResult.data));
                    } else if (null != callBack) {
                        callBack.end(null, false);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    // Network or mapping errors end here and report failure the same way as a bad
                    // response.
                    callBack.end(null, false);
                }
            });
    }

    public static <T> T getData(String json, Class<T> clazz) {
        try {
            // Trimming and lenient parsing let Gson accept slightly malformed cached JSON; any
            // exception is logged and turned into a null result.
            JsonReader reader = new JsonReader(new StringReader(StringUtil.trim(json)));
            reader.setLenient(true);
            return new Gson().fromJson(reader, clazz);
        } catch (Exception exception) {
            LogUtil.e("CityDataHelper", "getData error msg is " + exception.getMessage());
        }
        return null;
    }

    /**
     * For example a cityCode of "12" is stored under "12cityInfo", and a null code yields
     * "nullcityInfo".
     */
    private static String createKey(String cityCode) {
        return cityCode + KEY;
    }

    public interface IGetData<T> {
        public void start();
        public void end(T cityCodeInfo, boolean isSuccess);
    }
}
