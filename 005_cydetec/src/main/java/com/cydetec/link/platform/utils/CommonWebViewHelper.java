/*
 * Bridges a web page and the device's media and network state. handlerUrlAction applies volume and
 * brightness fractions taken from a URL's query system-wide. collectVideoInfo reports current
 * volume, brightness and a network code as a JSON string. register() attaches a receiver to the
 * held context; on a Wi-Fi network-state change it compares the network code with the last one
 * seen and, if it differs, hands a fresh collectVideoInfo result to the listener. destroy() drops
 * the listener and unregisters that receiver from the same context.
 */
package com.cydetec.link.platform.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.NetworkUtil;

import org.json.JSONObject;

public class CommonWebViewHelper {
    private AudioManager mAudioManager;
    private Context mContext;
    /**
     * Null until register() runs, which lets destroy() skip unregistering when nothing was
     * attached.
     */
    private NetworkConnectChangedReceiver mReceiver;
    private NetWorkChangeListener mListener;

    public static final String KEY_VOLUME = "volume";
    public static final String KEY_BRIGHTNESS = "brightness";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_IS_FULL_SCREEN = "isFullScreen";

    public CommonWebViewHelper(Context context) {
        mContext = context;
        //获取系统服务
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public CommonWebViewHelper setNetWorkChangeListener(NetWorkChangeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Enables window hardware acceleration only for URLs with the fixed http or https host prefix.
     * It does nothing when url is null or the fragment is detached, because getActivity() is then
     * null.
     */
    public static void isNeedStartHardware(String url, Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (url == null || activity == null) {
            return;
        }
        if (url.startsWith("http://hardware-host.example") || url.startsWith("https://hardware-host.example")) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Both query values are fractions of the full range: ?volume=0.5&brightness=0.4 sets media
     * volume to half its maximum and brightness to 102 of 255. A missing or empty parameter leaves
     * that setting alone. A value Float.valueOf cannot parse throws, is caught below, and stops
     * any later setting from being applied.
     */
    public static void handlerUrlAction(String url) {
        try {
            Intent parse =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Uri data = parse.getData();
            if (data != null) {
                String volume = data.getQueryParameter("volume");
                String brightness = data.getQueryParameter("brightness");
                if (!TextUtils.isEmpty(volume)) {
                    CommonWebViewHelper.setStreamVolume(Float.valueOf(volume));
                }
                if (!TextUtils.isEmpty(brightness)) {
                    CommonWebViewHelper.setScreenBrightness(Float.valueOf(brightness));
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handException("CommonWebViewHelper", e.getMessage());
        }
    }

    /**
     * Works from UIUtils' context, so no helper instance is needed. The fraction times the music
     * stream maximum is truncated: 0.5 with a maximum of 15 gives 7. The level is written only
     * when it differs from the current one.
     */
    public static void setStreamVolume(float index) {
        AudioManager audioManager = (AudioManager) UIUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = (int) (index * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            if (currentVolume != streamVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    private static void setScreenBrightness(float index) {
        // Maps the fraction onto 0–255 and clamps it: 0.4 gives 102, 1.5 gives 382 and is cut to
        // 255, and a negative value becomes 0.
        int brightness = (int) (index * 255);
        if (brightness > 255) {
            brightness = 255;
        }
        if (brightness < 0) {
            brightness = 0;
        }
        try {
            ContentResolver resolver = UIUtils.getContext().getContentResolver();
            //先设置成手动的。
            int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // In automatic mode the system chooses the brightness itself, so the written value
            // would not take effect.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * Integer division runs before the 0.01 scaling, so results step down in hundredths. Volume 7
     * of 15 gives 700 / 15 = 46, then 0.46. Brightness 128 gives 12800 / 255 = 50, then 0.5. Any
     * exception, including an ArithmeticException from a zero maximum, returns an empty string.
     */
    public String collectVideoInfo() {
        String network = getNetworkState();
        try {
            float gotVolume = (float) (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.01);
            float gotBrightness = (float) (getSystemBrightness() * 100 / 255 * 0.01);
            JSONObject json = new JSONObject();
            json.put(KEY_VOLUME, "" + gotVolume);
            json.put(KEY_BRIGHTNESS, "" + gotBrightness);
            json.put(KEY_NETWORK, network);
            return json.toString();
        } catch (Exception e) {
        }
        return "";
    }

    @NonNull
    private String getNetworkState() {
        String network;
        byte type = NetworkUtil.getConnectionType(mContext);
        // Types 0 and 99 give "0", type 1 gives "2", and every other type gives "1".
        if (type == 0 || type == 99) {
            network = "0";
        } else if (type == 1) {
            network = "2";
        } else {
            network = "1";
        }
        return network;
    }

    /**
     * Each call builds and registers a new receiver; only the latest is kept in mReceiver for
     * destroy() to unregister from mContext.
     */
    public CommonWebViewHelper register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkConnectChangedReceiver();
        mContext.registerReceiver(mReceiver, filter);
        return this;
    }

    /**
     * A broadcast arriving after this point finds no listener and notifies no one.
     */
    public void destroy() {
        if (mListener != null) {
            mListener = null;
        }
        if (mReceiver != null && mContext!= null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        /**
         * Seeded when register() constructs the receiver, so the first broadcast notifies only if
         * the code changed since then.
         */
        private String mNetworkState = getNetworkState();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Wi-Fi state and connectivity broadcasts also arrive but are ignored. The stored
            // state moves only when a listener is set.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                String status = getNetworkState();
                if (mListener != null && !TextUtils.equals(status, mNetworkState)) {
                    mListener.onNetWorkChange(collectVideoInfo());
                    mNetworkState = status;
                }
            }
        }
    }

    public interface NetWorkChangeListener {
        void onNetWorkChange(String videoInfo);
    }
}
