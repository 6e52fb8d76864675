/*
 * Binds one ordinary house-source row in a RecyclerView list. The binding claims every
 * HouseSourceListVo that is not a HouseListOtherTypeVo, inflates house_source_list_item, and fills
 * the row in convert. convert loads the picture, sets the status badge through the static
 * setupLabel, shortens the name and builds a room, area, floor and orientation summary. It then
 * shows the price with an optional unit price and a trend arrow, and rebuilds the tag chips. Row
 * views are reused, so convert explicitly shows or hides each optional view on every bind.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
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

import java.util.List;

/**
 * 普通房源
 */
public class HouseNormalItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {
    /**
     * Used to load images, resolve drawables and construct tag views, and held for the binding's
     * whole lifetime.
     */
    private Context context;

    public HouseNormalItemBinding(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo item, int position) {
        // Acts as the type filter for a multi-type list: any item that is not the other-type
        // subclass is rendered by this binding.
        return !(item instanceof HouseListOtherTypeVo);
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo vo, int position) {
        // 房源图片
        String url = UriUtil.getImageUrlForHouseList(vo.imgUrl);
        ImageView display = (ImageView) holder.getView(R.id.house_item_display_iv);
        // The same default image serves as the placeholder while loading and as the image shown on
        // failure.
        ImageUtil.loadCenterCrop(context,
                url,
                R.drawable.img_default,
                R.drawable.img_default,
                display);
        // 房源状态
        TextView label = (TextView) holder.getView(R.id.house_item_label_tv);
        setupLabel(context, vo.status, label);
        // 房源名称，超过7个字截断
        String name = StringUtil.trim(vo.name);
        final String NOT_SHOW_FLAG = "..";
        // A name longer than seven characters keeps its first seven and gains the two-dot marker,
        // so a nine-character name shows as seven characters plus "..". Names of seven or fewer
        // characters are shown unchanged.
        if (name.length() > 7) {
            name = name.substring(0, 7);
            name = name + NOT_SHOW_FLAG;
        }
        holder.setText(R.id.house_item_name_tv, name);

        // 房源创建时间
        holder.setText(R.id.house_item_time_tv, vo.createTime);

        // 房源信息
        int bedroomCount = vo.bedroomCount;
        int parlorCount = vo.parlorCount;
        int kitchenCount = vo.kitchenCount;
        int toiletCount = vo.toiletCount;
        String area = MathUtil.subZeroArea(String.valueOf(vo.area));
        String floor = vo.floorInfo;
        String orientation = vo.orientation;

        // The counts are joined by hyphens in bedroom, parlor, kitchen, toilet order, followed by
        // area, floor and orientation separated by middle dots. For counts 3, 2, 1, 2 the text
        // begins "3-2-1-2 · ", then the area string and the 平 unit.
        String content = bedroomCount + "-" + parlorCount + "-" + kitchenCount + "-" + toiletCount + " · " + area + "平"
                + " · "
                + floor + " · " + orientation;
        holder.setText(R.id.house_item_info_tv, content);
        // 房源价格
        String price = MathUtils.getHousePrice(vo.delType, vo.totalPrice);
        holder.setText(R.id.house_item_price_tv, price);
        // delType 为 1 时显示单价
        if (vo.delType == 1) {
            // The unit price is formatted by MathUtils.getNumber with 0 as its second argument and
            // inserted into the house_buy_unit_price string resource.
            String unitPrice = UIUtils.getString(R.string.house_buy_unit_price, MathUtils.getNumber(vo.price, 0));
            holder.setText(R.id.tv_unit_price, unitPrice);
            holder.setVisible(R.id.tv_unit_price, true);
        } else {
            // For other business types the unit price is hidden, so a recycled row does not keep
            // one from an earlier item.
            holder.setVisible(R.id.tv_unit_price, false);
        }
        // 带看
        holder.setText(R.id.house_item_bookshowinfo_tv, vo.bookShowInfo);
        // 最近访问时间
        HouseSourceListVo.RecentVisitTime recentVisitTime = vo.recentVisitTime;
        // The separator and the visit text both depend on a non-empty text, so they appear or
        // disappear together.
        if (recentVisitTime != null && !TextUtils.isEmpty(recentVisitTime.text)) {
            holder.setVisible(R.id.house_item_bookshowpublish_split_tv, true);
            holder.setVisible(R.id.house_item_publishinfo_tv, true);
            holder.setText(R.id.house_item_publishinfo_tv, recentVisitTime.text);
            // The text colour comes from the item rather than the layout, and Color.parseColor
            // needs a colour string such as "#RRGGBB".
            holder.setTextColor(R.id.house_item_publishinfo_tv, Color.parseColor(recentVisitTime.color));
        } else {
            holder.setVisible(R.id.house_item_bookshowpublish_split_tv, false);
            holder.setVisible(R.id.house_item_publishinfo_tv, false);
        }

        ((TagLayout) holder.getView(R.id.house_item_tag_layout)).removeAllViews();
        List<CustomerTag> tags = vo.tags;
        if (tags == null || tags.size() == 0) {
            holder.setVisible(R.id.house_item_tag_layout, false);
        } else {
            holder.setVisible(R.id.house_item_tag_layout, true);
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                CustomerTag customerTag = tags.get(i);
                // Each CustomerTag is copied field by field into a TagItemVo, which is the model
                // that TagColorView is built from.
                TagItemVo tagItemVo = new TagItemVo();
                tagItemVo.name = customerTag.name;
                tagItemVo.color = customerTag.color;
                tagItemVo.borderColor = customerTag.borderColor;
                tagItemVo.backgroundColor = customerTag.backgroundColor;
                TagColorView tagColorView = new TagColorView(context, tagItemVo);
                ((TagLayout) holder.getView(R.id.house_item_tag_layout)).addView(tagColorView);
            }
        }


        // The VR icon's visibility follows the item's isShowVrPic result on every bind.
        holder.setVisible(R.id.iv_house_item_vr_icon, vo.isShowVrPic());

        // The trend arrow is drawn to the right of the price text: -1 gives the fall arrow, 1
        // gives the rise arrow, and 0 clears any drawable.
        switch (vo.priceTrend) {
            case -1:
                //下跌
                Drawable drawableFall = context.getResources().getDrawable(R.drawable.ic_arrow_fall);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // intrinsic size first. Without this, the arrow would have empty bounds and would
                // not show.
                drawableFall.setBounds(0, 0, drawableFall.getIntrinsicWidth(), drawableFall.getIntrinsicHeight());
                ((TextView) holder.getView(R.id.house_item_price_tv)).setCompoundDrawables(null, null, drawableFall,
                        null);
                break;
            case 0:
                //持平
                ((TextView) holder.getView(R.id.house_item_price_tv)).setCompoundDrawables(null, null, null,
                        null);

                break;
            case 1:
                //上涨
                Drawable drawableRise = context.getResources().getDrawable(R.drawable.ic_arrow_rise);
                drawableRise.setBounds(0, 0, drawableRise.getIntrinsicWidth(), drawableRise.getIntrinsicHeight());
                ((TextView) holder.getView(R.id.house_item_price_tv)).setCompoundDrawables(null, null, drawableRise,
                        null);
                break;

        }
    }


    /**
     * 设置房源状态
     */
    @SuppressWarnings("ResourceType")
    public static void setupLabel(Context context, Integer status, TextView label) {
        // A null status hides the badge and returns before the switch, which would otherwise unbox
        // a null Integer.
        if (status == null) {
            label.setVisibility(View.GONE);
            return;
        }

        // Status 0 hides the badge. Statuses 1 to 4 show it with a text resource and a background
        // drawable.
        switch (status) {
            case 0:
                label.setVisibility(View.GONE);
                break;
            case 1:
                label.setVisibility(View.VISIBLE);
                label.setText(R.string.house_label_out);
                label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_out));
                break;
            case 2:
                label.setVisibility(View.VISIBLE);
                label.setText(R.string.house_label_host);
                label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_deal));
                break;
            case 3:
                label.setVisibility(View.VISIBLE);
                label.setText(R.string.house_label_deal);
                label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_host));
                break;
            case 4:
                label.setVisibility(View.VISIBLE);
                label.setText(R.string.house_label_overdue);
                label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.house_source_label_overdue));
                break;
            // Any other status leaves the label's visibility, text and background as they were.
            default:
                break;
        }
    }
}
