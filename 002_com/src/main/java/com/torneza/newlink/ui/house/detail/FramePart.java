/*
 * Shows a project's selling floor plans as a horizontal list, headed by a plan count and a
 * sale-state line built from the on-sale and to-sale numbers. isValid requires a non-empty
 * sellingFrame. init sets up the list and an adapter that keeps the project id and name, and
 * onBindData fills the header and hands sellingFrame to that adapter. Tapping the title opens the
 * plan picture screen at the first plan and logs a click carrying the project name.
 */
package com.torneza.newlink.ui.house.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.com.homelink.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.torneza.newlink.ui.house.frame.picdownload.NewHouseTypePicDownloadActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;

public class FramePart extends BasePart<NewHouseResBlockDetailBean> {

    @BindView(R.id.tv_recommend_count) CommonTextView mRecommendCountTv;
    @BindView(R.id.fl_sale_state) FrameLayout mSaleStateFl;
    @BindView(R.id.tv_sale_state) CommonTextView mSaleStateTv;
    @BindView(R.id.divider_housetype) View mDividerHouseType;
    @BindView(R.id.list_frame) RecyclerView mFrameRecyclerView;

    /**
     * Created once in init; each onBindData passes new data to this same adapter instead of
     * building another.
     */
    private HouseTypeAdapter mHouseTypeAdapter;

    @Override
    protected boolean isValid(NewHouseResBlockDetailBean data) {
        return data != null && data.sellingFrame != null && data.sellingFrame.size() > 0;
    }

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_newhouse_recommend_list);
    }

    @Override
    protected void init(View view) {
        // Plans scroll sideways. The decoration adds 30 dp spacing and a 30 dp bottom margin,
        // converted to pixels for the screen's density.
        mFrameRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mFrameRecyclerView.addItemDecoration(new ListItemDecoration.Builder()
                .space(DensityUtil.dip2px(getContext(), 30.0F))
                .bottomMargin(DensityUtil.dip2px(getContext(), 30.0F))
                .build());
        // getData() is read here, so data must already be set when init runs. The adapter keeps
        // the project id and name from this moment.
        mHouseTypeAdapter = new HouseTypeAdapter(getData().projectId, getData().projectName);
        mFrameRecyclerView.setAdapter(mHouseTypeAdapter);
    }

    @Override
    protected void onBindData(NewHouseResBlockDetailBean data) {
        // Builds the sale-state text from two optional counts. For example, onSaleNum "3" with
        // toSaleNum "0" gives "3套在售" with the 3 at 20 dp, then "/", then the no_tosale_house
        // string. onSaleNum "0" with an empty toSaleNum gives only the no_onsale_house string.
        SpannableStringBuilder saleStateBuilder = new SpannableStringBuilder();
        String toSale = "";
        if (!TextUtils.isEmpty(data.onSaleNum)) {
            if ("0".equals(data.onSaleNum)) {
                saleStateBuilder.append(getContext().getString(R.string.no_onsale_house));
            } else {
                // The builder is replaced here rather than appended to; it is still empty at this
                // point, so nothing is lost.
                saleStateBuilder = SpanBuilder.span(data.onSaleNum)
                        .absoluteSize(20, true).build().append("套在售");
            }
        }
        if (!TextUtils.isEmpty(data.toSaleNum)) {
            if ("0".equals(data.toSaleNum)) {
                toSale = getContext().getString(R.string.no_tosale_house);
            } else {
                // The count string is put into the tosale_house_count format as given, for example
                // "5".
                toSale = getContext().getString(R.string.tosale_house_count, data.toSaleNum);
            }
        }
        // With both counts empty, the sale-state row and its divider are hidden and mSaleStateTv
        // is left untouched.
        if (TextUtils.isEmpty(data.onSaleNum) && TextUtils.isEmpty(data.toSaleNum)) {
            mSaleStateFl.setVisibility(View.GONE);
            mDividerHouseType.setVisibility(View.GONE);
        } else {
            mSaleStateFl.setVisibility(View.VISIBLE);
            mDividerHouseType.setVisibility(View.VISIBLE);
            // The slash appears only when both counts are present. When only toSaleNum is set,
            // toSale goes into the still-empty builder.
            if (!TextUtils.isEmpty(data.onSaleNum) && !TextUtils.isEmpty(data.toSaleNum)) {
                saleStateBuilder.append("/");
            }
            saleStateBuilder.append(toSale);
            mSaleStateTv.setText(saleStateBuilder);
        }
        // The header count is the number of plans in sellingFrame, not either sale number.
        mRecommendCountTv.setText(getContext().getString(R.string.newhouse_huxing_jieshao_count, data.sellingFrame.size()));
        mFrameRecyclerView.setVisibility(View.VISIBLE);
        mHouseTypeAdapter.setData(data.sellingFrame);
    }

    @OnClick(R.id.recommend_title_layout)
    public void onClick(View view) {
        // The title always opens at index 0 and logs its fixed click value instead of a
        // position-based one.
        showDetail(0, true);
    }

    /**
     * Sends the whole plan list plus the start index, project id and project name to the picture
     * screen, then logs the click under the detail page.
     */
    private void showDetail(int position, boolean isTitleClick) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", getData().sellingFrame);
        bundle.putInt("index", position);
        bundle.putString("id",getData().projectId);
        bundle.putString("name", getData().projectName);
        IntentUtil.goToOthers(getContext(), NewHouseTypePicDownloadActivity.class, bundle);

        String digment;
        // Title clicks log a fixed value. Other calls log the position after the prefix, so
        // position 2 logs "10067_3".
        if (isTitleClick){
            digment = "10066";
        }else {
            // position 从0开始，统计值从1开始
            digment = "10067_" + (position+1);
        }
        DigStatisticsManager.saveClickEventWithAction("newh/detail",
                new DigActionParams.Builder()
                        .put("project_name", getData().projectName)
                        .put("linkxinfangapp_click",digment)
                        .build());
    }
}
