/*
 * Binds house-source items to rows in a list adapter that uses two row layouts. Items that are
 * HouseListOtherTypeVo with isPicItem() true get a picture-only row; every other item gets a
 * detailed listing row. getView inflates the layout that matches getItemViewType, and bindView
 * then calls the static bindValueToView. That method caches a holder in the view's tag and passes
 * it to bindValueToViewHolder. Because both static methods are public, other code can bind the
 * same rows without this adapter. Each bind of a detailed row also posts an exposure event
 * carrying the item's houseID.
 */
package com.cydetec.link.house.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base class supplies mData, mInflater, mContext and getItem. The layout passed to super is
 * the detailed row.
 */
public class HouseListAdapter extends ResourceListAdapter<HouseSourceListVo> {
    /**
     * These view type ids must stay within 0..getViewTypeCount()-1, as the list adapter contract
     * requires.
     */
    private static final int NORMAL_ITEM = 0;
    private static final int PIC_ITEM = 1;

    public HouseListAdapter(Context context) {
        super(context, R.layout.house_source_list_item);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Both checks are needed. A plain HouseSourceListVo, or a HouseListOtherTypeVo whose
        // isPicItem() is false, gets the detailed row.
        if (mData.get(position) instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) mData.get(position)).isPicItem()) {
            return PIC_ITEM;
        } else {
            return NORMAL_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics hook runs on every call, before any inflation or binding.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // A recycled view is reused as it is. The list only hands back views of the same view
        // type, so its layout already matches this position.
        if (convertView == null) {
            if (getItemViewType(position) == PIC_ITEM) {
                convertView = mInflater.inflate(R.layout.house_source_list_pic_item, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.house_source_list_item, parent, false);
            }
        }
        // Every call rebinds the row, fresh or recycled. That is why bindValueToViewHolder sets
        // both the shown and the hidden state of optional views, so values from an earlier item do
        // not linger.
        bindView(convertView, position, getItem(position));
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(View convertView, int position, HouseSourceListVo item) {
        bindValueToView(mContext, convertView, item);
    }


    public static void bindValueToView(Context context, View convertView, HouseSourceListVo item) {
        // The holder is created once per row view and cached in its tag. The holder class is
        // chosen by the item's class and isPicItem() on that first bind, matching getItemViewType.
        RecyclerView.ViewHolder rvHolder = (RecyclerView.ViewHolder) convertView.getTag();
        if (rvHolder == null) {
            if (item instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) item).isPicItem()) {
                rvHolder = PicViewHolder.inject(convertView);
            } else {
                rvHolder = ViewHolder.inject(convertView);
            }
            convertView.setTag(rvHolder);
        }
        bindValueToViewHolder(context, rvHolder, item);
    }

    public static void bindValueToViewHolder(Context context, RecyclerView.ViewHolder rvHolder, HouseSourceListVo item) {
        // 广告位的特殊处理
        if (rvHolder instanceof PicViewHolder) {
            // This cast holds because a PicViewHolder is only created for a HouseListOtherTypeVo
            // whose isPicItem() is true.
            HouseListOtherTypeVo nonHouseVo = (HouseListOtherTypeVo) item;
            PicViewHolder holder = ((PicViewHolder) rvHolder);
            // The same default drawable is used both while the image loads and when it fails.
            ImageUtil.loadCenterCrop(context, nonHouseVo.imageUrl, R.drawable.house_list_nice_house_default_img, R.drawable.house_list_nice_house_default_img, holder.niceHouseEntry);
        } else {
            ViewHolder holder = ((ViewHolder) rvHolder);
            ImageUtil.loadCenterCrop(context, UriUtil.getImageUrlForHouseList(item.imgUrl), R.drawable.img_default, R.drawable.img_default, holder.displayIv);

            setupLabel(context, item.status, holder.labelTv);

            // Example: " ABCDEFGHIJ " trims to 10 characters and shows as "ABCDEFG..". A name of 7
            // characters or fewer is shown whole.
            String houseName = StringUtil.trim(item.name);
            if (houseName.length() > 7) {
                houseName = houseName.substring(0, 7) + "..";
            }
            holder.nameTv.setText(houseName);
            holder.dateTv.setText(item.createTime);

            int bedroomCount = item.bedroomCount;
            int parlorCount = item.parlorCount;
            int kitechnCount = item.kitchenCount;
            int toiletCount = item.toiletCount;
            // The numeric area is turned into a string and passed through MathUtil.subZeroArea
            // before the 平 unit is appended.
            String area = MathUtil.subZeroArea(String.valueOf(item.area));
            String floorInfo = item.floorInfo;
            String orientation = item.orientation;
            // Example: 3 bedrooms, 2 parlors, 1 kitchen, 2 toilets, area "89", floor "mid" and
            // orientation "south" give "3-2-1-2 · 89平 · mid · south".
            holder.infoTv.setText(bedroomCount + "-" + parlorCount + "-" + kitechnCount + "-" + toiletCount + " \u00b7 " + area + "平" + " \u00b7 " + floorInfo + " \u00b7 " + orientation);

            String houseTotalPrice = MathUtils.getHousePrice(item.delType, item.totalPrice);
            holder.priceTv.setText(houseTotalPrice);
            // The unit price is shown only for delType 1. Every other type hides it, which also
            // clears any unit price left on a recycled row.
            if (item.delType == 1) {
                String unitPrice = UIUtils.getString(R.string.house_buy_unit_price, MathUtils.getNumber(item.price, 0));
                holder.mTvUnitPrice.setText(unitPrice);
                holder.mTvUnitPrice.setVisibility(View.VISIBLE);
            } else {
                holder.mTvUnitPrice.setVisibility(View.GONE);
            }

            // 预约看房
            holder.bookShowInfoTv.setText(item.bookShowInfo);
            // 发布用时
            HouseSourceListVo.RecentVisitTime recentVisitTime = item.recentVisitTime;
            // The separator and the time text are shown or hidden together. recentVisitTime.color
            // must be in a format that Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            if (recentVisitTime != null && !TextUtils.isEmpty(recentVisitTime.text)) {
                holder.bookPublishSplit.setVisibility(View.VISIBLE);
                holder.publishInfoTv.setVisibility(View.VISIBLE);
                holder.publishInfoTv.setText(recentVisitTime.text);
                holder.publishInfoTv.setTextColor(Color.parseColor(recentVisitTime.color));
            } else {
                holder.bookPublishSplit.setVisibility(View.GONE);
                holder.publishInfoTv.setVisibility(View.GONE);
            }
            // A priceTrend of 1 sets the rise arrow, -1 sets the fall arrow and 0 clears the
            // drawable. Any other value leaves the price drawable as it was.
            switch (item.priceTrend) {
                //增
                case 1:
                    Drawable drawableRise = context.getResources().getDrawable(R.drawable.ic_arrow_rise);
                    // setCompoundDrawables draws a drawable only within its bounds, so the bounds
                    // are set to the drawable's intrinsic size first.
                    drawableRise.setBounds(0, 0, drawableRise.getIntrinsicWidth(), drawableRise.getIntrinsicHeight());
                    holder.priceTv.setCompoundDrawables(null, null, drawableRise, null);
                    break;
                //减
                case -1:
                    Drawable drawableFall = context.getResources().getDrawable(R.drawable.ic_arrow_fall);
                    drawableFall.setBounds(0, 0, drawableFall.getIntrinsicWidth(), drawableFall.getIntrinsicHeight());
                    holder.priceTv.setCompoundDrawables(null, null, drawableFall, null);
                    break;
                //不变
                case 0:
                    holder.priceTv.setCompoundDrawables(null, null, null, null);
                    break;
                default:
                    break;
            }

            //房源标签，需优化
            holder.tagLayout.removeAllViews();
            // The tag layout was emptied just above, so recycled rows do not pile up tags. Each
            // CustomerTag is copied into a new TagItemVo and shown as a TagColorView, and the
            // layout is hidden when the list is null or empty.
            List<CustomerTag> customerTagList = item.tags;
            if (customerTagList != null && customerTagList.size() != 0) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                int size = customerTagList.size();
                for (int index = 0; index < size; index++) {
                    CustomerTag tag = customerTagList.get(index);
                    TagItemVo tagItemVo = new TagItemVo();
                    tagItemVo.name = tag.name;
                    tagItemVo.color = tag.color;
                    tagItemVo.borderColor = tag.borderColor;
                    tagItemVo.backgroundColor = tag.backgroundColor;
                    holder.tagLayout.addView(new TagColorView(context, tagItemVo));
                }
            } else {
                holder.tagLayout.setVisibility(View.GONE);
            }
            holder.ivVrIcon.setVisibility(item.isShowVrPic() ? View.VISIBLE : View.GONE);

            // The exposure event is posted on every bind, so scrolling back to a row posts it
            // again.
            Map<String, Object> valuesMap = new HashMap<>(1);
            // 埋点，房源曝光
            valuesMap.put("house_code", item.houseID);
            DigStatisticsManager.post("10596", "AppModuleExpo", valuesMap);
        }
    }

    /**
     * 需优化，此方法相关逻辑
     */
    public static void setupLabel(Context context, Integer status, TextView houseSourceNameLabel) {
        // The null check must come before the switch, because the switch unboxes status. Null or 0
        // hides the label, and 1 to 4 set its text and background. Any other value leaves the
        // label's visibility, text and background unchanged.
        if (status == null) {
            houseSourceNameLabel.setVisibility(View.GONE);
            return;
        }
        switch (status) {
            case 0:
                houseSourceNameLabel.setVisibility(View.GONE);
                break;
            case 1://已无效
                houseSourceNameLabel.setVisibility(View.VISIBLE);
                houseSourceNameLabel.setText("已无效");
                houseSourceNameLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_out));
                break;
            case 2://已过户
                houseSourceNameLabel.setVisibility(View.VISIBLE);
                houseSourceNameLabel.setText("已过户");
                houseSourceNameLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_deal));
                break;
            case 3://已成交
                houseSourceNameLabel.setVisibility(View.VISIBLE);
                houseSourceNameLabel.setText("已成交");
                houseSourceNameLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_host));
                break;
            case 4://逾期
                houseSourceNameLabel.setVisibility(View.VISIBLE);
                houseSourceNameLabel.setText("逾期");
                houseSourceNameLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_overdue));
                break;
            default:
                break;
        }
    }


    /**
     * Looks up every row view by id once, at construction. The class extends
     * RecyclerView.ViewHolder but in this adapter serves only as the cache kept in the row's tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView displayIv;
        public ImageView displayIvAlpha;
        public TextView labelTv;
        public TextView nameTv;
        public TextView dateTv;
        public TextView infoTv;
        public TextView bookShowInfoTv;
        public TextView publishInfoTv;
        public TextView bookPublishSplit;
        public TextView priceTv;
        public TagLayout tagLayout;
        public ImageView selectStatusIv;
        public ImageView deleteIv;
        public ImageView ivVrIcon;
        public TextView mTvUnitPrice;

        /**
         * The holder is created only on a row's first bind; after that it comes from the view's
         * tag.
         */
        static ViewHolder inject(View convertView) {
            return new ViewHolder(convertView);
        }

        public ViewHolder(View v) {
            super(v);
            displayIv = ((ImageView) v.findViewById(R.id.house_item_display_iv));
            displayIvAlpha = ((ImageView) v.findViewById(R.id.house_item_display_alpha));
            labelTv = ((TextView) v.findViewById(R.id.house_item_label_tv));
            nameTv = ((TextView) v.findViewById(R.id.house_item_name_tv));
            dateTv = ((TextView) v.findViewById(R.id.house_item_time_tv));
            infoTv = ((TextView) v.findViewById(R.id.house_item_info_tv));
            bookShowInfoTv = ((TextView) v.findViewById(R.id.house_item_bookshowinfo_tv));
            publishInfoTv = ((TextView) v.findViewById(R.id.house_item_publishinfo_tv));
            bookPublishSplit = ((TextView) v.findViewById(R.id.house_item_bookshowpublish_split_tv));
            priceTv = ((TextView) v.findViewById(R.id.house_item_price_tv));
            tagLayout = ((TagLayout) v.findViewById(R.id.house_item_tag_layout));
            selectStatusIv = ((ImageView) v.findViewById(R.id.house_item_select_status_iv));
            deleteIv = ((ImageView) v.findViewById(R.id.house_item_delete_iv));
            ivVrIcon = (ImageView) v.findViewById(R.id.iv_house_item_vr_icon);
            mTvUnitPrice = (TextView) v.findViewById(R.id.tv_unit_price);
        }

    }

    /**
     * Holds only the image view of the picture row, which bindValueToViewHolder fills from the
     * item's imageUrl.
     */
    public static class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView niceHouseEntry;

        static PicViewHolder inject(View convertView) {
            return new PicViewHolder(convertView);
        }

        public PicViewHolder(View v) {
            super(v);
            niceHouseEntry = ((ImageView) v.findViewById(R.id.nice_house_entry));
        }
    }
}
