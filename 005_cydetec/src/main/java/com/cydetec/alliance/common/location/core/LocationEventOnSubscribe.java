/*
 * Each subscription registers its own listener on the injector, ties listener removal and stop to
 * the subscriber's teardown, and only then starts the client.
 */
package com.cydetec.alliance.common.location.core;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cydetec.alliance.common.location.entity.LocationEvent;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Starts the injector's client for a subscriber and hands it every fix; unsubscribing removes the
 * listener and stops the client.
 */
class LocationEventOnSubscribe implements Observable.OnSubscribe<LocationEvent> {
    private final LocationInjector injector;

    LocationEventOnSubscribe(LocationInjector injector) {
        this.injector = injector;
    }

    @Override
    public void call(final Subscriber<? super LocationEvent> subscriber) {
        final BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes that arrive after unsubscribing but before the listener is removed are
                // dropped.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new LocationEvent(location));
                }
            }
        };
        injector.registerListener(listener);
        // Added before start(), so an unsubscribe at any point after registration still removes
        // the listener and stops the client.
        subscriber.add(Subscriptions.create(() -> {
            injector.unregisterListener(listener);
            injector.stop();
        }));
        injector.start();
    }
}
