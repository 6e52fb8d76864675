/*
 * Binds each demand card in a list. A card shows an optional title with a divider, above a nested
 * vertical RecyclerView whose rows come from the card's lineList. bindView reuses or creates a
 * ViewHolder kept in the row view's tag. It then sets the title and builds a new DemandLineAdapter
 * and LinearLayoutManager for the nested list on every bind.
 */
package com.cydetec.link.customer.demand.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandCardListVo;

import java.util.List;

public class DemandCardAdapter extends ResourceListAdapter<DemandCardListVo> {

    /**
     * Holds the line adapter of the card bound most recently; each bindView call replaces it.
     */
    private DemandLineAdapter mDemandLineAdapter;

    public DemandCardAdapter(Context context, int layoutRes, List<DemandCardListVo> list) {
        super(context, layoutRes, list);
    }

    @Override
    public void bindView(View view, int position, DemandCardListVo info) {

        // Row views can be reused, so the holder is kept in the tag and findViewById runs only on
        // a view's first bind.
        ViewHolder holder = (ViewHolder)view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Both branches set visibility because a reused view may still show the previous card's
        // state; a null or empty title hides the divider as well.
        if (!TextUtils.isEmpty(info.title)) {
            holder.mDivide.setVisibility(View.VISIBLE);
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mTvTitle.setText(info.title);
        } else {
            holder.mDivide.setVisibility(View.GONE);
            holder.mTvTitle.setVisibility(View.GONE);
        }

        // Each card gets its own adapter over its own lineList, so nested rows never mix between
        // cards.
        mDemandLineAdapter = new DemandLineAdapter(mContext, info.lineList, holder.mRvContent);

        holder.mRvContent.setAdapter(mDemandLineAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        holder.mRvContent.setLayoutManager(linearLayoutManager);


    }

    public static class ViewHolder {
        // 视图根目录
        public View rootView;
        // 标题
        public TextView mTvTitle;
        // 内容 内层循环
        public RecyclerView mRvContent;
        // 分割线
        public View mDivide;

        public ViewHolder(View view) {
            rootView = view;
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mRvContent = (RecyclerView) view.findViewById(R.id.rv_content);
            mDivide = view.findViewById(R.id.rv_title_divide);
        }
    }
}
