/*
 * Drives a RecyclerView whose rows can use different layouts, handing type choice, layout lookup
 * and binding to a MultiItemManager of registered item bindings. Subclasses register their
 * bindings in setMultiItem. The constructor runs it only when the initial data is non-empty, and
 * setData runs it after each replacement. Each created holder gets click and long-click handlers
 * that turn its position into a data index, shifting out header rows, before calling the item
 * listener. Each bind also reports the row to an optional expose listener.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public abstract class CommonMultiTypeRvAdapter<T> extends RecyclerView.Adapter<BaseRvViewHolder> {
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected MultiItemManager<T> mMultiItemManager;
    protected OnItemClickListener<T> mOnItemClickListener;

    private OnItemExposeListener<T> mOnItemExposeListener;

    public CommonMultiTypeRvAdapter(Context context, RecyclerView recyclerView) {
        this(context, null, recyclerView);
    }

    /**
     * Bindings are registered here only when datas is non-empty; with a null or empty list,
     * setMultiItem is not run until setData.
     */
    public CommonMultiTypeRvAdapter(Context context, List<T> datas, RecyclerView recyclerView) {
        this.mContext = context;
        this.mDatas = datas;
        this.mRecyclerView = recyclerView;
        mMultiItemManager = new MultiItemManager<>();
        if (CollectionUtil.isNotEmpty(mDatas)) {
            setMultiItem();
        }
    }

    public void setData(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
        // setMultiItem runs on every call, so setData is the other place where subclass bindings
        // get registered.
        setMultiItem();
    }

    @Override
    public int getItemViewType(int position) {
        // With no bindings registered, the adapter falls back to the default view type from
        // RecyclerView.Adapter, which is 0.
        if (mMultiItemManager.getMultiItemTypeSupportCount() > 0) {
            /**
             * {@link MultiItemManager#getItemViewType(Object, int)}
             */
            return mMultiItemManager.getItemViewType(mDatas.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /**
         * {@link MultiItemManager#getItemViewBinding(int)} 根据viewType获取相应的{@link BaseRvItemBindingItf}封装类
         * 再根据LayoutId创建ViewHolder
         */
        int layoutId = mMultiItemManager.getItemViewBinding(viewType).getLayoutId();
        // The hook and the click listeners are attached once per created holder, not per bind, so
        // recycled holders keep them.
        BaseRvViewHolder holder = BaseRvViewHolder.createViewHolder(
                mContext, parent, layoutId);
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(holder);
        return holder;
    }

    /**
     * Empty hook that subclasses can override to prepare a new holder's views; it runs before
     * setListener attaches the click handlers.
     */
    public void onViewHolderCreated(BaseRvViewHolder holder, View itemView) {

    }

    @Override
    public void onBindViewHolder(BaseRvViewHolder holder, int position) {

        // The expose callback fires on every bind, so a row that is scrolled back into view
        // reports its position again.
        convert(holder, mDatas.get(position));

        if (mOnItemExposeListener != null) {
            mOnItemExposeListener.onItemExpose(position, mDatas.get(position));
        }
    }

    public CommonMultiTypeRvAdapter<T> addItemViewDelegate(BaseRvItemBindingItf<T> baseRvItemBinding) {
        mMultiItemManager.addBinding(baseRvItemBinding);
        return this;
    }

    /**
     * 根据ViewType在集合中找到相应的{@link BaseRvItemBindingItf} convert方法
     *
     * @param holder
     * @param t
     */
    public void convert(BaseRvViewHolder holder, T t) {
        // The holder's adapter position is shifted by the header count; for example, with 2
        // headers, position 5 becomes data index 3.
        mMultiItemManager.convert(holder, t, RecyclerViewUtils.getAdapterPosition(mRecyclerView,
                holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mDatas);
    }

    protected void setListener(final BaseRvViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click ends here and the item listener is
                // not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                if (mOnItemClickListener != null) {
                    int position = RecyclerViewUtils.getAdapterPosition(mRecyclerView,
                            viewHolder.getLayoutPosition());
                    // Header rows map to negative indexes and footer rows map past the end of the
                    // list; this range check drops both.
                    if (position >= 0 && position < CollectionUtil.size(mDatas)) {
                        mOnItemClickListener.onItemClick(v, position, mDatas.get(position));
                    }
                }
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = RecyclerViewUtils.getAdapterPosition(mRecyclerView,
                            viewHolder.getLayoutPosition());
                    if (position >= 0 && position < CollectionUtil.size(mDatas)) {
                        return mOnItemClickListener.onItemLongClick(v, position, mDatas.get(position));
                    }
                }
                // Returning false leaves the long press unconsumed when there is no listener or
                // the row is not a data item.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemExposeListener(OnItemExposeListener<T> listener) {
        this.mOnItemExposeListener = listener;

    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T t);

        boolean onItemLongClick(View view, int position, T t);
    }

    public interface OnItemExposeListener<T> {
        void onItemExpose(int position, T t);

    }

    /**
     * Subclasses register their item bindings here through addItemViewDelegate.
     */
    public abstract void setMultiItem();

}
