/*
 * Adapter for location filter options that marks each option's isSelected flag in one of two
 * styles. In check mode, set through setCheckBox, a checkbox shows the selection and the name
 * stays black. Otherwise the checkbox is hidden and a selected name turns main_color.
 */
package com.cydetec.link.customer.input.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.LocationOptionVo;

public class LocationListAdapter extends ResourceListAdapter<LocationOptionVo> {

    private boolean isCheck;
    private int currentPosition = -1;
    private boolean isRight = true;
    private boolean isThree = false;
    private boolean isFilterMore;

    public LocationListAdapter(Context context, boolean isFilterMore) {
        super(context, R.layout.cu_location_filter_item);
        this.isFilterMore = isFilterMore;
    }

    public LocationListAdapter(Context context, boolean isRight, boolean isThree) {
        super(context, R.layout.cu_location_filter_item);
        this.isRight = isRight;
        this.isThree = isThree;
    }

    /**
     * The mode applies only at the next bind, so rows already on screen keep their look until the
     * list is refreshed.
     */
    public void setCheckBox(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public void bindView(View convertView, int position, LocationOptionVo item) {
        ItemHolder viewHolder = (ItemHolder) convertView.getTag();
        // A view without a tag gets a new holder, and later binds of the recycled view reuse it.
        if (convertView.getTag() == null) {
            viewHolder = new ItemHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_filter.setText(item.name);

        boolean isItemSelected = item.isSelected;
        // In check mode the text colour ignores selection, so the checkbox is the only selected
        // marker.
        if (isCheck) {
            viewHolder.cb_labels.setVisibility(View.VISIBLE);
            viewHolder.cb_labels.setChecked(isItemSelected);
            viewHolder.tv_filter.setTextColor(UIUtils.getColor(R.color.main_black));
        } else {
            viewHolder.cb_labels.setVisibility(View.GONE);
            viewHolder.tv_filter.setTextColor(UIUtils.getColor(isItemSelected ? R.color.main_color : R.color.main_black));
        }


    }

    /**
     * Static because it needs nothing from the adapter, only the three child views found at
     * construction.
     */
    public static class ItemHolder {
        public LinearLayout ll_item;
        public TextView tv_filter;
        public CheckBox cb_labels;
        public ItemHolder(View view) {
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            tv_filter = (TextView) view.findViewById(R.id.tv_filter);
            cb_labels = (CheckBox) view.findViewById(R.id.cb_labels);
        }
    }
}
