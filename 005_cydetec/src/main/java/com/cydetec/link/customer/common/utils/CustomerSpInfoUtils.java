/*
 * Saves and reads one push-feed object in SPManager, under a key built from the prefix and the id
 * of the logged-in agent. This lets each agent's data stay under its own key.
 */
package com.cydetec.link.customer.common.utils;

import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.storage.SPManager;

public class CustomerSpInfoUtils {
    public static final String CUSTOMER_PUSHFEED_ = "customer_pushFeed_";
    /**
     * 保存客户推送内容
     */
    public static void setCustomerPushFeedData(MsgPushFeedBean msgPushFeedBean){
        AgentInfoVo agentInfoVo = BaseSharedPreferences.getLoginResultInfo();
        // With no login info, the key is just the prefix, so the save does not depend on an agent
        // id.
        SPManager.getInstance().save(CUSTOMER_PUSHFEED_ + (agentInfoVo != null ? agentInfoVo.id : ""), msgPushFeedBean);
    }

    /**
     * 获取客户推送内容
     */
    public static MsgPushFeedBean getCustomerPushFeedData(){
        AgentInfoVo agentInfoVo = BaseSharedPreferences.getLoginResultInfo();
        MsgPushFeedBean msgPushFeedBean = SPManager.getInstance().getObject(CUSTOMER_PUSHFEED_ + (agentInfoVo != null ? agentInfoVo.id : ""), MsgPushFeedBean.class);
        // Never returns null: if nothing is stored under the key, a new empty MsgPushFeedBean is
        // returned.
        if (msgPushFeedBean == null) {
            msgPushFeedBean = new MsgPushFeedBean();
        }
        return msgPushFeedBean;
    }
}
