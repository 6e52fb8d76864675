/*
 * Shows each Index of a TuringWeeklyCardBean as a name/value row in a RecyclerView.
 * onCreateViewHolder inflates item_turing_weekly_data with the base adapter's mInflater, and
 * bindData copies an item's name and value into that row's two TextViews.
 */
package com.cydetec.link.platform.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cydetec.alliance.common.base.BaseRecyclerAdapter
import com.cydetec.link.platform.R
import com.cydetec.link.platform.main.model.TuringWeeklyCardBean

/**
 * The list cast is unchecked, so every element must really be an Index.
 */
class TuringWeeklyAdapter(ctx: Context, list: List<*>, recyclerView: RecyclerView)
    :BaseRecyclerAdapter<TuringWeeklyCardBean.Index, TuringWeeklyAdapter.TuringWeeklyViewHolder>(ctx, list as MutableList<TuringWeeklyCardBean.Index>, recyclerView) {

    class TuringWeeklyViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        var tvIndexName:TextView =itemView.findViewById(R.id.tv_index_name)
        var tvIndexValue:TextView =itemView.findViewById(R.id.tv_index_value)
    }

    override fun bindData(holder: TuringWeeklyViewHolder, position: Int, item: TuringWeeklyCardBean.Index) {
        holder.tvIndexName.text =item.indexName
        holder.tvIndexValue.text =item.indexValue
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TuringWeeklyViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val holder = TuringWeeklyViewHolder(mInflater.inflate(R.layout.item_turing_weekly_data, parent, false))
        return holder
    }
}
