/*
 * List adapter that shows CharSequence items as dialog rows, each a text view with a divider
 * image. getView reuses recycled rows through an ItemHolder kept in the view tag and sets the item
 * text. It passes the row position and divider to the base class's hideLastPositionView, and gives
 * the last row a different background selector from the others.
 */
package com.torneza.newlink.libbase.adapter;

import com.cydetec.alliance.common.base.BaseListAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;

/**
 * 菜单Item的适配器
 */
public class AlertListAdapter extends BaseListAdapter<CharSequence> {

    public AlertListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemHolder holder;
        // Only a new row is inflated and given a holder; a recycled row already carries one in its
        // tag, which avoids repeating the findViewById lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.dialog_alert_list_item, viewGroup, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        CharSequence item = getItem(i);
        holder.tv_item.setText(item);
        hideLastPositionView(i, holder.iv_divider);
        // The background is set in both branches because a recycled row may have been the last row
        // before and would otherwise keep the bottom selector. With five items, only position 4
        // gets the bottom selector.
        if (i == getCount() - 1) {
            holder.tv_item.setBackgroundResource(R.drawable.dialog_item_bottom_selector);
        } else {
            holder.tv_item.setBackgroundResource(R.drawable.item_selector);
        }
        return view;
    }

    /**
     * Caches the row's text and divider views so each bind reads them from the tag instead of
     * looking them up again.
     */
    private static class ItemHolder {

        public TextView tv_item;
        public ImageView iv_divider;

        public ItemHolder(View v) {
            tv_item = (TextView) v.findViewById(R.id.tv_item);
            iv_divider = (ImageView) v.findViewById(R.id.iv_divider);
        }
    }

}
