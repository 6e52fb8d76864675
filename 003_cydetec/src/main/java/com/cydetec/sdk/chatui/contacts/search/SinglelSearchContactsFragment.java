/*
 * Searches contacts for a keyword and shows them in the shared result list, building rows from the
 * two lists in the reply, commonConvList and followTagList. Each new keyword unsubscribes the
 * previous request before the new one is stored. A null reply leaves the list as it is, while an
 * error or a reply that yields no rows shows the single empty row.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.List;

import rx.Subscription;

public class SinglelSearchContactsFragment extends SinglelSearchFragment {
    private Subscription mSearchContactsSubscription;

    @Override
    @CallSuper
    public void performSearch(String keyword) {
        super.performSearch(keyword);

        String key = keyword == null ? keyword : keyword.trim();
        // Unsubscribes the earlier request in place without nulling the field, because the
        // assignment below replaces it straight away.
        if (mSearchContactsSubscription != null) {
            mSearchContactsSubscription.unsubscribe();
        }
        mSearchContactsSubscription = IM.getInstance().searchContacts(key,
                new CallBackListener<ContactsSearchBean>() {
                    @Override
                    public void onResponse(ContactsSearchBean bean) {
                        if (bean != null) {
                            parseSearchResult(bean);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        showEmptyItem();
                    }
                });
    }

    private void parseSearchResult(@NonNull ContactsSearchBean bean) {
        if (bean == null) {
            showEmptyItem();
        } else {
            // The keyword passed on is the one stored by the base class, untrimmed, while the
            // query used the trimmed key.
            List<IContactSearchResultListItem> items = TotalSearchHelper.parseContactResult(getActivity(),
                    mSearchContext.getSearchKeyword(),
                    mCallback,
                    bean.commonConvList,
                    bean.followTagList, false);
            if (items.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(items, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchContactsSubscription != null) {
            mSearchContactsSubscription.unsubscribe();
            mSearchContactsSubscription = null;
        }
    }
}
