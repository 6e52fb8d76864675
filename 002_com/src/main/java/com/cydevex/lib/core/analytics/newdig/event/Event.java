/*
 * Base for analytics events. A subclass names the event type, and the caller supplies an event id
 * and parameters. post() fills in the product id, event id, type and page UI code on the calling
 * thread. It then queues a task on one shared background thread that adds the timestamp, app
 * version, logged-in user and JSON parameters, and hands a one-item list to DigStaticManager with
 * the static digParams.
 */
package com.cydevex.lib.core.analytics.newdig.event;

import android.support.annotation.NonNull;

import com.cydevex.lib.core.analytics.newdig.code.PidCode;
import com.cydevex.lib.core.analytics.newdig.manager.DigStaticManager;
import com.google.gson.JsonObject;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.page.PageUICode;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Event implements Cloneable, Serializable {

    public String evt;
    public Action action;
    public Action.Builder actionBuilder;
    /**
     * Holds the map passed in through the constructor; transActionParamsTJson may later replace
     * this reference with the builder's or the action's map.
     */
    public HashMap<String, String> actionParams;

    public static DigParams digParams = new DigParams();
    public static String pid = PidCode.BASE_PID;
    /**
     * A single thread serves every event, so queued items are prepared and handed on one at a
     * time, in the order they were posted.
     */
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    static {
        // Runs when Event is first used, so LibConfig.getContext() must be non-null by then. The
        // token and session are captured once here and are not refreshed for each post.
        digParams.setUdid(DeviceUtil.getDeviceID(LibConfig.getContext()));
        digParams.setUuid(DeviceUtil.getUUID(LibConfig.getContext()));
        digParams.setSsid(DigStatisticsManager.getSession());
        digParams.setToken(BaseSharedPreferences.getInstance().getToken());
        digParams.setUserAgent(AppUtil.getUserAgent(LibConfig.getContext(), "FJH/"));
        digParams.setPkgName(LibConfig.getContext().getPackageName());
    }

    @NonNull
    public abstract String getEventType();

    public Event(String evt) {
        this.evt = evt;
    }

    /**
     * Keeps the action's own map rather than a copy, so later setMap calls on that action still
     * reach this event.
     */
    public Event(String evt, Action action) {
        this.evt = evt;
        if (action != null) {
            actionParams = action.getActionParams();
        }
    }

    private void prepareEvent(DigPostItemData item) {
        item.setProductId(pid);
        item.setEventId(evt);
        item.event = getEventType();
        item.setUiCode(PageUICode.getDigUICode());
    }

    /**
     * Runs on the background thread, so the time recorded is when the task runs, not when post()
     * was called. ucid and cityId stay unset when there is no login info.
     */
    private void prepareCommonItem(DigPostItemData item) {
        item.setTime(String.valueOf(System.currentTimeMillis()));
        item.setAppVersion(UriConfig.getDigVersionName());
        if (BaseSharedPreferences.getInstance().getLoginResultInfo() != null) {
            item.setUcid(BaseSharedPreferences.getInstance().getLoginResultInfo().id);
            item.setCityId(BaseSharedPreferences.getInstance().getLoginResultInfo().cityCode);
        }
    }

    private void prepareAction(DigPostItemData item) {
        item.setAction(transActionParamsTJson());
    }

    public Action.Builder action() {
        return action(1);
    }

    /**
     * Each call replaces the previous builder, dropping any parameters already put on it.
     */
    public Action.Builder action(int param) {
        actionBuilder = new Action.Builder(param, this);
        return actionBuilder;
    }

    public Event setAction(Action action1) {
        action = action1;
        return this;
    }

    public Action getAction() {
        return action;
    }

    /**
     * Maps are not merged. A non-empty setAction map wins over a non-empty builder map, which wins
     * over the constructor map; for example, builder {info=a} plus setAction {project_name=p}
     * gives {"project_name":"p"}. Null keys and null values are skipped.
     */
    public JsonObject transActionParamsTJson() {
        if (actionBuilder != null && !actionBuilder.getActionParams().isEmpty()) {
            actionParams = actionBuilder.getActionParams();
        }
        if (action != null && !action.getActionParams().isEmpty()) {
            actionParams = action.getActionParams();
        }
        JsonObject json = new JsonObject();
        if (actionParams == null || actionParams.isEmpty()) {
            return json;
        }
        for (String key : actionParams.keySet()) {
            if (key == null) {
                continue;
            }
            String value = actionParams.get(key);
            if (value == null) {
                continue;
            }
            json.addProperty(key, value);
        }
        return json;
    }

    public Event post() {
        final DigPostItemData digItemData = new DigPostItemData();
        // Runs before queuing, so the page UI code is the one current at the moment post() is
        // called.
        prepareEvent(digItemData);
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                prepareCommonItem(digItemData);
                prepareAction(digItemData);
                ArrayList<DigPostItemData> digItems = new ArrayList<>();
                digItems.add(digItemData);
                DigStaticManager.getInstance().postEvent(digItems,digParams);
            }
        });

        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The parameter maps are copied, but a cloned builder still points at the original Event.
        Event event = (Event)super.clone();
        if (action != null) {
            event.action = (Action) action.clone();
        }
        if (actionBuilder != null) {
            event.actionBuilder = (Action.Builder) actionBuilder.clone();
        }
        if (actionParams != null) {
            event.actionParams = (HashMap<String, String>) actionParams.clone();
        }
        return event;
    }

    private boolean check() {
        return false;
    }

}
