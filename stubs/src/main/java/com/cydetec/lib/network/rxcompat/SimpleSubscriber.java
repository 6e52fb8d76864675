// Stand-in for the maker's network library (com.cydetec.lib.network.rxcompat.SimpleSubscriber):
// an RxJava 1 Subscriber whose completion and error are no-ops unless overridden.
package com.cydetec.lib.network.rxcompat;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            System.err.println("SimpleSubscriber: " + e);
        }
    }
}
