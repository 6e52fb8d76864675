/*
 * Binds each ManagerSugItem's displayText into a TextView, parsing it as HTML so any markup in the
 * text is rendered as styling. Each row view caches its child views in an ItemHolder stored as the
 * view tag.
 */
package com.cydetec.link.customer.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.search.model.ManagerSugItem;

public class ManagerSugAdapter extends ResourceListAdapter<ManagerSugItem> {

    String searchText;

    public ManagerSugAdapter(Context context) {
        super(context, R.layout.cu_common_string_item);
    }

    @Override
    public void bindView(View view, int position, ManagerSugItem item) {

        // A recycled row already carries its holder in the tag, and only a fresh view gets a new
        // one, so the view lookups run once per row view.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        }
        holder.tv_item.setText(Html.fromHtml(item.displayText));

    }

    public void setSearchText(String text) {
        searchText = text;
    }

    private class ItemHolder {
        public TextView tv_item;
        public ImageView iv_divider;

        public ItemHolder(View view) {
            tv_item = (TextView) view.findViewById(R.id.tv_item);
            iv_divider = (ImageView) view.findViewById(R.id.iv_divider);
        }
    }
}
