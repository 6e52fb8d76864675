/*
 * Base class for tracking events: a subclass supplies the event type, the constructor supplies the
 * event id, and params come from an Action or an Action.Builder. post() fills a DigPostItemData
 * with the product id, event id, type and current UI code on the calling thread. It then hands the
 * record to one background thread, which adds time, app version, login ids and the action JSON and
 * sends a one-item list through DigStaticManager. The single-thread executor keeps posts in
 * submission order. Device and session params are shared by every event through the static
 * digParams.
 */
package com.cydetec.alliance.common.newdig.event;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.ke.lanvanix.LanvaNix;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.newdig.code.PidCode;
import com.cydetec.alliance.common.newdig.manager.DigStaticManager;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.page.PageUICode;
import com.cydetec.common.utils.system.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Event implements Cloneable, Serializable {
    public static DigParams digParams;

    static {
        // Filled once, when the class first loads, from the header values current at that moment;
        // every post passes this same instance.
        digParams = new DigParams();
        digParams.setUdid(NetHeaderDataUtil.getDeviceID());
        digParams.setUuid(NetHeaderDataUtil.getUUID());
        digParams.setSsid(NetHeaderDataUtil.getSSID());
        digParams.setToken(NetHeaderDataUtil.getToken());
        digParams.setUserAgent(NetHeaderDataUtil.getUserAgent());
        digParams.setPkgName(AppUtil.getPackageName(LibConfig.getContext()));
    }

    /**
     * pid is static, so changing it affects every event posted afterward.
     */
    public static String pid = PidCode.BASE_PID;
    public String evt;
    public Action action;
    public Action.Builder actionBuilder;
    /**
     * Params used for the JSON payload; this may be the very map held by an Action passed to the
     * constructor, since getActionParams returns its field.
     */
    public HashMap<String, String> actionParams;
    /**
     * One worker thread shared by all events, so queued posts run one at a time in order.
     */
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public Event(String event) {
        this.evt = event;
    }

    public Event(String evt, Action action) {
        this.evt = evt;
        // Only the action's map is kept, not the action itself; later edits to that action still
        // show up because the map is shared.
        if (action != null) {
            actionParams = action.getActionParams();
        }
    }

    @NonNull
    public abstract String getEventType();

    private boolean check() {
        return false;
    }

    /**
     * Runs on the caller's thread inside post(), so the UI code is the one current when post() is
     * called, not when the upload runs.
     */
    private void prepareEvent(DigPostItemData dataItem) {
        dataItem.setProductId(pid);
        dataItem.setEventId(evt);
        dataItem.event = getEventType();
        dataItem.setUiCode(PageUICode.getDigUICode());
    }

    /**
     * Runs on the executor thread, so the timestamp is when the task runs; ucid and city stay
     * unset when no login info is stored.
     */
    private void prepareCommonItem(DigPostItemData dataItem) {
        dataItem.setTime(String.valueOf(System.currentTimeMillis()));
        dataItem.setAppVersion(AppUtil.getVersionName(LanvaNix.getPluginContext()));
        if (BaseSharedPreferences.getLoginResultInfo() != null) {
            dataItem.setUcid(BaseSharedPreferences.getLoginResultInfo().id);
            dataItem.setCityId(BaseSharedPreferences.getLoginResultInfo().cityCode);
        }

    }

    private void prepareAction(DigPostItemData dataItem) {
        JsonObject jsonObject = transActionParamsTJson();
        dataItem.setAction(jsonObject);
    }

    public Action.Builder action() {
        return action(1);
    }

    /**
     * Each call replaces actionBuilder with a new, empty builder tied to this event, so its
     * builder() leads back here for chaining, e.g. action().setTitle("x").builder().post(). size
     * is only the map's initial capacity.
     */
    public Action.Builder action(int size) {
        actionBuilder = new Action.Builder(size, this);
        return actionBuilder;
    }

    public Event setAction(Action action) {
        this.action = action;
        return this;
    }

    public Action getAction() {
        return action;
    }

    /**
     * Picks the source by precedence: a non-empty setAction map wins over a non-empty builder map,
     * which wins over the constructor map, and the choice is stored in actionParams. Example:
     * builder {title:a} and action {info:b} give {"info":"b"}. Null keys and values are skipped,
     * and with no params the result is an empty object.
     */
    public JsonObject transActionParamsTJson() {
        if (actionBuilder != null && !actionBuilder.getActionParams().isEmpty()) {
            actionParams = actionBuilder.getActionParams();
        }
        if (action != null && !action.getActionParams().isEmpty()) {
            actionParams = action.getActionParams();
        }
        JsonObject jsonAction = new JsonObject();
        if (actionParams != null && !actionParams.isEmpty()) {
            for (String k : actionParams.keySet()) {
                if (k != null) {
                    String v = actionParams.get(k);
                    if (v != null) {
                        jsonAction.addProperty(k, v);
                    }
                }
            }
        }
        return jsonAction;
    }

    /**
     * Returns this right away; the remaining fields are filled and sent later on the executor
     * thread.
     */
    public Event post() {
        final DigPostItemData digItemData = new DigPostItemData();
        prepareEvent(digItemData);
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                prepareCommonItem(digItemData);
                prepareAction(digItemData);
                List<DigPostItemData> digItems = new ArrayList<>();
                digItems.add(digItemData);
                DigStaticManager.getInstance().postEvent(digItems, digParams);
            }
        });
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A copied actionBuilder still points at the original event, so its builder() returns the
        // original, not the clone.
        Event event = (Event) super.clone();
        if (action != null) {
            event.action = (Action) this.action.clone();
        }
        if (actionBuilder != null) {
            event.actionBuilder = (Action.Builder) this.actionBuilder.clone();
        }
        if (actionParams != null) {
            event.actionParams = (HashMap<String, String>) this.actionParams.clone();
        }
        return event;
    }
}
