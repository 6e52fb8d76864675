/*
 * Provides the shared list screen for each single-category search. It inflates a layout holding a
 * RecyclerView and wires a ContactSearchResultAdapter to the same SearchContext that performSearch
 * writes the keyword into. It starts out showing the one empty row. Subclasses override
 * performSearch, call this version first so the keyword is stored before any result is parsed,
 * start their own request, and push rows or the empty row into mAdapter. cancelSearch runs from
 * onDestroyView, so a pending request is dropped along with the view.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordForSingleConvItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordTotalTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.TwoLineListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class SinglelSearchFragment extends ChatUiBaseFragment {

    protected static final String TAG = "SinglelSearchFragment";

    /**
     * Created with the fragment and handed to the adapter, so the keyword set in performSearch is
     * the one the adapter and the result parsers read.
     */
    protected SearchContext mSearchContext = new SearchContext();

    /**
     * Null until onViewCreated. showEmptyItem and every result path write into it, so no search
     * reply may be handled before the view exists.
     */
    protected ContactSearchResultAdapter mAdapter;

    protected ContactsOperationCallback mCallback;

    @CallSuper
    public void performSearch(String keyword) {
        Logg.d(TAG, "Search keyword: " + keyword);
        mSearchContext.setSearchKeyword(keyword);
    }

    public abstract void cancelSearch();

    /**
     * Replaces the current rows with a list holding only one EmptyResultListItem. The list is
     * sized 1 for that single entry.
     */
    public void showEmptyItem() {
        List<IContactSearchResultListItem> items = new ArrayList<>(1);
        items.add(new EmptyResultListItem());
        mAdapter.updateItemList(items, true, true);
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.chatui_fragment_search_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // Built before the adapter so subclasses can pass it to TotalSearchHelper when parsing
        // results. It is recreated on each onViewCreated.
        mCallback = new ContactsOperationCallbackImpl(getActivity());

        RecyclerView resultList = ViewHelper.findView(view, R.id.chatui_total_search_result_list);

        SearchResultListDividerDecoration divider = new SearchResultListDividerDecoration(activity);
        divider.setDrawable(R.drawable.chatui_contacts_list_child_divider);
        resultList.addItemDecoration(divider);

        mAdapter = new ContactSearchResultAdapter(mSearchContext,
                new SinglelSearchFragment.ViewHolderCreator());

        resultList.setAdapter(mAdapter);
        resultList.setLayoutManager(new LinearLayoutManager(activity));

        // Shows the empty row until the first reply arrives.
        showEmptyItem();
    }

    @Override
    public void onDestroyView() {
        // Cancels before super.onDestroyView so the request is dropped while the adapter and list
        // are still in place.
        cancelSearch();
        super.onDestroyView();
    }

    /**
     * Maps each adapter view type to its row: 0 one-line, 1 two-line, 2 official account one-line,
     * 3 label, 4 total message record, 5 message record within one conversation, 6 the empty row
     * with the single-search layout. Any other value is logged and throws AssertionError, so a new
     * row type needs its own case here.
     */
    static class ViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return OneLineListItem.onCreateViewHolder(parent);

                case 1:
                    return TwoLineListItem.onCreateViewHolder(parent);

                case 2:
                    return OfficialAccountOneLineListItem.onCreateViewHolder(parent);

                case 3:
                    return LabelListItem.onCreateViewHolder(parent);

                case 4:
                    return MsgRecordTotalTwoLineItem.onCreateViewHolder(parent);

                case 5:
                    return MsgRecordForSingleConvItem.onCreateViewHolder(parent);

                case 6:
                    return EmptyResultListItem.onCreateViewHolder(parent,
                            R.layout.chatui_single_search_result_list_empty);

                default:
                    Logg.e(TAG, "unknown viewType = %d", viewType);
                    throw new AssertionError("unknown viewType = " + viewType);
            }
        }
    }
}
