package com.cydetec.alliance.common.location.core;

import com.cydetec.alliance.common.location.entity.LocationEvent;

import rx.Observable;

/**
 * Resubscribes to the location stream up to count times after an error.
 */
class RetryTransformer implements Observable.Transformer<LocationEvent, LocationEvent> {
    private final int count;

    RetryTransformer(int count) {
        this.count = count;
    }

    @Override
    public Observable<LocationEvent> call(Observable<LocationEvent> source) {
        return source.retry(count);
    }
}
