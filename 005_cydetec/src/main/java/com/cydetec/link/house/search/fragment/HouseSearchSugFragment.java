/*
 * Shows two lists for a search screen: stored search history when no query is active, and server
 * suggestions while a query runs. The host creates the fragment with newInstance(delType),
 * attaches a Callback, and calls updateContentVisible and getSearchSug as the query changes. A
 * click on either list stores the chosen SugItem in history, reloads the history list and passes
 * the item's name and community id to the callback. History is kept through HistorySharePreference
 * under a key built from a fixed prefix, the business type and the current work city code, so each
 * type and city has its own history. A new suggestion request cancels the previous one, and
 * onDestroyView cancels any pending request.
 */
package com.cydetec.link.house.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.search.adapter.HouseSearchHistoryAdapter;
import com.cydetec.link.house.search.adapter.HouseSearchSugAdapter;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 搜索sug结果fragment
 */
public class HouseSearchSugFragment extends PluginBaseFragment {
    private static final String TYPE = "house";// house，用于历史存储
    /**
     * This is only the prefix. The full key appends mDelType and the city code, so type 1 gives
     * "new_house_search_history_1" followed by the city code.
     */
    private static final String KEY = "new_house_search_history_";// 历史记录key
    private HouseSearchSugAdapter mHouseSearchSugAdapter;
    private HouseSearchHistoryAdapter mHouseSearchHistoryAdapter;

    private ProgressLayout mProgressLayout;
    private ListView mLvSearchResult;
    private ListView mLvSearchHistory;

    /**
     * Read from the arguments in onCreate and replaced whenever notifyHisListDataSetChanged is
     * called. It selects both the history key and the suggestion request.
     */
    private int mDelType;// 业务类型

    private HouseSourceApi houseSourceApi;
    /**
     * Kept so that a newer query or onDestroyView can cancel the pending request.
     */
    private HttpCall<Result<ListVo<SugItem>>> mHouseSearchSugCall;

    /**
     * Starts empty so visibility checks work before history is loaded. On every reload it is
     * replaced by a new list rather than updated in place.
     */
    private List<SugItem> mHistoryList = new ArrayList<>();

    private Callback mCallback;

    /**
     * Receives the trimmed name and the communityId of a chosen suggestion or history entry.
     */
    public interface Callback {
        void onItemClick(String name, String guid);
    }

    public static HouseSearchSugFragment newInstance(int delType) {
        HouseSearchSugFragment fragment = new HouseSearchSugFragment();
        Bundle bundle = new Bundle();
        // The business type travels under the "data" argument key and onCreate reads it back.
        // Without arguments, mDelType stays 0.
        bundle.putInt("data", delType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mDelType = bundle.getInt("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.house_search_sug_fragment_layout, container, false);
        initView(rootView);
        return rootView;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void initView(View rootView) {
        mProgressLayout = (ProgressLayout) rootView.findViewById(R.id.progress_layout);
        mLvSearchResult = (ListView) rootView.findViewById(R.id.lv_search_result);
        mHouseSearchSugAdapter = new HouseSearchSugAdapter(getActivity());
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);


        mLvSearchHistory = (ListView) rootView.findViewById(R.id.lv_history);
        mHouseSearchHistoryAdapter = new HouseSearchHistoryAdapter(getActivity());
        // Once the view is built, the history list is filled from the stored history for the
        // current type and city.
        mHistoryList = HistorySharePreference.getSearchHistory(TYPE,
                KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode(),
                SugItem.class);
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mLvSearchHistory.setAdapter(mHouseSearchHistoryAdapter);

        // listview footer，清空历史
        View historyFooter = View.inflate(getActivity(), R.layout.house_search_history_list_footer, null);
        TextView clearHistoryTv = (TextView) historyFooter.findViewById(R.id.tv_clear_history);
        // 清空历史
        clearHistoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Clearing removes the stored history and empties the in-memory list.
                // updateHistoryContentVisible(true) then hides the history list because it has no
                // entries.
                HistorySharePreference.clearAllHistory(TYPE, KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode());
                mHistoryList.clear();
                mHouseSearchHistoryAdapter.setDatas(mHistoryList);
                mHouseSearchHistoryAdapter.notifyDataSetChanged();
                updateHistoryContentVisible(true);
            }
        });
        // As a footer, this row sits after the last history entry, at position
        // mHistoryList.size().
        mLvSearchHistory.addFooterView(historyFooter);
        mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);
        // The fragment starts in the no-query state: history is shown if there is any, and
        // progress and results are hidden.
        updateContentVisible(false);
    }

    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // When AnalyticsEventsBridge returns 1 the click is not handled further. The same
            // check guards the other click handlers.
            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id))
                return;
            SugItem value = mHouseSearchSugAdapter.getItem(position);
            String name = StringUtil.trim(value.name);
            // The community id is passed to the callback as the guid.
            String guid = value.communityId;

            // 历史存储
            HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode(), value, SugItem.class);
            notifyHisListDataSetChanged(mDelType);

            if (mCallback != null) {
                mCallback.onItemClick(name, guid);
            }
        }
    };

    private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id))
                return;
            // The footer row's position equals the list size, so clicks on it, or on any later
            // position, are ignored instead of indexing past the end of the list.
            if (position >= mHistoryList.size()) {
                return;
            }

            //搜索item的点击事件
            SugItem value = mHistoryList.get(position);
            String name = StringUtil.trim(value.name);

            // Choosing a history entry stores it again and reloads the list, the same as a
            // suggestion click.
            HistorySharePreference.addSearchHistory(TYPE, KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode(), value, SugItem.class);
            notifyHisListDataSetChanged(mDelType);

            if (mCallback != null) {
                mCallback.onItemClick(name, value.communityId);
            }
        }
    };

    /**
     * false shows the history (only when it is non-empty) and hides progress and results. true
     * hides the history and shows the progress layout and the results list for a running query.
     */
    public void updateContentVisible(boolean isRequest) {
        if (!isRequest) {
            updateHistoryContentVisible(true);
            mProgressLayout.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.GONE);
        } else {
            updateHistoryContentVisible(false);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    private void updateHistoryContentVisible(boolean isVisible) {
        // An empty history stays hidden even when visibility is requested.
        if (isVisible && mHistoryList.size() > 0) {
            mLvSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
        }
    }

    public void notifyHisListDataSetChanged(int delType) {
        // Besides refreshing, this switches the business type, so later history keys and
        // suggestion requests use the new delType.
        mDelType = delType;
        // mHistoryList is rebound to the freshly read list, so the history click listener and the
        // clear handler work on the same entries the adapter shows.
        mHistoryList = HistorySharePreference.getSearchHistory(TYPE,
                KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode(),
                SugItem.class);
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mHouseSearchHistoryAdapter.notifyDataSetChanged();
    }

    public void getSearchSug(String word) {
        if (mHouseSearchSugCall != null) {
            // Cancelling the previous call keeps a slower, older response from replacing the
            // results for the newest word.
            mHouseSearchSugCall.cancel();
        }
        mHouseSearchSugCall = houseSourceApi.getHouseSourceSearchSug(mDelType, word, SpInfoUtils.getCurrentWorkCityCode());
        // The loading state stays until the response switches the layout to empty or content.
        mProgressLayout.showLoading();

        mHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<SugItem>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<SugItem>> result, Response<?> raw, Throwable t) {
                // If the fragment is no longer attached, the response is dropped before any view
                // is touched.
                if (HouseSearchSugFragment.this.getActivity() == null) {
                    return;
                }
                // The base handler runs before the inherited dataCorrect flag is checked.
                super.onResponse(result, raw, t);
                if (dataCorrect) {
                    // A null data object, a null list or an empty list all show the empty state.
                    // When dataCorrect is false, nothing here changes the layout.
                    if (result.data == null || result.data.voList == null || result.data.voList.size() <= 0) {
                        mProgressLayout.showEmpty();
                    } else {
                        mProgressLayout.showContent();
                        mHouseSearchSugAdapter.setDatas(result.data.voList);
                        mHouseSearchSugAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still pending when the view goes away is cancelled together with the view.
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }
    }
}
