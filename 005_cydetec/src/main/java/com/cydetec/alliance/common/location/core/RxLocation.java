/*
 * Turns a LocationInjector into RxJava Observables of LocationEvent, with an optional retry stage
 * added through RetryTransformer.
 */
package com.cydetec.alliance.common.location.core;

import android.support.annotation.NonNull;

import com.cydetec.alliance.common.location.LocationUtils;
import com.cydetec.alliance.common.location.entity.LocationEvent;

import rx.Observable;
import rx.functions.Func0;

public class RxLocation {

    /**
     * Static-only holder. The constructor throws, so even a reflective call cannot produce an
     * instance.
     */
    private RxLocation(){
        throw new IllegalStateException("No instance");
    }

    public static Observable<LocationEvent> onReceiveLocation(@NonNull final LocationInjector locationInjector){
        // defer postpones the null check to subscription time and builds a fresh
        // LocationEventOnSubscribe for every subscriber, so each subscription gets its own source.
        return Observable.defer(new Func0<Observable<LocationEvent>>() {
            @Override
            public Observable<LocationEvent> call() {
                return Observable.create(new LocationEventOnSubscribe(LocationUtils
                        .checkNull(locationInjector, "locationInjector == null")));
            }
        });
    }

    public static Observable<LocationEvent> onReceiveLocationWithRetry(@NonNull final LocationInjector locationInjector, final int count){
        // A count of zero or less falls back to the plain stream with no RetryTransformer, so
        // count 0 behaves exactly like onReceiveLocation.
        if (count  <=0 ){
            return onReceiveLocation(locationInjector);
        }
        return Observable.defer(new Func0<Observable<LocationEvent>>() {
            @Override
            public Observable<LocationEvent> call() {
                return Observable.create(new LocationEventOnSubscribe(LocationUtils
                        .checkNull(locationInjector, "locationInjector == null")))
                        .compose(new RetryTransformer(count));
            }
        });
    }
}
