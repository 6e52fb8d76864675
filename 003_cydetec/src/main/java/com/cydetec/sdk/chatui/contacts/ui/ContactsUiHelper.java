/*
 * Static helpers that fill contact list rows. One wires a selection checkbox to a group-creation
 * callback; the others set user name, organization and free-text labels, with the search key
 * highlighted through SearchResultUtil.highlightText. setupUserName and setupOrgName delegate to
 * their search-result variants with a null key. An empty name falls back to an "unknown user"
 * string, an empty organization hides its view, and empty text clears the label.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * Description：UI操作
 * <p>
 */
public class ContactsUiHelper {

    /**
     * Does nothing when the callback is null, so the checkbox keeps whatever state its recycled
     * row had. Reserved users are shown checked and disabled with no listener. Other users show
     * the isUserSelected state and report each click with the box's checked state and the byHot
     * value, passed through unchanged.
     */
    public static void setupSelectionCheckbox(final ShortUserInfo user, final CheckBox checkbox,
                                              final CreateGroupContactsListCallback callback,
                                              final int byHot) {
        if (callback == null) {
            return;
        }

        if (callback.isUserReserved(user.ucid)) {
            checkbox.setEnabled(false);
            checkbox.setChecked(true);
            // Removing the listener keeps a reused checkbox from still firing the listener it got
            // for a previous, non-reserved row.
            checkbox.setOnClickListener(null);
        } else {
            checkbox.setEnabled(true);
            checkbox.setChecked(callback.isUserSelected(user.ucid));
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge stops handling before the
                    // callback runs.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // A CheckBox toggles itself before its click listener runs, so isChecked here
                    // is the state after the click.
                    callback.onSelectionStatusChanged(user, checkbox.isChecked(), byHot);
                }
            });
        }
    }

    public static void setupUserName(@NonNull ShortUserInfo user, @NonNull TextView userNameTextView) {
        setupSearchResultUserName(user, userNameTextView, null);
    }

    public static void setupSearchResultUserName(@NonNull ShortUserInfo user, @NonNull TextView userNameTextView,
                                                 @Nullable String searchKey) {
        // The display name comes from ConvUiHelper. When it is empty, the resource string is shown
        // and no highlighting is applied.
        String userName = ConvUiHelper.getPeerDisplayName(user);
        if (TextUtils.isEmpty(userName)) {
            userNameTextView.setText(R.string.chatui_unknown_user);
        } else {
            userNameTextView.setText(SearchResultUtil.highlightText(userName, searchKey));
        }
    }

    public static void setupOrgName(@NonNull ShortUserInfo user, @NonNull TextView orgNameTextView) {
        setupSearchResultOrgName(user, orgNameTextView, null);
    }

    public static void setupText(@NonNull String text,
                                        @NonNull TextView tagTextView,
                                        @Nullable String searchKey) {
        // An empty text clears the label rather than leaving a recycled row's old text.
        if (TextUtils.isEmpty(text)) {
            tagTextView.setText("");
        } else {
            tagTextView.setText(SearchResultUtil.highlightText(text, searchKey));
        }
    }

    public static void setupSearchResultOrgName(@NonNull ShortUserInfo user, @NonNull TextView orgNameTextView, @Nullable String searchKey) {
        // An empty organization hides the view, and a non-empty one makes it visible again, so
        // recycled rows are correct either way.
        if (TextUtils.isEmpty(user.org)) {
            orgNameTextView.setVisibility(View.GONE);
        } else {
            orgNameTextView.setText(SearchResultUtil.highlightText(user.org, searchKey));
            orgNameTextView.setVisibility(View.VISIBLE);
        }
    }
}
