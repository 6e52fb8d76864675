/*
 * Fills each dropdown row from a NewHouseFilterBean, reusing a recycled row when the list passes
 * one in.
 */
package com.torneza.newlink.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.libcore.adapter.BaseListAdapter;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import com.torneza.newlink.manager.R;

/**
 * Options of the customer-conversion filter dropdown: the option's name, its count beside it
 * when numbers are shown, the selected option in the theme green.
 */
public class NewHouseTransformCustomerFilterAdapter extends BaseListAdapter<NewHouseFilterBean> {
    /**
     * Starts as true, so counts show until setShowNumber(false) is called.
     */
    private boolean mShowNumber = true;

    public NewHouseTransformCustomerFilterAdapter(Context context) {
        super(context);
    }

    public void setShowNumber(boolean showNumber) {
        mShowNumber = showNumber;
        // Rebinds the visible rows so the count column appears or disappears at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_trans_filter, parent, false);
        }
        NewHouseFilterBean bean = getItem(position);
        TextView name = convertView.findViewById(R.id.tv_filter_name);
        TextView number = convertView.findViewById(R.id.tv_filter_number);
        name.setText(bean.name);
        // Only selected == 1 counts as selected; 0 or any other value gives dark grey 0xff333333.
        // Colour and visibility are set on every call, so a recycled row never keeps a previous
        // option's state.
        name.setTextColor(bean.selected == 1 ? 0xff00ae66 : 0xff333333);
        number.setText(bean.value);
        number.setVisibility(mShowNumber && bean.value != null ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
