/*
 * Sends tracking records through the dig upload client. init must run with a Context before any
 * post, because getInstance returns null until then and every static post method calls postData on
 * it. post and postWithParams build a record through DigDataFactory, while savePvEvent and
 * saveClickEventWithAction pick the page-view or click event id. postData copies the record into
 * the visual debug window when that is open, then uploads it with device, session and token
 * parameters.
 */
package com.com.homelink.newlink.libbase.dig;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.tools.digvisualwindow.DataSourceManager;
import com.cydetec.tools.digvisualwindow.DigVisualWindow;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigStatisticsManager {

    /**
     * Created once in the constructor with DigUploadConfig; every upload goes through it.
     */
    private DigApiClient mDigApiClient;

    /**
     * volatile so the double-checked locking in init publishes a fully built instance to other
     * threads.
     */
    private static volatile DigStatisticsManager sInstance;


    /**
     * The same session value goes into each record and into the request parameters.
     */
    public static String getSession() {
        return LibConfig.getSession();
    }

    /**
     * Double-checked locking makes one instance; later calls, even with another Context, change
     * nothing.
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

    private DigStatisticsManager(Context context) {
        mDigApiClient = new DigHomeSendApiClient(context, null, new DigUploadConfig(),true);
    }

    public static void postWithParams(String evt, String event, HashMap<String, String> params, Map<String, Object> actionMap) {
        DigPostItemData itemData = DigDataFactory.constructUploadData(evt, event, params, actionMap);
        DigStatisticsManager.getInstance().postData(itemData);
    }

    /**
     * The ui code is stored under "key", the entry DigDataFactory reads as the ui code. A null
     * uiCode leaves the map empty, so no ui code is set.
     */
    public static void post(String evt, String event, String uiCode, Map<String, Object> actionMap) {
        HashMap<String, String> optParams = new HashMap<>();
        if (uiCode != null) {
            optParams.put("key", uiCode);
        }
        DigPostItemData itemData = DigDataFactory.constructUploadData(evt, event, optParams, actionMap);
        DigStatisticsManager.getInstance().postData(itemData);
    }

    public static void savePvEvent(String key) {
        savePvEventWithAction(key, null);
    }

    public static void savePvEventWithAction(String key, Map<String, Object> actionMap) {
        // For a page view the key serves as both the event name and the ui code.
        post(DigDataFactory.EventId.PV_EVENT, key, key, actionMap);
    }

    public static void saveClickEventWithAction(String key, Map<String, Object> actionMap) {
        // actionMap must be non-null; a missing entry gives a null event, and a non-String value
        // throws ClassCastException.
        final String event = (String) actionMap.get(DigActionParams.LINKXINFANGAPP_CLICK);
        post(DigDataFactory.EventId.CLICK_EVENT, event, key, actionMap);
    }

    private void postData(final DigPostItemData data) {
        // The record is queued for the debug window only while it is open. Its formatter shows the
        // event id, the ui code and, if present and non-empty, the click name, e.g. "Dig:
        // evt=10240, key=home, linkxinfangapp_click=banner".
        if (DigVisualWindow.getInstance().isOpen()) {
            DataSourceManager.getInstance().add(new DataSourceManager.DataSet() {
                @Override
                public Object getOriginData() {
                    return data;
                }
                @Override
                public String format(Object originData) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Dig: ");
                    sb.append("evt=")
                      .append(data.getEventId())
                      .append(", ")
                      .append("key=")
                      .append(data.getUiCode());
                    if (data.getAction() != null) {
                        // The same literal key as DigActionParams.LINKXINFANGAPP_CLICK.
                        JsonElement id = data.getAction().get("linkxinfangapp_click");
                        if (id != null) {
                            String par_value = id.getAsString();
                            if (!TextUtils.isEmpty(par_value)) {
                                sb.append(", ")
                                  .append("linkxinfangapp_click")
                                  .append("=")
                                  .append(par_value);
                            }
                        }
                    }
                    return sb.toString();
                }
                @Override
                public String getType(Object originData) {
                    return "dig";
                }
            });
        }

        // Logged at error level on every post, in release builds too.
        Log.e("DigStatisticsManager", "plugin  postData...");

        // The client takes a list; each post sends a list holding one record.
        List<DigPostItemData> dataList = Collections.singletonList(data);
        mDigApiClient.postMethod(dataList,
                new DigCallBack() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void error(Throwable error) {
                    }
                },
                constructDigParam());
    }

    /**
     * Built again for each post, so the token and session are read at send time. LibConfig must
     * already hold a Context.
     */
    private static DigParams constructDigParam() {
        DigParams digParams = new DigParams();
        digParams.setUdid(DeviceUtil.getDeviceID(LibConfig.getContext()));
        digParams.setUuid(DeviceUtil.getUUID(LibConfig.getContext()));
        digParams.setSsid(getSession());
        digParams.setToken(BaseSharedPreferences.getInstance().getToken());
        digParams.setUserAgent(AppUtil.getUserAgent(LibConfig.getContext(), "LINKNH/"));
        digParams.setPkgName(LibConfig.getContext().getPackageName());
        return digParams;
    }

    /**
     * An inner class that supplies the upload endpoint and the logging switch to the client.
     */
    private class DigUploadConfig implements DigConfig {

        @NonNull
        @Override
        public String getServerType() {
            return "https://dig.analytics.example/t.gif";
        }

        @Override
        public boolean isPrintLogCat() {
            // The client prints to logcat only when the build is not a release build.
            return !Config.isRelease();
        }
    }
}
