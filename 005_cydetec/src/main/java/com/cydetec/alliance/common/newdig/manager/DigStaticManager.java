/*
 * Singleton that uploads tracking records built by Event. init must run first: it creates the
 * upload client with the header interceptor and keeps an application-level context, and only the
 * first call does anything. postEvent then mirrors the first record to a debug data viewer when
 * log mode is on and passes the list to the upload client, with this singleton as the callback.
 */
package com.cydetec.alliance.common.newdig.manager;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.dig.DigUploadConfig;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigDelayedSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.tools.digvisualwindow.DataSourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DigStaticManager implements DigCallBack {
    public static final String LOG_TAG = "DigStaticManager";
    private static final int SAVE_DATA = 1;

    /**
     * volatile so other threads reading it in getInstance see a fully built instance.
     */
    private static volatile DigStaticManager sDigStaticManager;
    private DigDelayedSendApiClient mUploadClient;
    private Context mContext;

    /**
     * Set by the first init call even when client creation then fails, so init never retries and
     * postEvent stays a no-op from then on.
     */
    private AtomicBoolean mInitFlag = new AtomicBoolean(false);

    private DigStaticManager() {
    }

    /**
     * 埋点初始化
     */
    public void init(@NonNull Context context) {
        // compareAndSet lets exactly one caller run the setup, even when several threads call init
        // at once; contexts passed to later calls are ignored.
        if (mInitFlag.compareAndSet(false, true)) {
            List interceptors = new ArrayList<>();
            // Any Throwable from building the interceptor or the client is printed and swallowed,
            // leaving mUploadClient null.
            try {
                interceptors.add(ServiceGenerator.getHeaderInterceptor());
                mUploadClient = new DigDelayedSendApiClient(context, interceptors, new DigUploadConfig());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            // Keeps an Application context, so the singleton doesn't hold onto a shorter-lived one
            // such as an Activity.
            if (context instanceof Application) {
                mContext = context;
            } else {
                mContext = context.getApplicationContext();
            }
        }
    }

    /**
     * 上报埋点数据，直接post
     */
    public void postEvent(List<DigPostItemData> arrayList, DigParams digParams) {
        // Records are dropped, not queued, when init hasn't run or the client failed to build.
        if (!mInitFlag.get()) {
            return;
        }
        if (mUploadClient == null) {
            return;
        }
        visualDig(arrayList);
        mUploadClient.postInTime(arrayList, getInstance(), digParams, 8000L);
    }

    private void visualDig(List<DigPostItemData> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        // Only the first record is mirrored; Event.post always sends a one-item list, so for those
        // posts nothing is skipped.
        final DigPostItemData datas = arrayList.get(0);
        // All mirroring is skipped outside the log environment.
        if (LibConfig.isLogEnv()) {
            LogUtil.i("DigStatisticsManager", "plugin  postData..." + datas);
            LogUtil.i("DigStatisticsManager", "plugin  postData..." + GsonUtils.getInstance().toJson(datas));
            DataSourceManager.getInstance().add(new DataSourceManager.DataSet() {
                @Override
                public Object getOriginData() {
                    return datas;
                }

                @Override
                public String getType(Object model) {
                    return "dig";
                }

                @Override
                public String format(Object model) {
                    // Uses the captured record, not model. Example: ui code shouye, event
                    // AppClick, evt 20760, action {"title":"x"} gives Dig: uicode=shouye,
                    // event=AppClick, evt=20760, action={"title":"x"}; the f= part appears only
                    // when refer is non-empty.
                    final StringBuilder builder = new StringBuilder();
                    builder.append("Dig: ");
                    builder.append("uicode=").append(datas.getUiCode());
                    builder.append(", ").append("event=").append(datas.event);
                    builder.append(", ").append("evt=").append(datas.getEventId());
                    if (!TextUtils.isEmpty(datas.getRefer())) {
                        builder.append(", ").append("f=").append(datas.getRefer());
                    }
                    JsonObject actionObject = datas.getAction();
                    // A missing action ends the text early; an empty JsonObject still prints as
                    // {}.
                    if (actionObject == null) {
                        return builder.toString();
                    }
                    String action = actionObject.toString();
                    if (!TextUtils.isEmpty(action)) {
                        builder.append(", ").append("action=").append(action);
                    }
                    return builder.toString();
                }
            });
        }
    }

    /**
     * Lazily creates the instance; the second null check inside the lock stops two threads that
     * both passed the first check from each making an instance.
     */
    public static DigStaticManager getInstance() {
        if (sDigStaticManager == null) {
            synchronized (DigStaticManager.class) {
                if (sDigStaticManager == null) {
                    sDigStaticManager = new DigStaticManager();
                }
            }
        }
        return sDigStaticManager;
    }

    @Override
    public void success() {
    }

    @Override
    public void error(Throwable error) {
    }
}
