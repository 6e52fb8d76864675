/*
 * Gathers each section of a combined search: common and group conversations, follow tags, official
 * accounts and message records.
 */
package com.cydetec.sdk.im.bean;

import java.util.List;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

public class IMSearchBean {
    public List<ConvBean> commonConvList;
    public List<FollowTagBean> followTagList;
    public List<ConvBean> groupConvList;
    public List<AccountDetailInfo> accountList;
    public List<MsgRecordSearchBean> msgRecordList;
    public List<MsgRecordSearchBean> msgRecordSearchList;

    public IMSearchBean() {
    }

    public IMSearchBean(List<ConvBean> commonConvList, List<FollowTagBean> followTagList, List<ConvBean> groupConvList, List<AccountDetailInfo> accountList, List<MsgRecordSearchBean> msgRecordList) {
        this.commonConvList = commonConvList;
        this.followTagList = followTagList;
        this.groupConvList = groupConvList;
        this.accountList = accountList;
        this.msgRecordList = msgRecordList;
        // Both message-record fields get the same list object, so a change made through one shows
        // through the other.
        this.msgRecordSearchList = msgRecordList;
    }
}
