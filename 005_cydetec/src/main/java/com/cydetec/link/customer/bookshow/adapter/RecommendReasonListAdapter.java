/*
 * Lists reason groups, each made of a title and a nested grid of labels, and tracks the selected
 * labels across all groups. setData fills mSelectedLabels with the labels already flagged as
 * selected. A grid click flips that label's flag, adds it to the list or removes it, and redraws
 * the whole list so every grid is rebuilt from the new flags. getSelectedLabels hands back the
 * live list.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.ui.view.fulllist.FullListAdapter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;
import com.cydetec.link.customer.bookshow.model.RecommendReasonVo;
import com.cydetec.link.customer.common.view.FullGridView;

import java.util.LinkedList;
import java.util.List;

/**
 * 推荐房源筹划设置选择推荐理由的 ListView 数据适配器
 */
public class RecommendReasonListAdapter extends FullListAdapter<RecommendReasonVo> {

    /**
     * 选中的标签
     */
    private List<RecommendReasonLabels> mSelectedLabels = new LinkedList<RecommendReasonLabels>();


    public RecommendReasonListAdapter(Context context) {
        super(context);

    }


    @Override
    public View getView(ViewGroup parent, final int position, RecommendReasonVo recommendReasonVo) {

        // Inflates a fresh row and a new grid adapter on every call with no view reuse, so each
        // redraw rebuilds every group from the current label flags.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cu_item_with_gridview, null);

        ViewHolder holder = new ViewHolder(view);

        holder.mItemText.setText(recommendReasonVo.className);

        RecommendReasonGridAdapter recommendReasonGridAdapter = new RecommendReasonGridAdapter(new RecommendReasonGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int currentPos, int position, Object data, View view) {
                // Flips the flag and keeps the list in step; remove depends on
                // RecommendReasonLabels equality to find the entry added earlier.
                RecommendReasonLabels label = (RecommendReasonLabels) data;
                if (label.getSelected() == RecommendReasonLabels.UNSELECTED) {
                    label.setSelected(RecommendReasonLabels.IS_SELECTED);
                    mSelectedLabels.add(label);
                } else {
                    label.setSelected(RecommendReasonLabels.UNSELECTED);
                    mSelectedLabels.remove(label);
                }
                // Redraws the outer list; the grid colours change because every row and its grid
                // adapter are created again.
                notifyDataSetChanged();
            }
        }, mContext, position);
        holder.mGvGroup.setAdapter(recommendReasonGridAdapter);

        // A null or empty label list leaves the grid with no data.
        if (recommendReasonVo != null && CollectionUtil.isNotEmpty(recommendReasonVo.labels)) {
            recommendReasonGridAdapter.setDatas(recommendReasonVo.labels);
            recommendReasonGridAdapter.notifyDataSetChanged();
        }
        return view;
    }

    @Override
    public void setData(List<RecommendReasonVo> infos) {
        // mInfos and each group's labels must be non-null, since the loops below iterate both
        // without checks.
        this.mInfos = infos;

        //初始化选中的标签
        mSelectedLabels.clear();
        // Runs after the clear, so a second setData keeps nothing from the previous data. Only
        // labels flagged IS_SELECTED are collected, in group order and then label order.
        for (RecommendReasonVo recommendReasonVo : mInfos) {
            for (RecommendReasonLabels recommendReasonLabels : recommendReasonVo.labels) {
                if (recommendReasonLabels.getSelected() == RecommendReasonLabels.IS_SELECTED) {
                    mSelectedLabels.add(recommendReasonLabels);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 从这里拿到选中的标签
     */
    public List<RecommendReasonLabels> getSelectedLabels() {
        // Returns the same list the adapter keeps changing on clicks, not a copy.
        return mSelectedLabels;
    }

    /**
     * Swaps in the caller's list; a later setData clears that list in place before refilling it.
     */
    public void setSelectedLabels(List<RecommendReasonLabels> selectedLabels) {
        mSelectedLabels = selectedLabels;
    }


    /**
     * Finds one row's views; a new one is made on every getView call and is not stored in a tag.
     */
    class ViewHolder {
        private TextView mItemText;
        private FullGridView mGvGroup;

        public ViewHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mItemText = (TextView) view.findViewById(R.id.cu_tv_group_title);
            mGvGroup = (FullGridView) view.findViewById(R.id.cu_gv_filter);
        }

    }
}
