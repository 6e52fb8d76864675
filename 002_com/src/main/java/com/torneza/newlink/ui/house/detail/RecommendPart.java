/*
 * Shows recommended benchmark buildings on the detail page in a RecyclerView, together with a tips
 * line, a feedback link and an expand toggle once there are more than two items. init builds a
 * BenchmarkingAdapter from getData() and attaches a CheckRecHousePermissionPresent, so data must
 * already be set when init runs. An item tap asks the presenter to check permission for that
 * item's projectId, and the presenter answers through onCheckPermissionResult. showLoading and
 * dismissLoading forward to the hosting BaseActivity, and onDestroyView detaches the presenter.
 */
package com.torneza.newlink.ui.house.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.R2;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.com.homelink.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.model.NewHouseRecommendResblockInfo;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.collect.CollectionUtil;

/**
 * Description:楼盘详情推荐
 */

public class RecommendPart extends BasePart<NewHouseResBlockDetailBean> implements CheckRecHousePermissonContract.View, BaseRecyclerViewAdapter.OnItemClickListener<NewHouseRecommendResblockInfo.ResblockRecommendationItem> {

    @BindView(R2.id.tv_recommend_title)
    CommonTextView tvRecommendTitle;
    @BindView(R2.id.tv_recommned_feedback)
    CommonTextView tvRecommnedFeedback;
    @BindView(R2.id.tv_message)
    CommonTextView tvMessage;
    @BindView(R2.id.tv_recommend_full_text)
    CommonTextView tvRecommendFullText;
    @BindView(R2.id.rv_benchmarking_house)
    RecyclerView rvBenchmarkingHouse;
    private BenchmarkingAdapter adapter;

    private CheckRecHousePermissionPresent present;


    @Override
    protected boolean isValid(NewHouseResBlockDetailBean newHouseResBlockDetailBean) {
        // Only checks that recommendResblock is non-null. An empty list still passes, and
        // onBindData then hides the RecyclerView.
        return newHouseResBlockDetailBean.recommendResblock != null;
    }

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_housedetail_recommend);
    }

    @Override
    protected void init(View view) {
        // Reads recommendResblock from getData(), so this depends on the data being set before
        // init is called.
        adapter = new BenchmarkingAdapter(getData().recommendResblock);
        // With nested scrolling turned off, the RecyclerView no longer sends nested scroll events
        // to a parent view.
        rvBenchmarkingHouse.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        rvBenchmarkingHouse.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBenchmarkingHouse.setAdapter(adapter);
        present = new CheckRecHousePermissionPresent();
        present.onAttach(this);
    }

    @Override
    protected void onBindData(NewHouseResBlockDetailBean newHouseResBlockDetailBean) {
        // The adapter receives the list before the empty check, so it holds the current list even
        // when the RecyclerView is hidden.
        adapter.setData(newHouseResBlockDetailBean.recommendResblock.list);
        final NewHouseRecommendResblockInfo info = newHouseResBlockDetailBean.recommendResblock;
        if (CollectionUtil.isEmpty(info.list)) {
            rvBenchmarkingHouse.setVisibility(View.GONE);
        } else {
            rvBenchmarkingHouse.setVisibility(View.VISIBLE);
            // The feedback listener is attached only when the list has items. It logs click code
            // 10036 even when feedbackUrl is empty, and opens the page with an empty title only
            // when a URL exists.
            tvRecommnedFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DigStatisticsManager.saveClickEventWithAction("newh/detail", new DigActionParams.Builder()
                            .put("project_name", getData().projectName)
                            .put("linkxinfangapp_click", "10036").build());
                    if (!TextUtils.isEmpty(info.feedbackUrl)) {
                        CommonWebActivity.startActivity(getContext(), info.feedbackUrl, "");
                    }
                }
            });

            if (TextUtils.isEmpty(info.tips)) {
                tvMessage.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(info.tips)) {
                tvMessage.setText(info.tips);
            }

            //不超过两个项目时隐藏全文按钮
            if (info.list.size() <= 2) {
                tvRecommendFullText.setVisibility(View.GONE);
            } else {//如果大于两个显示
                tvRecommendFullText.setVisibility(View.VISIBLE);
                tvRecommendFullText.setText(getContext().getResources().getString(
                        R.string.recommend_full_text, info.list.size()));
            }
        }
    }


    /**
     * When expanded, the toggle shows the close text. When collapsed, it reads the item count
     * again from getData() and shows the count text.
     */
    private void changeExpandedText(boolean isExpanded) {
        if (isExpanded) {
            tvRecommendFullText.setText(R.string.recommend_full_text_close);
        } else {
            tvRecommendFullText.setText(getContext().getResources().getString(
                    R.string.recommend_full_text, getData().recommendResblock.list.size()));
        }
    }

    @OnClick(R2.id.tv_recommend_full_text)
    public void onExpanded() {
        // The adapter's state is flipped first, and the label then follows the new state. The
        // click is logged only when the list expands, not when it collapses.
        adapter.setExpanded(!adapter.isExpanded());
        changeExpandedText(adapter.isExpanded());
        if (adapter.isExpanded()) {
            DigStatisticsManager.saveClickEventWithAction("newh/detail", new DigActionParams.Builder()
                    .put("project_name", getData().projectName)
                    .put("linkxinfangapp_click", "10034").build());
        }
    }

    @Override
    public void onItemClick(BaseRecyclerViewAdapter adapter, View view, NewHouseRecommendResblockInfo.ResblockRecommendationItem item, int position) {
        // Opening the detail page waits for the presenter's callback. The logged code carries the
        // item position, so position 0 logs "10031_0".
        present.checkPermission(item.projectId);
        DigStatisticsManager.saveClickEventWithAction("newh/detail", new DigActionParams.Builder()
                .put("project_name", getData().projectName)
                .put("linkxinfangapp_click", "10031_" + position).build());

    }


    @Override
    public void onCheckPermissionResult(boolean success, String projectId, String errorMsg) {
        if (success) {
            // On success the detail page opens for the projectId passed back by the presenter, not
            // for the item captured at tap time. On failure the presenter's errorMsg is shown as a
            // toast.
            HouseDetailActivity.startActivity(getContext(), projectId);
        } else {
            ToastUtil.toast(getContext(), errorMsg);
        }
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Detaching after super.onDestroyView stops the presenter from calling back into this part
        // once its views are gone.
        present.onDetach();
    }

    /**
     * Both loading methods cast the context to BaseActivity, so this part must be hosted by one,
     * or a ClassCastException follows.
     */
    @Override
    public void showLoading() {
        ((BaseActivity) getContext()).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((BaseActivity) getContext()).dismissLoading();
    }
}
