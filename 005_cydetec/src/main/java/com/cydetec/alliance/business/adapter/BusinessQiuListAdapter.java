/*
 * Binds the cards for buy-wanted and rent-wanted leads: the title greys once browsed, followed by
 * a contact/location/layout line, the price and a source line, with no picture. lastScanId and
 * updateLastScanLocation place the last-seen mark the same way the sale and rental adapter does.
 * That adapter also uses the static join here to build its lines.
 */
package com.cydetec.alliance.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.BusinessListBean;
import com.cydetec.alliance.common.base.ResourceListAdapter;

/**
 * Leads of people wanting to buy or rent (求购/求租): who, what they look for, budget and source;
 * browsed leads are greyed, with the same "last seen here" mark as BusinessChuListAdapter.
 */
public class BusinessQiuListAdapter extends ResourceListAdapter<BusinessListBean> {
    private final BusinessType businessType;
    /**
     * -1 stands for no marked lead.
     */
    private long lastScanId = -1;

    public BusinessQiuListAdapter(Context context, BusinessType businessType) {
        super(context, R.layout.business_qiu_list_item);
        this.businessType = businessType;
    }

    public void updateLastScanLocation(BusinessListBean bean) {
        lastScanId = bean == null ? -1 : bean.shangjiId;
        // Redraws all rows, so the mark moves immediately.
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
        ((TextView) view.findViewById(R.id.business_item_info_tv)).setText(join(item.contactsName, item.location, item.houseModel));
        ((TextView) view.findViewById(R.id.business_item_price_tv)).setText(item.priceOrRange);
        ((TextView) view.findViewById(R.id.business_item_source_tv)).setText(join(item.webSourceDesc, item.updateTime));
        // Set both ways because rows are recycled between leads.
        view.findViewById(R.id.business_item_last_scan_tv).setVisibility(item.shangjiId == lastScanId ? View.VISIBLE : View.GONE);
    }

    /** The non-empty parts joined with " | ". */
    static String join(String... parts) {
        // Example: join("张三", "", "三室") drops the empty part and returns "张三 | 三室". No parts, or
        // only empty ones, give "".
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                // The separator is added only before a kept part that follows another, so the
                // result never starts or ends with " | ".
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public BusinessType getBusinessType() {
        return businessType;
    }
}
