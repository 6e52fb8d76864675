package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PotentialClueVo;

public class PotentialClueListAdapter extends ResourceListAdapter<PotentialClueVo> {
    private ClueViewHolder mClueViewHolder;
    private Context mContext;
    public PotentialClueListAdapter(Context context) {
        super(context, R.layout.cu_clue_item);
        mContext = context;
    }

    @Override
    public void bindView(View view, int position, PotentialClueVo potentialClueVo) {
        // The field keeps only the most recently bound holder. onDestroy therefore cancels only
        // that holder's pending request.
        mClueViewHolder = (ClueViewHolder) view.getTag();
        if(mClueViewHolder == null) {
            mClueViewHolder = new ClueViewHolder(view, mContext);
            view.setTag(mClueViewHolder);
        }
        mClueViewHolder.setData(potentialClueVo);
    }

    public void onDestroy(){
        if(mClueViewHolder != null) {
            mClueViewHolder.onDestroy();
        }
    }

}
