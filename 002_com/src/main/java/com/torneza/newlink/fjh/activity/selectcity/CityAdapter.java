/*
 * Binds City items into ListView rows grouped by their pinyin value. The first row of each run of
 * equal pinyin shows that value as a letter header, and a row followed by a same-pinyin row shows
 * a divider. Holders are cached in each recycled row's tag, and taps on a city name go to the
 * listener passed to the constructor.
 */
package com.torneza.newlink.fjh.activity.selectcity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.fjh.model.City;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libcore.callback.OnItemClickListener;

public class CityAdapter extends BaseListAdapter<City> {

    /**
     * May be null, in which case taps on a city name are ignored.
     */
    private OnItemClickListener<City> mOnItemClickListener;

    public CityAdapter(Context context, OnItemClickListener<City> listener) {
        super(context);
        mOnItemClickListener = listener;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        CityHolder holder;
        // A fresh row is inflated and its holder stored as the tag, while a recycled row reuses
        // its holder. Because rows are reused, the visibility branches below must set both states
        // every time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.torneza.newlink.manager.R.layout.item_city_list, parent, false);
            holder = new CityHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }

        final City city = getItem(position);
        holder.mTvCityName.setText(city.city_name);

        // For pinyin A, A, B at positions 0 to 2, only rows 0 and 2 show a header, and row 1 hides
        // it.
        if (position != 0 && TextUtils.equals(getItem(position - 1).pinyin, city.pinyin)) {
            holder.mTvLetter.setVisibility(View.GONE);
        } else {
            holder.mTvLetter.setVisibility(View.VISIBLE);
            holder.mTvLetter.setText(city.pinyin);
        }

        // With the same A, A, B, only row 0 shows a divider, since only it is followed by a row
        // with equal pinyin. The last row never gets one.
        if (position != getCount() - 1 && TextUtils.equals(getItem(position + 1).pinyin, city.pinyin)) {
            holder.mVDivider.setVisibility(View.VISIBLE);
        } else {
            holder.mVDivider.setVisibility(View.GONE);
        }

        holder.mTvCityName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, city, v);
                }
            }
        });
        return convertView;
    }

    class CityHolder {

        TextView mTvLetter;

        TextView mTvCityName;

        View mVDivider;

        public CityHolder(View convertView) {
            mTvLetter = findViewById(convertView, com.torneza.newlink.manager.R.id.tv_letter);
            mTvCityName = findViewById(convertView, com.torneza.newlink.manager.R.id.tv_city_name);
            mVDivider = findViewById(convertView, com.torneza.newlink.manager.R.id.divider);
        }
    }
}
