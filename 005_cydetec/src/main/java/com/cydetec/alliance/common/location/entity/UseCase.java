/*
 * Runs one request through an abstract interactor on the schedulers from SchedulersCompat, and
 * keeps the resulting Subscription so it can be cancelled.
 */
package com.cydetec.alliance.common.location.entity;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.cydetec.httpservice.adapter.rxadapter.SchedulersCompat;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public abstract class UseCase<R extends LocationRequest, S> {

    /**
     * Starts as Subscriptions.empty(), so the field is never null and unsubscribe can be called
     * before any subscribe.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Each call replaces the stored subscription, so a later unsubscribe cancels only the most
     * recent one.
     */
    public void subscribe(R request, Observer<S> subscriber){
        subscription = Observable.just(request).concatMap(new Func1<R, Observable<S>>() {
            @Override
            public Observable<S> call(R r) {
                return interactor(r.getUrl(), r.getParams());
            }
        }).compose(SchedulersCompat.<S>applyExecutorSchedulers())
                  .subscribe(subscriber);
    }

    public void unsubscribe(){
        if (!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    @CheckResult
    protected abstract Observable<S> interactor(@NonNull String url, @NonNull Map<String, String> requestBody);
}
