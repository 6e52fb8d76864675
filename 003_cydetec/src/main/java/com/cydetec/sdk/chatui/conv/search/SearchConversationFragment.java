/*
 * Searches the user's conversations by keyword and shows the matches in a conversation list. The
 * first search with a keyword fetches the full list from IM, caches it in mConvList and filters it
 * locally; later searches reuse the cache until onResume clears it. A conversation matches by a
 * substring of its name or, for convType 2, of a member's name. Item clicks and long clicks go to
 * the injected IChatConvListDependency, while the two clear-confirm dialogs do nothing. The
 * in-flight flag allows one fetch at a time, and a keyword typed during a fetch is stored in the
 * search context and applied when the response arrives.
 */
package com.cydetec.sdk.chatui.conv.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapter;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchConversationFragment extends ChatUiBaseFragment implements ISearchConversation, LifecycleCallbackListener.IGetActivityCallback, IChatConvListDependency {
    private static final String TAG = "SearchConversationFragment";
    /**
     * Bundle key for the initial keyword, which onViewCreated reads once.
     */
    private static final String ARG_KEYWORD = "com.cydetec.sdk.chatui.conv.keyword";

    /**
     * Holds the current keyword. The adapter receives the same instance, and filterConversation
     * reads the keyword from it, so the latest search wins even after an async fetch.
     */
    private final SearchContext mSearchContext = new SearchContext();
    @NonNull
    private IChatConvListDependency mChatConvListDependency;
    private ConversationListAdapter mAdapter;
    /**
     * Full unfiltered list. Null means not fetched or stale, and the next keyword search then
     * fetches it.
     */
    private List<ConvBean> mConvList;
    /**
     * True from the start of a fetch until its response or error. While it is true, performSearch
     * only records the keyword.
     */
    private boolean mIsGetConvRequestUndergoing = false;

    public static SearchConversationFragment newInstance(@NonNull IChatConvListDependency chatConvListDependency) {
        SearchConversationFragment fragment = new SearchConversationFragment();
        fragment.setChatConvListDependency(chatConvListDependency);
        return fragment;
    }

    /**
     * The keyword is passed through arguments so the search runs in onViewCreated, once mAdapter
     * exists.
     */
    public static SearchConversationFragment newInstance(String keyword, @NonNull IChatConvListDependency chatConvListDependency) {
        SearchConversationFragment searchConversationFragment = newInstance(chatConvListDependency);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEYWORD, keyword);
        searchConversationFragment.setArguments(bundle);
        return searchConversationFragment;
    }

    public void setChatConvListDependency(@NonNull IChatConvListDependency chatConvListDependency) {
        mChatConvListDependency = chatConvListDependency;
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convView = getPluginLayoutInflater().inflate(R.layout.chatui_fragment_conversation_list, container, false);
        return convView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before any performSearch, because that method writes to mAdapter,
        // so the search from arguments comes only after this setup.
        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity());
        mAdapter.setSearchContext(mSearchContext);
        RecyclerView conversationRecyclerView = ViewHelper.findView(view, R.id.chatui_conv_list_recycler_view);
        conversationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        conversationRecyclerView.setAdapter(mAdapter);

        // Null when the fragment was built by the keyword-less newInstance, so no initial search
        // runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            performSearch(arguments.getString(ARG_KEYWORD));
        }
    }

    @Override
    public void onResume() {
        // Dropping the cache does not refresh what is shown; the next keyword search triggers a
        // new fetch.
        super.onResume();
        // 每次重新可见都需要重新请求recent列表
        mConvList = null;
    }

    @Override
    public void performSearch(@Nullable String keyword) {
        // Trimming makes "  ab " search as "ab", and a whitespace-only entry becomes empty and
        // clears the results.
        if (keyword != null) {
            keyword = keyword.trim();
        }
        // Stored before the empty check so that a pending fetch filters with the newest keyword,
        // empty ones included.
        mSearchContext.setSearchKeyword(keyword);
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.setDataList(null);
            return;
        }

        // During a fetch nothing else happens here; the response handler calls filterConversation,
        // which picks up the stored keyword.
        if (!mIsGetConvRequestUndergoing) {
            if (mConvList != null) {
                filterConversation();
            } else {
                fetchConvList();
            }
        }
    }


    @Override
    public void clearSearchResult() {
        View view = getView();
        if (view != null) {
            // Posting defers the clear to the view's message queue, so it runs after the UI work
            // already queued. Without a view, nothing is cleared.
            view.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setDataList(null);
                }
            });
        }
    }

    private void fetchConvList() {
        // With no logged-in user, only a toast is shown. The flag stays false and mConvList stays
        // null, so a later search tries again.
        if (ChatUiSdk.getMyInfo() == null) {
            Logg.w(TAG, "getConvList: not logged in");
            ToastUtil.toast(getPluginContext(), R.string.chatui_conv_user_not_log_in);
            return;
        }

        // Set before the request, so searches made while it runs do not start a second fetch.
        mIsGetConvRequestUndergoing = true;
        IM.getInstance().fetchConvList(
                new LifecycleCallbackListener<List<ConvBean>>(this) {
                    @Override
                    public void onResponseImpl(List<ConvBean> convBeanList) {
                        mIsGetConvRequestUndergoing = false;
                        Logg.d(TAG, "getConvList.onResponse: list size: " + (convBeanList == null ? "null" : String.valueOf(convBeanList.size())));
                        // A null response is stored as null, which the filter treats as empty, and
                        // the next search fetches again.
                        mConvList = convBeanList;
                        filterConversation();
                    }

                    @Override
                    public void onErrorImpl(IMException e) {
                        Logg.w(TAG, "getConvList.onError", e);
                        // The error path leaves mConvList untouched, so after a first failed fetch
                        // it is still null and the next keyword search retries.
                        mIsGetConvRequestUndergoing = false;
                        ToastUtil.toast(getPluginContext(), R.string.chatui_conv_fail_to_get_converation_list);
                    }
                });
    }

    private void filterConversation() {
        // A null cache gives an empty list, which ends in the not-found toast.
        List<ConvBean> convList = mConvList != null ? mConvList : new ArrayList<ConvBean>();
        List<ConvBean> matchConvList = new ArrayList<>();
        String keyword = mSearchContext.getSearchKeyword();
        // The keyword may be empty here if the user cleared the box while a fetch was pending; in
        // that case all cached conversations are shown.
        if (!TextUtils.isEmpty(keyword)) {
            for (ConvBean convBean : convList) {
                if (isMatch(convBean, keyword)) {
                    matchConvList.add(convBean);
                }
            }
        } else {
            matchConvList.addAll(convList);
        }
        // Passing this as the dependency routes clicks on the listed items back to this fragment,
        // which forwards them.
        List<IConvListItem> sortedConvList = ConversationListHelper.getSortedConvList(matchConvList, this);
        mAdapter.setDataList(sortedConvList);
        // Any search that yields no items, including an empty cache, shows the not-found toast.
        if (CollectionUtil.isEmpty(sortedConvList)) {
            ToastUtil.toast(getPluginContext(), R.string.chatui_search_conv_not_found);
        }
    }

    /**
     * Matching is a case-sensitive substring test: the keyword "Li" matches "Lina" but not "lina".
     * Null or empty names never match.
     */
    private static boolean isMatch(@NonNull ConvBean convBean, @NonNull String keyword) {
        boolean isMatch;

        // 搜索名字
        isMatch = !TextUtils.isEmpty(convBean.name) && convBean.name.contains(keyword);
        if (isMatch) return true;

        // 搜索成员名字
        if (convBean.convType == 2) {
            // For convType 2, members is iterated without a null check, so such conversations must
            // carry a members list. Members with a null name are skipped.
            for (ShortUserInfo shortUserInfo : convBean.members) {
                if (shortUserInfo.name != null && shortUserInfo.name.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onConvListChatAndGroupItemClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull View itemView) {

        // The search page adds nothing of its own and hands item clicks to the host dependency.
        mChatConvListDependency.onConvListChatAndGroupItemClick(context, convBean, itemView);
    }

    @Override
    public void showClearNotifyConfirmDiaog(Context context) {
        //搜索页，不做任何操作
    }

    @Override
    public void showClearTargetConvsConfirmDiaog(Context context, List<ConvBean> convBeanList) {
        //搜索页，不做任何操作
    }

    @Override
    public boolean onConvListChatAndGroupItemLongClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull View itemView) {
        // The boolean comes straight from the dependency and reports whether the long click was
        // consumed.
        return mChatConvListDependency.onConvListChatAndGroupItemLongClick(context, convBean, itemView);
    }

    @Override
    public void onOfficialAccountItemClicked(@NonNull Context context, @NonNull ConvListAccountBean accountBean, @NonNull View itemView) {
        mChatConvListDependency.onOfficialAccountItemClicked(context, accountBean, itemView);
    }

    @Override
    public void onFoldedAccountItemClicked(@NonNull Context context, ConvListFoldedAccountBean accountBean, View itemView) {
        mChatConvListDependency.onFoldedAccountItemClicked(context, accountBean, itemView);
    }

    @Override
    public void onFoldedAbnormalUserItemClicked(@NonNull Context context, ConvUserFoldGroupInfo convUserFoldItemInfo, List<ConvBean> convBeanList, View itemView) {
        mChatConvListDependency.onFoldedAbnormalUserItemClicked(context, convUserFoldItemInfo, convBeanList, itemView);
    }

    @Override
    public boolean onSystemAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean accountBean, @NonNull View itemView) {
        return mChatConvListDependency.onSystemAccountItemLongClick(context, accountBean, itemView);
    }

    @Override
    public boolean onSubscriptionAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean accountBean, @NonNull View itemView) {
        return mChatConvListDependency.onSubscriptionAccountItemLongClick(context, accountBean, itemView);
    }

    @Override
    public boolean onNotityAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean accountBean, @NonNull View itemView) {
        return mChatConvListDependency.onNotityAccountItemLongClick(context, accountBean, itemView);
    }

    @Override
    public boolean onFoldedAccountItemLongClick(@NonNull Context context, ConvListFoldedAccountBean accountBean, @NonNull View itemView) {
        return mChatConvListDependency.onFoldedAccountItemLongClick(context, accountBean, itemView);
    }

    @Override
    public boolean onFoldedAbnormalUserItemLongClick(@NonNull Context context, ConvUserFoldGroupInfo convUserFoldItemInfo, List<ConvBean> convBeanList, View itemView) {
        return mChatConvListDependency.onFoldedAbnormalUserItemLongClick(context, convUserFoldItemInfo, convBeanList, itemView);
    }
}
