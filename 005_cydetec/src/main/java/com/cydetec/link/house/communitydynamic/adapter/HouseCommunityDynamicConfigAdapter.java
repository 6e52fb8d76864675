/*
 * Shows configuration groups as a vertical list, each with a title and a nested grid of its
 * children, and lets the user select one child across all groups. The outer adapter owns the
 * selection. Each bind builds a fresh ChildrenAdapter with the current selection. A child tap
 * reports back through ChildrenAdapter.Callback; the outer adapter then stores that child, rebinds
 * every group with notifyDataSetChanged and forwards the group and child to its own Callback.
 * Selection is compared by reference, so the selected object passed in is highlighted only if it
 * is the same instance found in a group's children list.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseCommunityDynamicConfigAdapter extends RecyclerView.Adapter<HouseCommunityDynamicConfigAdapter
        .ViewHolder> {
    private Context context;
    private List<HouseCommunityDynamicConfigVo.Group> items;
    /**
     * Holds the single selected child for all groups; null means nothing is selected, and each
     * child tap replaces it.
     */
    private HouseCommunityDynamicConfigVo.Group.Children selectedChildren;
    private Callback callback;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView childrenRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.house_community_dynamic_item_title_tv);
            childrenRecyclerView = (RecyclerView) itemView.findViewById(R.id.house_community_dynamic_item_recyclerview);
        }
    }

    public HouseCommunityDynamicConfigAdapter(Context context,
                                              List<HouseCommunityDynamicConfigVo.Group> groups,
                                              HouseCommunityDynamicConfigVo.Group.Children selected) {
        this.context = context;
        this.items = groups;
        this.selectedChildren = selected;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public HouseCommunityDynamicConfigAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout
                .house_community_dynamic_config_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HouseCommunityDynamicConfigAdapter.ViewHolder holder, int position) {
        final HouseCommunityDynamicConfigVo.Group group = items.get(holder.getAdapterPosition());
        holder.title.setText(group.name);
        // A new inner adapter is built on every bind so that it picks up the latest
        // selectedChildren; inner adapters never update their own selection.
        ChildrenAdapter adapter = new ChildrenAdapter(context, group.children, selectedChildren);
        adapter.setCallback(new ChildrenAdapter.Callback() {
            @Override
            public void onItemClick(HouseCommunityDynamicConfigVo.Group.Children children) {
                selectedChildren = children;
                // Rebinding all groups is what clears the old highlight, which may sit in a
                // different group's grid.
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onItemClick(group, children);
                }
            }
        });
        // Groups with four or more children use four columns. Smaller groups use one column per
        // child; for example, 3 children give spanCount 3 % 4 = 3, so they fill the row.
        int spanCount = 4;
        int size = group.children.size();
        if (size < 4) {
            spanCount = size % 4;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        holder.childrenRecyclerView.setLayoutManager(layoutManager);
        holder.childrenRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface Callback {
        void onItemClick(HouseCommunityDynamicConfigVo.Group group, HouseCommunityDynamicConfigVo.Group.Children children);
    }

    private static class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ViewHolder> {
        private Context context;
        private List<HouseCommunityDynamicConfigVo.Group.Children> items;
        /**
         * Holds a copy of the outer selection taken at construction, and it stays fixed for this
         * adapter's lifetime.
         */
        private HouseCommunityDynamicConfigVo.Group.Children selectedChildren;
        private Callback callback;

        ChildrenAdapter(Context context, List<HouseCommunityDynamicConfigVo.Group.Children> children,
                               HouseCommunityDynamicConfigVo.Group.Children selected) {
            this.context = context;
            this.items = children;
            this.selectedChildren = selected;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout
                    .house_community_dynamic_config_children_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TextView itemView = (TextView) holder.itemView;
            final HouseCommunityDynamicConfigVo.Group.Children children = items.get(holder.getAdapterPosition());
            itemView.setText(children.name);
            // Reference equality, not equals, decides the highlight, and setSelected drives the
            // item's selected-state styling.
            itemView.setSelected(selectedChildren == children);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (callback != null) {
                        // The tap is only reported here; the highlight changes when the outer
                        // adapter rebuilds this adapter.
                        callback.onItemClick(children);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        interface Callback {
            void onItemClick(HouseCommunityDynamicConfigVo.Group.Children children);
        }
    }
}
