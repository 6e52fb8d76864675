/*
 * Builds query maps for the map endpoints. Each builder clears one shared HashMap, puts the city
 * and request-specific keys into it, then merges the caller's extra parameters and returns that
 * same map. The city comes from getCityId, which tries the stored work city before the login city.
 */
package com.cydetec.link.house.map.api;

import android.text.TextUtils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.link.house.map.bean.LJMapBound;

import java.util.HashMap;
import java.util.Map;

public class SecdNetHelper {
    private static final String CHANNEL_ID = "channel";

    /**
     * Both builders return this same instance, so a map returned earlier is cleared and
     * overwritten by the next call on this helper.
     */
    private HashMap<String, String> mParams = new HashMap<>();

    public Map<String, String> getMapReqParams(LJMapBound bound, String groupType, String bubbleType, Map<String, String> exParam) {
        // Clearing first stops keys from an earlier request, such as viewport corners, from
        // reaching a different endpoint.
        mParams.clear();
        mParams.put(MapRequestFields.CITY_ID, getCityId());
        mParams.put(MapRequestFields.GROUP_TYPE, groupType);
        mParams.put(MapRequestFields.BUBBLE_TYPE, bubbleType);
        // With a null bound the four corner keys are left out entirely.
        if (bound != null) {
            mParams.put(MapRequestFields.MIN_LAT, String.valueOf(bound.getMinLatitude()));
            mParams.put(MapRequestFields.MAX_LAT, String.valueOf(bound.getMaxLatitude()));
            mParams.put(MapRequestFields.MIN_LON, String.valueOf(bound.getMinLongitude()));
            mParams.put(MapRequestFields.MAX_LON, String.valueOf(bound.getMaxLongitude()));
        }
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        if (agentInfo != null) {
            mParams.put(MapRequestFields.USERID, agentInfo.id);
        }

        // The extra map is merged last, so its values override any key set above. For example, an
        // extra cityId replaces the one from getCityId.
        if (exParam != null) {
            mParams.putAll(exParam);
        }
        return mParams;
    }

    public Map<String, String> SecdBizCircleCenterReqParams(String id, LJMapBound bound, String bubbleType, Map<String, String> exParam) {
        mParams.clear();
        mParams.put(MapRequestFields.CITY_ID, getCityId());
        mParams.put(MapRequestFields.TYPE_ID, id);

        if (bound != null) {
            float longitudeDistance = bound.getMaxLongitude() - bound.getMinLongitude();
            float latitudeDistance = bound.getMaxLatitude() - bound.getMinLatitude();
            // The step is the span divided by 64. For example, longitudes from 116.00 to 116.64
            // give a width of 0.01.
            float width = longitudeDistance / 64;
            float height = latitudeDistance / 64;
            mParams.put(MapRequestFields.WIDTH, String.valueOf(width));
            mParams.put(MapRequestFields.HEIGHT, String.valueOf(height));
        }
        if (exParam != null) {
            mParams.putAll(exParam);
        }
        return mParams;
    }


    /**
     * 获取当前工作城市ID，取不到时使用登录城市编码
     */
    public static String getCityId() {
        String cityId = SpInfoUtils.getCurrentWorkCityCode();
        // A null or empty stored code falls through to the login city code.
        if (!TextUtils.isEmpty(cityId)) {
            return cityId;
        }

        CityCodeVo cityCodeVo = CommonMethodRouterUtil.getCityCode();
        if (null != cityCodeVo) {
            return cityCodeVo.code;
        }
        // The method returns an empty string when neither source has a city.
        return "";
    }

}
