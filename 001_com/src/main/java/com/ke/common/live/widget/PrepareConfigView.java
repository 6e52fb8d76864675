/*
 * Shows a grid of configuration toggles, each with an optional name and an icon picked by its open
 * or closed state, and reports taps as the item's type. The outer view owns a RecyclerView and
 * builds its adapter and grid layout manager on the first setData call. Later calls only change
 * the column count. A click listener may be set before or after data arrives, because the view
 * keeps it and hands it to the adapter whenever one exists. The adapter holds the caller's list by
 * reference and binds each row through its ViewHolder.
 */
package com.ke.common.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.common.live.R;
import com.ke.common.live.entity.PrepareConfigData;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class PrepareConfigView extends RelativeLayout {
    private RecyclerView vRecyclerView;
    private PrepareConfigViewAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    private OnItemClickListener mOnItemClickListener;

    public PrepareConfigView(Context context) {
        this(context, null);
    }

    public PrepareConfigView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrepareConfigView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the grid layout into this view itself, so vRecyclerView is ready for setData
     * straight after construction.
     */
    private void init() {
        View.inflate(getContext(), R.layout.common_live_prepare_config_view, this);
        vRecyclerView = (RecyclerView) findViewById(R.id.vRecyclerView);
    }

    /**
     * The first call creates the adapter, passes on any listener stored so far and installs a grid
     * with columnNumber spans. Later calls keep both and only change the span count, e.g. a first
     * call with 4 and then a call with 3 turns the same grid from four columns to three.
     */
    public void setData(List<PrepareConfigData> list, int columnNumber) {
        if (mAdapter == null) {
            mAdapter = new PrepareConfigViewAdapter(getContext());
            mAdapter.setOnItemClickListener(mOnItemClickListener);
            mGridLayoutManager = new GridLayoutManager(getContext(), columnNumber);
            vRecyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            mGridLayoutManager.setSpanCount(columnNumber);
        }

        mAdapter.setData(list);
        // The adapter is set again on every call, which makes the RecyclerView drop and rebind its
        // rows; this is how a new list appears, since the adapter's setData sends no change
        // notification.
        vRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Stored so that an adapter created by a later setData receives it; if the adapter already
     * exists, it is updated at once.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public static class PrepareConfigViewAdapter extends RecyclerView.Adapter<PrepareConfigViewAdapter.ViewHolder> {
        private LayoutInflater mLayoutInflater;
        private List<PrepareConfigData> mList;
        private OnItemClickListener mOnItemClickListener;

        public PrepareConfigViewAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Zero until setData has been called, so an empty grid is drawn instead of reading a
            // null list.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
            PrepareConfigData item = mList.get(position);
            holder.bindView(item);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap reaches the listener only when the analytics bridge returns anything
                    // other than 1. The item is the row bound at this position, so its type is
                    // what gets reported.
                    if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClickItem(holder.itemView, item.type);
                        }
                    }
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.common_live_prepare_config_view_item, parent, false);
            return new ViewHolder(view);
        }

        public void setData(List<PrepareConfigData> list) {
            mList = list;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView vName;
            private ImageView vIcon;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                vName = (TextView) itemView.findViewById(R.id.vName);
                vIcon = (ImageView) itemView.findViewById(R.id.vIcon);
            }

            /**
             * A hidden name uses GONE, so it takes no space. The icon is openIcon when isOpenState
             * is true and closeIcon otherwise, e.g. isOpenState false shows closeIcon.
             */
            public void bindView(PrepareConfigData source) {
                if (source.isNameVisible) {
                    vName.setVisibility(View.VISIBLE);
                    String name = source.name;
                    SensitiveDataMonitor.monitor(name);
                    vName.setText(name);
                } else {
                    vName.setVisibility(View.GONE);
                }
                int icon = source.isOpenState ? source.openIcon : source.closeIcon;
                vIcon.setImageResource(icon);
            }
        }
    }

    public interface OnItemClickListener {
        void onClickItem(View itemView, int type);
    }
}
