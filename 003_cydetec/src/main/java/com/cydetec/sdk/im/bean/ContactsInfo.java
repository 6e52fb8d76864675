/*
 * Bundles the contact lists as public fields: follow tags with their users, group conversations,
 * organisation users and contact group categories.
 */
package com.cydetec.sdk.im.bean;

import java.util.List;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.ContactGroupCategory;

public class ContactsInfo {
    public List<FollowTagBean> followTagList;
    public List<ConvBean> groupConvList;
    public List<ShortUserInfo> orgUserList;
    public List<ContactGroupCategory> categoryList;
}
