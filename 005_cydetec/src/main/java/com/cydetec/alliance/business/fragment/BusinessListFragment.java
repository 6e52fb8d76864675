/*
 * Pages through the business list for one BusinessType, building each request from the fixed
 * argument parameters plus the current selection filters. BaseLinkListFragment supplies the
 * paging, the progress layout and the list view, and it calls getLinkCall, createAdapter, fillView
 * and onLoadCompleted. On top of that, this class picks an adapter per type and shows a
 * last-refresh marker when a pull-to-refresh brings new items. It also reports result counts when
 * hosted by SearchActivity. onRefresh(Map) lets the parent replace the filters and restart from
 * the first page.
 */
package com.cydetec.alliance.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.activity.BusinessDetailActivity;
import com.cydetec.alliance.business.adapter.BusinessChuListAdapter;
import com.cydetec.alliance.business.adapter.BusinessQiuListAdapter;
import com.cydetec.alliance.business.bean.BusinessListBean;
import com.cydetec.alliance.business.listener.ListRefreshListener;
import com.cydetec.alliance.business.search.OnResultCountUpdateListener;
import com.cydetec.alliance.business.search.SearchActivity;
import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

public class BusinessListFragment extends BaseLinkListFragment<BusinessListBean> implements ListRefreshListener {
    /**
     * Fixed parameters from the arguments plus shangjiTypeCode; each request also writes
     * snapshotTime into this map.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Filters from the latest onRefresh(Map); this map stays empty until that is called.
     */
    private Map<String, String> selectionsParams = new HashMap<>();
    private BusinessApi service = ServiceGenerator.createService(BusinessApi.class);

    /**
     * 房源业务类型
     */
    private BusinessType businessType;

    /**
     * Both arguments are required, and a null throws NullPointerException here rather than later
     * in onCreate.
     */
    public static Fragment newInstanceWithParameters(BusinessType businessType, Map<String, String> params) {
        if (businessType == null) {
            throw new NullPointerException("businessType == null");
        }

        if (params == null) {
            throw new NullPointerException("params == null");
        }

        Bundle args = new Bundle();
        args.putSerializable("type", businessType);
        args.putSerializable("data", new HashMap<>(params));
        Fragment fragment = new BusinessListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            params = (Map<String, String>) data.getSerializable("data");
            businessType = (BusinessType) data.getSerializable("type");
            // Needs the type in the arguments; the type code is put again so requests carry it
            // even when the passed map lacked it.
            params.put("shangjiTypeCode", String.valueOf(businessType.getTypeValue()));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_list_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<BusinessListBean>>> getLinkCall(int pageNumber, int pageSize) {
        Map<String, String> combo = new HashMap<>();
        // The timestamp is rewritten on every page request, later pages included. The selection
        // filters are added after the fixed parameters, so a filter with the same key wins.
        params.put(PARAM_SNAPSHOTTIME, String.valueOf(System.currentTimeMillis()));
        combo.putAll(params);// 业务类型等参数
        combo.putAll(selectionsParams);// 筛选条件参数
        return service.getBusinessList(pageNumber, pageSize, combo);
    }

    @Override
    protected BaseDataAdapter<BusinessListBean> createAdapter() {
        // Only one of the two adapter fields is ever set, and showOrHideLastScanFlag relies on
        // that to pick its target; any other type throws.
        if (businessType == BusinessType.CHUSHOU || businessType == BusinessType.CHUZU) {
            chuListAdapter = new BusinessChuListAdapter(getContext(), businessType);
            return chuListAdapter;
        } else if (businessType == BusinessType.QIUGOU || businessType == BusinessType.QIUZU) {
            qiuListAdapter = new BusinessQiuListAdapter(getContext(), businessType);
            return qiuListAdapter;
        } else {
            throw new RuntimeException("unknown business type = " + businessType);
        }
    }

    @Override
    protected void onItemClick(View view, int position, BusinessListBean obj) {
        BusinessDetailActivity.start(getActivity(), businessType, String.valueOf(obj.shangjiId));
        // Marks the bean in place and redraws, so the list shows the item as browsed.
        obj.isBrowsed = true;
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void fillView(ListVo<BusinessListBean> listVo) {
        // The marker is only evaluated on the first page when the filters have not just changed.
        // Example: if a pull-to-refresh returns first id 42 and the stored first item has id 17,
        // item 17 gets the marker; if the first id is 17 again, the marker is hidden. The very
        // first load only records the first item.
        boolean isRefresh = mPageIndex == 0;
        if (isRefresh && !isSelectionsChanged) {//如果是第一页且筛选条件未改变
            if (listVo.voList != null && listVo.voList.size() != 0) {//如果集合不为空
                if (lastRefreshedBusiness != null) {//如果记录路标的对象不为空，说明是下拉刷新
                    if (lastRefreshedBusiness.shangjiId != listVo.voList.get(0).shangjiId) {
                        //不是同一条数据，显示最后一次刷新位路标
                        showOrHideLastScanFlag(lastRefreshedBusiness);
                    } else {
                        //是同一条数据就不显示
                        showOrHideLastScanFlag(null);
                    }
                }
                lastRefreshedBusiness = listVo.voList.get(0);//仅在获取到第一页第一条房源时，无条件记录上次浏览位
            }
        }
        // After a filter change the whole marker block is skipped, including recording the first
        // item, so the next refresh compares against the item stored before the change.
        if (isRefresh) {
            isSelectionsChanged = false;
        }
        super.fillView(listVo);

        FragmentActivity activity = getActivity();
        // In search, an empty page switches the progress layout to the no-result text, and the
        // total is passed to the activity, which must implement OnResultCountUpdateListener.
        if (activity instanceof SearchActivity) {
            if (listVo.voList == null || listVo.voList.size() == 0) {
                mProgressLayout.showNone(getResources().getString(R.string.house_source_suggestion_search_no_result));
            }
            ((OnResultCountUpdateListener) activity).onResultCountUpdate(listVo.total);
        }
    }

    private BusinessChuListAdapter chuListAdapter;
    private BusinessQiuListAdapter qiuListAdapter;

    private static final String PARAM_SNAPSHOTTIME = "snapshotTime";
    private BusinessListBean lastRefreshedBusiness = null;

    /**
     * A null argument hides the marker; a bean moves the marker to that item.
     */
    private void showOrHideLastScanFlag(BusinessListBean shangjiListVo) {

        if (chuListAdapter != null) {
            chuListAdapter.updateLastScanLocation(shangjiListVo);
        } else if (qiuListAdapter != null) {
            qiuListAdapter.updateLastScanLocation(shangjiListVo);
        }
    }


    @Override
    public void onRefresh(Map<String, String> params) {
        // A null map leaves the filters empty without flagging a change, so the marker logic still
        // runs on the reload.
        selectionsParams.clear();//刷新则清空选项参数
        if (params != null) {
            selectionsParams.putAll(params);//添加这次传过来的参数
            isSelectionsChanged = true;//标注selection已经改变
        }
        refreshList();
    }

    private void refreshList() {
        // Scrolls to the first item after any header views, cancels the request in flight, then
        // restarts loading from the first page through the base class's onRefresh.
        int headerCount = getListView().getHeaderViewsCount();
        getListView().setSelection(headerCount);
        cancelRequest();
        onRefresh();
    }

    @Override
    protected void onLoadCompleted(Result<ListVo<BusinessListBean>> result) {
        super.onLoadCompleted(result);
        // A null result clears the shown data. When the list has header or footer views, its
        // adapter is a HeaderViewListAdapter, so the data adapter is unwrapped first.
        if (null == result) {
            if (mListView != null) {
                ListAdapter listAdapter = mListView.getAdapter();
                if (listAdapter != null && listAdapter instanceof HeaderViewListAdapter) {
                    listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                    if (listAdapter != null && listAdapter instanceof BaseDataAdapter) {
                        BaseDataAdapter adapter = (BaseDataAdapter) listAdapter;
                        adapter.setDatas(null);
                        adapter.notifyDataSetChanged();
                    }
                } else if (listAdapter != null && listAdapter instanceof BaseDataAdapter) {
                    BaseDataAdapter adapter = (BaseDataAdapter) listAdapter;
                    adapter.setDatas(null);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Set by onRefresh(Map) and cleared by the next first-page fillView.
     */
    private boolean isSelectionsChanged = false;
}
