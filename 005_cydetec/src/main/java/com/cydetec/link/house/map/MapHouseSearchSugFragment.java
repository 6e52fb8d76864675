/*
 * Fragment that shows the saved search history while the query is empty and live map house
 * suggestions while it is not. The host screen calls updateContentVisible and getSearchSug as the
 * text changes. Each query cancels the previous call, so only the newest response fills the
 * suggestion adapter. A suggestion or history row that is tapped is saved to history and the list
 * is reloaded. The item is then passed to the Callback. History is stored under a key built from
 * KEY, the deal type and the current work city code.
 */
package com.cydetec.link.house.map;

import static com.cydetec.link.house.map.MapHouseSearchActivity.KEY;
import static com.cydetec.link.house.map.MapHouseSearchActivity.TYPE;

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
import com.cydetec.link.house.map.api.MapApiService;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MapHouseSearchSugFragment extends PluginBaseFragment {
    /**
     * Replaced on every reload from storage; the clear footer empties it in place.
     */
    private List<MapSearchSugResultVo> mHistoryList = new ArrayList<>();
    private MapApiService mapApiService;
    /**
     * Kept so the request in flight can be cancelled when a newer query starts or when the view is
     * destroyed.
     */
    private HttpCall<Result<ListVo<MapSearchSugResultVo>>> mHouseSearchSugCall;
    private MapSearchSugHisListAdapter mHouseSearchSugAdapter;
    private MapSearchSugHisListAdapter mHouseSearchHistoryAdapter;
    private ListView mLvSearchResult;
    private ListView mLvSearchHistory;
    private ProgressLayout mProgressLayout;
    private Callback mCallback;
    private String mCityId;
    private int mDelType;

    /**
     * The deal type travels in the arguments under "data" so it is restored along with the
     * fragment.
     */
    public static MapHouseSearchSugFragment newInstance(int delType) {
        MapHouseSearchSugFragment delegate = new MapHouseSearchSugFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", delType);
        delegate.setArguments(bundle);
        return delegate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapApiService = ServiceGenerator.createService(MapApiService.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the deal type stays 0.
            mDelType = arguments.getInt("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.house_search_sug_fragment_layout, container, false);
        initView(view);
        return view;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private void initView(View view) {
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mLvSearchResult = view.findViewById(R.id.lv_search_result);
        mHouseSearchSugAdapter = new MapSearchSugHisListAdapter(getActivity(), false);
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);

        mLvSearchHistory = view.findViewById(R.id.lv_history);
        mHouseSearchHistoryAdapter = new MapSearchSugHisListAdapter(getActivity(), true);
        // With deal type 1, the key is "map_house_search_history_1" followed by the current work
        // city code.
        mHistoryList = HistorySharePreference.getSearchHistory(TYPE, KEY+mDelType+ SpInfoUtils.getCurrentWorkCityCode(),MapSearchSugResultVo.class);
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mLvSearchHistory.setAdapter(mHouseSearchHistoryAdapter);

        // The footer takes a list position after the last history entry, which is why the history
        // click listener checks the position.
        View footerView = View.inflate(getActivity(), R.layout.house_search_history_list_footer, null);
        TextView tvClearHistory = footerView.findViewById(R.id.tv_clear_history);
        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `this` here is the anonymous click listener, not the fragment.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                //清除历史记录
                HistorySharePreference.clearAllHistory(TYPE, KEY+ mDelType+ SpInfoUtils.getCurrentWorkCityCode());
                mHistoryList.clear();
                mHouseSearchHistoryAdapter.setDatas(mHistoryList);
                mHouseSearchHistoryAdapter.notifyDataSetChanged();

                // The history list is empty at this point, so this call hides the history list.
                updateHistoryContentVisible(true);
            }
        });
        mLvSearchHistory.addFooterView(footerView);
        mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);

        // The fragment starts in the empty-query state: history if there is any, and no progress
        // or results.
        updateContentVisible(false);
    }

    /**
     * The two states are opposite. With no text, history is shown (if any) and progress and
     * results are hidden. With text, history is hidden and progress and results are shown.
     */
    public void updateContentVisible(boolean hasText) {
        if (!hasText) {
            updateHistoryContentVisible(true);
            mProgressLayout.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.GONE);
        } else {
            updateHistoryContentVisible(false);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing history with zero entries hides the list instead, so a bare footer never appears
     * alone.
     */
    private void updateHistoryContentVisible(boolean visible) {
        if (visible) {
            if (mHistoryList.size() > 0) {
                mLvSearchHistory.setVisibility(View.VISIBLE);
            } else {
                mLvSearchHistory.setVisibility(View.GONE);
            }
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
        }
    }

    // 通知fragment列表有更新
    public void notifyHisListDataSetChanged(int delType) {
        mDelType = delType;
        mHistoryList = HistorySharePreference.getSearchHistory(TYPE, KEY+mDelType+SpInfoUtils.getCurrentWorkCityCode(), MapSearchSugResultVo.class);
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mHouseSearchHistoryAdapter.notifyDataSetChanged();
    }

    public void getSearchSug(final String query) {
        // Cancelling the previous call stops a slower, older reply from overwriting the results of
        // the newer query.
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }
        // The city is read on each query, so a change of work city is picked up without recreating
        // the fragment.
        mCityId = SpInfoUtils.getCurrentWorkCityCode();
        mHouseSearchSugCall = mapApiService.getMapHouseSearchSug(mCityId, mDelType, query);
        mProgressLayout.showLoading();
        mHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<MapSearchSugResultVo>>>(getActivity()) {

            @Override
            public void onResponse(Result<ListVo<MapSearchSugResultVo>> result, Response<?> response, Throwable throwable) {
                // If the fragment has lost its activity, the reply is dropped before any view is
                // touched.
                if (getActivity() == null) {
                    return;
                }
                super.onResponse(result, response, throwable);
                // dataCorrect is inherited from the callback adapter; when it is false, this code
                // makes no change to the views.
                if (dataCorrect) {
                    // A null data object, a null list or an empty list all show the empty state.
                    if (result.data == null || result.data.voList == null || result.data.voList.size() <= 0) {
                        mProgressLayout.showEmpty();
                    } else {
                        mProgressLayout.showContent();
                        // The key is set before the data, so the rows highlight the query that
                        // produced them.
                        mHouseSearchSugAdapter.setSugKey(query);
                        mHouseSearchSugAdapter.setDatas(result.data.voList);
                        mHouseSearchSugAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                return;
            }
            // The result list has no footer, so the position maps straight to an adapter item.
            MapSearchSugResultVo item = mHouseSearchSugAdapter.getItem(position);
            String str = StringUtil.trim(item.text);
            // Saving the picked suggestion and then reloading makes it appear in history the next
            // time the query is empty.
            HistorySharePreference.addSearchHistory(TYPE, KEY+mDelType+SpInfoUtils.getCurrentWorkCityCode(), item, MapSearchSugResultVo.class);
            notifyHisListDataSetChanged(mDelType);
            if (mCallback != null) {
                mCallback.onItemClick(str, item);
            }
        }
    };

    private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                return;
            }

            // Positions at or past the list size belong to the clear-history footer and are
            // ignored.
            if(position >= mHistoryList.size()){
                return;
            }
            MapSearchSugResultVo item = mHistoryList.get(position);
            String str = StringUtil.trim(item.text);
            // Saving a picked history entry again goes through the same add call as a new
            // suggestion.
            HistorySharePreference.addSearchHistory(TYPE, KEY+mDelType+SpInfoUtils.getCurrentWorkCityCode(), item, MapSearchSugResultVo.class);
            notifyHisListDataSetChanged(mDelType);
            if (mCallback != null) {
                mCallback.onItemClick(str, item);
            }
        }
    };


    public interface Callback {
        void onItemClick(String text, MapSearchSugResultVo bean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the call stops a reply from arriving after the views are gone.
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }
    }
}
