/*
 * Collects analytics items and hands them to a delayed-send upload client, also showing the first
 * item of each batch in a visual log window when logging is on. Callers reach the single instance
 * through getInstance and must call init once with a context; only after that does postEvent send
 * anything. Before init, or if building the client threw, posts are silently dropped. The instance
 * is also the client's configuration and callback: it picks the server address by release mode and
 * decides logcat printing, while its success and error callbacks do nothing.
 */
package com.cydevex.lib.core.analytics.newdig.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigDelayedSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.tools.digvisualwindow.DataSourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * receive the dig data and post the data to server
 */
public class DigStaticManager implements DigConfig, DigCallBack {
    public static final String LOG_TAG = "DigStaticManager";
    private static final int SAVE_DATA = 1;

    /**
     * Single instance
     */
    private static volatile DigStaticManager sDigStaticManager = null;

    /**
     * Set by the first init call; compareAndSet makes later or concurrent calls skip setup
     * entirely.
     */
    private AtomicBoolean mInitFlag = new AtomicBoolean(false);

    private DigDelayedSendApiClient mUploadClient;

    private Context mContext;


    private DigStaticManager() {
    }

    public void init(@NonNull Context context) {
        if (mInitFlag.compareAndSet(false, true)) {
            List<String> cookiesKey = new ArrayList<>();
            try {
                // The instance passes itself as both config and callback; if construction throws,
                // the error is only printed, the client stays null so postEvent drops every batch,
                // and init will not retry because the flag is already set.
                mUploadClient = new DigDelayedSendApiClient(context, cookiesKey, this);
            } catch (Throwable e) {
                e.printStackTrace();

            }
            // Keeps an application-level context so the long-lived singleton does not hold on to a
            // shorter-lived one.
            if (context instanceof Application) {
                mContext = context;
            } else {
                mContext = context.getApplicationContext();
            }
        }
    }

    public void postEvent(List<DigPostItemData> datas, DigParams params) {
        if (mInitFlag.get() && mUploadClient != null) {
            visualDig(datas);
            // Passes 8 * 1000 (8000) as the timing argument to postInTime, with the singleton as
            // callback.
            mUploadClient.postInTime(datas, DigStaticManager.getInstance(), params, 8 * 1000);
        }
    }

    private void visualDig(List<DigPostItemData> datas) {
        if(datas==null || datas.size()<=0){
            return;
        }

        // Only the first item of a batch reaches the visual window; the remaining items are still
        // uploaded but not shown.
        final DigPostItemData digPostItemData = datas.get(0);
        // Only log the data when logging is enabled.
        if (LibConfig.sIsLogEnable) {
            LogUtil.i("DigStatisticsManager", "plugin  postData..." + digPostItemData);
            DataSourceManager.getInstance().add(new DataSourceManager.DataSet() {
                @Override
                public Object getOriginData() {
                    return digPostItemData;
                }

                @Override
                public String format(Object data) {
                    // Ignores the data argument and formats the captured item, e.g. "Dig:
                    // uicode=U, event=E, evt=N, f=R, action={...}"; the f part is left out for an
                    // empty refer and the action part for a null or empty JSON.
                    StringBuilder sb = new StringBuilder("Dig: ");
                    sb.append("uicode=");
                    sb.append(digPostItemData.getUiCode());
                    sb.append(", event=");
                    sb.append(digPostItemData.event);
                    sb.append(", evt=");
                    sb.append(digPostItemData.getEventId());

                    if(!TextUtils.isEmpty(digPostItemData.getRefer())){
                        sb.append(", f=");
                        sb.append(digPostItemData.getRefer());
                    }


                    JsonObject action = digPostItemData.getAction();
                    if(action==null){
                        return sb.toString();
                    }

                    String actionStr = action.toString();

                    if(!TextUtils.isEmpty(actionStr)){
                        sb.append(", action=");
                        sb.append(actionStr);
                    }

                    return sb.toString();
                }

                @Override
                public String getType(Object data) {
                    return "dig";
                }
            });

        }
    }

    public static DigStaticManager getInstance() {
        // Double-checked locking.
        if (sDigStaticManager == null) {
            synchronized (DigStaticManager.class) {
                if (sDigStaticManager == null) {
                    sDigStaticManager = new DigStaticManager();
                }
            }
        }
        return sDigStaticManager;
    }

    @SuppressLint("WrongConstant")
    @Override
    @NonNull
    public String getServerType() {
        // Non-release builds post to the test endpoint; release builds switch to the production
        // one.
        String url = "http://test.dig.analytics.example/alliance.gif";

        if (Config.isRelease()) {
            url = "https://dig.analytics.example/alliance.gif";
        }

        return  url;
    }

    @Override
    public boolean isPrintLogCat() {
        // Logcat printing is on only outside release builds.
        return Config.isRelease() ? false : true;
    }

    /**
     * Upload results are not passed on, so callers of postEvent never learn whether a batch was
     * sent.
     */
    @Override
    public void error(Throwable throwable) {

    }

    @Override
    public void success() {

    }
}
