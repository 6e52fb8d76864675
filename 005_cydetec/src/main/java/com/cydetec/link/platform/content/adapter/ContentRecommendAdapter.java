/*
 * A RecyclerView form of the article row used by ContentSearchListAdapter. The Holder keeps no
 * view references, so bindArticle finds each child by id on every bind. The adapter registers
 * itself for row clicks, as ContentCategoryAdapter does.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseRecyclerAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;

import java.util.List;

/** The recommended articles of the content home; a click goes to the adapter's item listener. */
public class ContentRecommendAdapter extends BaseRecyclerAdapter<ContentRecommendItemVo, ContentRecommendAdapter.Holder> {

    public ContentRecommendAdapter(Context context, List<ContentRecommendItemVo> data, RecyclerView recyclerView) {
        super(context, data, recyclerView);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pl_item_content_article, parent, false);
        // The adapter itself is the click listener for every row, so there is no listener per row.
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void bindData(Holder holder, int position, ContentRecommendItemVo item) {
        // holder.itemView is the inflated pl_item_content_article root, which is the view
        // bindArticle expects.
        ContentSearchListAdapter.bindArticle(mContext, holder.itemView, item);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
