/*
 * Collects the app's IM listeners in one list per kind and fans each IM happening out to them on
 * the main thread. Callers such as MsgImpl call the dispatch methods from the IM thread, and
 * onMain hops those calls to the main looper. The same instance also subscribes to the default
 * EventBus at construction and turns the SDK's own events into listener calls or an unread-count
 * resync. After unregister the instance hears no more EventBus events and has no listeners left.
 */
package com.cydetec.sdk.im;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.MsgUnreadEvent;
import com.cydetec.sdk.im.event.TransferToPlatformNoticeEvent;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners the app registered with IM and tells them, on the main thread, what the IM
 * SDK heard: new messages, changed conversations, unread counts, notices. Also hears the SDK's own
 * EventBus events (posted by the notice processing) and turns them into listener calls.
 */
public class IMEventDispatcher {
    /**
     * Bound to the main looper, so every Runnable passed to onMain from another thread runs on the
     * UI thread in the order it was posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let a listener add or remove itself during a dispatch without a
     * ConcurrentModificationException, because each loop walks a snapshot.
     */
    private final List<ConvListener> mConvListeners = new CopyOnWriteArrayList<>();
    private final List<MsgListener> mMsgListeners = new CopyOnWriteArrayList<>();
    private final List<MsgUnreadListener> mMsgUnreadListeners = new CopyOnWriteArrayList<>();
    private final List<ConvMsgUnreadListener> mConvMsgUnreadListeners = new CopyOnWriteArrayList<>();
    private final List<NoticeListener> mNoticeListeners = new CopyOnWriteArrayList<>();
    private final List<IMPushListener> mIMPushListeners = new CopyOnWriteArrayList<>();
    private final List<UpdateConvUserInfoListener> mUpdateConvUserInfoListeners = new CopyOnWriteArrayList<>();
    private final List<TransferToPlatformNoticeListener> mTransferListeners = new CopyOnWriteArrayList<>();
    private final List<MarsPushDataListener> mMarsPushDataListeners = new CopyOnWriteArrayList<>();
    /**
     * Only one slot is kept, so a second addLoginSignatureListener replaces the first listener
     * instead of joining it.
     */
    private LoginSignatureListener mLoginSignatureListener;

    public IMEventDispatcher() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The constructor is the only place that registers, so events posted after this call never
     * reach this instance again.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
        mConvListeners.clear();
        mMsgListeners.clear();
        mMsgUnreadListeners.clear();
        mConvMsgUnreadListeners.clear();
        mNoticeListeners.clear();
        mIMPushListeners.clear();
        mUpdateConvUserInfoListeners.clear();
        mTransferListeners.clear();
        mMarsPushDataListeners.clear();
        mLoginSignatureListener = null;
    }

    /**
     * Null listeners and listeners already present (by equals) are ignored, so one listener
     * registered twice is still called only once per dispatch.
     */
    private static <T> void add(List<T> list, T item) {
        if (item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    public void addConvListener(ConvListener l) { add(mConvListeners, l); }
    public void removeConvListener(ConvListener l) { mConvListeners.remove(l); }
    public void addMsgListener(MsgListener l) { add(mMsgListeners, l); }
    public void removeMsgListener(MsgListener l) { mMsgListeners.remove(l); }
    public void addMsgUnreadListener(MsgUnreadListener l) { add(mMsgUnreadListeners, l); }
    public void removeMsgUnreadListener(MsgUnreadListener l) { mMsgUnreadListeners.remove(l); }
    public void addConvMsgUnreadListener(ConvMsgUnreadListener l) { add(mConvMsgUnreadListeners, l); }
    public void removeConvMsgUnreadListener(ConvMsgUnreadListener l) { mConvMsgUnreadListeners.remove(l); }
    public void addNoticeListener(NoticeListener l) { add(mNoticeListeners, l); }
    public void removeNoticeListener(NoticeListener l) { mNoticeListeners.remove(l); }
    public void addIMPushListener(IMPushListener l) { add(mIMPushListeners, l); }
    public void removeIMPushListener(IMPushListener l) { mIMPushListeners.remove(l); }
    public void addUpdateConvUserInfoListener(UpdateConvUserInfoListener l) { add(mUpdateConvUserInfoListeners, l); }
    public void removeUpdateConvUserInfoListener(UpdateConvUserInfoListener l) { mUpdateConvUserInfoListeners.remove(l); }
    public void addTransferToPlatformNoticeListener(TransferToPlatformNoticeListener l) { add(mTransferListeners, l); }
    public void removeTransferToPlatformNoticeListener(TransferToPlatformNoticeListener l) { mTransferListeners.remove(l); }
    public void addMarsPushDataListener(MarsPushDataListener l) { add(mMarsPushDataListeners, l); }
    public void removeMarsPushDataListener(MarsPushDataListener l) { mMarsPushDataListeners.remove(l); }

    public void addLoginSignatureListener(LoginSignatureListener l) {
        mLoginSignatureListener = l;
    }

    public void clearLoginSigntureListener() {
        mLoginSignatureListener = null;
    }

    /**
     * On the main thread the listeners run at once, before dispatch returns. From any other thread
     * they run later, when the main looper reaches the posted Runnable.
     */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    public void dispatchConvUpdated() {
        onMain(() -> {
            for (ConvListener l : mConvListeners) {
                l.onConvUpdated();
            }
        });
    }

    /**
     * The same list object goes to every listener, so a listener that changes it changes what the
     * later listeners see.
     */
    public void dispatchMsgReceived(final List<Msg> msgs) {
        onMain(() -> {
            for (MsgListener l : mMsgListeners) {
                l.onMsgReceived(msgs);
            }
        });
    }

    /**
     * The count is captured when dispatch is called, so a burst of calls delivers each value in
     * order and the last one wins.
     */
    public void dispatchMsgUnreadCount(final int count) {
        onMain(() -> {
            for (MsgUnreadListener l : mMsgUnreadListeners) {
                l.onMsgUnreadCountChanged(count);
            }
        });
    }

    public void dispatchConvMsgUnread(final List<ConvBean> convBeans) {
        onMain(() -> {
            for (ConvMsgUnreadListener l : mConvMsgUnreadListeners) {
                l.onConvMsgUnreadCountChanged(convBeans);
            }
        });
    }

    public void dispatchNotices(final List<Msg> notices) {
        onMain(() -> {
            for (NoticeListener l : mNoticeListeners) {
                l.onNoticeReceived(notices);
            }
        });
    }

    public void dispatchIMPush(final IMPushInfo info) {
        onMain(() -> {
            for (IMPushListener l : mIMPushListeners) {
                l.onIMPush(info);
            }
        });
    }

    public void dispatchUpdateConvUserInfo(final List<ShortUserInfo> users) {
        onMain(() -> {
            for (UpdateConvUserInfoListener l : mUpdateConvUserInfoListeners) {
                l.onUpdateConvUserInfo(users);
            }
        });
    }

    public void dispatchMarsPushData(final MarsPushData data) {
        onMain(() -> {
            for (MarsPushDataListener l : mMarsPushDataListeners) {
                l.onMarsPushDataArrived(data);
            }
        });
    }

    /**
     * EventBus already delivers this on the main thread, so onMain inside dispatchConvUpdated
     * calls the listeners directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConvEvent event) {
        dispatchConvUpdated();
    }

    /**
     * Only starts a recount. MsgImpl.syncMsgUnreadCount computes the total on the IM thread and
     * then comes back through dispatchMsgUnreadCount. The callback is null because IMTask.run
     * checks for a null callback, and no one here waits for the number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgUnreadEvent event) {
        MsgImpl msgImpl = IMManager.getInstance().getMsgImpl();
        if (msgImpl != null) {
            msgImpl.syncMsgUnreadCount(null);
        }
    }

    /**
     * The listeners are called directly without onMain, because ThreadMode.MAIN already puts this
     * handler on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransferToPlatformNoticeEvent event) {
        for (TransferToPlatformNoticeListener l : mTransferListeners) {
            l.onTransferToPlatformNotice(event.msg);
        }
    }

    /**
     * Nothing happens when no login signature listener is set, so the invalid-login info is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginInvalidInfo info) {
        if (mLoginSignatureListener != null) {
            mLoginSignatureListener.onLoginSignatureInvalid(info);
        }
    }
}
