// Stand-in for the maker's network library (com.cydetec.httpservice.adapter.rxadapter.SchedulersCompat):
// RxJava 1 transformers that run the work off the main thread and observe on Android's main thread.
package com.cydetec.httpservice.adapter.rxadapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SchedulersCompat {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private SchedulersCompat() {
    }

    /** Work on Rx's io scheduler, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Work on the library's own thread pool, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applyExecutorSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.from(EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
