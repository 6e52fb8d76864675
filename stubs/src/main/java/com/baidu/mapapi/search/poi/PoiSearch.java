/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here): place search. There is no map service: every search
 * answers, on the next turn of the main loop, that nothing was found (no POI list).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final OnGetPoiSearchResultListener listener = mListener;
        if (listener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            PoiResult result = new PoiResult();
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
