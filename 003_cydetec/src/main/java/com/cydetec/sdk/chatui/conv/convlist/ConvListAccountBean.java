/*
 * Pairs one conversation with the account info behind it; the no-argument constructor leaves both
 * fields null until they are assigned.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;

public class ConvListAccountBean {
    public ConvBean mConvBean;
    public AccountInfo mAccountBean;

    public ConvListAccountBean() {
    }

    public ConvListAccountBean(ConvBean mConvBean, AccountInfo mAccountBean) {
        this.mConvBean = mConvBean;
        this.mAccountBean = mAccountBean;
    }
}
