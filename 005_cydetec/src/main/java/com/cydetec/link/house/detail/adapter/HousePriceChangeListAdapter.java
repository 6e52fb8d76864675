/*
 * Fills one non-clickable row per price change. Null names and prices are replaced by empty
 * strings, and a colour sent with the change is applied to the description.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.PriceChangeVo;

/** Rows of the price changes of a house: time, who, old and new price and the description in its colour. */
public class HousePriceChangeListAdapter extends ResourceListAdapter<PriceChangeVo> {

    public HousePriceChangeListAdapter(Context context) {
        super(context, R.layout.house_source_price_change_item);
    }

    @Override
    public void bindView(View view, int position, PriceChangeVo item) {
        ((TextView) view.findViewById(R.id.house_price_change_item_time_tv)).setText(item.createTime);
        // Example: userName "Li" and orgName "A店" give "Li A店"; a null userName with that org
        // gives " A店"; an empty org adds nothing.
        String who = item.userName == null ? "" : item.userName;
        if (!TextUtils.isEmpty(item.orgName)) {
            who = who + " " + item.orgName;
        }
        ((TextView) view.findViewById(R.id.house_price_change_item_name_tv)).setText(who);
        ((TextView) view.findViewById(R.id.house_price_change_item_price_tv)).setText(
                (item.oldPrice == null ? "" : item.oldPrice) + " → " + (item.newPrice == null ? "" : item.newPrice));
        TextView desc = (TextView) view.findViewById(R.id.house_price_change_item_description_tv);
        desc.setText(item.adjustDescription);
        // Only a non-empty value is parsed. Example: "FF0000" becomes "#FF0000".
        if (!TextUtils.isEmpty(item.color)) {
            try {
                desc.setTextColor(Color.parseColor("#" + item.color));
            } catch (IllegalArgumentException ignored) {
                // a colour the server spelled wrong keeps the layout's colour
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false keeps rows from taking clicks or selection.
        return false;
    }
}
