/*
 * Binds public clue items into rows of the cu_item_public_clue layout, keeping one
 * PublicClueViewHolder in each row view's tag so repeated binds reuse it.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueItemVo;

public class PublicClueListAdapter extends ResourceListAdapter<ClueItemVo> {

    private PublicClueViewHolder.OnInnerClickListener mListener;

    public PublicClueListAdapter(Context context) {
        super(context, R.layout.cu_item_public_clue);
    }

    /**
     * 打电话事件
     */
    public void setInnerClickListener(PublicClueViewHolder.OnInnerClickListener listener) {
        mListener = listener;
    }

    @Override
    public void bindView(View view, int position, ClueItemVo clueItemVo) {
        // A holder is made only the first time a view is bound, and takes the listener present
        // then, so setInnerClickListener must be called before rows are first bound to reach them.
        PublicClueViewHolder holder = (PublicClueViewHolder) view.getTag();
        if (holder == null) {
            holder = new PublicClueViewHolder(view);
            holder.setInnerClickListener(mListener);
            view.setTag(holder);
        }

        holder.setData(clueItemVo);
    }
}
