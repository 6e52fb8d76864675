/*
 * Singleton that turns the system ACTION_CLOSE_SYSTEM_DIALOGS broadcast with reason "homekey" into
 * onHomeBack calls on registered callbacks. init registers the broadcast receiver once, guarded by
 * an atomic flag, and registerEventCallBack accepts callbacks only after init has run, otherwise
 * it logs an error and drops them. The callback list is guarded by its own monitor, which both
 * registration and the receiver's dispatch loop take.
 */
package com.cydetec.common.dig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.cydetec.common.utils.base.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeBackEventManager {
    private static final String TAG = HomeBackEventManager.class
            .getSimpleName();

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile HomeBackEventManager sInstance;
    private final List<HomeBackEventCallback> mCallbacks = new ArrayList<>();
    /**
     * Goes from false to true once, in init, and never back.
     */
    private AtomicBoolean mInit = new AtomicBoolean(false);

    private HomeBackEventManager() {
    }

    public static HomeBackEventManager getInstance() {
        if (sInstance == null) {
            synchronized (HomeBackEventManager.class) {
                if (sInstance == null) {
                    sInstance = new HomeBackEventManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Only the first caller wins the compare-and-set and registers the receiver; later calls,
        // even with another context, just log.
        if (mInit.compareAndSet(false, true)) {
            LogUtil.i(TAG, "start to init HomeBackEventManager!");
            HomeBackEventBroadCastReceiver mHomeKeyEventReceiver = new HomeBackEventBroadCastReceiver();
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(mHomeKeyEventReceiver, homeFilter);
        } else {
            LogUtil.i(TAG, "has to init already HomeBackEventManager!");
        }
    }

    public void registerEventCallBack(HomeBackEventCallback dialogPageCallback) {
        // compareAndSet(true, true) acts as an atomic read here: it succeeds only if init already
        // ran and leaves the flag unchanged.
        if (mInit.compareAndSet(true, true)) {
            synchronized (mCallbacks) {
                // Duplicates are not filtered, so a callback added twice is called twice per home
                // press.
                mCallbacks.add(dialogPageCallback);
            }
        } else {
            LogUtil.e(TAG, "should to init() first !");
        }

    }

    private class HomeBackEventBroadCastReceiver extends BroadcastReceiver {
        static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // TextUtils.equals tolerates a null reason, so broadcasts without a reason extra
                // are ignored.
                if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // Holding the lock keeps registrations from changing the list during dispatch;
                    // null entries are skipped.
                    synchronized (mCallbacks) {
                        for (HomeBackEventCallback item : mCallbacks) {
                            if (item != null) {
                                item.onHomeBack();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface HomeBackEventCallback {
        void onHomeBack();
    }
}
