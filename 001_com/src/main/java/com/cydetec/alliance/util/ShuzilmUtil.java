/*
 * Returns the current agent's id from MainMethodRouterUtil, or an empty string when there is no
 * agent info or its id is empty, so callers never get null.
 */
package com.cydetec.alliance.util;

import android.text.TextUtils;

import com.cydetec.alliance.bus.MainMethodRouterUtil;
import com.cydetec.alliance.model.login.AgentInfoVo;

public class ShuzilmUtil {
    public static String getUcidForShuzilm() {
        // 没有经纪人信息时返回空字符串
        AgentInfoVo agentInfoVo = MainMethodRouterUtil.getAgentInfo();
        if (agentInfoVo != null && !TextUtils.isEmpty(agentInfoVo.id)) {
            return agentInfoVo.id;
        } else {
            return "";
        }
    }
}
