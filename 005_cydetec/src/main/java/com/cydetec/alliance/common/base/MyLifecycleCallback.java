/*
 * Process-wide singleton that records the most recently created or resumed activity and, on each
 * resume, may upload the device location. The upload runs only when the user is logged in and more
 * than a minute has passed since the last upload started. A fresh location client is made per
 * attempt, and only the first fix it delivers is sent. That fix is wrapped in a login request
 * object carrying the user code and posted through the basic API.
 */
package com.cydetec.alliance.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.service.ServiceGenerator;

public class MyLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private Activity mTopActivity;
    /**
     * Start time of the last upload attempt, in epoch milliseconds. Zero at start, so the first
     * resume always passes the interval check.
     */
    private long milliSecondRecord;

    private static class SingletonHolder {
        /**
         * The holder class creates the instance when getInstance first touches it, with the class
         * loader guaranteeing a single creation.
         */
        static private MyLifecycleCallback instance = new MyLifecycleCallback();
    }

    private MyLifecycleCallback() {
    }

    public static MyLifecycleCallback getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mTopActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = activity;

        // 只有登录了才上传GPS信息，且间隔超过一分钟
        long curSecond = System.currentTimeMillis();
        // The check uses <=, so with the last attempt at t=0, a resume at 60000 ms is skipped and
        // one at 60001 ms proceeds.
        if (curSecond - milliSecondRecord <= 60 * 1000) {
            return;
        }
        if (CommonMethodRouterUtil.isLogin()) {
            // The time is stored before any location arrives, so an attempt that never gets a fix
            // still blocks uploads for the next minute. While logged out it is not updated, so
            // each resume checks again.
            milliSecondRecord = curSecond;
            BDLocationUtil.getBDLocation(new LocationClient(activity), new BDLocationListener() {
                private boolean isCall = false;

                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A location client may report more than once; this flag makes each listener
                    // send only its first fix.
                    if (isCall) {
                        return;
                    }
                    isCall = true;
                    String userCode = CommonMethodRouterUtil.getUserCode();
                    AppLoginRequest gpsRequest = new AppLoginRequest(activity, userCode, null, null);
                    gpsRequest.bindLocation(bdLocation);
                    final BasicApi basicApi = ServiceGenerator.createService(BasicApi.class);
                    basicApi.logGPS(CollectionUtil.parseBean2Map(gpsRequest))
                            .enqueue(new LinkCallbackAdapter(activity));
                }
            });
        }

    }

    /**
     * Returns whichever activity was last created or resumed; nothing in this class clears it.
     */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
