// Stand-in for the maker's com.link.throttle.ThrottleObserver (its text-change throttle library).
package com.link.throttle;

/** Receives the throttled events, or the error that ended them. */
public interface ThrottleObserver<T> {
    void onSuccess(T value);

    void onError(Throwable e);
}
