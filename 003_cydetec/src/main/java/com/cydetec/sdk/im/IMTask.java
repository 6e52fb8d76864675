package com.cydetec.sdk.im;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a piece of IM work on the IM thread and hands its result (or its error) to the callback on
 * the main thread. The returned Subscription cancels the delivery.
 */
final class IMTask {
    private IMTask() {
    }

    static <T> Observable<T> observe(Callable<T> work) {
        return Observable.fromCallable(work).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()));
    }

    static <T> Subscription run(Callable<T> work, final CallBackListener<T> callBack) {
        return observe(work)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callBack != null) {
                        callBack.onResponse(result);
                    }
                }, throwable -> {
                    if (callBack != null) {
                        callBack.onError(throwable instanceof IMException ? (IMException) throwable
                                : new IMException(throwable));
                    }
                });
    }

    /** A call the stand-in IM server does not offer: answered with an error. */
    static <T> Subscription unsupported(String what, CallBackListener<T> callBack) {
        return run(() -> {
            throw new IMException(-1, what + " is not offered by the IM server stand-in");
        }, callBack);
    }
}
