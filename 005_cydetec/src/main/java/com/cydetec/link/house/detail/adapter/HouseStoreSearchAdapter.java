/*
 * Shows the stores matching the typed name. setItems replaces the adapter's own list and redraws
 * all rows, and a tap on a row passes its current position and store to the optional Callback.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseKeyInfoVo;

import java.util.ArrayList;
import java.util.List;

/** The stores found for the typed name; tapping one hands it to the callback. */
public class HouseStoreSearchAdapter extends RecyclerView.Adapter<HouseStoreSearchAdapter.Holder> {

    public interface Callback {
        void onItemClick(int position, HouseKeyInfoVo.CustomerOptions data);
    }

    private final LayoutInflater mInflater;
    /**
     * The adapter owns this list, so later changes to the caller's list have no effect until
     * setItems is called again.
     */
    private final List<HouseKeyInfoVo.CustomerOptions> mItems = new ArrayList<>();
    private Callback mCallback;

    public HouseStoreSearchAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * A null argument empties the list, so the view shows no rows.
     */
    public void setItems(List<HouseKeyInfoVo.CustomerOptions> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Redraws all rows, because the whole content may have changed.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.house_store_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final HouseKeyInfoVo.CustomerOptions item = mItems.get(position);
        holder.name.setText(item.name);
        // Each bind installs a listener that captures this row's item, so a recycled holder never
        // reports its previous store.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The position is read at click time and is RecyclerView.NO_POSITION (-1)
                    // while the row's removal is pending.
                    mCallback.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.house_store_search_item_name_tv);
        }
    }
}
