package com.torneza.newlink.ui.house.list;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.fjh.activity.Api;
import com.torneza.newlink.fjh.model.City;
import com.torneza.newlink.fjh.model.CityList;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.torneza.newlink.libcore.model.response.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities the house list can switch to, from the agent structure's city list (the one city
 * list endpoint the plug-in names), as code/name pairs. The list is loaded once and kept; every
 * helper that has a listener set hears start() and then end(cities, true), or end(null, false)
 * when the answer is bad. clear() stops a helper hearing.
 */
public class NewHouseListCityHelper {

    private static final List<NewHouseListCityHelper> sWaiting = new ArrayList<>();
    private static List<CityCodeBean> sCities;
    private static HttpCall<Result<CityList>> sCall;

    private IGetData<List<CityCodeBean>> mListener;

    public void setListener(IGetData<List<CityCodeBean>> listener) {
        mListener = listener;
        if (!sWaiting.contains(this)) {
            sWaiting.add(this);
        }
    }

    public void clear() {
        mListener = null;
        sWaiting.remove(this);
    }

    /** The cities loaded so far, or null before the first good answer. */
    public static List<CityCodeBean> getCities() {
        return sCities;
    }

    /** Hands the kept list to the listeners, or loads it first. */
    public static void getCityData() {
        for (NewHouseListCityHelper helper : new ArrayList<>(sWaiting)) {
            if (helper.mListener != null) {
                helper.mListener.start();
            }
        }
        if (sCities != null) {
            deliver(sCities, true);
            return;
        }
        if (sCall != null) {
            return;
        }
        sCall = ApiClient.create(Api.class).getCityList();
        sCall.enqueue(new SimpleCallback<Result<CityList>>() {
            @Override
            public void onResponse(HttpCall<Result<CityList>> call, Result<CityList> result) {
                sCall = null;
                if (result != null && result.errno == 0 && result.data != null && result.data.city_list != null) {
                    List<CityCodeBean> cities = new ArrayList<>();
                    for (City city : City.translateCityList(result.data)) {
                        cities.add(new CityCodeBean(String.valueOf(city.city_id), city.city_name));
                    }
                    sCities = cities;
                    deliver(cities, true);
                } else {
                    deliver(null, false);
                }
            }

            @Override
            protected void onCanceled(HttpCall<Result<CityList>> call, Throwable error) {
                sCall = null;
                deliver(null, false);
            }
        });
    }

    /** Forgets the kept list (e.g. after the agent's city changed). */
    public static void reset() {
        sCities = null;
        if (sCall != null) {
            sCall.cancel();
            sCall = null;
        }
    }

    private static void deliver(List<CityCodeBean> cities, boolean success) {
        for (NewHouseListCityHelper helper : new ArrayList<>(sWaiting)) {
            if (helper.mListener != null) {
                helper.mListener.end(cities, success);
            }
        }
    }
}
