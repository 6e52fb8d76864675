/*
 * Static entry point for analytics events: post and postWithParams turn an event id, page name,
 * referrer data and action map into a DigPostItemData through DigDataFactory. They then hand the
 * record to the singleton's postData. The singleton is created once by init, which builds a
 * DigHomeSendApiClient with an inner DigUploadConfig. init must run before any post call, because
 * getInstance returns the field as it is, and a null instance fails at the postData call.
 * savePvEvent, savePvEventWithAction and saveClickEventWithAction are shorthands that fix the
 * event id and fill in the page name and UI code.
 */
package com.torneza.newlink.libbase.analytics.dig;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计入口
 */
@Deprecated
public class DigStatisticsManager {

    /**
     * volatile so that the double-checked locking in init publishes a fully built instance to
     * other threads.
     */
    private static volatile DigStatisticsManager sInstance;
    private DigApiClient mDigApiClient;

    public static String getSession() {
        return LibConfig.getSession();
    }

    /**
     * Only the first call creates the instance, and later calls, even with a different context,
     * are ignored. The second null check inside the lock stops two threads that both passed the
     * first check from creating two instances.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (DigStatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new DigStatisticsManager(context);
                }
            }
        }
    }

    public static DigStatisticsManager getInstance() {
        return sInstance;
    }

    /**
     * Private so that instances come only from init, which makes one client per process.
     */
    private DigStatisticsManager(Context context) {
        mDigApiClient = new DigHomeSendApiClient(context, null, new DigUploadConfig(), true);
    }

    /**
     * Non-static inner class, so each config object holds a reference to the manager that created
     * it.
     */
    private class DigUploadConfig implements DigConfig {

        @Override
        public boolean isPrintLogCat() {
            // Logcat printing is on for every build that Config does not report as a release
            // build.
            return !Config.isRelease();
        }

        @Override
        @NonNull
        public String getServerType() {
            return "https://dig.stats.example/t.gif";
        }

    }

    private void postData(DigPostItemData digPostItemData) {
    }

    /**
     * 上报数据
     * @param eventId   eventId
     * @param pageName  页面名称
     * @param refers    refers
     * @param actions   actions
     */
    public static void postWithParams(@NonNull String eventId,@NonNull String pageName,@Nullable HashMap<String, String> refers,@Nullable Map<String, Object> actions) {
        DigPostItemData digPostItemData = DigDataFactory.constructUploadData(eventId,pageName, refers, actions);
        DigStatisticsManager.getInstance().postData(digPostItemData);
    }

    /**
     * 构造上报数据
     * @param eventId
     * @param pageName
     * @param uiCode
     * @param actions
     */
    public static void post(@NonNull String eventId,@NonNull String pageName,@Nullable String uiCode,@Nullable Map<String, Object> actions) {
        // refers is never null here. With a null uiCode it stays empty, and constructUploadData
        // then sets neither the referer nor the UI code.
        HashMap<String, String> refers = new HashMap<>();
        if (uiCode != null) {
            refers.put(DigDataFactory.DigParamKey.DIG_UICODE_KEY, uiCode);
        }
        DigPostItemData digPostItemData = DigDataFactory.constructUploadData(eventId,pageName, refers, actions);
        DigStatisticsManager.getInstance().postData(digPostItemData);
    }
    public static void savePvEvent(@NonNull String key) {
        savePvEventWithAction(key, null);
    }
    public static void savePvEventWithAction(@NonNull String key, Map<String, Object> actions) {
        // A page view uses the same key as both page name and UI code. For example, key home_page
        // posts event 1,3 with page name home_page and UI code home_page.
        DigStatisticsManager.post(DigDataFactory.EventId.PV_EVENT, key, key, actions);
    }

    public static void saveClickEventWithAction(String key, Map<String, Object> actions) {
        // actions must be non-null, since get is called on it, and its linkxinfangapp_click value
        // must be a String or null, or the cast throws ClassCastException. That value becomes the
        // page name, and key becomes the UI code.
        DigStatisticsManager.post(DigDataFactory.EventId.CLICK_EVENT, (String) actions.get(DigActionParams.LINKXINFANGAPP_CLICK), key, actions);
    }

    private static DigParams constructDigParam() {
        DigParams digParams = new DigParams();
        //只有init之后才有LibConfig的返回值
        digParams.setUdid(DeviceUtil.getDeviceID(LibConfig.getContext()));
        digParams.setUuid(DeviceUtil.getUUID(LibConfig.getContext()));
        digParams.setSsid(getSession());
        digParams.setToken(BaseSharedPreferences.getInstance().getToken());
        digParams.setUserAgent(AppUtil.getUserAgent(LibConfig.getContext(), "FJH/"));
        digParams.setPkgName(LibConfig.getContext().getPackageName());
        return digParams;
    }


}
