/*
 * Backs the filter grid with the caller's own list, held by reference. getView marks a cell as
 * selected when its item's mFilterSelected is 1 and passes clicks to the listener. The adapter
 * never changes mFilterSelected itself, so the listener has to update the items and call setData
 * to move the mark.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;

import java.util.List;

/** The sub-category filter grid: one cell per category, the chosen one (mFilterSelected 1) marked. */
public class SingleFilterAdapter extends BaseAdapter {
    private final Context mContext;
    private final OnItemClickListener<ContentCategoryItemVo> mListener;
    /**
     * Null until setData is called; the list is kept as given, not copied.
     */
    private List<ContentCategoryItemVo> mData;

    public SingleFilterAdapter(Context context, OnItemClickListener<ContentCategoryItemVo> listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<ContentCategoryItemVo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero cells before any data is set, so getItem is never reached with a null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentCategoryItemVo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; every field below is set again, so nothing is
        // carried over from its previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pl_item_single_filter, parent, false);
        }
        final ContentCategoryItemVo item = getItem(position);
        TextView text = (TextView) convertView.findViewById(R.id.tv_filter_name);
        text.setText(item.title);
        // The selected state lets the cell's state-dependent drawables and colors mark the chosen
        // category.
        text.setSelected(item.mFilterSelected == 1);
        // A new listener on every bind captures this position and item, so a recycled cell reports
        // its current category.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks are ignored.
                if (mListener != null) {
                    mListener.onItemClick(position, item, v);
                }
            }
        });
        return convertView;
    }
}
