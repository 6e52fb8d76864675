/*
 * Renders a followed user as a two-line search result, supplying TwoLineListItem's hooks from a
 * ShortUserInfo and a ready-made match description. ContactsUiHelper highlights the name with the
 * current keyword, and the description passed in becomes the second line. Tapping the row opens
 * the user's detail, and the chat button opens a chat with the user. Only users whose type is 1 or
 * 4 get a phone-call listener and a visible call button.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class MyFollowingTwoLineItem extends TwoLineListItem {
    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;
    /**
     * getMatchContentText returns this value unchanged, so the caller decides its content and any
     * highlighting.
     */
    private final CharSequence mMatchDescription;

    public MyFollowingTwoLineItem(@NonNull ShortUserInfo shortUserInfo, CharSequence matchDescription,
                                  @NonNull ContactsOperationCallback operationCallback) {
        mUserInfo = shortUserInfo;
        mMatchDescription = matchDescription;
        mCallback = operationCallback;
    }

    @Override
    protected String getAvatarUrl() {
        return mUserInfo.avatar;
    }

    @Override
    protected void setupNameTextView(@NonNull TextView nameTextView, @NonNull Context context,
                                     @NonNull SearchContext searchContext) {
        String keyword = searchContext.getSearchKeyword();
        ContactsUiHelper.setupSearchResultUserName(mUserInfo, nameTextView, keyword);
    }

    @Override
    @Nullable
    protected View.OnClickListener getCallPhoneOnClickListener() {
        // This type check must stay in step with getCallPhoneVisibility, so that a visible call
        // button always has a listener and a hidden one has none.
        if (mUserInfo.type == 1 || mUserInfo.type == 4) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mCallback.makePhoneCall(mUserInfo);
                }
            };
        }
        return null;
    }

    @Override
    @Nullable
    protected View.OnClickListener getGoToChatOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge's onViewClick ends the click
                // without calling the callback.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCallback.goToUserChat(mUserInfo);
            }
        };
    }

    @Override
    protected int getCallPhoneVisibility() {
        if (mUserInfo.type == 1 || mUserInfo.type == 4) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Override
    protected CharSequence getMatchContentText(@NonNull Context context, @NonNull SearchContext searchContext) {
        return mMatchDescription;
    }

    @Override
    protected View.OnClickListener getItemOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // A tap on the row opens the user's detail, while the chat button opens a chat
                // with the user.
                mCallback.goToUserDetail(mUserInfo);
            }
        };
    }
}
