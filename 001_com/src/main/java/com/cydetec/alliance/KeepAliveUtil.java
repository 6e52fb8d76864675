/*
 * Watches two kinds of events on behalf of a listener. Activity start and stop, seen through
 * Application lifecycle callbacks, are reported as foreground or background switches. Screen on,
 * off and unlock broadcasts are passed to a SreenStateListener. The constructor registers both
 * watchers at once, so an instance is live as soon as it is built and must be detached with
 * unregisterMonitor. Listeners are set afterwards and may be null; events that arrive with no
 * listener are logged or dropped.
 */
package com.cydetec.alliance;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.system.AppUtil;

public class KeepAliveUtil {
    private static final String TAG = "KeepAlive";
    /**
     * Context given by the caller (ForegroundService passes itself). It is used for the screen
     * receiver and for the AppUtil foreground check.
     */
    private final Context mContext;
    /**
     * Lifecycle callbacks can only be registered on the Application, so the caller's application
     * context is cast and kept here.
     */
    private final Application mApplication;

    private SreenBroadcastReceiver mScreenReceiver;
    private ForegroundChangedReceiver mForegroundChangedReceiver;
    private SreenStateListener mSreenStateListener;
    private ForegroundChangedListener mForegroundChangedListener;

    /**
     * Registration happens here, before any listener can be set. Events that arrive before a
     * setter is called therefore reach no listener.
     */
    public KeepAliveUtil(@NonNull Context context) {
        mContext = context;
        mApplication = (Application) mContext.getApplicationContext();
        registerMonitor();
    }

    /**
     * 注册广播监控
     */
    public void registerMonitor() {
        // 注册前后台切换监控
        registerForegroundChangedReceiver(mApplication);
        // 注册屏幕锁屏或解锁广播监控
        registerSreenBroadcastReceiver(mContext);
    }

    /**
     * 解除注册
     */
    public void unregisterMonitor() {
        // 解除注册屏幕锁屏或解锁广播监控
        unregisterSreenBroadcastReceiver(mContext);
        // 解除注册前后台切换监控
        unregisterForegroundChangedReceiver(mApplication);
    }

    //************************************************************************************//
    //                   注册或解除广播监听 Start                   //
    //************************************************************************************//

    /**
     * 注册屏幕锁屏或解锁广播监控
     */
    private void registerSreenBroadcastReceiver(@NonNull Context context) {
        // Screen on and off broadcasts reach only receivers registered at runtime like this one,
        // not receivers declared in the manifest.
        mScreenReceiver = new SreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // USER_PRESENT arrives after the keyguard is unlocked, which is separate from the screen
        // merely turning on.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mScreenReceiver, filter);
    }

    /**
     * 解除广播
     */
    private void unregisterSreenBroadcastReceiver(@NonNull Context context) {
        // The guard lets unregistering run even if this receiver was never set.
        if (mScreenReceiver != null) {
            context.unregisterReceiver(mScreenReceiver);
        }
    }

    /**
     * 注册前后台切换监控
     */
    private void registerForegroundChangedReceiver(@NonNull Application application) {
        mForegroundChangedReceiver = new ForegroundChangedReceiver();
        application.registerActivityLifecycleCallbacks(mForegroundChangedReceiver);
    }

    /**
     * 解除前后台切换监控
     */
    private void unregisterForegroundChangedReceiver(@NonNull Application application) {
        if (mForegroundChangedReceiver != null) {
            application.unregisterActivityLifecycleCallbacks(mForegroundChangedReceiver);
        }
    }

    //************************************************************************************//
    //                   注册或解除广播监听 End                   //
    //************************************************************************************//

    //************************************************************************************//
    //                   广播监听类 Start                   //
    //************************************************************************************//


    public class ForegroundChangedReceiver implements Application.ActivityLifecycleCallbacks {

        /**
         * Every activity start is reported as a switch to the foreground. Moving from one activity
         * to another therefore reports true again, and listeners must tolerate repeated calls.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            Logg.i(TAG, "switch to foreground");
            // 切前台
            if (mForegroundChangedListener == null) {
                return;
            }
            mForegroundChangedListener.onForegroundChanged(true);
        }

        /**
         * Stopping one activity while another of the app stays visible is not a switch. For
         * example, if A opens B, B starts (true), then A stops, but the app is still in the
         * foreground, so nothing is reported.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            // 切后台
            if (AppUtil.isForeground(mContext)) {
                return;
            }
            Logg.i(TAG, "switch to background");
            if (mForegroundChangedListener == null) {
                return;
            }
            mForegroundChangedListener.onForegroundChanged(false);
        }

        /**
         * The remaining lifecycle callbacks are not needed to detect switches and are left empty.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * 监听屏幕是否锁屏
     */
    public class SreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is logged before the listener check, so broadcasts are recorded even when
            // no listener is set.
            Logg.i(TAG, "onReceive SreenBroadcastReceiver-->" + action);
            if (mSreenStateListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mSreenStateListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mSreenStateListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mSreenStateListener.onUserPresent();
            }
        }
    }
    //************************************************************************************//
    //                   广播监听类 End                   //
    //************************************************************************************//

    //************************************************************************************//
    //                   向外暴露API接口 Start                   //
    //************************************************************************************//

    /**
     * 设置屏幕监控监听
     */
    public void setScreenStateListener(SreenStateListener sreenStateListener) {
        // Can be replaced at any time; passing null turns screen callbacks off.
        mSreenStateListener = sreenStateListener;
    }

    /**
     * 设置前后台切换监听
     */
    public void setForegroundChangedListener(ForegroundChangedListener foregroundChangedListener) {
        // Replaces any earlier listener. Passing null makes switch events be logged but not
        // reported.
        mForegroundChangedListener = foregroundChangedListener;
    }


    public interface SreenStateListener {
        // 屏幕被解锁
        void onUserPresent();

        // 开屏
        void onSreenOn();

        // 锁屏
        void onSreenOff();
    }

    public interface ForegroundChangedListener {
        // 切前台或后台
        void onForegroundChanged(boolean isForeground);
    }
    //************************************************************************************//
    //                   向外暴露API接口 End                   //
    //************************************************************************************//
}
