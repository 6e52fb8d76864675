/*
 * Renders a group conversation as a two-line search result by overriding TwoLineListItem's hooks.
 * It supplies the group avatar URL, the group name with the search keyword highlighted, and a
 * second line that lists the member names. Tapping the whole row or the chat button passes the
 * wrapped ConvBean to ContactsOperationCallback.goToGroupChat, so both lead to the same group
 * chat. The call-phone button gets no listener and is reported as GONE.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupTwoLineItem extends TwoLineListItem {
    private final ConvBean mConvBean;
    private final ContactsOperationCallback mCallback;

    public GroupTwoLineItem(@NonNull ConvBean convBean, @NonNull ContactsOperationCallback operationCallback) {
        mConvBean = convBean;
        mCallback = operationCallback;
    }

    @Override
    protected String getAvatarUrl() {
        return mConvBean.avatarUrl;
    }

    @Override
    protected void setupNameTextView(@NonNull TextView nameTextView, @NonNull Context context,
                                     @NonNull SearchContext searchContext) {
        String keyword = searchContext.getSearchKeyword();
        CharSequence fullText = SearchResultUtil.highlightSearchKeyword(mConvBean.name, keyword);
        nameTextView.setText(fullText);
    }

    @Override
    @Nullable
    protected View.OnClickListener getCallPhoneOnClickListener() {
        // Groups have no phone action, and returning null here matches the GONE value from
        // getCallPhoneVisibility.
        return null;
    }

    @Override
    @Nullable
    protected View.OnClickListener getGoToChatOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge's onViewClick returns 1, the click stops here and no
                // chat is opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCallback.goToGroupChat(mConvBean);
            }
        };
    }

    @Override
    protected int getCallPhoneVisibility() {
        return View.GONE;
    }

    @Override
    protected CharSequence getMatchContentText(@NonNull Context context, @NonNull SearchContext searchContext) {
        // With no members there is no second line, so this returns null rather than a bare prefix.
        if (mConvBean.members.isEmpty()) {
            return null;
        }
        List<CharSequence> fullNameList = new ArrayList<>();
        for (ShortUserInfo userInfo : mConvBean.members) {
            fullNameList.add(userInfo.name);
        }
        // Member names are joined with the 、 separator before highlighting, so the keyword is
        // marked wherever it falls in the list. For members Ann and Bob with keyword Bo, the text
        // becomes Ann、Bob with Bo highlighted.
        SpannableStringBuilder spannableStringBuilder = SearchResultUtil.highlightSearchKeyword(
                TextUtils.join("、", fullNameList), searchContext.getSearchKeyword());
        // The localized prefix is inserted at index 0 after highlighting, so its characters are
        // never matched against the keyword.
        spannableStringBuilder.insert(0, context.getString(R.string.chatui_contacts_search_result_including));
        return spannableStringBuilder;
    }

    @Override
    protected View.OnClickListener getItemOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCallback.goToGroupChat(mConvBean);
            }
        };
    }
}
