/*
 * Binds rows of special-house check requests, each showing the applicant, a time, a house card and
 * a reason. The type given to the constructor fixes the mode for every row. Type 1 shows the
 * checked layout with a cancel action; any other value shows the checking layout with pass and
 * refuse. Every tap, including those on the applicant block and the house card, goes to the
 * Callback with the row's item. The owner removes handled items through updateAdapter, which
 * raises onEmpty once the list is empty.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseSpecialCheckVo;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseSpecialAuditAdapter extends ResourceListAdapter<HouseSpecialCheckVo> {

    /**
     * Receives every row tap; each click handler skips it when it is null.
     */
    private Callback mCallback;
    /**
     * Mode flag read in bindView: 1 selects the checked layout, any other value the checking
     * layout.
     */
    private int mType;

    public HouseSpecialAuditAdapter(Context context, int type, Callback callback) {
        super(context, R.layout.house_special_check_item_layout);
        mCallback = callback;
        mType = type;
    }

    public interface Callback {

        void onGotoAgentActivity(HouseSpecialCheckVo item);

        void onHouseInfoClick(HouseSpecialCheckVo item);

        void onCancelHouseSpecial(HouseSpecialCheckVo item);

        void onPassHouseSpecial(HouseSpecialCheckVo item);

        void onRefuseHouseSpecial(HouseSpecialCheckVo item);

        /**
         * Raised by updateAdapter when removing an item leaves no rows.
         */
        void onEmpty();
    }

    @Override
    public void bindView(View view, final int position, final HouseSpecialCheckVo item) {
        // Row views are reused, so the holder is created once per view and kept in its tag.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.applyerInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click here; every click handler
                // in this file starts with the same guard.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onGotoAgentActivity(item);
                }
            }
        });

        viewHolder.nameTv.setText(item.userName);
        viewHolder.timeTv.setText(item.createTime);

        // house info
        int width = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        // The image is requested at the pixel sizes of 100dp by 80dp, read through LibConfig's
        // resources rather than the row context.
        String imgUrl = UriUtil.getImageUrl(item.houseCard.imgUrl, width, height);
        ImageUtil.loadCenterCrop(mContext, imgUrl, R.drawable.img_default, R.drawable.img_default, viewHolder.displayIv);
        String title = StringUtil.trim(item.houseCard.name);
        // Titles longer than seven characters are cut: an eight-character name keeps its first
        // seven characters and gains "..".
        int limitSize = 7;
        if (title.length() > limitSize) {
            title = title.substring(0, limitSize) + "..";
        }
        viewHolder.houseNameTv.setText(title);

        int bedroomCount = item.houseCard.bedroomCount;
        int parlorCount = item.houseCard.parlorCount;
        int kitchenCount = item.houseCard.kitchenCount;
        int toiletCount = item.houseCard.toiletCount;
        String areaValue = MathUtil.subZeroArea(String.valueOf(item.houseCard.area));
        // Counts are joined with dashes, then the area and 平 follow. For example, 2, 1, 1 and 1
        // give "2-1-1-1 · " followed by the area text.
        String houseInfo = bedroomCount + "-" + parlorCount + "-" + kitchenCount + "-" + toiletCount + " · " + areaValue + "平";
        viewHolder.infoTv.setText(houseInfo);
        String priceValue = MathUtils.getHousePrice(item.houseCard.delType, item.houseCard.totalPrice);
        viewHolder.priceTv.setText(priceValue);

        viewHolder.houseInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onHouseInfoClick(item);
                }
            }
        });

        // reason
        viewHolder.reasonTv.setText(item.reason);

        // Both branches set the same time label; only the visible action layout and its listeners
        // differ. Because mType never changes after construction, each row only ever gets
        // listeners for the layout it shows.
        if (mType == 1) {
            viewHolder.timeKeyTv.setText(R.string.house_focus_check_audit_time);
            viewHolder.mCheckedLayout.setVisibility(View.VISIBLE);
            viewHolder.mCheckingLayout.setVisibility(View.GONE);
            viewHolder.cancelFocusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onCancelHouseSpecial(item);
                    }
                }
            });
        } else {
            viewHolder.timeKeyTv.setText(R.string.house_focus_check_audit_time);
            viewHolder.mCheckingLayout.setVisibility(View.VISIBLE);
            viewHolder.mCheckedLayout.setVisibility(View.GONE);
            // Pass and refuse hand over only the item, not the row position.
            viewHolder.passTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onPassHouseSpecial(item);
                    }
                }
            });

            viewHolder.refusedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onRefuseHouseSpecial(item);
                    }
                }
            });
        }
    }

    /**
     * View cache for rows of house_special_check_item_layout; any id missing from that layout
     * leaves its field null.
     */
    private static class ViewHolder {
        RelativeLayout applyerInfoLayout;
        TextView nameTv;
        TextView timeTv;
        TextView timeKeyTv;
        RelativeLayout houseInfoLayout;
        ImageView displayIv;
        TextView houseNameTv;
        TextView infoTv;
        TextView priceTv;
        TextView reasonTv;
        LinearLayout mCheckingLayout;
        TextView refusedTv;
        TextView passTv;
        LinearLayout mCheckedLayout;
        TextView cancelFocusTv;

        private ViewHolder(View view) {
            applyerInfoLayout = view.findViewById(R.id.house_special_check_people_info_layout);
            nameTv = view.findViewById(R.id.house_special_maintain_people_value_view);
            timeTv = view.findViewById(R.id.house_special_time_value_view);
            timeKeyTv = view.findViewById(R.id.house_special_time_key_value);
            houseInfoLayout = view.findViewById(R.id.house_item_source_info);
            displayIv = view.findViewById(R.id.house_item_display_iv);
            houseNameTv = view.findViewById(R.id.house_item_name_tv);
            infoTv = view.findViewById(R.id.house_item_info_tv);
            priceTv = view.findViewById(R.id.house_item_price_tv);
            reasonTv = view.findViewById(R.id.house_special_item_state_value_tv);
            mCheckingLayout = (LinearLayout) view.findViewById(R.id.house_special_checking_layout);
            refusedTv = (TextView) view.findViewById(R.id.house_check_item_refuse_tv);
            passTv = (TextView) view.findViewById(R.id.house_check_item_pass_tv);
            mCheckedLayout = (LinearLayout) view.findViewById(R.id.house_special_checked_layout);
            cancelFocusTv = (TextView) view.findViewById(R.id.house_special_check_cancel_special_tv);
        }
    }

    /**
     * Removes item from the backing data and redraws. When no rows remain, onEmpty tells the
     * owner; calling this on data that is already empty raises onEmpty again.
     */
    public void updateAdapter(HouseSpecialCheckVo item) {
        mData.remove(item);
        notifyDataSetChanged();
        if (mData != null && mData.size() <= 0) {
            mCallback.onEmpty();
        }
    }
}
