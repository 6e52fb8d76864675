/*
 * Shows the combined contact search screen: a single RecyclerView whose rows come from a
 * ContactsSearcher that reports local and remote results back through the Callback methods here.
 * The searcher's SearchContext is shared with the adapter, and each result is turned into list
 * items by TotalSearchHelper before being passed to the adapter's updateItemList. onViewCreated
 * must run before any search, because it builds the adapter and callback that the result handlers
 * use and only then registers this fragment as the searcher's callback. A group title change event
 * reruns the current keyword so renamed groups show up.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TotalSearchFragment extends ChatUiBaseFragment implements ContactsSearcher.Callback {

    private static final String TAG = "TotalSearchFragment";

    /**
     * Created with the fragment and kept for its whole life. Its SearchContext holds the current
     * keyword, which is read back when results arrive or a search is repeated.
     */
    private final ContactsSearcher mContactsSearcher = new ContactsSearcher();
    private ContactSearchResultAdapter mAdapter;
    /**
     * Built in onViewCreated and handed to every converted list item so their row actions have an
     * activity to work with.
     */
    private ContactsOperationCallback mCallback;

    public void performSearch(String searchKeyword) {
        Logg.d(TAG, "Search keyword: " + searchKeyword);
        mContactsSearcher.performSearch(getContext(), searchKeyword);
    }

    @Override
    public Context getPluginContext() {
        // The hosting activity serves as the context for this fragment's UI.
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_search_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        mCallback = new ContactsOperationCallbackImpl(getActivity());
        RecyclerView resultList = ViewHelper.findView(view, R.id.chatui_total_search_result_list);
        SearchResultListDividerDecoration decoration = new SearchResultListDividerDecoration(activity);
        decoration.setDrawable(R.drawable.chatui_contacts_list_child_divider);
        resultList.addItemDecoration(decoration);
        // The adapter gets the same SearchContext object the searcher uses, so both see the same
        // keyword.
        mAdapter = new ContactSearchResultAdapter(mContactsSearcher.getSearchContext(), new ViewHolderCreator());
        resultList.setAdapter(mAdapter);
        resultList.setLayoutManager(new LinearLayoutManager(activity));

        // Registered only after mAdapter and mCallback exist, because every callback method uses
        // both.
        mContactsSearcher.setCallback(this);

        // Paired with the unregister in onDestroyView, so title change events only reach this
        // fragment while its view exists.
        EventBus.getDefault().register(this);

        // Before any search, the list holds the single empty-result row.
        List<IContactSearchResultListItem> emptyResultList = TotalSearchHelper.getEmptyResultList();
        mAdapter.updateItemList(emptyResultList, true, false);
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus and cancels the searcher before the view is released, undoing
        // the setup done in onViewCreated.
        EventBus.getDefault().unregister(this);
        mContactsSearcher.cancelSearch();
        super.onDestroyView();
    }

    @Override
    public void onLocalSearchResult(@NonNull SearchContext context, @Nullable IMSearchBean result, int count) {
        logSearchContactsResponse(result);
        // The keyword is read from the searcher's own SearchContext, not from the context
        // argument. Each category is capped at three rows by TotalSearchHelper.
        List<IContactSearchResultListItem> list = TotalSearchHelper.convertTotalSearchResult(getActivity(),
                mContactsSearcher.getSearchContext().getSearchKeyword(),
                result, mCallback);

        // The second flag is true only when count is 0. For local results the third flag is always
        // its opposite, so count 0 gives (true, false) and any other count gives (false, true).
        boolean isTotal = count == 0;
        mAdapter.updateItemList(list, isTotal, !isTotal);
    }

    @Override
    public void onLocalSearchError(@NonNull SearchContext context, @NonNull IMException e, int count) {
        boolean isTotal = count == 0;
        // A local failure replaces the rows with an empty list and only logs the error; unlike the
        // remote path, the user sees no toast.
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), isTotal, false);
        Logg.e(TAG, "search local contacts error, keyword: " +
                context.getSearchKeyword(), e);
    }

    @Override
    public void onRemoteSearchResult(@NonNull SearchContext context,
                                     @Nullable List<ShortUserInfo> result, int count) {
        Logg.d(TAG, "searchWorkmate.result: " + (result == null ? "null" : "size = " + result.size()));
        List<IContactSearchResultListItem> resultList = new ArrayList<>();
        List<IContactSearchResultListItem> convertList =
                TotalSearchHelper.convertColleagueList(getActivity(),
                        context.getSearchKeyword(), result, mCallback, true);
        // convertColleagueList puts a label row first, so the cap of three keeps the label and at
        // most two colleagues. For example, five colleagues give six items, and only the label and
        // the first two are appended.
        TotalSearchHelper.limitResultSize(resultList, convertList, TotalSearchHelper.DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);

        boolean isTotal = count == 0;
        mAdapter.updateItemList(resultList, isTotal, false);
    }

    @Override
    public void onRemoteSearchError(@NonNull SearchContext context,
                                    @NonNull IMException e, int count) {
        boolean isTotal = count == 0;
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), isTotal, false);
        // Remote failures also clear the rows, but they tell the user with a toast and log the
        // keyword.
        ToastUtil.toast(getContext(), R.string.chatui_contacts_search_result_remote_error_prompt);
        Logg.e(TAG, "search remote contacts error, keyword: " +
                context.getSearchKeyword(), e);
    }

    @Override
    public void onSearchComplete(@NonNull SearchContext context, boolean hasLocalResult) {
        // If the adapter has no rows at all once searching ends, the empty-result row is shown so
        // the screen is never blank.
        if (mAdapter.getItemCount() == 0) {
            List<IContactSearchResultListItem> resultList = TotalSearchHelper.getEmptyResultList();
            mAdapter.updateItemList(resultList, false, false);
        }
        Logg.d(TAG, "search for %s complete", context.getSearchKeyword());
    }

    private void logSearchContactsResponse(IMSearchBean result) {
        // Builds a single debug line with the null state or size of each list in the local
        // response.
        StringBuilder builder = new StringBuilder("searchContacts.result: ");
        if (result == null) {
            builder.append("null");
        } else {
            builder.append("commonConvList: ");
            if (result.commonConvList == null)
                builder.append("null");
            else
                builder.append("size = ").append(result.commonConvList.size());
            builder.append("followTagList: ");
            if (result.followTagList == null)
                builder.append("null");
            else
                builder.append("size = ").append(result.followTagList.size());
            builder.append(", groupConvList: ");
            if (result.groupConvList == null)
                builder.append("null");
            else
                builder.append("size = ").append(result.groupConvList.size());
            builder.append(", accountList: ");
            if (result.accountList == null)
                builder.append("null");
            else
                builder.append("size = ").append(result.accountList.size());
        }
        Logg.d(TAG, "searchContacts.response: %s", builder.toString());
    }

    /**
     * Runs on the main thread because it triggers a new search that ends in adapter updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(GroupConvChangeTitleEvent event) {
        // Repeats the last keyword so group names in the results show the new title.
        String keyword = mContactsSearcher.getSearchContext().getSearchKeyword();
        mContactsSearcher.performSearch(getContext(), keyword);
    }

    static class ViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps each adapter view type code (0 to 6) to the static holder factory of one list
            // item class. The empty-result row is the only one that is given an explicit layout.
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
                            R.layout.chatui_contacts_search_result_list_empty);
            }
            // Any code outside 0 to 6 is logged and then fails hard, so a new row type needs its
            // own case here.
            Logg.e(TAG, "unknown viewType = %d", viewType);
            throw new AssertionError("unknown viewType = " + viewType);
        }
    }
}
