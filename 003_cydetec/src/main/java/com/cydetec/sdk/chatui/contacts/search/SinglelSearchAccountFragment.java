/*
 * Runs an account search for one keyword and fills the shared result list. performSearch records
 * the keyword, drops any request still pending and starts a new one. Its callback turns the
 * returned accounts into rows, or falls back to the single empty row.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.support.annotation.CallSuper;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.List;

import rx.Subscription;

public class SinglelSearchAccountFragment extends SinglelSearchFragment {
    /**
     * Holds only the latest request. cancelSearch unsubscribes and nulls it, so only the newest
     * request stays subscribed.
     */
    private Subscription mSearchAccountSubscription;

    @Override
    @CallSuper
    public void performSearch(String keyword) {
        super.performSearch(keyword);

        // The stored keyword keeps its spaces but the query is trimmed: " ab " is saved as " ab "
        // and sent as "ab". A null keyword goes through as null.
        String key = keyword == null ? keyword : keyword.trim();
        cancelSearch();
        mSearchAccountSubscription = IM.getInstance().searchAccount(key, new CallBackListener<List<AccountDetailInfo>>() {
            @Override
            public void onResponse(List<AccountDetailInfo> accounts) {
                parseSearchResult(accounts);
            }

            @Override
            public void onError(IMException e) {
                // Clear rows left from an earlier keyword
                showEmptyItem();
            }
        });
    }

    private void parseSearchResult(List<AccountDetailInfo> accounts) {
        if (accounts == null) {
            showEmptyItem();
        } else {
            List<IContactSearchResultListItem> items = TotalSearchHelper.parseAccountResult(getActivity(), mSearchContext.getSearchKeyword(), mCallback, accounts, false);
            if (items.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(items, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchAccountSubscription != null) {
            mSearchAccountSubscription.unsubscribe();
            mSearchAccountSubscription = null;
        }
    }
}
