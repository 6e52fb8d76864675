/*
 * Binds one house-listing record into a RecyclerView row. The constructor looks up the row's child
 * views once, and the static bindValueToViewHolder overloads fill them in. The two shorter
 * overloads only decide whether a row click opens the house detail screen. All of them end in the
 * four-argument overload, which loads the thumbnail, sets the status badge, name, date, layout
 * summary, price with its trend arrow, visit info and tag chips, posts an exposure statistic and
 * then sets the click listener. Because rows are reused, several views are set both ways so a
 * previous item's state does not show through.
 */
package com.cydetec.link.customer.common.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the looked-up views of one house card. selectStatusIv and deleteIv are public and are not
 * touched by the bind methods, so the owning list decides how to show or wire them.
 */
public class HouseCardHolder extends RecyclerView.ViewHolder {
    private View mBottomDiv;
    private View mBottomDivWide;
    View rootView;

    public ImageView selectStatusIv;
    public ImageView deleteIv;

    ImageView displayIv;
    public ImageView displayIvAlpha;
    public TextView labelTv;
    TextView nameTv;
    TextView dateTv;
    TextView infoTv;
    TextView priceTv;
    TextView bookShowInfoTv;//约看信息
    TextView bookPublishSplit;//分隔符
    TextView publishInfoTv;//发布信息
    TagLayout tagLayout;

    /**
     * Each child view is found once here so that binding does not repeat findViewById. The casts
     * only hold if the layout uses these ids with these view types.
     */
    public HouseCardHolder(View rootView) {
        super(rootView);
        mBottomDiv = rootView.findViewById(R.id.bottom_div);
        mBottomDivWide = rootView.findViewById(R.id.bottom_div_wide);
        this.rootView = rootView;
        displayIv = (ImageView) rootView.findViewById(R.id.house_item_display_iv);
        displayIvAlpha = (ImageView) rootView.findViewById(R.id.house_item_display_alpha);
        labelTv = (TextView) rootView.findViewById(R.id.house_item_label_tv);
        nameTv = (TextView) rootView.findViewById(R.id.house_item_name_tv);
        dateTv = (TextView) rootView.findViewById(R.id.house_item_time_tv);
        infoTv = (TextView) rootView.findViewById(R.id.house_item_info_tv);
        bookShowInfoTv = (TextView) rootView.findViewById(R.id.house_item_bookshowinfo_tv);
        publishInfoTv = (TextView) rootView.findViewById(R.id.house_item_publishinfo_tv);
        bookPublishSplit = (TextView) rootView.findViewById(R.id.house_item_bookshowpublish_split_tv);
        priceTv = (TextView) rootView.findViewById(R.id.house_item_price_tv);
        tagLayout = (TagLayout) rootView.findViewById(R.id.house_item_tag_layout);
        selectStatusIv = (ImageView) rootView.findViewById(R.id.house_item_select_status_iv);
        deleteIv = (ImageView) rootView.findViewById(R.id.house_item_delete_iv);
    }


    /**
     * When isjump is true, the row gets a listener that opens the detail activity for item.houseID
     * and then notifies the optional extra listener. When isjump is false, null is passed instead,
     * which replaces any listener left on a reused row.
     */
    public static void bindValueToViewHolder(final Context context,
                                             final HouseCardHolder holder,
                                             final HouseSourceListVo item,
                                             boolean isjump,
                                             final HouseCardHolder.OnClickListener listener) {
        if (isjump) {
            bindValueToViewHolder(context, holder, item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the analytics bridge returns 1, the click is consumed: no detail screen
                    // opens and the extra listener is not called.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    CustomerBusUtil.startHouseDetailActivity(context, item.houseID);
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        } else {
            bindValueToViewHolder(context, holder, item, null);
        }
    }

    /**
     * Shortcut for the common case: clicks open the detail screen and there is no extra callback.
     */
    public static void bindValueToViewHolder(Context context,
                                             HouseCardHolder holder,
                                             HouseSourceListVo item) {
        bindValueToViewHolder(context, holder, item, true, null);
    }

    /**
     * Does the actual binding. listener may be null, in which case the row ends up with no click
     * listener.
     */
    public static void bindValueToViewHolder(Context context,
                                             HouseCardHolder holder,
                                             HouseSourceListVo item,
                                             View.OnClickListener listener) {
        //加载图片
        int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        // The 100dp by 80dp slot is converted to pixels and passed to UriUtil, so the requested
        // image URL carries the size the view needs. The same default image is used as placeholder
        // and as error image.
        int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        ImageUtil.loadCenterCrop(context,
                UriUtil.getImageUrl(item.imgUrl,
                        imageWidth,
                        imageHeight),
                R.drawable.img_default,
                R.drawable.img_default,
                holder.displayIv);

        setupLabel(context, item.status, holder.labelTv);

        String name = StringUtil.trim(item.name);
        // Names longer than seven characters are cut to seven characters plus two dots, for
        // example "Riverside" becomes "Riversi..".
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }
        holder.nameTv.setText(name);
        holder.dateTv.setText(item.createTime);

        int bedroomCount = item.bedroomCount;
        int parlorCount = item.parlorCount;
        int kitchenCount = item.kitchenCount;
        int toiletCount = item.toiletCount;
        //面积
        String area = subZeroArea(String.valueOf(item.area));

        //楼层
        String floorInfo = item.floorInfo;

        String orientation = item.orientation;
        // Builds the summary line from room counts, area, floor and orientation. For example,
        // counts 3, 2, 1, 2 with an area of 89.5 give "3-2-1-2 · 89.5平 · " followed by the floor
        // text and the orientation. Java concatenation prints a null string field as "null".
        holder.infoTv.setText(bedroomCount + "-" + parlorCount + "-" + kitchenCount
                + "-" + toiletCount + " · " + area + "平" + " · " + floorInfo + " · " + orientation);

        // MathUtils formats the price from the deal type and the total price.
        String housePrice = MathUtils.getHousePrice(item.delType, item.totalPrice);
        holder.priceTv.setText(housePrice);

        //维护约看信息
        holder.bookShowInfoTv.setText(item.bookShowInfo);
        //维护"分隔符"及最近来访信息
        if (item.recentVisitTime != null && !TextUtils.isEmpty(item.recentVisitTime.text)) {
            // The separator and the visit line are shown together, and only when recentVisitTime
            // has text. Color.parseColor throws IllegalArgumentException if the color string
            // cannot be parsed.
            holder.bookPublishSplit.setVisibility(View.VISIBLE);
            holder.publishInfoTv.setVisibility(View.VISIBLE);
            holder.publishInfoTv.setText(item.recentVisitTime.text);
            holder.publishInfoTv.setTextColor(Color.parseColor(item.recentVisitTime.color));
        } else {
            // Both views are hidden so that a reused row does not keep the previous item's visit
            // text.
            holder.bookPublishSplit.setVisibility(View.GONE);
            holder.publishInfoTv.setVisibility(View.GONE);
        }

        // A trend of -1 shows the fall arrow, 1 shows the rise arrow and 0 clears the drawable.
        // Any other value leaves the price view's drawables as they are.
        switch (item.priceTrend) {
            case -1:
                Drawable fallDrawable = context.getResources().getDrawable(R.drawable.house_source_price_fall);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to the intrinsic size first. Without them the arrow would not appear.
                fallDrawable.setBounds(0, 0, fallDrawable.getIntrinsicWidth(), fallDrawable.getIntrinsicHeight());
                holder.priceTv.setCompoundDrawables(null, null, fallDrawable, null);
                break;
            case 0:
                holder.priceTv.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                Drawable drawble = context.getResources().getDrawable(R.drawable.house_source_price_rise);
                drawble.setBounds(0, 0, drawble.getIntrinsicWidth(), drawble.getIntrinsicHeight());
                holder.priceTv.setCompoundDrawables(null, null, drawble, null);
                break;
        }

        // Old chips are removed first. Otherwise a reused row would add this item's tags after the
        // previous item's tags.
        holder.tagLayout.removeAllViews();
        List<CustomerTag> tags = item.tags;
        if (tags == null || tags.size() == 0) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            // Each CustomerTag's name and three colors are copied into a TagItemVo, and one
            // TagColorView is added per tag, in list order.
            for (int i = 0, size = tags.size(); i < size; i++) {
                CustomerTag tag = tags.get(i);
                TagItemVo tagItemVo = new TagItemVo();
                tagItemVo.name = tag.name;
                tagItemVo.color = tag.color;
                tagItemVo.borderColor = tag.borderColor;
                tagItemVo.backgroundColor = tag.backgroundColor;
                holder.tagLayout.addView(new TagColorView(context, tagItemVo));
            }
        }

        // An exposure event carrying the house code is posted on every bind. A row that scrolls
        // back into view therefore posts the event again.
        Map<String, Object> map = new HashMap<>(1);
        map.put("house_code", item.houseID);
        DigStatisticsManager.post("10596", "AppModuleExpo", map);
        // The listener is set last. Passing null clears the listener of a previously bound item.
        holder.rootView.setOnClickListener(listener);
    }


    /**
     * Status 0 hides the badge. Statuses 1 to 4 show it with a fixed text and a matching
     * background. Any other status leaves the badge as the reused row had it.
     */
    private static void setupLabel(Context context, int status, TextView labelTv) {
        switch (status) {
            case 0://普通
                labelTv.setVisibility(View.GONE);
                break;
            case 1://失效
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText("已无效");
                labelTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_out));
                break;
            case 2://过户
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText("已过户");
                labelTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_deal));
                break;
            case 3://成交
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText("已成交");
                labelTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_host));
                break;
            case 4://逾期
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText("逾期");
                labelTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_overdue));
                break;
        }
    }

    /**
     * Called with no arguments after the detail screen has been started from a row click.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * 房源面积去0及格式化处理
     */
    private static String subZeroArea(String area) {
        // The pattern keeps up to five decimals with HALF_UP rounding and drops trailing zeros.
        // For example, 1.234567 becomes "1.23457" and 120.0 becomes "120".
        DecimalFormat df = new DecimalFormat("#.#####");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // The incoming text comes from String.valueOf, so an area of 89.50 arrives as "89.5". It
        // is parsed back to a double, formatted, and then trimmed once more.
        String format = df.format(Double.parseDouble(MathUtils.subZeroAndDot(area)));
        return MathUtils.subZeroAndDot(format);
    }

}
