package com.cydetec.sdk.chatui.conv.chat;

import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * What the rows of a chat need to know: the conversation shown, who is the user, and what a tap
 * or long press on a message does.
 */
public class ChatContext {
    private ConvBean mConvBean;
    private String mMyUserId;
    private IChatMsgOperationDependency mMsgOperationDependency;

    public IChatMsgOperationDependency getMsgOperationDependency() {
        return mMsgOperationDependency;
    }

    public void setMsgOperationDependency(IChatMsgOperationDependency dependency) {
        mMsgOperationDependency = dependency;
    }

    public ConvBean getConvBean() {
        return mConvBean;
    }

    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    public String getMyUserId() {
        return mMyUserId;
    }

    public void setMyUserId(String myUserId) {
        mMyUserId = myUserId;
    }

    /** Whether the message was sent by the user (shown on the right). */
    public boolean isMine(String msgFrom) {
        return mMyUserId != null && mMyUserId.equals(msgFrom);
    }
}
