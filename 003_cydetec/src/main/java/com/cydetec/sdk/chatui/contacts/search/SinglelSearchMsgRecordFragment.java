/*
 * Searches message records across conversations for a keyword and shows them in the shared result
 * list. Each performSearch stores the raw keyword, cancels the request still pending and
 * subscribes with the trimmed key. Replies go through TotalSearchHelper.parseMsgRecordResult into
 * rows, while an error shows the single empty row.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.support.annotation.CallSuper;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.List;

import rx.Subscription;

public class SinglelSearchMsgRecordFragment extends SinglelSearchFragment {
    /**
     * Holds the message record request despite its name. cancelSearch unsubscribes and clears it.
     */
    private Subscription mSearchGroupSubscription;

    @Override
    @CallSuper
    public void performSearch(String keyword) {
        super.performSearch(keyword);

        String key = keyword == null ? keyword : keyword.trim();
        cancelSearch();
        mSearchGroupSubscription = IM.getInstance().searchMsgRecord(key, new CallBackListener<List<MsgRecordSearchBean>>() {
            @Override
            public void onResponse(List<MsgRecordSearchBean> messages) {
                parseSearchResult(messages);
            }

            @Override
            public void onError(IMException e) {
                showEmptyItem();
            }
        });
    }

    /**
     * A null list, or one that produces no rows, shows the empty row, as an error does.
     */
    private void parseSearchResult(List<MsgRecordSearchBean> messages) {
        if (messages == null) {
            showEmptyItem();
        } else {
            // The reply list is handed over whole, and the keyword given is the untrimmed one
            // stored by the base class.
            List<IContactSearchResultListItem> items = TotalSearchHelper.parseMsgRecordResult(getActivity(),
                    mSearchContext.getSearchKeyword(), mCallback, messages, false);
            if (items.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(items, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchGroupSubscription != null) {
            mSearchGroupSubscription.unsubscribe();
            mSearchGroupSubscription = null;
        }
    }
}
