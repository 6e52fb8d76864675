/*
 * Holds the data of a folded-accounts row: its collapse info plus the account-conversation pairs
 * it covers, in a list that starts empty rather than null.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import java.util.List;

public class ConvListFoldedAccountBean {
    public AccountCollapseInfo mFoldedAccountBean;
    public List<ConvListAccountBean> mAccountList = new java.util.ArrayList<>();

    public ConvListFoldedAccountBean() {
    }

    public ConvListFoldedAccountBean(AccountCollapseInfo mFoldedAccountBean) {
        this.mFoldedAccountBean = mFoldedAccountBean;
    }
}
