/*
 * Sends `onNext` and `onError` into the single `onResponse` callback, with exactly one of the two
 * arguments null. `IOException` failures go through `onNetError`, which subclasses can override.
 * Completion is ignored.
 */
package com.cydetec.link.net;

import android.support.annotation.Nullable;

import java.io.IOException;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {
	@Override
	public void onError(Throwable e) {
		if (e instanceof IOException) {
			onNetError(e);
		} else {
			onResponse(null, e);
		}
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onNext(T t) {
		onResponse(t, null);
	}

	protected void onNetError(Throwable t) {
		onResponse(null, t);
	}

	abstract public void onResponse(@Nullable T data, @Nullable Throwable t);
}
