/*
 * A RecyclerView adapter over a list of items that hands each bound item to the subclass through
 * bindData. The adapter is also a View.OnClickListener: when set on a view inside an item, onClick
 * finds that view's holder in mRecyclerView and passes the item's root view, position and data to
 * the registered OnItemClickListener. setData swaps the whole list and redraws everything.
 */
package com.cydetec.alliance.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecyclerAdapter
 */
public abstract class BaseRecyclerAdapter<T, E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> implements
        View.OnClickListener {
    protected List<T> mData;
    protected final Context mContext;
    protected LayoutInflater mInflater;
    protected RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;


    public BaseRecyclerAdapter(Context context, List<T> data, RecyclerView recyclerView) {
        // A null list is replaced with an empty one so counting and binding work from the start.
        this.mData = (data == null) ? new ArrayList<T>() : data;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mRecyclerView = recyclerView;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * bind data
     */
    public abstract void bindData(E holder, int position, T item);


    /**
     * #RecyclerView.Adapter override methods
     */
    @Override
    public void onBindViewHolder(E holder, int position) {
        // The position comes from RecyclerView and lies below getItemCount.
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // setData may store null, so a null list counts as 0 items.
        return mData != null ? mData.size() : 0;
    }

    /**
     * public methods
     */
    public void setData(List<T> data) {
        // Keeps the caller's list reference and redraws every item.
        mData = data;
        notifyDataSetChanged();
    }


    /**
     * interface OnItemClickListener
     */
    public interface OnItemClickListener<T> {

        void onItemClick(View view, int position, T data);
    }

    /**
     * implements interface View.OnClickListener
     */

    @Override
    public void onClick(View v) {
        // Works for a click on any view nested inside an item, as long as that view belongs to
        // mRecyclerView.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
        int position = viewHolder.getAdapterPosition();
        // The holder reports NO_POSITION when its adapter position is unknown, for example while
        // updates are pending, and the click is then dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The listener gets the item's root view rather than the child that was clicked.
        mOnItemClickListener.onItemClick(viewHolder.itemView, position, mData.get(position));
    }
}
