package com.cydetec.sdk.chatui.net.response;

import com.cydetec.sdk.chatui.conv.bean.TopBarNoticeBean;

import java.util.List;

/**
 * The notices shown on top of the conversation list (ChatConvTopBarApi.queryConvListTopBarInfo).
 */
public class ConvListTopBarInfo {

    public List<TopBarNoticeBean> list;
}
