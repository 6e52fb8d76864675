/*
 * Binds each of my demands to a row: text fields come straight from the item, the status and
 * recommendation lines hide when empty, and the counts go through a format string.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cydetec.alliance.common.base.ResourceListAdapter
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.CustomerDemandListItem

/**
 * My demands: title, status, details, update time and the recommendation counts.
 */
class CustomerDemandListAdapter(context: Context) :
        ResourceListAdapter<CustomerDemandListItem>(context, R.layout.tenant_item_customer_demand) {

    override fun bindView(view: View, position: Int, item: CustomerDemandListItem?) {
        if (item == null) return
        view.findViewById<TextView>(R.id.customer_demand_title_tv).text = item.title
        val status = view.findViewById<TextView>(R.id.customer_demand_status_tv)
        status.text = item.statusName
        // Visibility is set both ways because rows are reused and may still carry the state of an
        // earlier item.
        status.visibility = if (TextUtils.isEmpty(item.statusName)) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.customer_demand_info_tv).text = item.detailInfo
        view.findViewById<TextView>(R.id.customer_demand_time_tv).text = item.updateTime
        val num = item.numInfo
        // Missing counts show as "0": with no numInfo at all, the string gets "0" for both total
        // and pending.
        view.findViewById<TextView>(R.id.customer_demand_num_tv).text =
                mContext.getString(R.string.tenant_customer_demand_num_info, num?.totalNum ?: "0", num?.pendingNum ?: "0")
        val recommend = view.findViewById<TextView>(R.id.customer_demand_recommend_tv)
        recommend.text = item.recommendInfo
        recommend.visibility = if (TextUtils.isEmpty(item.recommendInfo)) View.GONE else View.VISIBLE
    }
}
