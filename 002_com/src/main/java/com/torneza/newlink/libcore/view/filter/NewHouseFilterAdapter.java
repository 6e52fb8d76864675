package com.torneza.newlink.libcore.view.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.adapter.BaseListAdapter;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;

/**
 * One column of the house list's filter panels (cities, area groups, districts, prices, rooms):
 * each row shows an entry's name; the entry whose selected flag is 1 is drawn in the selected
 * colour with a tick. Single choice: selectItemRefresh marks one entry and clears the others.
 */
public class NewHouseFilterAdapter extends BaseListAdapter<NewHouseFilterBean> {

    public NewHouseFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_newhouse_filter, parent, false);
        }
        NewHouseFilterBean bean = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_filter_name);
        ImageView tick = (ImageView) convertView.findViewById(R.id.iv_filter_selected);
        boolean selected = bean.selected == 1;
        name.setText(bean.name);
        name.setSelected(selected);
        name.setTextColor(context.getResources().getColor(selected ? R.color.newhouse_filter_selected : R.color.color_333333));
        tick.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /** Marks the entry at pos as the chosen one (a pos outside the list clears them all) and redraws. */
    public void selectItemRefresh(int pos) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).selected = i == pos ? 1 : 0;
        }
        notifyDataSetChanged();
    }
}
