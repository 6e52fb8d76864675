/*
 * Binds reason labels into grid cells, each styled by the label's selected flag. A cell click goes
 * to an ItemClickListener with two positions: the group position fixed at construction and the
 * cell's own position. The selection state is never changed here; the listener must flip it and
 * cause a redraw.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 推荐房源中推荐理由的 GridView 数据适配器
 */
public class RecommendReasonGridAdapter extends ResourceListAdapter<RecommendReasonLabels> {
    /**
     * Reassigned on every bind, so it always points at the last bound cell; the click handler
     * relies on its own v argument instead.
     */
    private TextView mLabelText;
    private ItemClickListener mItemClickListener;
    /**
     * The index of this grid's group in the outer list, passed back unchanged with every click.
     */
    private int mCurrentPos;

    /**
     * 两级gridview的监听事件
     */
    public RecommendReasonGridAdapter(ItemClickListener itemClickListener, Context context, int currentPos) {
        super(context, R.layout.cu_label_item);
        mItemClickListener = itemClickListener;
        mCurrentPos = currentPos;
    }

    /**
     * The field holds this type raw, so listeners receive the label as Object and must cast it.
     */
    public interface ItemClickListener<T> {
        void onItemClick(int currentPos, int position, T data, View view);
    }

    @Override
    public void bindView(View view, final int position, final RecommendReasonLabels labels) {
        mLabelText = (TextView) view.findViewById(R.id.tv_item);
        // Both branches set both the background and the text color, so a reused cell never keeps
        // the other state's look.
        if (labels.getSelected() == RecommendReasonLabels.IS_SELECTED) {
            mLabelText.setBackgroundResource(R.drawable.cu_btn_green_tags);
            mLabelText.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            mLabelText.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            mLabelText.setBackgroundResource(R.drawable.cu_btn_gray_tags);
        }
        mLabelText.setText(labels.labelName);

        mLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 means the analytics bridge consumed the click, and the listener is
                // not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mItemClickListener.onItemClick(mCurrentPos, position, labels, v);
            }
        });
    }
}
