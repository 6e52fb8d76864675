/*
 * Lists nearby houses, each with a house card, a distance text, a recent-visit text and a
 * selection marker drawn from the item's isChecked. Tapping the marker flips isChecked on the item
 * and passes the position, item and row view to the listener. The marker image itself only changes
 * on the next bind.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.NearbyHouseVo;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class NearbyHouseAdapter extends ResourceListAdapter<NearbyHouseVo> {

    /**
     * Receives marker taps after isChecked has already been flipped.
     */
    private OnItemClickListener mSelectListener;

    public NearbyHouseAdapter(Context context, OnItemClickListener selectListener) {
        super(context, R.layout.cu_nearby_house_item);
        mSelectListener = selectListener;
    }

    @Override
    public void bindView(final View convertView, final int position, final NearbyHouseVo item) {

        // Recycled rows carry their ViewHolder as the tag; a null tag means a freshly inflated
        // row.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        HouseCardHolder.bindValueToViewHolder(mContext, holder.mHouseHolder, item.houseInfo);
        holder.mHouseHolder.selectStatusIv.setVisibility(View.VISIBLE);
        holder.mHouseHolder.selectStatusIv.setImageResource(item.isChecked ? R.drawable.house_select_checked_status : R.drawable.house_select_unchecked_status);
        holder.mHouseHolder.selectStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Flipped before the listener is called, so the listener sees the new value.
                item.isChecked = !item.isChecked;
                mSelectListener.onItemClick(position, item, convertView);
            }
        });
        // The distance and visit texts are shown exactly as given on the item.
        holder.mTvDistance.setText(item.geoDistance);
        holder.mTvRecentVisit.setText(item.pastTime);
    }


    /**
     * HouseCardHolder is built on the whole row view, so the card's ids and the distance and visit
     * ids must all be in cu_nearby_house_item.
     */
    public static class ViewHolder {
        public HouseCardHolder mHouseHolder;
        public TextView mTvRecentVisit;
        public TextView mTvDistance;

        public ViewHolder(View view) {
            mHouseHolder = new HouseCardHolder(view);
            mTvRecentVisit = (TextView) view.findViewById(R.id.tv_recent_visit_time);
            mTvDistance = (TextView) view.findViewById(R.id.tv_house_distance);
        }
    }
}
