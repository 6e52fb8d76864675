/*
 * Builds the DigPostItemData record for one analytics event. It fills the record from the stored
 * agent info, the session id, the current time, the app version and the top page's id and
 * referrer, and adds the caller's map as a JSON object. The four-argument form passes a null page
 * id to the five-argument form, so every field rule lives in one place. Each method first asks the
 * Robust PatchProxy and returns the patched result whenever it reports isSupported.
 */
package com.cydetec.alliance.common.dig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.system.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class DigDataFactory {

    /**
     * Used only when neither the caller nor the channel lookup yields a non-empty product id.
     */
    private static final String DEFAULT_PRODUCT_ID = "a_app";
    /**
     * Hook that PatchProxy reads at the start of each method; while it is null, the method bodies
     * run unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static DigPostItemData constructUploadData(String eventId, String event, String productId, Map<String, Object> objectMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eventId, event, productId, objectMap}, null, changeQuickRedirect, true, 3661, new Class[]{String.class, String.class, String.class, Map.class}, DigPostItemData.class);
        if (proxyResult.isSupported) {
            return (DigPostItemData) proxyResult.result;
        }
        return constructUploadData(eventId, event, productId, objectMap, null);
    }

    /**
     * A null or empty pageId falls back to the top activity's page id, and a null or empty
     * objectMap leaves the action unset.
     */
    static DigPostItemData constructUploadData(String eventId, String event, String productId, Map<String, Object> objectMap, String pageId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eventId, event, productId, objectMap, pageId}, null, changeQuickRedirect, true, 3662, new Class[]{String.class, String.class, String.class, Map.class, String.class}, DigPostItemData.class);
        if (proxyResult.isSupported) {
            return (DigPostItemData) proxyResult.result;
        }
        DigPostItemData data = new DigPostItemData();

        // When no agent info is stored, ucid and city id both stay unset; an empty cityCode also
        // leaves city id unset.
        AgentInfoVo vo = ConfigSpUtils.getAgentInfo();
        if (vo != null) {
            data.setUcid(vo.id);
        }
        data.setSsid(SessionLifeCallback.INSTANCE.getSSID());
        if (vo != null) {
            if (!TextUtils.isEmpty(vo.cityCode)) {
                data.setCityId(vo.cityCode);
            }
        }
        // Wall-clock time in milliseconds, sent as a decimal string.
        data.setTime(String.valueOf(System.currentTimeMillis()));

        data.setAppVersion(AppUtil.getVersionName(LibConfig.getContext()));

        // The channel id overrides even a non-empty caller productId for the listed events. For
        // example, eventId "19141" with productId "x" reports the channel pid, and if that is
        // empty it falls through to DEFAULT_PRODUCT_ID.
        String finalProductId = productId;
        // These events always report the channel product id
        if ("21896".equals(eventId) || "19141".equals(eventId) || "19142".equals(eventId) || "19222".equals(eventId)) {
            finalProductId = NetHeaderDataUtil.getChannlePid();
        }
        if (TextUtils.isEmpty(finalProductId)) {
            finalProductId = DEFAULT_PRODUCT_ID;
        }
        data.setProductId(finalProductId);
        String finalPageId = pageId;
        // Example: a pageId of "" or null is replaced by PageIdUtil.getTopPageId(), which is ""
        // when no activity is on top.
        if (TextUtils.isEmpty(finalPageId)) {
            finalPageId = PageIdUtil.getTopPageId();
        }
        data.setUiCode(finalPageId);
        data.setRefer(PageIdUtil.getTopRefer());
        data.setEventId(eventId);
        data.event = event;
        // Gson turns a Map into a JsonObject, so a non-empty map normally becomes the action; any
        // non-object tree is dropped rather than sent.
        if (objectMap != null && objectMap.size() != 0) {
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(objectMap);
            if (jsonElement != null && jsonElement instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) jsonElement;
                data.setAction(jsonObject);
            }
        }
        return data;
    }

    /**
     * Event id strings for callers to pass as eventId to the post methods.
     */
    public interface EventId {

        String EVENT_11561 = "11561";
        String EVT_10596 = "10596";
        String EVT_10597 = "10597";
        String EVT_10598 = "10598";
        String EVT_10599 = "10599";
        String EVT_10601 = "10601";
        String EVT_11849 = "11849";

    }

    public interface DigParamKey {
        String DIG_UICODE_KEY = "key";//uiCode
        String DIG_REFERER_KEY = "f";//refer
        String DIG_PRODUCT_ID_KEY = "product_id";//productId
    }

}
