/*
 * Shows a house's publish entries, one row each, from a list held by reference. The caller must
 * notify after changing that list. Each bind shows the modify and cancel actions only when the
 * item allows them and installs fresh listeners for that row. A click first goes through the
 * analytics bridge and then reaches the optional Callback with the row's current position and
 * item.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * A house's publish (visit time) entries, each with its modify and cancel actions where allowed.
 */
public class HousePublishAdapter extends RecyclerView.Adapter<HousePublishAdapter.ViewHolder> {

    private final Context context;
    private final List<HousePublishItemVo.PublishItem> items;
    private Callback callback;

    /**
     * The list is stored as given and not copied. A null list is allowed and shows no rows.
     */
    public HousePublishAdapter(Context context, List<HousePublishItemVo.PublishItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * May be set or replaced at any time, because the listeners read the field when clicked, not
     * when bound.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_source_publish_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final HousePublishItemVo.PublishItem item = items.get(position);
        holder.titleTv.setText(item.title);
        holder.timeTv.setText(item.visitTime);
        holder.creatorTv.setText(item.creatorName);
        holder.remarkTv.setText(item.remark);
        // Hidden actions use GONE so the row closes the gap they leave.
        holder.modifyTv.setVisibility(item.canModify ? View.VISIBLE : View.GONE);
        holder.cancelTv.setVisibility(item.canCancel ? View.VISIBLE : View.GONE);
        // New listeners are made on every bind so they capture this row's item rather than an item
        // the recycled holder showed before.
        holder.modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge drops the click before the callback sees
                // it.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    // The position is read at click time so it follows moves since the bind. It is
                    // RecyclerView.NO_POSITION (-1) while the row's removal is still pending.
                    callback.onModifyClick(holder.getAdapterPosition(), item);
                }
            }
        });
        holder.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onCancelClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public interface Callback {
        void onModifyClick(int position, HousePublishItemVo.PublishItem item);

        void onCancelClick(int position, HousePublishItemVo.PublishItem item);
    }

    /**
     * Looks up the six text views once per created row, so rebinding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView creatorTv;
        TextView remarkTv;
        TextView modifyTv;
        TextView cancelTv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.house_publish_item_title_tv);
            timeTv = itemView.findViewById(R.id.house_publish_item_time_tv);
            creatorTv = itemView.findViewById(R.id.house_publish_item_creator_tv);
            remarkTv = itemView.findViewById(R.id.house_publish_item_remark_tv);
            modifyTv = itemView.findViewById(R.id.house_publish_item_modify_tv);
            cancelTv = itemView.findViewById(R.id.house_publish_item_cancel_tv);
        }
    }
}
