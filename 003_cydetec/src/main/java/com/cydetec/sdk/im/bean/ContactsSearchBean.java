/*
 * Search result pairing matching follow tags with common conversations. The no-argument
 * constructor leaves both lists null for callers to fill.
 */
package com.cydetec.sdk.im.bean;

import java.util.List;

public class ContactsSearchBean {
    public List<FollowTagBean> followTagList;
    public List<ConvBean> commonConvList;

    public ContactsSearchBean() {
    }

    public ContactsSearchBean(List<FollowTagBean> followTagList, List<ConvBean> commonConvList) {
        this.followTagList = followTagList;
        this.commonConvList = commonConvList;
    }
}
