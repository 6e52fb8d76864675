/*
 * Lists the houses recommended for one customer through the base list fragment, while the hosting
 * activity keeps which houses are selected. The fragment subscribes to the plugin event bus in
 * initView and unsubscribes in onDestroyView. A HouseSelectVoEvent received while the fragment is
 * visible, or the fragment becoming visible, redraws the adapter so the selection marks match the
 * activity's list. Without a customer id no request is built and a dedicated empty message is
 * shown.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.HouseSelectAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.HouseVoteSelectListVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendHouseListFragment extends BaseLinkListFragment<HouseVoteSelectListVo> implements HouseSelectAdapter.Callback {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private String mCustomerId;
    private HouseSelectAdapter mAdapter;

    /**
     * The customer id goes into the arguments under "id", and initView reads it back from there.
     */
    public static Fragment initFragment(Activity activity, String customerId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", customerId);
        return Fragment.instantiate(activity, RecommendHouseListFragment.class.getName(), bundle);

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.cu_recommend_house_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        PluginEventBusUtil.register(this);
        mCustomerId = getArguments().getString("id");
        ProgressLayout progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        progressLayout.setNoContentInfo(getString(R.string.cu_no_recommend_house));
        // Draws a watermark from the current user code behind the list.
        WaterMarkUtil.setWatermarkBitmapBackground(getActivity(), mListView, CommonMethodRouterUtil.getUserCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When there is no customer, getLinkCall builds no request, and this replaces the generic
        // empty text with a message about the missing customer.
        if (TextUtils.isEmpty(mCustomerId)) {
            mProgressLayout.showNone(UIUtils.getString(R.string.cu_no_customer_no_recommand));
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseVoteSelectListVo>>> getLinkCall(int pageIndex, int pageSize) {
        if (TextUtils.isEmpty(mCustomerId)) {
            return null;
        } else {
            BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
            // pageIndex and pageSize are not passed on; the whole recommended list is requested in
            // one call.
            return bookShowApi.getRecommendHouseList(mCustomerId);
        }
    }

    @Override
    protected BaseDataAdapter<HouseVoteSelectListVo> createAdapter() {
        mAdapter = new HouseSelectAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, HouseVoteSelectListVo data) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(HouseSelectVoEvent event) {
        // Hidden pages skip the redraw; setUserVisibleHint refreshes them once they become
        // visible.
        if (getUserVisibleHint()){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<HouseSourceListVo> getSelectList() {
        // Selection state comes from the host activity; when it does not implement Callback, an
        // empty list is returned.
        if (getActivity() instanceof HouseSelectAdapter.Callback) {
            return ((HouseSelectAdapter.Callback) getActivity()).getSelectList();
        }
        return new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(this);
    }
}
