/*
 * Stores per-account push-feed snapshots and app-wide page refer ids and font scale through the
 * SPManager singleton. Each push-feed key is a module prefix plus the logged-in agent id from
 * MainMethodRouterUtil, so each account reads back only its own snapshot. With no login the suffix
 * is empty, and all logged-out calls share one key per module. Getters never return null, and the
 * refer and font-scale keys are not tied to an account.
 */
package com.cydetec.alliance.storage;

import com.cydetec.alliance.bus.MainMethodRouterUtil;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.model.login.AgentInfoVo;

public class BaseSharedPreferences {
	public static final String PAGE_REFER = "current_page_refer_id";//当前页面refer
	public static final String PAGE_REFER_FOR_NEXT = "next_page_refer"; //公用的referId
	private static final String KEY_FONT_SCALE = "font_scale";

	public static AgentInfoVo getLoginResultInfo() {
		return MainMethodRouterUtil.getAgentInfo();
	}
	/**
	 * 客户模块推送拉取数据
	 *
	 * */
	public static final String CUSTOMER_PUSHFEED_ = "customer_pushFeed_";

	public static void setCustomerPushFeedData(MsgPushFeedBean bean) {
		AgentInfoVo loginResultInfo = getLoginResultInfo();
		// An agent id of 42 gives the key "customer_pushFeed_42"; the matching getter must build
		// the same key or it reads nothing back.
		String key = CUSTOMER_PUSHFEED_ +(loginResultInfo != null ? loginResultInfo.id : "");
		SPManager.getInstance().save(key,bean);
	}

	/**
	 * 新盘报备模块推送拉取数据
	 *
	 * */
	public static final String NEWHOUSE_CUSTOMER_PUSHFEED_ = "newhouse_customer_pushFeed_";

	public static void setNewHouseCustomerPushFeedData(MsgPushFeedBean bean) {
		AgentInfoVo loginResultInfo = getLoginResultInfo();
		String key = NEWHOUSE_CUSTOMER_PUSHFEED_ +(loginResultInfo != null ? loginResultInfo.id : "");
		SPManager.getInstance().save(key,bean);
	}

	public static MsgPushFeedBean getCustomerPushFeedData() {
		AgentInfoVo loginResultInfo = getLoginResultInfo();
		String key = CUSTOMER_PUSHFEED_ +(loginResultInfo != null ? loginResultInfo.id : "");
		MsgPushFeedBean result = SPManager.getInstance().getObject(key, MsgPushFeedBean.class);
		// Missing data yields a fresh empty bean, so callers need no null check; nothing is
		// written back to storage.
		return result == null ? new MsgPushFeedBean() : result;
	}

	public static MsgPushFeedBean getNewHouseCustomerPushFeedData() {
		AgentInfoVo loginResultInfo = getLoginResultInfo();
		String key = NEWHOUSE_CUSTOMER_PUSHFEED_ +(loginResultInfo != null ? loginResultInfo.id : "");
		MsgPushFeedBean result = SPManager.getInstance().getObject(key, MsgPushFeedBean.class);
		return result == null ? new MsgPushFeedBean() : result;
	}

	/**
	 * 新盘房源推送拉取数据
	 *
	 * */
	public static final String NEWHOUSE_HOUSE_PUSHFEED_ = "newhouse_house_pushFeed_";
	public static void setNewhouseHousePushFeedData(MsgPushFeedBean bean) {
		AgentInfoVo loginResultInfo = getLoginResultInfo();
		// Uses the same prefix-plus-agent-id key scheme as the customer feed, so its getter at the
		// next method resolves the same key for the same login.
		String key = NEWHOUSE_HOUSE_PUSHFEED_ +(loginResultInfo != null ? loginResultInfo.id : "");
		SPManager.getInstance().save(key,bean);
	}
	public static MsgPushFeedBean getNewhouseHousePushFeedData() {
		AgentInfoVo loginResultInfo = getLoginResultInfo();
		String key = NEWHOUSE_HOUSE_PUSHFEED_ +(loginResultInfo != null ? loginResultInfo.id : "");
		MsgPushFeedBean result = SPManager.getInstance().getObject(key, MsgPushFeedBean.class);
		return result == null ? new MsgPushFeedBean() : result;
	}
	public static String getRefer(){
		// An empty string means no refer has been saved yet.
		return SPManager.getInstance().getString(PAGE_REFER,"");
	}
	public static void setRefer(String refer){
		SPManager.getInstance().save(PAGE_REFER, refer);
	}
	public  static void setReferForNextPage(String refer){
		SPManager.getInstance().save(PAGE_REFER_FOR_NEXT,refer);
	}
	public static String getReferForNextPage(){
		return SPManager.getInstance().getString(PAGE_REFER_FOR_NEXT,"");
	}

	public static void setFontScale(float size) {
		SPManager.getInstance().save(KEY_FONT_SCALE, size);
	}

	public static float getFontScale() {
		float result = SPManager.getInstance().getFloat(KEY_FONT_SCALE);

		// A stored scale of 0 is read as 1, the normal size, so a zero scale can never be
		// returned.
		return result == 0?1:result;
	}
}
