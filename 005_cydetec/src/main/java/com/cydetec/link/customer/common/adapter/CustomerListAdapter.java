/*
 * Binds each customer of a list to a row that uses the cu_customer_item layout, keeping one
 * CustomerViewHolder per row view in that view's tag.
 */
package com.cydetec.link.customer.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;

/**
 * 通用客源列表Adapter
 */

public class CustomerListAdapter extends ResourceListAdapter<CustomerVo> {

    private Activity mActivity;

    public CustomerListAdapter(Activity activity, Context context) {
        super(context, R.layout.cu_customer_item);
        mActivity = activity;
    }

    @Override
    public void bindView(View convertView, int position, CustomerVo item) {
        // A recycled row already carries its holder in the tag, so a new holder is made only for a
        // fresh view. Either way, setData refreshes the holder for the current item.
        CustomerViewHolder holder = (CustomerViewHolder) convertView.getTag();

        if (convertView.getTag() == null) {
            holder = new CustomerViewHolder(mActivity, convertView);
            convertView.setTag(holder);
        }

        holder.setData(item);
    }
}
