/*
 * Holds the "port" attribute key and, in PortParams, the strings it may take, each naming the
 * entry point an event came from, such as chat history or the conversation list.
 */
package com.cydetec.sdk.chatui.dependency;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChatBizSrcType {

    /**
     * ChatStatisticalAnalysisEvent.ChatSecondConfirmSendBtnClickAction.ACTION_PORT uses the same
     * "port" string.
     */
    String SRC_KEY_PORT = "port";

    /**
     * port 的取值，即事件触发的入口
     **/
    @Retention(RetentionPolicy.SOURCE)
    @interface PortParams {
        /**
         * 好友聊天记录
         **/
        String PORT_CHAT_HISTORY = "im_chathistory";

        /**
         * 通讯录
         **/
        String PORT_ADDRESS_BOOK = "im_addressbook";

        /**
         * 会话列表
         **/
        String PORT_CONV_LIST = "im_convlist";

        /**
         * 聊天消息的转发
         **/
        String PORT_MSG_ZHUANFA = "im_zhuanfa";
    }
}
