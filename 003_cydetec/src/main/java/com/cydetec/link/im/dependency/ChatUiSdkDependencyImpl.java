/*
 * Supplies the chat UI with the current user's profile, built from the stored agent info, and with
 * the debug flag from the common SDK.
 */
package com.cydetec.link.im.dependency;

import android.support.annotation.Nullable;

import com.cydetec.common.utils.CommonSdk;
import com.cydetec.link.bean.AgentInfoVo;
import com.cydetec.link.util.SPManager;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.chatui.dependency.IChatUiSdkDependency;

public class ChatUiSdkDependencyImpl implements IChatUiSdkDependency {
    /**
     * Returns null when no user info is stored. Otherwise it maps id, name, avatar, city and
     * organisation into a MyInfoBean.
     */
    @Nullable
    @Override
    public MyInfoBean getMyInfo() {
        AgentInfoVo agentInfo = SPManager.getInstance().getUserInfo();
        if (agentInfo == null) return null;
        return new MyInfoBean(agentInfo.id, agentInfo.name, agentInfo.avatar,
                agentInfo.cityName, agentInfo.cityCode,
                new UserOrgBean(agentInfo.orgName, agentInfo.orgCode)
        );
    }

    @Override
    public boolean isDebug() {
        return CommonSdk.getDependency().isDebug();
    }
}
