package com.cydetec.sdk.chatui.conv.group.create;

import android.support.annotation.Nullable;

/** What the contact lists of group creation ask the creating screen. */
public interface CreateGroupContactsListCallback extends OnSelectionStatusChangeListener {
    String getMyUserId();

    /** Already a member (can't be unselected). */
    boolean isUserReserved(@Nullable String userId);

    boolean isUserSelected(@Nullable String userId);
}
