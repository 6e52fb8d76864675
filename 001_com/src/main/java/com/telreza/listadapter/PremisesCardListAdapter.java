/*
 * Shows PremisesCardEntity names in a single-text row layout. Unlocked entries are drawn in black
 * and locked ones in grey. getView inflates only when no recycled view is offered, keeps the
 * TextView in a ViewHolder tag and re-binds on every call. getItem returns null past the end of
 * the list.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.fxb.R;

import java.util.ArrayList;

/**
 * 选择解锁楼盘的listview适配器
 */
public class PremisesCardListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PremisesCardEntity> mEntityList;
    private ListView mListView;
    private LayoutInflater mInflater;

    public PremisesCardListAdapter(Context context, ArrayList<PremisesCardEntity> entityList, ListView listView, LayoutInflater inflater) {
        this.mContext = context;
        this.mEntityList = entityList;
        this.mListView = listView;
        this.mInflater = inflater;
    }

    /**
     * A recycled row reuses its ViewHolder from the tag; setInfo always runs, so text and colour
     * follow the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PremisesCardEntity entity = mEntityList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_inadvancecheckin1_chosepremises_item, null, false);
            viewHolder = new ViewHolder();
            initView(position, convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setInfo(position, entity, viewHolder, convertView);
        return convertView;
    }

    private void initView(int position, View convertView, ViewHolder viewHolder) {
        viewHolder.tv_premises = (TextView) convertView.findViewById(R.id.tv_premises);
    }

    @SuppressWarnings("deprecation")
    private void setInfo(int position, PremisesCardEntity entity, ViewHolder viewHolder, View view) {
        // The name is read from the list by position, which is the same element passed in as
        // entity.
        viewHolder.tv_premises.setText(mEntityList.get(position).name);
        // Both branches set a colour, so a recycled row never keeps the previous item's lock
        // colour.
        if (!entity.isHasCard) {
            viewHolder.tv_premises.setTextColor(mContext.getResources().getColor(R.color.listitem_car_color_grey3));
        } else {
            viewHolder.tv_premises.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getCount() {
        return mEntityList.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns null for an index at or past the end; a negative index reaches the list and
        // throws.
        return index >= getCount() ? null : mEntityList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    class ViewHolder {
        TextView tv_premises;
    }
}
