package com.cydetec.sdk.chatui.conv.chat.topbar;

import com.cydetec.sdk.im.bean.ConvBean;

/** The notice bar above a chat. */
public interface IChatTopBarController {
    void setConvBean(ConvBean convBean);

    void registerConnectivityChangeReceiver();

    void unregisterConnectivityChangeReceiver();
}
