/*
 * Renders each loan-parameter bean as one row showing its name. The row at currentPosition is
 * drawn in the highlight color and all others in gray. Callers choose a row with
 * setCurrentPosition, which redraws the list, and the last row hides its divider.
 */
package com.cydetec.link.platform.calculator;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.calculator.model.BaseCalcLoanParamsBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CalcLoanParamsAdapter extends BaseListAdapter<BaseCalcLoanParamsBean> {
    public static SparseBooleanArray isSelected = new SparseBooleanArray();
    /**
     * -1 matches no position, so no row is highlighted until setCurrentPosition is called.
     */
    private int currentPosition = -1;

    public CalcLoanParamsAdapter(Context context) {
        super(context);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // A full redraw is needed because the highlight color is applied only inside getView.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ItemHolder holder;
        // Recycled rows reuse the holder stored as the view's tag, so the child views are looked
        // up only once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.calc_loan_params_item, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.tv_filter.setText(getDatas().get(position).name);
        if (currentPosition == position) {
            holder.tv_filter.setTextColor(UIUtils.getColor(R.color.bg_title));
        } else {
            holder.tv_filter.setTextColor(UIUtils.getColor(R.color.color_999999));
        }
        // Both branches set visibility because a recycled row may still carry GONE from an earlier
        // last position; with 5 items only position 4 hides its divider.
        if (position + 1 == getCount()) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row layout is inflated and then kept as
     * the row's tag.
     */
    public static class ItemHolder {
        public LinearLayout ll_item;
        public TextView tv_filter;
        public View mDivider;

        public ItemHolder(View itemView) {
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_filter = (TextView) itemView.findViewById(R.id.tv_filter);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }
}
