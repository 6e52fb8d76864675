/*
 * Shows similar listings using the shared list row layout and HouseListAdapter's ViewHolder and
 * binding, so each row looks like a search-list row. Taps are reported through an optional
 * Callback together with the row's position.
 */
package com.cydetec.link.house.detail.adapter.housedetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.adapter.HouseListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 房源详情页 类似房源 Adapter
 *
 */
public class HouseDetailSimilarAdapter extends RecyclerView.Adapter<HouseListAdapter.ViewHolder> {
    public interface Callback {
        void onItemClick(HouseSourceListVo houseSourceListVo, int position);
    }

    private Context context;
    private List<HouseSourceListVo> items;
    private Callback callback;

    public HouseDetailSimilarAdapter(Context context, List<HouseSourceListVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public HouseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_source_list_item, parent, false);
        return new HouseListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HouseListAdapter.ViewHolder holder, int position) {
        // Binding is delegated entirely to HouseListAdapter.bindValueToViewHolder.
        final HouseSourceListVo item = items.get(holder.getAdapterPosition());
        HouseListAdapter.bindValueToViewHolder(context, holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                if (callback != null) {
                    // The position is read when the tap happens, so it reflects the row's current
                    // place even if the list shifted after binding.
                    callback.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * The listener reads this field when tapped, so a callback set after binding still receives
     * clicks. With a null callback, taps only reach analytics.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
