/*
 * Specialises the multi-type adapter to a single layout. setMultiItem registers one binding that
 * accepts every item: either the one set through setItemBinding, or a default that uses the given
 * layout id and forwards to the abstract three-argument convert. The parent constructor calls
 * setMultiItem before this constructor has run, so mItemBinding is still null at that point. A
 * binding set later therefore only takes effect on a later setMultiItem call, for example through
 * setData.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class CommonRvAdapter<T> extends CommonMultiTypeRvAdapter<T> {
    protected Context mContext;
    protected int mLayoutId;
    protected BaseRvItemBindingItf<T> mItemBinding;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;

    public CommonRvAdapter(Context context, int layoutId, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
    }

    public CommonRvAdapter(Context context, int layoutId, List<T> datas, RecyclerView recyclerView) {
        super(context, datas, recyclerView);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public void setMultiItem() {
        if (mItemBinding != null) {
            this.addItemViewDelegate(mItemBinding);
        } else {
            this.addItemViewDelegate(new BaseRvItemBindingItf<T>() {
                @Override
                public int getLayoutId() {
                    // This is read when a holder is created, not when the binding is registered,
                    // so it returns the value assigned after super() has returned.
                    return mLayoutId;
                }

                @Override
                public boolean isForViewType(T item, int position) {
                    // Every item matches, so all rows share this one layout.
                    return true;
                }

                @Override
                public void convert(BaseRvViewHolder holder, T o, int position) {
                    CommonRvAdapter.this.convert(holder, o, position);
                }
            });
        }
    }

    public void setItemBinding(BaseRvItemBindingItf<T> itemBinding) {
        this.mItemBinding = itemBinding;
    }

    protected abstract void convert(BaseRvViewHolder holder, T t, int position);

}
