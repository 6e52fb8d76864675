/*
 * Keeps the app process in the foreground by posting an ongoing notification through
 * startForeground as soon as the service is created. It then uses KeepAliveUtil to learn when the
 * app's activities move between foreground and background. On phones whose brand is in the Huawei
 * list, it loops a silent raw audio clip while the app is in the background and releases the
 * player when the app comes back. onDestroy stops the music, detaches the monitors and removes the
 * notification.
 */
package com.cydetec.alliance;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.cydetec.alliance.bus.MainMethodRouterUtil;
import com.telreza.fxb.MyApplication;
import com.cydetec.alliance.model.login.AgentInfoVo;
import com.cydetec.alliance.storage.BaseSharedPreferences;
import com.cydetec.alliance.util.ExceptionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Random;

//前台服务，通过发送常驻通知将app置为前台进程。
public class ForegroundService extends Service {
    private static final String TAG = "KeepAlive";
    // 华为系牌子
    private static final String[] HUAWEI_BARNDS = {"huawei", "honor"};

    // 前台弹窗通知id
    public static final int FOREGROUND_NOTIFY_ID = 119;
    /**
     * Null while no silent track is loaded. startPlayMusic creates it and stopPlayMusic releases
     * it and sets it back to null, so each release is followed by a fresh create.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Checked first by the foreground listener: while it is false, foreground switches leave the
     * music as it is.
     */
    private boolean isScreenOn = true; // 等于false则是锁屏,默认为true
    /**
     * Set once in onCreate from the device brand. Only when it is true do foreground switches
     * start or stop music.
     */
    private boolean isHuaweiPhone = false; // 是否为华为手机
    private KeepAliveUtil mKeepAliveUtil;

    // 获取手机牌子
    private String getPhoneBrand() {
        // Stays empty if encoding fails, so the brand check in onCreate finds no match instead of
        // failing on null.
        String brand = "";
        try {
            // URL-encoding leaves plain letters unchanged, so a brand of "HUAWEI" stays "HUAWEI"
            // and matches "huawei" once lower-cased in onCreate.
            brand = URLEncoder.encode(Build.BRAND, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionUtil.handException("getPhoneBrand", e.toString());
        }
        return brand;
    }


    /**
     * Builds the persistent notification and binds it to this service with startForeground, which
     * is what raises the process to foreground priority.
     */
    private void createForegroundService() {
        Intent notificationIntent = MainMethodRouterUtil.getMainActivityIntent();
        // CLEAR_TOP makes a tap bring an existing main activity to the top and close those above
        // it, rather than stacking a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A random request code keeps this PendingIntent distinct from others built with an equal
        // intent, instead of reusing a matching one.
        int requestCode = new Random().nextInt();
        PendingIntent p = PendingIntent.getActivity(MyApplication.getInstance().getContext(), requestCode, notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance().getContext());
        AgentInfoVo info = BaseSharedPreferences.getLoginResultInfo();
        // With no saved login the title falls back to an empty string, never null.
        String title = info == null ? "" : info.name;

        // setOngoing(true) together with setAutoCancel(false) keeps the notification from being
        // swiped away or cleared by a tap.
        builder.setContentIntent(p)
                .setSmallIcon(R.drawable.icon_small)//小图标(必填)
                .setLargeIcon(BitmapFactory.decodeResource(MyApplication.getInstance().getContext().getResources(), R.drawable.ic_launcher))
                .setContentTitle(StringUtil.trim(title))//设置标题
                .setContentText(getString(R.string.app_is_running))//通知主题内容
                .setAutoCancel(false)//点击后不自动取消
                .setOngoing(true);

        // The id ties the notification to this service. stopForeground(true) in onDestroy removes
        // it again.
        startForeground(FOREGROUND_NOTIFY_ID, builder.build());
    }

    /**
     * 创建前台服务并监听前后台切换
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logg.i(TAG, "onCreate--->ForegroundService");
        // 获取手机牌子
        String phoneBrand = getPhoneBrand();
        Logg.i(TAG, "phoneBrand = " + phoneBrand);
        // Lower-casing before the lookup lets "Honor" and "HONOR" both match "honor".
        isHuaweiPhone = Arrays.asList(HUAWEI_BARNDS).contains(phoneBrand.toLowerCase());

        // 创建前台服务
        createForegroundService();
        // 前后台切换处理
        mKeepAliveUtil = new KeepAliveUtil(ForegroundService.this);
        // Receives true on any activity start and false only when the whole app has left the
        // foreground. Both screen state and brand must pass before music is touched.
        mKeepAliveUtil.setForegroundChangedListener(new KeepAliveUtil.ForegroundChangedListener() {
            @Override
            public void onForegroundChanged(boolean isForeground) {
                if (!isScreenOn) {
                    return;
                }
                if (!isHuaweiPhone) {
                    return;
                }
                // 切前台关闭音乐，切后台播放音乐
                if (isForeground) {
                    stopPlayMusic();
                } else {
                    startPlayMusic();
                }
            }
        });
    }

    /**
     * Returns the default start mode from Service. The foreground notification is posted in
     * onCreate, not here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logg.i(TAG, "onStartCommand--->ForegroundService");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 当服务终止时我们需要销毁广播接收器,当然我们也需要取消弹出前台弹窗
     */
    @Override
    public void onDestroy() {
        Logg.i(TAG, "onDestroy--->ForegroundService");
        stopPlayMusic();
        // mKeepAliveUtil is created in onCreate, so this relies on onCreate having run first.
        mKeepAliveUtil.unregisterMonitor();
        try {
            // Wrapped so that a failure removing the notification still lets super.onDestroy run.
            stopForeground(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used in started mode.
        return null;
    }

    /**
     * 播放静音音乐
     */
    private void startPlayMusic() {
        try {
            // An already-playing player is left alone, so repeated background switches do not
            // stack players. A player that exists but is idle is released and recreated from
            // scratch.
            if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
                Logg.i(TAG, "---start play silent music---");
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // If create fails, the exception on the next line is caught below and only logged.
                mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            Logg.e(TAG, "start play silent music error", e);
        }
    }

    /**
     * 停止播放静音音乐
     */
    private void stopPlayMusic() {
        try {
            // Releases any existing player, whether or not it is playing.
            if (mMediaPlayer != null) {
                Logg.i(TAG, "---stop play silent music---");
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            Logg.e(TAG, "stop play silent music error", e);
        }
    }
}
