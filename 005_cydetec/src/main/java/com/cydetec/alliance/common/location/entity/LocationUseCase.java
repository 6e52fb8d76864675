/*
 * Binds the generic UseCase to LocationService: each request's URL and params are forwarded to
 * uploadLocationInfo, and its Observable becomes the response stream.
 */
package com.cydetec.alliance.common.location.entity;

import android.support.annotation.NonNull;

import com.cydetec.alliance.common.location.LocationService;
import com.cydetec.alliance.common.location.response.LocationResponse;

import java.util.Map;

import rx.Observable;

public class LocationUseCase extends UseCase<LocationRequest, LocationResponse> {

    private LocationService mLocationService;

    /**
     * Private, so instances come only from createdUseCase, each holding the service returned by
     * LocationService.createdService().
     */
    private LocationUseCase(){
        this.mLocationService = LocationService.createdService();
    }

    public static LocationUseCase createdUseCase(){
        return new LocationUseCase();
    }

    @Override
    protected Observable<LocationResponse> interactor(@NonNull String url, @NonNull Map<String, String> requestBody) {
        return mLocationService.uploadLocationInfo(url, requestBody);
    }
}
