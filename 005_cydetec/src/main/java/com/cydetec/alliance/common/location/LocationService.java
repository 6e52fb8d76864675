/*
 * Each createdService call builds a new instance with its own Api proxy from ServiceGenerator;
 * uploadLocationInfo passes the full url and params to it, posting the params form-encoded.
 */
package com.cydetec.alliance.common.location;

import com.cydetec.alliance.common.location.response.LocationResponse;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Uploads location fixes to the address the caller names.
 */
public class LocationService {
    interface Api {
        @FormUrlEncoded
        @POST
        Observable<LocationResponse> upload(@Url String url, @FieldMap Map<String, String> params);
    }

    private final Api api;

    private LocationService() {
        api = ServiceGenerator.createService(Api.class);
    }

    public static LocationService createdService() {
        return new LocationService();
    }

    public Observable<LocationResponse> uploadLocationInfo(String url, Map<String, String> params) {
        // Retrofit's Rx call is cold, so nothing is sent until the returned Observable is
        // subscribed.
        return api.upload(url, params);
    }
}
