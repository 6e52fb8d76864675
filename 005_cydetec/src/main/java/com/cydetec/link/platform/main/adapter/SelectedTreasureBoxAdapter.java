/*
 * Lists the chosen entries, each with a remove button, followed by one trailing placeholder cell.
 * getItemCount reports the data size plus one, and getItemViewType makes the last position the
 * placeholder. Removing an entry changes the list passed to setData itself, updates the grid,
 * rebinds the placeholder and tells the listener. The placeholder stays visible only while fewer
 * than 9 entries are present.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.BigTreasureBoxViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SelectedTreasureBoxAdapter extends RecyclerView.Adapter {

    private OnItemRemovedListener mOnItemRemovedListener;

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_DUMMY = 0;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ConfigItemVo> mData;

    public SelectedTreasureBoxAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<ConfigItemVo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemRemovedListener(OnItemRemovedListener onItemRemovedListener) {
        mOnItemRemovedListener = onItemRemovedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than VIEW_TYPE_DUMMY gets the entry layout.
        if (viewType == VIEW_TYPE_DUMMY) {
            return new DummyViewHolder(mInflater.inflate(R.layout.item_dummy, parent, false));
        } else {
            return new BigTreasureBoxViewHolder(mInflater.inflate(R.layout.item_big_treasure_box, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            final BigTreasureBoxViewHolder h = (BigTreasureBoxViewHolder) holder;
            h.tvName.setText(mData.get(position).title);
            ImageUtil.loadCenterCrop(mContext, mData.get(position).imageUrl, LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default), h.ivIcon);
            // The new badge is always hidden, and the status icon is reused as the remove button.
            h.ivNew.setVisibility(View.GONE);
            h.ivStatus.setImageResource(R.drawable.icon_remove);

            h.ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // The position is read at click time, because earlier removals shift later
                    // entries.
                    final int removedPosition = holder.getAdapterPosition();
                    if (removedPosition >= 0) {
                        // This removes from the caller's own list, since setData stores the
                        // reference, so the caller sees the shorter list too.
                        ConfigItemVo vo = mData.remove(removedPosition);
                        notifyItemRemoved(removedPosition);
                        // After the removal, the last position is the placeholder, and rebinding
                        // it rechecks the 9-entry rule. With 9 entries the placeholder is hidden.
                        // Removing one leaves 8 entries and a count of 9, so notifyItemChanged(8)
                        // shows the placeholder again.
                        notifyItemChanged(getItemCount() - 1);
                        if (mOnItemRemovedListener != null) {
                            // The listener receives the removed entry and the index it held before
                            // removal.
                            mOnItemRemovedListener.onItemRemoved(vo, removedPosition);
                        }
                    }
                }
            });
        } else {
            // With no list at all the placeholder shows; at 9 or more entries it is hidden.
            holder.itemView.setVisibility(mData == null || mData.size() < 9 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // There is always one extra slot for the placeholder, so a null list still yields a count
        // of 1.
        return mData != null ? mData.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 are entries and position 3 is the placeholder. With a
        // null list, position 0 is the placeholder.
        return mData == null || position == mData.size() ? VIEW_TYPE_DUMMY : VIEW_TYPE_ITEM;
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(ConfigItemVo bean, int removedPosition);
    }

    public static class DummyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;

        public DummyViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

}
