/*
 * Binds history delegation entries into list rows showing time, deal type, price, house id and
 * status. The row's numeric type selects a DealType constant. That constant supplies the localized
 * type label and formats the price through MathUtils using the same numeric code. Tapping the
 * house id opens that house's detail screen; the rest of the row is disabled for list clicks.
 */
package com.cydetec.link.house.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseHistoryDelegationVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseHistoryDelegationAdapter extends ResourceListAdapter<HouseHistoryDelegationVo> {


    public HouseHistoryDelegationAdapter(Context context) {
        super(context, R.layout.house_source_history_delegation_list_item);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(View view, int position, final HouseHistoryDelegationVo item) {
        // A holder is created once per row view and reused from its tag when the row is recycled.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.inject(view);
            view.setTag(viewHolder);
        }
        viewHolder.timeTv.setText(item.time);
        // The case labels are the BUY and RENT codes declared below, 1 and 2. Any other type
        // matches no case and leaves the type and price views unchanged.
        switch (item.type) {
            case BUY:
                viewHolder.typeTv.setText(DealType.BUY.getType());
                viewHolder.priceTv.setText(DealType.BUY.getPrice(item.price));
                break;
            case RENT:
                viewHolder.typeTv.setText(DealType.RENT.getType());
                viewHolder.priceTv.setText(DealType.RENT.getPrice(item.price));
                break;
        }
        viewHolder.houseIdTv.setText(item.houseId);
        // The listener is reattached on every bind so that the click uses this row's houseId.
        viewHolder.houseIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this )) return;
                CommonMethodRouterUtil.goToHouseDetailActivity(mContext, item.houseId);
            }
        });
        viewHolder.statusTv.setText(item.status);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private static class ViewHolder {
        TextView timeTv;
        TextView typeTv;
        TextView houseIdTv;
        TextView priceTv;
        TextView statusTv;

        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        private ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.house_history_delegation_item_time_tv);
            typeTv = (TextView) view.findViewById(R.id.house_history_delegation_item_type_tv);
            houseIdTv = (TextView) view.findViewById(R.id.house_history_delegation_item_id_tv);
            priceTv = (TextView) view.findViewById(R.id.house_history_delegation_item_price_tv);
            statusTv = (TextView) view.findViewById(R.id.house_history_delegation_item_status_tv);
        }
    }

    /**
     * Numeric deal codes compared with item.type and passed to MathUtils.getHousePrice. For
     * example, a rent row with type 2 calls getHousePrice(2, price).
     */
    private static final int BUY = 1;
    private static final int RENT = 2;

    private enum DealType {
        /**
         * Each label is fetched from UIUtils.getString when DealType is first initialized and then
         * cached in type, so it is resolved only once.
         */
        BUY(UIUtils.getString(R.string.house_buy)) {
            @Override
            String getType() {
                return type;
            }

            @Override
            String getPrice(float price) {
                // Qualified with the outer class name because inside the enum body, BUY would mean
                // the enum constant rather than the int code.
                return MathUtils.getHousePrice(HouseHistoryDelegationAdapter.BUY, price);
            }
        },
        RENT(UIUtils.getString(R.string.house_rent)) {
            @Override
            String getType() {
                return type;
            }

            @Override
            String getPrice(float price) {
                return MathUtils.getHousePrice(HouseHistoryDelegationAdapter.RENT, price);
            }
        };

        String type;

        DealType(String type) {
            this.type = type;
        }

        abstract String getType();

        abstract String getPrice(float price);
    }


}
