/*
 * Adapter that draws each new-house item as a HouseCardView, reusing cells through a tagged holder
 * and handing the whole item to the card's bindCardBean.
 */
package com.torneza.newlink.ui.house.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.ui.house.list.view.HouseCardView;
import com.torneza.newlink.ui.house.model.NewhousesItem;

public class NewHouseListAdapterV2 extends BaseListAdapter<NewhousesItem> {

    public NewHouseListAdapterV2(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with the context from LibConfig and no parent, then caches the card view in
            // a holder stored as the cell's tag.
            convertView = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.adapter_house_card_layout, null);
            holder = new ViewHolder();
            holder.cardView = convertView.findViewById(R.id.housecard);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewhousesItem info = getItem(position);

        // Rebinds on every call, so a recycled card always shows the item at this position.
        holder.cardView.bindCardBean(info);


        return convertView;
    }


    class ViewHolder {
        public HouseCardView cardView;
    }
}
