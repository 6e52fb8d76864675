/*
 * Binds each NewhousesItem to a recycled list row and fills in its title, price, room range, area,
 * update date, deal ratio, flag labels, tags, commission rule and VR icon. An ItemHolder is
 * created once per inflated row and stored in the view's tag, so later binds reuse its view
 * lookups. The adapter also tracks one VR row, vrPosition, where a guide overlay may appear while
 * a shared-preference flag allows it. notifyDataSetChanged clears that tracking so the next bind
 * pass finds the VR row again. closeVrMark hides the current overlay from outside.
 */
package com.torneza.newlink.ui.house.list;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.util.PriceUtil;
import com.torneza.newlink.libcore.util.TextSpanUtils;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.house.list.view.HouseTagView;
import com.torneza.newlink.ui.house.model.NewhousesItem;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.math.DecimalUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;

public class NewHousesListAdapter extends BaseListAdapter<NewhousesItem> {
    /**
     * Width handed to the tag view, computed once as screen width minus four times a dimension;
     * for example 1080 px minus 4 × 30 px gives 960 px.
     */
    private int llytTagsLen = 0;
    /**
     * When true, only the row at position 0 shows the card header.
     */
    private boolean isShowHeader = false;
    private Context mContext;

    public NewHousesListAdapter(Context context, boolean isShowHeader) {
        super(context);
        this.mContext = context;
        this.isShowHeader = isShowHeader;
        llytTagsLen = DeviceUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.newhouse_dimens_17) * 4;
    }

    public NewHousesListAdapter(Context context) {
        this(context, false);
    }

    /**
     * -1 means no VR row chosen yet; it becomes the first position bound, not necessarily the
     * lowest index, whose item has hasVr == 1.
     */
    private int vrPosition = -1;
    /**
     * Overlay view of the row last bound at vrPosition, kept so closeVrMark can hide it.
     */
    private View mMarkVr;

    @Override
    public void notifyDataSetChanged() {
        // Reset before the rebind so the VR row is chosen again from the new data.
        vrPosition = -1;
        mMarkVr = null;
        super.notifyDataSetChanged();
    }

    /**
     * Hides the overlay without clearing the preference flag, unlike the close button in getView.
     */
    public void closeVrMark() {
        if (mMarkVr != null)
            mMarkVr.setVisibility(View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        final NewhousesItem item = getItem(position);
        // Inflate and cache the holder only when there is no recycled row; otherwise reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_newhouse_houses, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row keeps whatever state its previous
        // item left; the same holds for the other paired branches below.
        if (isShowHeader && position == 0) {
            holder.ll_card_header.setVisibility(View.VISIBLE);
        } else {
            holder.ll_card_header.setVisibility(View.GONE);
        }

        if (vrPosition == -1 && item.hasVr == 1)
            vrPosition = position;

        if (position == vrPosition) {
            mMarkVr = holder.mark_vr;
        }
        // The guide shows only on the VR row while the preference allows it; the close button
        // hides it and stores false, so later binds take the else branch.
        if (BaseSharedPreferences.getInstance().isShowVrGuide() && vrPosition == position) {
            holder.mark_vr.setVisibility(View.VISIBLE);
            holder.btn_mark_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.mark_vr.setVisibility(View.GONE);
                    BaseSharedPreferences.getInstance().setShowGuideVr(false);
                }
            });
        } else
            holder.mark_vr.setVisibility(View.GONE);

        // title
        if (!TextUtils.isEmpty(item.resblockName)) {
            // Joins the available parts, for example city A, district B and block C give "A/B-C".
            // The title is blank when the block name is empty, even if city or district is set.
            if (!TextUtils.isEmpty(item.districtName)) {
                if (!TextUtils.isEmpty(item.cityName)) {
                    holder.tv_houses_title.setText(item.cityName + "/" + item.districtName + "-" + item.resblockName);
                } else {
                    holder.tv_houses_title.setText(item.districtName + "-" + item.resblockName);
                }
            } else if (!TextUtils.isEmpty(item.cityName)) {
                holder.tv_houses_title.setText(item.cityName + "/" + item.resblockName);
            } else {
                holder.tv_houses_title.setText(item.resblockName);
            }
        } else {
            holder.tv_houses_title.setText("");
        }

        // 位置信息
        if (!TextUtils.isEmpty(item.locationInfo)) {
            holder.tv_location_info.setText(item.locationInfo);
        } else {
            holder.tv_location_info.setText("");
        }
        // 平均价
        if (item.showPrice > 0) {
            // Only the number is enlarged to 20sp and made bold. For example, a description of
            // length 2 and price 35000 give start 2 and end 7, leaving the unit text plain.
            StringBuilder str = new StringBuilder();
            int start = 0;
            if (!TextUtils.isEmpty(item.showPriceDesc)) {
                start = item.showPriceDesc.length();
                str.append(item.showPriceDesc);
            }

            str.append(item.showPrice);
            int end = start + String.valueOf(item.showPrice).length();

            if (!TextUtils.isEmpty(item.showPriceUnit)) {
                str.append(item.showPriceUnit);
            }
            SpannableString spannableString = new SpannableString(str.toString());
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tv_avg_price.setText(spannableString);
        } else {
            // With no price, a fixed string is shown in bold and the trend icon is hidden.
            holder.iv_avg_pricelevel.setVisibility(View.GONE);
            TextSpanUtils.bold(holder.tv_avg_price, UIUtil.getString(mContext, R.string.newhouse_price_daiding));
        }

        // 房间数
        if (CollectionUtil.isNotEmpty(item.rooms)) {
            // Sorts the model's own list in place and relies on the elements' ordering to put the
            // fewest rooms first and the most rooms last.
            Collections.sort(item.rooms);
            int maxRoom = item.rooms.get(item.rooms.size() - 1).room;
            int minRoom = item.rooms.get(0).room;
            // Rooms 2 and 3 give "2-3居", a single value of 2 gives "2居", and non-positive values
            // on both ends give the no-layout text.
            if (maxRoom <= 0 && minRoom <= 0) {
                holder.tv_house_count.setText("户型暂无");
            } else if (maxRoom == minRoom) {
                holder.tv_house_count.setText(maxRoom + "居");
            } else {
                holder.tv_house_count.setText(minRoom + "-" + maxRoom + "居");
            }
        } else {
            holder.tv_house_count.setText("户型暂无");
        }
        // 面积
        int minArea = (int) item.minArea;
        int maxArea = (int) item.maxArea;
        if (minArea <= 0 && maxArea <= 0) {
            holder.tv_house_area.setText("");
        } else if (minArea >= maxArea) {
            holder.tv_house_area.setText(StringUtil.trim(item.areaDesc) + minArea + "m²");
        } else {
            holder.tv_house_area.setText(StringUtil.trim(item.areaDesc) + minArea + "-" + maxArea + "m²");
        }
        // 时间
        if (item.priceUpdateTime > 0) {
            // The timestamp is treated as seconds and multiplied by 1000 to get milliseconds
            // before formatting.
            holder.tv_house_update_time.setText(mContext.getString(R.string.house_update_time2, DateUtil.getDateString(item.priceUpdateTime * 1000, new SimpleDateFormat("yyyy.MM.dd"))));
        } else {
            holder.tv_house_update_time.setText("");
        }
        // 总价
        int minTotalPrice = (int) item.minTotalPrice;
        int maxTotalPrice = (int) item.maxTotalPrice;
        if (minTotalPrice <= 0 && maxTotalPrice <= 0) {
            holder.tv_house_totalprice.setText("");
        } else {
            holder.tv_house_totalprice.setText("总" + PriceUtil.getNewHousePrice2(context, item.minTotalPrice) + "-" + PriceUtil.getNewHousePrice2(context, item.maxTotalPrice));
        }
        // 成交比
        if (item.lastMonthSee <= 0 && item.lastMonthDeal != 0) {
            holder.tv_lastmounth_success.setText("上月成交带看比暂无");
        } else {
            if (item.lastMonthDeal == 0) {
                holder.tv_lastmounth_success.setText(context.getString(R.string.newhouse_lastmonth_deal_percent) + item.lastMonthSee + ":0");
            } else {
                float percent = DecimalUtil.round(item.lastMonthSee * 1.0f / item.lastMonthDeal, 1);
                holder.tv_lastmounth_success.setText(context.getString(R.string.newhouse_lastmonth_deal_percent) + DecimalUtil.getValid(percent) + ":1");
            }
        }

        // Both counts equal to -1 hide the whole section, even though the text above was already
        // set.
        if (item.lastMonthSee == -1 && item.lastMonthDeal == -1) {
            holder.rl_success_proportion.setVisibility(View.GONE);
        } else {
            holder.rl_success_proportion.setVisibility(View.VISIBLE);
        }

        // Fake bold is applied on every bind whether or not the label is shown.
        holder.tv_tag_xiaokong.getPaint().setFakeBoldText(true);// 一口价标示
        if (item.isOnePrice == 1) { // 显示“小控”标签
            holder.tv_tag_xiaokong.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tag_xiaokong.setVisibility(View.GONE);
        }
        if (item.isMain == 1) {
            holder.tv_houses_ismain.setVisibility(View.VISIBLE);
        } else {
            holder.tv_houses_ismain.setVisibility(View.GONE);
        }
        if (item.isDiscount == 1) {
            holder.tv_house_isdiscount.setVisibility(View.VISIBLE);
        } else {
            holder.tv_house_isdiscount.setVisibility(View.GONE);
        }
        if (item.isSpecial == 1) {
            holder.tv_house_isspecil.setVisibility(View.VISIBLE);
        } else {
            holder.tv_house_isspecil.setVisibility(View.GONE);
        }

        // Unlike the other flags, this one is a boolean.
        holder.tv_tag_data.setVisibility(item.hasDatum ? View.VISIBLE : View.GONE);

        // 均价涨跌标识
        if (item.avgPriceTrend > 0 && item.showPrice > 0) {
            holder.iv_avg_pricelevel.setVisibility(View.VISIBLE);
            if (item.avgPriceTrend == 1) {
                holder.iv_avg_pricelevel.setImageDrawable(ThemeHelper.getDrawable(mContext, R.attr.theme_drawable_newhouse_detail_price_up));
            } else {
                holder.iv_avg_pricelevel.setImageDrawable(ThemeHelper.getDrawable(mContext, R.attr.theme_drawable_newhouse_detail_price_down));
            }
        } else {
            holder.iv_avg_pricelevel.setVisibility(View.GONE);
        }

        // The tag view gets the width computed in the constructor together with both tag lists.
        holder.ll_tags.setTagList(llytTagsLen, item.businessTags, item.tags);

        // The section is shown only when a commission rule is present.
        if (!StringUtil.isEmpty(item.commissionRule)) {
            holder.tv_commissionrule.setText(item.commissionRule);
            holder.rl_commissionrule.setVisibility(View.VISIBLE);
        } else {
            holder.rl_commissionrule.setVisibility(View.GONE);
        }

        if (item.hasVr == 1) {
            holder.img_has_vr.setVisibility(View.VISIBLE);
        } else {
            holder.img_has_vr.setVisibility(View.GONE);
        }

        // This runs last so that, for this app config, it overrides the visibility set above for
        // the ratio and commission sections; moving it earlier would let those lines show them
        // again.
        if (CurrentAppConfig.isFjhApp()) {
            holder.rl_success_proportion.setVisibility(View.GONE);
            holder.rl_commissionrule.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private static class ItemHolder {
        public TextView tv_tag_xiaokong;// 一口价标示
        public TextView tv_houses_title;// title
        public TextView tv_location_info;
        public TextView tv_avg_price;// 均价
        public TextView tv_house_count;// 户型
        public TextView tv_house_area;// 面积
        public TextView tv_house_update_time;// 最新价格变动时间
        public View rl_success_proportion;// 成交比
        public TextView tv_lastmounth_success;// 上月成交比
        public TextView tv_houses_ismain;
        public TextView tv_house_isdiscount;
        public TextView tv_house_isspecil;
        public TextView tv_tag_data;// 有数据标示
        public TextView tv_house_totalprice;//总价
        public TextView tv_commissionrule;//佣金规则
        public ImageView iv_avg_pricelevel;
        public HouseTagView ll_tags;
        public View ll_card_header;
        public View rl_commissionrule;
        public ImageView img_has_vr;
        public View mark_vr;
        public View btn_mark_close;

        /**
         * Each id must exist in item_newhouse_houses with a type matching its cast.
         */
        public ItemHolder(View view) {
            tv_tag_xiaokong = (TextView) view.findViewById(R.id.tv_tag_xiaokong);
            tv_houses_title = (TextView) view.findViewById(R.id.tv_houses_title);
            tv_location_info = (TextView) view.findViewById(R.id.tv_location_info);
            tv_avg_price = (TextView) view.findViewById(R.id.tv_avg_price);
            tv_house_count = (TextView) view.findViewById(R.id.tv_house_count);
            tv_house_area = (TextView) view.findViewById(R.id.tv_house_area);
            tv_house_update_time = (TextView) view.findViewById(R.id.tv_house_update_time);
            rl_success_proportion = view.findViewById(R.id.rl_success_proportion);
            tv_lastmounth_success = (TextView) view.findViewById(R.id.tv_lastmounth_success);
            tv_houses_ismain = (TextView) view.findViewById(R.id.tv_houses_ismain);
            tv_house_isdiscount = (TextView) view.findViewById(R.id.tv_house_isdiscount);
            tv_house_isspecil = (TextView) view.findViewById(R.id.tv_house_isspecil);
            tv_tag_data = (TextView) view.findViewById(R.id.tv_tag_data);
            tv_house_totalprice = (TextView) view.findViewById(R.id.tv_house_totalprice);
            tv_commissionrule = (TextView) view.findViewById(R.id.tv_commissionrule);
            iv_avg_pricelevel = (ImageView) view.findViewById(R.id.iv_avg_pricelevel);
            ll_tags = (HouseTagView) view.findViewById(R.id.ll_tags);
            ll_card_header = view.findViewById(R.id.ll_card_header);
            rl_commissionrule = view.findViewById(R.id.rl_commissionrule);
            img_has_vr = (ImageView) view.findViewById(R.id.img_has_vr);
            mark_vr = view.findViewById(R.id.mark_vr);
            btn_mark_close = view.findViewById(R.id.btn_mark_close);
        }

    }

}
