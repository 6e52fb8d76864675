package com.cydetec.sdk.chatui.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

/**
 * A group of subscriptions that a screen cancels together. Adding drops the ones that have
 * already ended, so the group does not grow with every finished request.
 */
public class TrimOnAddCompositeSubscription implements Subscription {
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private boolean mUnsubscribed;

    public synchronized void add(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mUnsubscribed) {
            subscription.unsubscribe();
            return;
        }
        for (Iterator<Subscription> it = mSubscriptions.iterator(); it.hasNext(); ) {
            if (it.next().isUnsubscribed()) {
                it.remove();
            }
        }
        mSubscriptions.add(subscription);
    }

    /** Cancels the subscriptions held so far; later ones can still be added. */
    public synchronized void clear() {
        for (Subscription s : mSubscriptions) {
            s.unsubscribe();
        }
        mSubscriptions.clear();
    }

    public synchronized boolean hasSubscriptions() {
        for (Subscription s : mSubscriptions) {
            if (!s.isUnsubscribed()) {
                return true;
            }
        }
        return false;
    }

    /** Cancels everything; subscriptions added later are cancelled at once. */
    @Override
    public synchronized void unsubscribe() {
        mUnsubscribed = true;
        clear();
    }

    @Override
    public synchronized boolean isUnsubscribed() {
        return mUnsubscribed;
    }
}
