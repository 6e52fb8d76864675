/*
 * RecyclerView adapter for the row of quick functions: setDatas replaces its own copy of the items
 * and redraws, each cell is a code-built TextView, and taps go to the listener with the row's
 * current adapter position.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.conv.chat.adapter.OnViewHolderItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** The quick functions in a row above the chat input. */
public class ChatQuickFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final OnViewHolderItemClickListener mListener;
    private final List<ChatFunctionItem> mDatas = new ArrayList<>();

    public ChatQuickFunctionAdapter(Context context, OnViewHolderItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show; null
     * clears the row.
     */
    public void setDatas(List<ChatFunctionItem> items) {
        mDatas.clear();
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setPadding(24, 0, 24, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // Width follows the text and height fills the row.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mDatas.get(position).text);
        // The position is read at tap time rather than bound here, so it stays right after items
        // move; a removed row reports RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
