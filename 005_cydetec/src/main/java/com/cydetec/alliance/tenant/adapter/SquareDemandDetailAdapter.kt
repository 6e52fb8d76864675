/*
 * Shows a demand's details as key and value rows, one row for each item of the list given at
 * construction.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.DemandDetailInfoVo

/**
 * The key/value grid of a demand's details.
 */
class SquareDemandDetailAdapter(private val context: Context, private val items: List<DemandDetailInfoVo>) :
        RecyclerView.Adapter<SquareDemandDetailAdapter.Holder>() {

    /**
     * Looks up both text views once, when the holder is made, so binding only sets text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = view.findViewById(R.id.demand_detail_key_tv)
        val value: TextView = view.findViewById(R.id.demand_detail_value_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.tenant_item_demand_detail_info, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.key.text = items[position].infoKey
        holder.value.text = items[position].infoValue
    }

    /**
     * The count follows the list passed in; the adapter keeps that list itself, not a copy of its
     * own.
     */
    override fun getItemCount(): Int = items.size
}
