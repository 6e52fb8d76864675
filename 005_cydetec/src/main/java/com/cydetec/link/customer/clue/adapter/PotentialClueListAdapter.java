/*
 * Shows potential clue rows, reusing one ClueViewHolder per row view and keeping each holder it
 * creates so the screen can cancel their pending requests on teardown.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PotentialClueVo;

public class PotentialClueListAdapter extends ResourceListAdapter<PotentialClueVo> {
    /**
     * Grows once per new row view, not per bind, since recycled views reuse their tagged holder.
     */
    private final List<ClueViewHolder> mClueViewHolders = new ArrayList<>();
    private Context mContext;
    public PotentialClueListAdapter(Context context) {
        super(context, R.layout.cu_clue_item);
        mContext = context;
    }

    @Override
    public void bindView(View view, int position, PotentialClueVo potentialClueVo) {
        // Every created holder is kept in mClueViewHolders so onDestroy can cancel each holder's
        // pending request.
        ClueViewHolder clueViewHolder = (ClueViewHolder) view.getTag();
        if(clueViewHolder == null) {
            clueViewHolder = new ClueViewHolder(view, mContext);
            view.setTag(clueViewHolder);
            mClueViewHolders.add(clueViewHolder);
        }
        clueViewHolder.setData(potentialClueVo);
    }

    /**
     * Must be called when the screen is torn down; it cancels each holder's latest click request.
     */
    public void onDestroy(){
        for (ClueViewHolder holder : mClueViewHolders) {
            holder.onDestroy();
        }
    }

}
