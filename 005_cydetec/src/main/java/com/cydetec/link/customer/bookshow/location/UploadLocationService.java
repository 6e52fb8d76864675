/*
 * Runs as a started service that listens for location fixes and posts each one while the user is
 * logged in. onCreate sets a 20-second scan span, builds the LocationInjector and subscribes. Each
 * LocationEvent becomes a LocationRequest stamped with the current time, and a request less than
 * ten seconds after the last completed upload is dropped. When the server's isContinue flag is
 * false, the service cancels its subscriptions and stops itself.
 */
package com.cydetec.link.customer.bookshow.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.location.LocationClientOption;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.location.core.LocationInjector;
import com.cydetec.alliance.common.location.core.RxLocation;
import com.cydetec.alliance.common.location.entity.LocationEvent;
import com.cydetec.alliance.common.location.entity.LocationRequest;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class UploadLocationService extends Service {
    // 默认上报时间20s
    private static final int DEFAULT_UPLOAD_INTERVAL = 20 * 1000;
    /**
     * Minimum gap in milliseconds between a new request's time and the last completed upload's
     * time. With the last at 100000 and a new one at 105000, the difference of 5000 is below it,
     * so the event is dropped.
     */
    private static final long THRESHOLD = 10 * 1000;// 10S

    public static void startService(Context context) {
        Intent i = new Intent(context, UploadLocationService.class);
        context.startService(i);
    }

    private LocationInjector mInjector;
    private LocationUseCase mLocationUseCase = LocationUseCase.createdUseCase();
    private Subscription mSubscription;
    private LocationRequest mLastRequest = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LocationClientOption provideOption = LocationInjector.initDefaultOption();
        // The scan span is set before the injector is built, so the client starts with the
        // 20-second interval.
        provideOption.setScanSpan(DEFAULT_UPLOAD_INTERVAL);
        mInjector = new LocationInjector(getApplicationContext(), provideOption);
        startMonitor();
    }

    private void startMonitor() {
        // Cancels any earlier subscription first, so a repeat call never leaves two listeners
        // uploading.
        stopMonitor();
        mSubscription = RxLocation.onReceiveLocation(mInjector)
                .switchMap(new SwitchNextFunc())
                .subscribe(new SimpleSubscriber<LocationRequest>() {
                    @Override
                    public void onNext(LocationRequest locationRequest) {
                        // mLastRequest stays null until the first upload completes, so the first
                        // event always reaches uploadLocationInfo.
                        if (mLastRequest != null && locationRequest.getLocationInfo().getTime()
                                - mLastRequest.getLocationInfo().getTime() < THRESHOLD) {
                            LogUtil.d("因上报策略变更,定位功能重启所导致的位置事件,因此可忽略");
                            return;
                        }
                        LogUtil.d("接收到位置信息事件");
                        uploadLocationInfo(locationRequest);
                    }
                });
    }

    private void uploadLocationInfo(final LocationRequest request) {
        if (!CommonMethodRouterUtil.isLogin()) {
            return;
        }
        LogUtil.d("立即上报位置信息: " + request.toString());
        mLocationUseCase.subscribe(request, new SimpleSubscriber<LocationResponse>() {
            @Override
            public void onNext(LocationResponse response) {
                LogUtil.d("位置上报成功");
                // When isContinue is false, reporting ends: stop() cancels both subscriptions, and
                // stopService leads to onDestroy, which calls stop() again.
                if (!response.isContinue) {
                    stop();
                    stopService(new Intent(UploadLocationService.this, UploadLocationService.class));
                }
            }

            @Override
            public void onCompleted() {
                // Recorded only on completion, so an upload that never completes does not move the
                // ten-second window.
                mLastRequest = request;
            }
        });
    }

    private static class SwitchNextFunc implements Func1<LocationEvent, Observable<LocationRequest>> {

        @Override
        public Observable<LocationRequest> call(LocationEvent locationEvent) {
            // The request time is the device clock at the moment the event is converted, and this
            // is the value the threshold check compares.
            long timestamp = System.currentTimeMillis();
            String lat = String.valueOf(locationEvent.getLatitude());
            String lng = String.valueOf(locationEvent.getLongitude());
            LocationRequest request = new LocationRequest(new LocationRequest.LocationInfo(timestamp, lng, lat));
            return Observable.just(request);
        }
    }

    private void stopMonitor() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void stopUploadLocationInfo() {
        if (mLocationUseCase != null) {
            mLocationUseCase.unsubscribe();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system recreates the service and redelivers the last
        // intent. Monitoring starts in onCreate, so repeated startService calls add no second
        // listener.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stop() {
        stopMonitor();
        stopUploadLocationInfo();
        LogUtil.d("停止上传");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        LogUtil.d("stop UploadLocationService");
    }
}
