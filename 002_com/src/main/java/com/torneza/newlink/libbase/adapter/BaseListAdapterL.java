package com.torneza.newlink.libbase.adapter;

import com.cydetec.alliance.common.base.BaseListAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * List adapter with a view holder: rows are inflated from getLayoutId(), the holder is kept in the
 * row's tag, and onBindViewHolder fills it.
 */
public abstract class BaseListAdapterL<D, VH> extends BaseListAdapter<D> {

    public BaseListAdapterL(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract VH onCreateViewHolder(View view);

    public abstract void onBindViewHolder(VH holder, D bean, int position, View view);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = mInflater.inflate(getLayoutId(), parent, false);
            holder = onCreateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(holder, getItem(position), position, convertView);
        return convertView;
    }
}
