/*
 * Shows a list of CustomerOptions as text rows from cu_common_string_item and renders each
 * option's name as HTML.
 */
package com.cydetec.link.customer.demand.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CustomerOptions;

public class EducationSugAdapter extends ResourceListAdapter<CustomerOptions> {

    public EducationSugAdapter(Context context) {
        super(context, R.layout.cu_common_string_item);
    }

    @Override
    public void bindView(View view, int position, CustomerOptions info) {
        // The holder is kept in the view's tag; a null tag means the view is new, so the lookups
        // run once per view.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        }

        // Html.fromHtml parses markup in name, so tags such as bold are styled instead of printed
        // literally.
        holder.tv_item.setText(Html.fromHtml(info.name));
    }

    private class ItemHolder {
        public ImageView iv_divider;
        public TextView tv_item;

        public ItemHolder(View view) {
            tv_item = (TextView) view.findViewById(R.id.tv_item);
            iv_divider = (ImageView) view.findViewById(R.id.iv_divider);
        }
    }
}
