/*
 * Fills one house-listing card from a HouseSourceListVo: image, status label, follow marker,
 * shortened name, layout and area line, price with trend arrow, visit info and colored tags, then
 * posts an exposure statistic. bindValueToView serves adapters that hand back a convertView. It
 * caches a ViewHolder in the view's tag so lookups run once per view, then calls
 * bindValueToViewHolder, which RecyclerView adapters can call directly. Reused views keep old
 * state wherever a bind does not reset it, as noted below.
 */
package com.cydetec.link.platform.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseCardViewBindUtil {

    public static void bindValueToViewHolder(Context context, ViewHolder viewHolder, HouseSourceListVo item) {
        // The image URL is requested at the card's 100dp by 80dp pixel size, with img_default
        // given for both drawable arguments.
        int imageWidth = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int imageHeight = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        ImageUtil.loadCenterCrop(context, UriUtil.getImageUrl(item.imgUrl, imageWidth, imageHeight), R.drawable.img_default,
                R.drawable.img_default, viewHolder.displayIv);

        setupLabel(context, item.status, viewHolder.labelTv);

        viewHolder.focusTv.setVisibility(item.isFocus ? View.VISIBLE : View.GONE);

        String nameText = StringUtil.trim(item.name);
        // 名称最多展示七个字
        if (nameText.length() > 7) {
            // A ten-character name keeps its first seven characters plus "..".
            nameText = nameText.substring(0, 7) + "..";
        }

        viewHolder.nameTv.setText(nameText);
        viewHolder.dateTv.setText(item.createTime);
        String bedroom = String.valueOf(item.bedroomCount);//卧
        String liver = String.valueOf(item.parlorCount);//厅
        String kitchen = String.valueOf(item.kitchenCount);//厨房
        String guardroom = String.valueOf(item.toiletCount);//卫生间

        String area = String.valueOf(item.area);//面积
        area = subZeroArea(area);
        String floorInfo = item.floorInfo;
        String orientation = item.orientation;
        // Counts for bedroom, parlor, kitchen and toilet are joined by hyphens, and area, floor
        // and orientation by middle dots. For example 3, 2, 1, 1 and area text 89.5 give "3-2-1-1
        // · 89.5平 · " followed by floor and orientation. A null floorInfo or orientation prints as
        // null.
        viewHolder.infoTv.setText(bedroom + "-" + liver + "-" + kitchen + "-" + guardroom + " · " +
                area + "平" + " · " + floorInfo + " · " + orientation);//房屋信息
        String totalPrice = MathUtils.getHousePrice(item.delType, item.totalPrice);
        viewHolder.priceTv.setText(totalPrice);
        viewHolder.bookShowInfoTv.setText(item.bookShowInfo);
        HouseSourceListVo.RecentVisitTime recentVisitTime = item.recentVisitTime;
        // The split and the visit text appear together only for non-empty visit text. Its color
        // must be a string Color.parseColor accepts, or that call throws IllegalArgumentException.
        if (recentVisitTime != null && !TextUtils.isEmpty(recentVisitTime.text)) {
            viewHolder.bookPublishSplit.setVisibility(View.VISIBLE);
            viewHolder.publishInfoTv.setVisibility(View.VISIBLE);
            viewHolder.publishInfoTv.setText(recentVisitTime.text);
            viewHolder.publishInfoTv.setTextColor(Color.parseColor(recentVisitTime.color));
        } else {
            viewHolder.bookPublishSplit.setVisibility(View.GONE);
            viewHolder.publishInfoTv.setVisibility(View.GONE);
        }

        Drawable drawable;
        // Trends 1 and -1 put an arrow right of the price and 0 clears it; any other value keeps
        // whatever drawable a reused view already had. Bounds are set by hand because
        // setCompoundDrawables uses the drawable's existing bounds.
        switch (item.priceTrend) {
            case 1:

                drawable = context.getResources().getDrawable(R.drawable.ic_arrow_rise);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.priceTv.setCompoundDrawables(null, null, drawable, null);
                break;
            case -1:
                drawable = context.getResources().getDrawable(R.drawable.ic_arrow_fall);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                viewHolder.priceTv.setCompoundDrawables(null, null, drawable, null);

                break;
            case 0:
                viewHolder.priceTv.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }

        // Drops tags left from a previous bind of a reused view.
        viewHolder.tagLayout.removeAllViews();

        List<CustomerTag> tags = item.tags;
        if (tags == null || tags.size() == 0) {
            viewHolder.tagLayout.setVisibility(View.GONE);
        } else {

            viewHolder.tagLayout.setVisibility(View.VISIBLE);
            for (int idx = 0, size = tags.size(); idx < size; idx++) {
                CustomerTag jsonTag = tags.get(idx);
                // Each CustomerTag is copied field by field into the TagItemVo that TagColorView
                // is built from.
                TagItemVo tagContent = new TagItemVo();

                tagContent.name = jsonTag.name;
                tagContent.color = jsonTag.color;
                tagContent.borderColor = jsonTag.borderColor;
                tagContent.backgroundColor = jsonTag.backgroundColor;
                TagColorView tagView = new TagColorView(context, tagContent);
                viewHolder.tagLayout.addView(tagView);
            }
        }
        // Posted on every bind, so a card rebound while scrolling is counted again.
        Map<String, Object> map = new HashMap<>(1);
        map.put("house_code", item.houseID);
        DigStatisticsManager.post("10596", "AppModuleExpo", map);
    }

    /**
     * Status 0 hides the label and 1 to 4 set its visibility, text and background. Any other
     * status leaves the label untouched, which on a reused view shows the previous item's label.
     */
    public static void setupLabel(Context mContext, int status, TextView labelTv) {

        switch (status) {
            case 0:
                labelTv.setVisibility(View.GONE);
                break;

            case 1:
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText("已无效");
                labelTv.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.label_out));
                break;
            case 2:
                labelTv.setVisibility(View.VISIBLE); // 过户
                labelTv.setText("已过户");
                labelTv.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.label_deal));
                break;
            case 3:
                labelTv.setVisibility(View.VISIBLE);// 交易
                labelTv.setText("已成交");
                labelTv.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.label_host));
                break;
            case 4:
                labelTv.setVisibility(View.VISIBLE);// 逾期
                labelTv.setText("逾期");
                labelTv.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.label_overdue));
                break;
        }
    }

    public static void bindValueToView(Context context, View convertView, HouseSourceListVo item) {
        // A view with no cached holder gets one built and stored in its tag, and later binds reuse
        // it.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.inject(convertView);
            convertView.setTag(viewHolder);
        }

        bindValueToViewHolder(context, viewHolder, item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //图片
        public ImageView displayIv;
        //失效等标签
        TextView labelTv;
        //关注标签
        TextView focusTv;
        //名称
        TextView nameTv;
        //创建时间
        TextView dateTv;
        TextView bookShowInfoTv;
        TextView publishInfoTv;
        /**
         * Separator between the book-show text and the visit text, shown and hidden together with
         * publishInfoTv.
         */
        TextView bookPublishSplit;
        //房源描述信息
        TextView infoTv;
        //价格
        TextView priceTv;
        //标签显示
        TagLayout tagLayout;
        //选中状态
        public ImageView selectStatusIv;
        //删除按钮
        public ImageView deleteIv;

        public TextView stateTv;

        /**
         * 业务评分
         */
        public TextView businessMarkView;
        public TextView systemMarkView;

        public LinearLayout houseFocusVoteRootLayout;

        public TagLayout tagVoteLayout;
        public LinearLayout houseFocusVoteScoreLayout;

        public View dividerView;

        /**
         * 投票内容显示
         */
        public LinearLayout houseFocusVoteMarkLayout;
        public RelativeLayout houseFocusVoteAddRecommandLayout;

        public RelativeLayout focusReasonLayout;
        public TextView introductView;
        public TextView pointView;
        public TextView scoreView;


        static ViewHolder inject(View view) {
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * findViewById returns null for ids the inflated layout lacks. The card fields read by
         * bindValueToViewHolder must exist in the layout; the selection, delete, vote and focus
         * fields are not touched here.
         */
        public ViewHolder(View view) {
            super(view);
            this.displayIv = (ImageView) view.findViewById(R.id.house_item_display_iv);
            this.labelTv = (TextView) view.findViewById(R.id.house_item_label_tv);
            this.focusTv = (TextView) view.findViewById(R.id.house_item_focus_tv);
            this.nameTv = (TextView) view.findViewById(R.id.house_item_name_tv);
            this.dateTv = (TextView) view.findViewById(R.id.house_item_time_tv);
            this.infoTv = (TextView) view.findViewById(R.id.house_item_info_tv);
            this.bookShowInfoTv = (TextView) view.findViewById(R.id.house_item_bookshowinfo_tv);
            this.publishInfoTv = (TextView) view.findViewById(R.id.house_item_publishinfo_tv);
            this.bookPublishSplit = (TextView) view.findViewById(R.id.house_item_bookshowpublish_split_tv);
            this.priceTv = (TextView) view.findViewById(R.id.house_item_price_tv);
            this.tagLayout = (TagLayout) view.findViewById(R.id.house_item_tag_layout);
            this.selectStatusIv = (ImageView) view.findViewById(R.id.house_item_select_status_iv);
            this.deleteIv = (ImageView) view.findViewById(R.id.house_item_delete_iv);

            this.houseFocusVoteRootLayout = (LinearLayout) view.findViewById(R.id.house_vote_focus_layout);
            this.houseFocusVoteScoreLayout = (LinearLayout) view.findViewById(R.id.house_focus_vote_score_layout);

            this.houseFocusVoteMarkLayout = (LinearLayout) view.findViewById(R.id.house_focus_vote_mark_layout);
            this.focusReasonLayout = (RelativeLayout) view.findViewById(R.id.house_focus_item_reason_layout);
            this.houseFocusVoteAddRecommandLayout = (RelativeLayout) view.findViewById(R.id.house_focus_item_add_reason_layout);
            this.stateTv = (TextView) view.findViewById(R.id.house_focus_item_state_value_tv);
            this.businessMarkView = (TextView) view.findViewById(R.id.house_vote_mark_value_tv);

            // 获取评价标签的容器
            this.tagVoteLayout = (TagLayout) view.findViewById(R.id.house_vote_tag_layout);

            this.systemMarkView = (TextView) view.findViewById(R.id.house_vote_system_mark_value_tv);
            this.pointView = (TextView) view.findViewById(R.id.house_focus_vote_score_value_tv);
            this.introductView = (TextView) view.findViewById(R.id.house_focus_vote_introduct_tv);
            this.scoreView = (TextView) view.findViewById(R.id.house_focus_vote_btn);
            this.dividerView = view.findViewById(R.id.real_divider_layout);
        }
    }

    /**
     * Formats to at most five decimals, rounding half up, so trailing zeros vanish: 12.3456789
     * becomes 12.34568 and 90.0 becomes 90. Double.parseDouble throws NumberFormatException,
     * uncaught here, if its input is not numeric.
     */
    public static String subZeroArea(String s) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#####");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return MathUtils.subZeroAndDot(decimalFormat.format(Double.parseDouble(MathUtils.subZeroAndDot(s))));
    }
}
