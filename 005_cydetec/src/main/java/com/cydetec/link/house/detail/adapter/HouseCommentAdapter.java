/*
 * RecyclerView adapter that shows a title and content for each CommentInfo in the list given to
 * its constructor, one row per entry.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.CommentHistoryVo;

import java.util.List;

public class HouseCommentAdapter extends RecyclerView.Adapter<HouseCommentAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference; a null list yields zero rows through getItemCount.
     */
    private List<CommentHistoryVo.CommentInfo> items;
    private Context context;

    public HouseCommentAdapter(Context context, List<CommentHistoryVo.CommentInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the row, which RecyclerView does itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_source_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is chosen by the holder's adapter position rather than by the position
        // argument.
        CommentHistoryVo.CommentInfo info = items.get(holder.getAdapterPosition());
        holder.titleTv.setText(info.title);
        holder.contentTv.setText(info.content);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView contentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.house_source_comment_item_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.house_source_comment_item_content_tv);
        }
    }
}
