/*
 * Base adapter over a list of items: subclasses create holders in onCreateHolder and fill them in
 * convert, which onBindViewHolder calls with the item at that position. Click and long-click
 * listeners are attached when a holder is created, and only if they are set at that moment; the
 * clicked position goes through getRealPosition, which subclasses may offset. The RecyclerView
 * reference is stored by bindRecyclerView or bindToRecyclerView, and getViewByPosition and
 * checkNotNull need it. mContext and mLayoutInflater are set in onCreateViewHolder, so getItemView
 * works only after the first holder has been created.
 */
package com.com.homelink.newlink.libbase.recyclerview;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @param <T>  Data Type
 * @param <VH> Holder
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mData;
    protected RecyclerView mRecyclerView;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    @Nullable
    protected OnItemClickListener<T> mOnItemClickListener;
    @Nullable
    protected OnItemLongClickListener<T> mOnItemLongClickListener;

    {
        // The instance initializer makes the list non-null from construction, before any setData
        // call.
        mData = new ArrayList<>();
    }

    @NonNull
    public List<T> getData() {
        // Returns the live list, not a copy, so changes made through it need a notify call to
        // show.
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Positions at or beyond the list size yield null instead of throwing.
        return position < mData.size() ? mData.get(position) : null;
    }


    /**
     * 绑定recycler
     *
     * @param recyclerView recycler
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Nullable
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 绑定Recycler
     *
     * @param recyclerView recycler
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (getRecyclerView() != null) {
            // Only this method rejects a second binding; bindRecyclerView overwrites the reference
            // without checking.
            throw new RuntimeException("Don't bind twice");
        }
        bindRecyclerView(recyclerView);
        getRecyclerView().setAdapter(this);
    }

    /**
     * 设置数据
     *
     * @param data T Data
     */
    public void setData(@Nullable List<T> data) {
        // The given list is kept as is, not copied; null becomes a new empty list.
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Appends the items and shows them. */
    public void addData(@Nullable List<T> data) {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        if (data != null && !data.isEmpty()) {
            // With 5 existing items and 3 added, the insert is notified for positions 5 to 7.
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /** Removes the item at the position and shows the change. */
    public void remove(int position) {
        if (mData != null && position >= 0 && position < mData.size()) {
            mData.remove(position);
            // The whole list is redrawn instead of notifying a single removal.
            notifyDataSetChanged();
        }
    }

    /**
     * 设置条目点击
     *
     * @param onItemClickListener OnItemClickListener
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    final public OnItemLongClickListener<T> getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    final public OnItemClickListener<T> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    protected VH createViewHolderByViewType(ViewGroup parent, int viewType) {
        VH viewHolder = onCreateHolder(parent, viewType);
        // Listeners are attached here, so they apply only to holders created after they were set.
        bindViewClickListener(viewHolder);
        return viewHolder;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are refreshed on every holder creation from the parent view.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        return createViewHolderByViewType(parent, viewType);
    }

    /**
     * 同OnCreateViewHolder
     *
     * @param parent   ViewGroup
     * @param viewType Type
     * @return VH
     */
    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        convert(holder, position, getItem(position));
    }

    /**
     * @param holder   VH
     * @param position R position
     * @param item     Data
     */
    protected abstract void convert(VH holder, int position, T item);

    /**
     * 设置条目点击
     *
     * @param view       View
     * @param adapterPos Item Position
     */
    public void setOnItemClick(View view, int adapterPos) {
        // Reached from the click handler, which is installed only when a listener existed at
        // holder creation.
        getOnItemClickListener().onItemClick(this, view, getItem(adapterPos), adapterPos);
    }

    /**
     * 设置条目长按点击
     *
     * @param view       View
     * @param adapterPos Item Position
     */
    public boolean setOnItemLongClick(View view, int adapterPos) {
        return getOnItemLongClickListener().onItemLongClick(this, view, getItem(adapterPos), adapterPos);
    }

    protected int getRealPosition(int adapterPos) {
        // Identity mapping here; subclasses with extra rows can override it to turn a layout
        // position into a data index.
        return adapterPos;
    }

    /**
     * 条目与点击条目事件监听
     *
     * @param viewHolder VH
     */
    private void bindViewClickListener(final VH viewHolder) {
        if (viewHolder == null) {
            return;
        }
        final View view = viewHolder.itemView;
        if (view == null) {
            return;
        }
        // The listener is checked once, at creation time; holders created earlier keep their old
        // wiring.
        if (getOnItemClickListener() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Uses the holder's current layout position at tap time, not the position it
                    // had when created.
                    setOnItemClick(v, getRealPosition(viewHolder.getLayoutPosition()));
                }
            });
        }
        if (getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return setOnItemLongClick(v, getRealPosition(viewHolder.getLayoutPosition()));
                }
            });
        }

    }

    /**
     * 检查一些状态
     */
    protected final void checkNotNull() {
        // Throws unless a RecyclerView has been bound through bindRecyclerView or
        // bindToRecyclerView.
        if (getRecyclerView() == null) {
            throw new RuntimeException("please bind recyclerView first!");
        }
    }

    /**
     * 获取填充后的ItemView
     *
     * @param layoutResId layoutResourceId
     * @param parent      parent
     * @return View
     */
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // Inflates without attaching to the parent, and needs mLayoutInflater, which
        // onCreateViewHolder sets.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * 获取正在展示的某个item
     *
     * @param viewId     resourceId
     * @param position   position
     * @return View
     */
    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        checkNotNull();
        return getViewByPosition(getRecyclerView(), position, viewId);
    }

    /**
     * 获取正在展示的某个item
     *
     * @param recyclerView Recycler
     * @param position     position
     * @param viewId       resourceId
     * @return View
     */
    @Nullable
    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId) {
        if (recyclerView != null) {
            // Returns null when no holder is laid out at that position, for example when the row
            // is scrolled off screen.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
            if (viewHolder != null) {
                return viewHolder.itemView.findViewById(viewId);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    /**
     * 数据大小改变
     *
     * @param oldSize  oldSize
     */
    protected void compatibilityDataSizeChanged(int oldSize) {
        final int dataSize = mData == null ? 0 : mData.size();
        // Notifies only when the size is unchanged; any other size leaves notification to the
        // caller.
        if (dataSize == oldSize) {
            notifyDataSetChanged();
        }
    }

    /**
     * 获取一个数组的最大值
     *
     * @param data in data array
     * @return big number -1 is error
     */
    protected final int getTheBiggestNumber(int[] data) {
        // Returns -1 for null or empty input and when every value is below -1; for [3, 7, 2] it
        // returns 7.
        int tmp = -1;
        if (data == null || data.length == 0) {
            return tmp;
        }
        for (int aData : data) {
            if (aData > tmp) {
                tmp = aData;
            }
        }
        return tmp;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerViewAdapter adapter, View view, T t, int position);
    }

    /**
     * ItemView长按点击事件
     *
     * @param <T> 数据
     */
    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(BaseRecyclerViewAdapter adapter, View view, T t, int position);
    }
}
