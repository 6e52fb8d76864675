package com.cydetec.sdk.chatui.contacts.group;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;

import rx.Subscription;

/** The user's contact groups as kept on this device. */
public class ContactGroupManager {
    public static Subscription getLocalContactGroup(CallBackListener<ContactGroupListResult> callBack) {
        return IM.getInstance().fetchLocalContactGroupMembersList(callBack);
    }
}
