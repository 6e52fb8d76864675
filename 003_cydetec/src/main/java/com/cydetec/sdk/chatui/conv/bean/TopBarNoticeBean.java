/*
 * Adds a notice for one conversation to the top-bar info: a description, an image URL, an action
 * code with its time, and a display duration in seconds.
 */
package com.cydetec.sdk.chatui.conv.bean;

import com.cydetec.sdk.chatui.net.response.ChatConvTopBarInfo;

public class TopBarNoticeBean extends ChatConvTopBarInfo {

    /*
    * 看资源位里面指定的conv_id是顶层会话还是二级会话来区别添加状态
    * */
    public long conv_id;
    /*
    * 通知的描述
    * */
    public String desc;
    /*
    * 图片的url地址
    * */
    public String url;
    /*
    * 顶部通知动作 隐藏or走马灯
    * */
    public int action;
    /*
    * 动作执行时间
    * */
    public long action_time;
    /*
    * 持续时间 标识顶部的跑马灯的持续时间 或者是通知的显示时间 只对顶部跑马灯有效
    * */
    public int lasting_sec;


    /**
     * Values for action.
     */
    public static final int ACTION_SHOW = 1;//点亮
    public static final int ACTION_HIDDEN = 2;//隐藏

}
