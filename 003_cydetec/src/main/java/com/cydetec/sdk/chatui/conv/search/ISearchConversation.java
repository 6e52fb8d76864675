package com.cydetec.sdk.chatui.conv.search;

import android.support.annotation.Nullable;

/** A screen part that searches conversations by keyword as the user types. */
public interface ISearchConversation {
    /** Shows the conversations matching keyword; an empty keyword clears the list. */
    void performSearch(@Nullable String keyword);

    void clearSearchResult();
}
