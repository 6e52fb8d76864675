/*
 * Binds sale and rental lead cards: the title greys once browsed, the info and source lines are
 * built with BusinessQiuListAdapter.join, and the picture is loaded centre-cropped or replaced by
 * the default image. The last-seen mark rests on a single lead id kept in lastScanId.
 * updateLastScanLocation sets that id and redraws the list, and bindView shows the mark only on
 * the row whose shangjiId equals it.
 */
package com.cydetec.alliance.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.BusinessListBean;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UriUtil;

/**
 * Leads of houses for sale or rent (出售/出租): picture, title, location, layout, area, price and
 * source; browsed leads are greyed, and a "last seen here" mark sits on the lead seen first last time.
 */
public class BusinessChuListAdapter extends ResourceListAdapter<BusinessListBean> {
    private final BusinessType businessType;
    /**
     * -1 stands for no marked lead.
     */
    private long lastScanId = -1;

    public BusinessChuListAdapter(Context context, BusinessType businessType) {
        super(context, R.layout.business_chu_list_item);
        this.businessType = businessType;
    }

    /** Marks the lead where the previous refresh started; null removes the mark. */
    public void updateLastScanLocation(BusinessListBean bean) {
        lastScanId = bean == null ? -1 : bean.shangjiId;
        // Rebinds every visible row, so the old mark goes away and the new one appears at once
        // instead of waiting for rows to be recycled.
        notifyDataSetChanged();
    }

    @Override
    public void bindView(View view, int position, BusinessListBean item) {
        if (item == null) {
            return;
        }
        TextView title = (TextView) view.findViewById(R.id.business_item_title_tv);
        title.setText(item.title);
        title.setTextColor(mContext.getResources().getColor(item.isBrowsed ? R.color.main_text_sub : R.color.new_deep_black));
        ((TextView) view.findViewById(R.id.business_item_info_tv)).setText(BusinessQiuListAdapter.join(item.location, item.houseModel, item.floorSpace));
        ((TextView) view.findViewById(R.id.business_item_price_tv)).setText(item.priceOrRange);
        ((TextView) view.findViewById(R.id.business_item_source_tv)).setText(BusinessQiuListAdapter.join(item.webSourceDesc, item.updateTime));
        // Visibility is set in both branches because row views are reused, and a mark left VISIBLE
        // would otherwise show up on another lead.
        view.findViewById(R.id.business_item_last_scan_tv).setVisibility(item.shangjiId == lastScanId ? View.VISIBLE : View.GONE);
        ImageView image = (ImageView) view.findViewById(R.id.business_item_image_iv);
        // A null or empty imgUrl skips loading and shows the default picture directly. Otherwise
        // the same default serves as both placeholder and error image.
        if (TextUtils.isEmpty(item.imgUrl)) {
            image.setImageResource(R.drawable.img_default);
        } else {
            ImageUtil.loadCenterCrop(mContext, UriUtil.getImageUrlForHouseList(item.imgUrl), R.drawable.img_default, R.drawable.img_default, image);
        }
    }

    public BusinessType getBusinessType() {
        return businessType;
    }
}
