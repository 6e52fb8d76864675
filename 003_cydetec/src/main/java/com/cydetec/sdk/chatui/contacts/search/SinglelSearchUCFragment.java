/*
 * Searches by keyword through searchWorkmate and lists the returned ShortUserInfo entries in the
 * shared result list. performSearch stores the keyword, cancels the pending request and keeps the
 * new Subscription so cancelSearch and onDestroyView can drop it. A null reply, a conversion with
 * no rows or an error shows the single empty row.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.support.annotation.CallSuper;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

import rx.Subscription;

public class SinglelSearchUCFragment extends SinglelSearchFragment {
    private Subscription mSearchUCSubscription;

    @Override
    @CallSuper
    public void performSearch(String keyword) {
        super.performSearch(keyword);

        // Trimming here does not change the keyword the base class already stored.
        String key = keyword == null ? keyword : keyword.trim();

        cancelSearch();
        mSearchUCSubscription = IM.getInstance().searchWorkmate(key, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> colleagues) {
                parseSearchResult(colleagues);
            }

            @Override
            public void onError(IMException e) {
                showEmptyItem();
            }
        });
    }

    private void parseSearchResult(List<ShortUserInfo> colleagues) {
        if (colleagues == null) {
            showEmptyItem();
        } else {
            // convertColleagueList takes the list before the callback, unlike the other
            // TotalSearchHelper parsers used here, which take the callback first.
            List<IContactSearchResultListItem> items = TotalSearchHelper.convertColleagueList(getActivity(),
                    mSearchContext.getSearchKeyword(), colleagues, mCallback, false);
            if (items.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(items, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchUCSubscription != null) {
            mSearchUCSubscription.unsubscribe();
            mSearchUCSubscription = null;
        }
    }
}
