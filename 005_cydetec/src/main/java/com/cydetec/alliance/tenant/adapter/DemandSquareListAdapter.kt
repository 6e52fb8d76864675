package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter
import com.cydetec.alliance.tenant.model.DemandInfoVo

/**
 * The demand square: plain demand cards and, where the list holds one, the rush-demand card.
 */
class DemandSquareListAdapter(private val context: Context, recyclerView: RecyclerView) :
        CommonMultiTypeRvAdapter<DemandInfoVo>(context, recyclerView) {

    override fun setMultiItem() {
        addItemViewDelegate(SquareListNormalCardBinding(context))
        addItemViewDelegate(SquareListRushDemandCardBinding(context))
    }
}
