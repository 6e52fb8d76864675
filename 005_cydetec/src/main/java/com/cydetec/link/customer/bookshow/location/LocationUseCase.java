/*
 * Uploads a location report: the use case hands its parameter map to a Retrofit form POST and
 * turns each wrapped reply into the observable that ResponseX.filterWebServiceErrors returns, so
 * subscribers only see what that filter passes on.
 */
package com.cydetec.link.customer.bookshow.location;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.alliance.common.location.entity.LocationRequest;
import com.cydetec.alliance.common.location.entity.UseCase;
import com.cydetec.alliance.common.location.response.base.ResponseX;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.functions.Func1;

public class LocationUseCase extends UseCase<LocationRequest, LocationResponse> {

    /**
     * Builds a fresh instance on each call; nothing is cached or shared between callers.
     */
    public static LocationUseCase createdUseCase() {
        return new LocationUseCase();
    }

    @Override
    protected Observable<LocationResponse> interactor(@Nullable String tag, @NonNull Map<String, String> params) {
        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
        // concatMap subscribes to each reply's filtered observable in turn, so the outputs keep
        // the order in which the replies arrived.
        return api.uploadLocationInfo(params).concatMap(new Func1<ResponseX<LocationResponse>, Observable<? extends LocationResponse>>() {
            @Override
            public Observable<? extends LocationResponse> call(ResponseX<LocationResponse> switchMapApiResponse) {
                return switchMapApiResponse.filterWebServiceErrors();
            }
        });
    }

    /**
     * FormUrlEncoded together with FieldMap sends every map entry as a form field in the POST
     * body, and the path is relative to the Retrofit base URL.
     */
    interface BookShowApi {
        @FormUrlEncoded
        @POST("bookshow/position/create.json")
        Observable<ResponseX<LocationResponse>> uploadLocationInfo(@FieldMap Map<String, String> params);
    }
}
