/*
 * Mutable holder for the current search keyword, set by the searchers on each search and passed to
 * every bound list item.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.support.annotation.Nullable;

public class SearchContext {
    @Nullable
    private String mSearchKeyword;

    public void setSearchKeyword(@Nullable String searchKeyword) {
        mSearchKeyword = searchKeyword;
    }

    @Nullable
    public String getSearchKeyword() {
        return mSearchKeyword;
    }
}
