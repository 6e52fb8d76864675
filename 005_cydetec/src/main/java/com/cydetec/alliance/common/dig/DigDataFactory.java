/*
 * Builds one analytics upload record, a DigPostItemData, from an event id, an event name, a
 * product id and an optional map of extra data. It fills in the agent id from
 * CommonMethodRouterUtil, the session id, the current time in milliseconds and the top page's id
 * from PageIdUtil. The extra map is turned into a Gson JSON tree and attached as the action. The
 * nested interfaces only hold constant parameter keys and event ids.
 */
package com.cydetec.alliance.common.dig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.common.dig.DigPostItemData;

import java.util.Map;

@Deprecated
public final class DigDataFactory {

    public interface DigParamKey {
        String DIG_UICODE_KEY = "key";

        String DIG_PRODUCT_ID_KEY = "product_id";

        String DIG_REFERER_KEY = "f";
    }

    public interface EventId {
        /**
         * 老带新分享
         */
        String EVT_10596 = "10596";

        /**
         * 客户列表页展示
         */
        String EVT_10597 = "10597";

        /**
         * 客户列表页加载失败
         */
        String EVT_10598 = "10598";

        /**
         * 个人中心列表页展示
         */
        String EVT_10599 = "10599";

        /**
         * 个人中心列表页加载失败
         */
        String EVT_10601 = "10601";

        /**
         * 注册/登录页面顶部加载广告展示
         */
        String EVT_11849 = "11849";

        String EVENT_11561 = "11561";
    }

    /**
     * Used whenever the caller passes a null or empty product id.
     */
    private static final String DEFAULT_PRODUCT_ID = "fjh_app";

    /**
     * Package-private, so it is reached through DigStatisticsManager.post. When no agent is logged
     * in, getAgentInfo gives null and the ucid stays unset.
     */
    static DigPostItemData constructUploadData(String eventId, String event, String productId, Map<String, Object> data) {
        DigPostItemData dataItem = new DigPostItemData();
        AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
        if (agentInfoVo != null) {
            dataItem.setUcid(agentInfoVo.id);
        }

        String ssidStr = SessionLifeCallback.INSTANCE.getSSID();
        dataItem.setSsid(ssidStr);
        dataItem.setTime(String.valueOf(System.currentTimeMillis()));
        dataItem.setProductId(TextUtils.isEmpty(productId) ? DEFAULT_PRODUCT_ID : productId);
        // Gives "" when no activity is on top, so the record never holds a null ui code from this
        // source.
        dataItem.setUiCode(PageIdUtil.getTopPageId());
        dataItem.setEventId(eventId);

        dataItem.event = event;
        // A null or empty map leaves the action unset rather than attaching an empty object.
        if (null != data && data.size() != 0) {
            JsonElement jsonElement = new Gson().toJsonTree(data);
            // A Map normally serializes to a JsonObject. The instanceof check also rules out null,
            // so any other shape is dropped silently.
            if (jsonElement != null && jsonElement instanceof JsonObject) {
                dataItem.setAction((JsonObject) jsonElement);
            }
        }
        return dataItem;
    }
}
