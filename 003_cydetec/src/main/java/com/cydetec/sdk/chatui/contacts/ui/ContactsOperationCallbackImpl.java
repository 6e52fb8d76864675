/*
 * Turns contact-list actions into navigation from the Activity given at construction: dialing a
 * number, opening a one-to-one or group chat, and starting the detail, organization, subscription
 * and group-list screens. Chat and user-profile jumps go through the dependency returned by
 * ChatUiSdk.getChatJumpActivityDependency(). The other screens are started directly with intents
 * built by each target Activity's getStartIntent. The methods don't depend on each other; the held
 * Activity is the only shared state.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.group.AllGroupActivity;
import com.cydetec.sdk.chatui.contacts.org.OrgListActivity;
import com.cydetec.sdk.chatui.contacts.subscription.SubscriptionListActivity;
import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.HashMap;
import java.util.Map;

public class ContactsOperationCallbackImpl implements ContactsOperationCallback {
    /**
     * Used both as the Context for intents and toasts and as the caller of startActivity, for as
     * long as this object lives.
     */
    private final Activity mActivity;

    public ContactsOperationCallbackImpl(@NonNull Activity activity) {
        mActivity = activity;
    }

    @Override
    public void makePhoneCall(@NonNull ShortUserInfo user) {
        // The mobile number is the default. For example, a type 2 user with mobile "A" and
        // compPhone "B" dials "B", while a type 2 user with an empty compPhone still dials "A".
        String phoneNumber = user.mobile;
        // type 2 users prefer their company phone when one is set
        if (user.type == 2 && !TextUtils.isEmpty(user.compPhone)) {
            phoneNumber = user.compPhone;
        }
        // When the chosen number is empty, a toast is shown and nothing is dialed.
        if (!TextUtils.isEmpty(phoneNumber)) {
            ContactsUtil.dialPhoneNumber(mActivity, phoneNumber);
        } else {
            ToastUtil.toast(mActivity, R.string.chatui_contacts_phone_number_is_empty);
        }
    }

    @Override
    public void goToUserChat(@NonNull ShortUserInfo user) {
        // Holds the single "port" entry. It is serialized to JSON and passed to buildIntentExtras
        // together with the user's ucid to build the Bundle for the chat jump.
        Map<String, Object> bizMap = new HashMap<>(1);
        bizMap.put("port", "im_addressbook");
        Bundle bundle = ChatFragment.buildIntentExtras(JsonTools.toJson(bizMap)).userId(user.ucid).get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mActivity, bundle);
    }

    @Override
    public void goToGroupChat(@NonNull ConvBean conv) {
        // Group chats are addressed by conversation id alone and, unlike goToUserChat, carry no
        // JSON extras.
        Bundle bundle = ChatFragment.buildIntentExtras().convId(conv.convId).get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mActivity, bundle);
    }

    @Override
    public void goToUserDetail(@NonNull ShortUserInfo user) {
        // The user type is forwarded along with the ucid, so the profile jump receives both.
        ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(mActivity, user.ucid, user.type);
    }

    @Override
    public void goToConvDetail(@NonNull ConvBean conv) {
        Intent intent = GroupConvDetailActivity.getStartIntent(mActivity, conv);
        mActivity.startActivity(intent);
    }

    @Override
    public void goToUserOrg(@NonNull UserOrgBean org) {
        // The organization list is opened using the bean's name and code.
        Intent intent = OrgListActivity.getStartIntent(mActivity, org.orgName, org.orgCode);
        mActivity.startActivity(intent);
    }

    @Override
    public void goToSubscription() {
        Intent intent = SubscriptionListActivity.getStartIntent(mActivity);
        mActivity.startActivity(intent);
    }

    @Override
    public void goToAllContactGroup() {
        Intent intent = AllGroupActivity.getStartIntent(mActivity);
        mActivity.startActivity(intent);
    }
}
