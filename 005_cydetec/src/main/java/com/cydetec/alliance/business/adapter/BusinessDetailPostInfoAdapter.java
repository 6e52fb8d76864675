/*
 * Shows name/value pairs as RecyclerView rows using the post-info row layout. A Holder caches the
 * row's two TextViews, and binding writes the pair at that position, with "暂无" standing in for a
 * null or empty value.
 */
package com.cydetec.alliance.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.NameAndValuePairBean;

import java.util.List;

/**
 * Labelled values of a lead's details ("暂无" for an empty value).
 */
public class BusinessDetailPostInfoAdapter extends RecyclerView.Adapter<BusinessDetailPostInfoAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied; the owner must notify the adapter after changing it.
     */
    private final List<NameAndValuePairBean> data;

    public BusinessDetailPostInfoAdapter(Context context, List<NameAndValuePairBean> data) {
        this.context = context;
        this.data = data;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.business_detail_item_name_tv);
            value = (TextView) itemView.findViewById(R.id.business_detail_item_value_tv);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to parent here, since the RecyclerView attaches the row itself; parent only
        // provides layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.business_detail_post_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NameAndValuePairBean bean = data.get(position);
        holder.name.setText(bean.name);
        holder.value.setText(TextUtils.isEmpty(bean.value) ? "暂无" : bean.value);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never reads from it.
        return data == null ? 0 : data.size();
    }
}
