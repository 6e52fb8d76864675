package com.cydetec.alliance.common.storage;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;

/**
 * The logged-in agent in the plug-in's AgentInfoVo type. Page refers, push-feed records and the font
 * scale are kept by the host's com.cydetec.alliance.storage.BaseSharedPreferences.
 */
public class BaseSharedPreferences {

	public static AgentInfoVo getLoginResultInfo() {
		return CommonMethodRouterUtil.getAgentInfo();
	}
}
