/*
 * Actions that contact list items call when the user picks an entry or one of its buttons;
 * ContactsListFragment passes an implementation bound to its activity into every item built by
 * ContactsListHelper.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public interface ContactsOperationCallback {
    // 分组
    void goToAllContactGroup();

    // 公众号
    void goToSubscription();

    // 部门
    void goToUserOrg(@NonNull UserOrgBean userOrg);

    // 用户详情
    void goToUserDetail(@NonNull ShortUserInfo userInfo);

    // 直接跳转聊天界面
    void goToUserChat(@NonNull ShortUserInfo userInfo);

    // 群聊
    void goToGroupChat(@NonNull ConvBean conv);

    void goToConvDetail(@NonNull ConvBean convBean);

    void makePhoneCall(@NonNull ShortUserInfo userInfo);

}
