/*
 * Binds each interested-house row: the date line shows the action time, HouseCardHelper fills the
 * house card, and three click targets are wired. Tapping the card opens the house detail screen.
 * Delete and share taps go back to the listener passed to the constructor, with the row's house ID
 * or house object. Rows are reused, so a ViewHolder kept in the view tag saves repeated view
 * lookups, and the listeners are set again on every bind. getHouseSourceListVo turns the adapter
 * data into its house objects, in row order.
 */
package com.cydetec.link.customer.interesthouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.interesthouse.model.InterestedHouseItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 客源感兴趣房源list视图适配器
 */
public class InterestHouseListAdapter extends ResourceListAdapter<InterestedHouseItem> {

    /**
     * 点击监听器接口
     */
    public interface onClickListener {
        /**
         * Receives the house ID of the row whose delete view was tapped.
         */
        void onDeleteClick(String houseId);

        void onShareClick(HouseSourceListVo houseSourceListVo);
    }

    /**
     * Delete and share taps are passed to this listener and not handled in the adapter.
     */
    private onClickListener mOnClickListener;

    public InterestHouseListAdapter(Context context, onClickListener listener) {
        // The row layout id goes to the base adapter; every id looked up in ViewHolder is expected
        // in this layout.
        super(context, R.layout.cu_interest_house_item);
        mOnClickListener = listener;
    }

    @Override
    public void bindView(View view, int i, final InterestedHouseItem interestedHouseItem) {
        // A new view has no tag, so a holder is built and stored once; a recycled view reuses the
        // holder it already has.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (view.getTag() == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // The date text is a fixed prefix followed by actionTime exactly as given, with no
        // formatting.
        viewHolder.mTvDate.setText("该房源已于" + interestedHouseItem.actionTime);

        //房源
        HouseCardHelper.bindHouseCardView(viewHolder.mLayoutHouse, interestedHouseItem.houseInfo);
        // Each bind sets a new listener, replacing the one from the previous item on a recycled
        // view, so the captured final item always matches the row on screen.
        viewHolder.mLayoutHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click here; all three click
                // handlers make the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                CustomerBusUtil.startHouseDetailActivity(mContext, interestedHouseItem.houseInfo.houseID);
            }
        });

        //删除
        viewHolder.mViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnClickListener.onDeleteClick(interestedHouseItem.houseInfo.houseID);
            }
        });

        //分享
        viewHolder.mViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnClickListener.onShareClick(interestedHouseItem.houseInfo);
            }
        });

        // The top divider is hidden only on the first row (i == 0), so dividers appear between
        // rows but not above the list.
        viewHolder.mViewTopDiv.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取房源列表
     */
    public List<HouseSourceListVo> getHouseSourceListVo() {
        // Null data gives an empty list; otherwise a new list sized to mData holds each item's
        // houseInfo in row order, null entries included.
        if (mData == null) {
            return Collections.emptyList();
        }
        List<HouseSourceListVo> houseSourceListVos = new ArrayList<>(mData.size());
        for (InterestedHouseItem item : mData) {
            houseSourceListVos.add(item.houseInfo);
        }
        return houseSourceListVos;
    }

    public class ViewHolder {

        /**
         * 房源
         */
        private ViewGroup mLayoutHouse;
        /**
         * 顶部分割线
         */
        private View mViewTopDiv;
        /**
         * 日期
         */
        private TextView mTvDate;
        /**
         * 删除
         */
        private View mViewDelete;
        /**
         * 分享
         */
        private View mViewShare;


        public ViewHolder(View view) {
            initSelfView(view);
        }

        /**
         * The casts expect fl_house to be a ViewGroup and tv_date a TextView in the row layout.
         */
        private void initSelfView(View view) {
            mLayoutHouse = (ViewGroup) view.findViewById(R.id.fl_house);
            mViewTopDiv = view.findViewById(R.id.iv_top_div);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mViewDelete = view.findViewById(R.id.tv_delete);
            mViewShare = view.findViewById(R.id.tv_share);
        }
    }
}
