/*
 * Binds search-history entries into a list, with one text row per SugItem showing its trimmed
 * name. Each row's views are looked up once and cached in an ItemHolder stored as the view's tag.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.bean.SugItem;

/**
 * 搜索历史adapter
 */

public class HouseSearchHistoryAdapter extends ResourceListAdapter<SugItem> {

    public HouseSearchHistoryAdapter(Context context) {
        super(context, R.layout.house_search_history_item);
    }

    @Override
    public void bindView(View convertView, int position, SugItem item) {
        ItemHolder viewHolder;
        // A view without a tag is new, so its holder is created and attached to it. A recycled
        // view reuses the holder already stored on it.
        if (convertView.getTag() == null) {
            viewHolder = new ItemHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemHolder) convertView.getTag();
        }

        String name = StringUtil.trim(item.name);
        viewHolder.mTvSearchName.setText(name);
    }

    static class ItemHolder {
        TextView mTvSearchName;

        ItemHolder(View view) {
            mTvSearchName = (TextView) view.findViewById(R.id.tv_search_name);
        }
    }

}
