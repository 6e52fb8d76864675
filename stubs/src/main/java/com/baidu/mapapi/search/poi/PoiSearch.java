/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here): place search. The map
 * service's places are the ones a run gives (PLACES); a search answers, on the next turn of the main
 * loop, the places of the option's city whose name or address holds the key word, or that nothing
 * was found (no POI list).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /** The places the map service knows. */
    public static final List<PoiInfo> PLACES = new ArrayList<>();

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
        final List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : PLACES) {
            if (option.mCity != null && option.mCity.equals(place.city) && option.mKeyword != null
                    && ((place.name != null && place.name.contains(option.mKeyword))
                    || (place.address != null && place.address.contains(option.mKeyword)))) {
                found.add(place);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            PoiResult result = new PoiResult();
            if (found.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.poiList = found;
            }
            listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
