/*
 * Binds search suggestions into a list, showing each SugItem's name as the title and its district
 * and business-circle names as the subtitle. Like the history adapter, it caches the looked-up
 * TextViews in an ItemHolder kept as the row view's tag.
 */
package com.cydetec.link.house.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.bean.SugItem;

/**
 * houseSearch suggestion adapter
 */

public class HouseSearchSugAdapter extends ResourceListAdapter<SugItem> {

    public HouseSearchSugAdapter(Context context) {
        super(context, R.layout.house_search_sug_item);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(View convertView, int position, SugItem item) {
        ItemHolder viewHolder;
        if (convertView.getTag() == null) {
            viewHolder = new ItemHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemHolder) convertView.getTag();
        }

        // The item is read again from the adapter by position rather than taken from the item
        // parameter.
        SugItem value = getItem(position);
        // 限制名称显示长度
        String name = StringUtil.trim(value.name);
        final String NOT_SHOW_FLAG = "..";
        // Titles are capped at ten characters plus the two-dot marker, so a twelve-character name
        // shows as its first ten characters followed by "..".
        if (name.length() > 10) {
            name = name.substring(0, 10);
            name = name + NOT_SHOW_FLAG;
        }
        viewHolder.mTvMainTitle.setText(name);
        // The district and business-circle names are each trimmed and joined with a middle dot,
        // for example "A · B".
        viewHolder.mTvSubTitle.setText(StringUtil.trim(value.districtName) + " · " + StringUtil.trim(value.bizcircleName));
    }


    public class ItemHolder {
        TextView mTvMainTitle;
        TextView mTvSubTitle;
        TextView mTvCount;

        ItemHolder(View view) {
            mTvMainTitle = (TextView) view.findViewById(R.id.tv_main_title);
            mTvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        }
    }

}
