/*
 * A lazily created singleton holds the application context, the host's dependency and a
 * PushClientDelegate, all set by init; subscribe and unsubscribe calls made before init fail at
 * once through the callback's onError. Pushes arrive as EventBus events on the main thread.
 * New-format beans are first handed to the host as pass-through data, then, like old-format ones,
 * shown unless the host intercepts them. Each notification's broadcast intent carries its bean,
 * and the NotificationClickedEvent that returns is routed to the host by whichever bean it holds.
 */
package com.cydetec.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.client.PushClientDelegate;
import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.itf.IPush;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.receiver.CydetecPushClickReceiver;
import com.cydetec.sdk.push.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Entry of the push SDK. init once with the host's dependency; subscribePush binds this device's
 * platform register ids to a user, unSubscribePush unbinds them. Pass-through pushes that the
 * platform receivers post on EventBus are shown as notifications unless the host intercepts them;
 * a click on one comes back through CydetecPushClickReceiver and reaches the host's
 * onPushNotificationClicked.
 */
public class PushManager implements IPush {
    private static final String TAG = "PushManager";
    public static final String CHANNEL_ID = "push_default";
    /** Every push notification uses this id; its tag tells them apart. */
    public static final int NOTIFICATION_ID = 1;

    private static volatile PushManager sInstance;

    private Context mContext;
    private IPushSdkDependency mDependency;
    private PushClientDelegate mDelegate;

    private PushManager() {
    }

    public static PushManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the lock keeps two threads from each creating one.
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized void init(Context context, IPushSdkDependency dependency) {
        // The long-lived singleton keeps the application context rather than an Activity; the
        // fallback covers a context that returns null for it.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDependency = dependency;
        // A repeated init replaces the context and dependency but keeps the delegate built by the
        // first call, with that first context.
        if (mDelegate == null) {
            mDelegate = new PushClientDelegate(mContext);
        }
        // EventBus throws when the same subscriber registers twice, so a second init must skip
        // this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public IPushSdkDependency getDependency() {
        return mDependency;
    }

    @Override
    public void subscribePush(PushParam param) {
        subscribePush(param, null);
    }

    @Override
    public void subscribePush(PushParam param, CallBackListener<BaseResponseInfo> callBackListener) {
        // mDelegate is set only by init, so null here means init has not run; the caller hears of
        // it through onError and nothing is sent.
        if (mDelegate == null) {
            if (callBackListener != null) {
                callBackListener.onError(new IllegalStateException("PushManager not initialized"));
            }
            return;
        }
        mDelegate.registerPush(param, callBackListener);
    }

    @Override
    public void unSubscribePush() {
        unSubscribePush(null);
    }

    @Override
    public void unSubscribePush(CallBackListener<BaseResponseInfo> callBackListener) {
        if (mDelegate == null) {
            if (callBackListener != null) {
                callBackListener.onError(new IllegalStateException("PushManager not initialized"));
            }
            return;
        }
        mDelegate.unregisterPush(callBackListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPushReceived(NewPushBean bean) {
        if (mDependency == null || bean == null) {
            return;
        }
        // The host sees every new-format push, even one it then intercepts; old-format pushes in
        // onPushReceived skip this step.
        mDependency.onReceivePassThroughPush(bean);
        if (mDependency.onInterceptNotification(bean)) {
            return;
        }
        // The bean rides in the click intent so the receiver can hand the same data back when the
        // notification is tapped.
        Intent click = clickIntent().putExtra(CydetecPushClickReceiver.EXTRA_NEW_PUSH_DATA, bean);
        notify(mDependency.getNotificationTag(bean), bean.title, bean.desc, click);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushReceived(PushBean bean) {
        if (mDependency == null || bean == null) {
            return;
        }
        if (mDependency.onInterceptNotification(bean)) {
            return;
        }
        Intent click = clickIntent().putExtra(CydetecPushClickReceiver.EXTRA_PUSH_DATA, bean);
        notify(mDependency.getNotificationTag(bean), bean.title, bean.content, click);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationClicked(NotificationClickedEvent event) {
        if (mDependency == null || event == null) {
            return;
        }
        // The new-format bean is checked first; an event carrying neither bean is dropped.
        if (event.newPushBean != null) {
            mDependency.onPushNotificationClicked(event.newPushBean);
        } else if (event.pushBean != null) {
            mDependency.onPushNotificationClicked(event.pushBean);
        }
    }

    /**
     * The action comes from CydetecPushClickReceiver, and setPackage limits delivery of the
     * broadcast to this app.
     */
    private Intent clickIntent() {
        return new Intent(CydetecPushClickReceiver.getPushClickAction(mContext))
                .setPackage(mContext.getPackageName());
    }

    private void notify(String tag, String title, String content, @NonNull Intent click) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // Channels exist from API 26 on; the channel is created on the first notification and
        // found by CHANNEL_ID afterwards.
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_UPDATE_CURRENT makes a later notification with the same request code overwrite the
        // stored extras, so a click delivers the newest bean for that tag; FLAG_IMMUTABLE is added
        // only from API 23, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The tag's hash is the request code, so distinct tags get separate PendingIntents and a
        // null tag uses 0; e.g. two pushes tagged "a" share one.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, (tag == null ? 0 : tag.hashCode()), click, flags);
        int defaults = 0;
        // Sound and vibration follow the host's switches at the moment each notification is built;
        // both off leaves defaults at 0.
        if (mDependency.getSoundSwitch()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (mDependency.getVibrationSwitch()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        // An app that declares no icon (id 0) gets the platform chat icon instead.
        int icon = mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        Notification n = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setContentIntent(pi)
                .build();
        LogUtil.i(TAG, "notify tag=" + tag + " title=" + title);
        // Posting under the same tag replaces the notification already shown, e.g. two pushes
        // whose getNotificationTag returns the same string leave a single entry.
        nm.notify(tag, NOTIFICATION_ID, n);
    }
}
