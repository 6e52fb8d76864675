/*
 * Binds the content categories into RecyclerView rows built on BaseRecyclerAdapter.
 * onCreateViewHolder inflates a row and registers the adapter as the row's click listener. The
 * Holder looks up the four views once, and bindData fills them from each item, resetting every
 * view so recycled rows carry nothing over.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseRecyclerAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;

import java.util.List;

/** The category grid of the content home: logo, title, description and an unread badge. */
public class ContentCategoryAdapter extends BaseRecyclerAdapter<ContentCategoryItemVo, ContentCategoryAdapter.Holder> {

    public ContentCategoryAdapter(Context context, List<ContentCategoryItemVo> data, RecyclerView recyclerView) {
        super(context, data, recyclerView);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pl_item_content_category, parent, false);
        // The adapter itself handles row clicks, so there is no listener per row.
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void bindData(Holder holder, int position, ContentCategoryItemVo item) {
        holder.title.setText(item.title);
        holder.desc.setText(item.desc);
        // The badge shows only for a count above zero; zero or a negative count hides it.
        holder.unread.setVisibility(item.unread > 0 ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so a recycled row never keeps another category's
        // count.
        holder.unread.setText(String.valueOf(item.unread));
        if (!TextUtils.isEmpty(item.logo) && item.logo.startsWith("http")) {
            ImageUtil.loadCenterCrop(mContext, item.logo, R.drawable.icon_content_pic_default,
                    R.drawable.icon_content_pic_default, holder.logo);
        } else {
            // Setting the default picture is needed because the row may be recycled; otherwise the
            // previous category's logo would stay.
            holder.logo.setImageResource(R.drawable.icon_content_pic_default);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView title;
        final TextView desc;
        final TextView unread;

        Holder(View itemView) {
            super(itemView);
            // The lookups run once per holder, not once per bind.
            logo = (ImageView) itemView.findViewById(R.id.iv_category_logo);
            title = (TextView) itemView.findViewById(R.id.tv_category_title);
            desc = (TextView) itemView.findViewById(R.id.tv_category_desc);
            unread = (TextView) itemView.findViewById(R.id.tv_category_unread);
        }
    }
}
