/*
 * Renders a list row for `RushCustomerDemandVo` items as a card: a "more" control and a nested
 * horizontal RecyclerView over the item's `rushCardContent`. `isForViewType` picks the row, and
 * `convert` then wires both click paths and builds a fresh inner adapter. Each inner item shows a
 * title, a status tag, detail text and a recommended-house count. Tapping an inner item that has a
 * `demandId` posts a statistic, then opens the demand detail screen. Both navigation paths cast
 * `context` to `Activity`, so the binding must be built with an Activity.
 */
package com.cydetec.alliance.tenant.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter
import com.cydetec.alliance.common.base.recyclerview.CommonRvAdapter
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.RushCustomerDemandActivity
import com.cydetec.alliance.tenant.activity.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.RushCustomerDemandVo
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class SquareListRushDemandCardBinding(val context: Context) : BaseRvItemBindingItf<DemandInfoVo> {

    override fun getLayoutId(): Int {
        return R.layout.tenant_rush_demand_card_container
    }

    override fun isForViewType(item: DemandInfoVo?, position: Int): Boolean {
        // Only `RushCustomerDemandVo` items match; the cast in `convert` depends on this check
        // having routed the item here.
        return item is RushCustomerDemandVo
    }

    override fun convert(holder: BaseRvViewHolder, item: DemandInfoVo?, position: Int) {
        // A null item or another subtype would throw `ClassCastException` here, so `convert` must
        // only be called for items accepted by `isForViewType`.
        val vo = item as RushCustomerDemandVo
        holder.setOnClickListener(R.id.tenant_rush_demand_card_more, object : View.OnClickListener {
            override fun onClick(v: View) {
                // When the analytics bridge returns 1, the click is dropped and no screen is
                // opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                RushCustomerDemandActivity.startActivity(context as Activity)
            }
        })
        val rv = holder.getView(R.id.tenant_rush_demand_rv) as RecyclerView
        // A new layout manager and adapter are built on every bind, so a recycled holder never
        // keeps the previous row's inner list.
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = object : CommonRvAdapter<DemandInfoVo>(context, R.layout.tenant_rush_demand_card_item, vo.rushCardContent, rv) {
            override fun convert(holder: BaseRvViewHolder, vo: DemandInfoVo?, i: Int) {
                // Null inner entries are skipped and leave whatever the recycled item view last
                // showed.
                if (vo != null) {
                    holder.setText(R.id.tenant_rush_demand_card_title, vo.title)
                    val tvStatus = holder.getView(R.id.tenant_rush_demand_card_recommend_icon) as TextView
                    // Status styling is delegated to the normal-card binding, so rush and normal
                    // cards show the same status tag.
                    SquareListNormalCardBinding.setTipStatusTvView(tvStatus, vo.statusCode, vo.statusName)
                    holder.setText(R.id.tenant_rush_demand_card_key_infos, vo.detailInfo)
                    holder.setText(R.id.tenant_rush_demand_card_recommend_house_count, UIUtils.getString(R.string.tenant_demand_square_card_recommend_house_count, vo.numInfo?.totalNum))
                }
            }
        }
        adapter.setOnItemClickListener(object : CommonMultiTypeRvAdapter.OnItemClickListener<DemandInfoVo> {
            override fun onItemClick(view: View?, position: Int, item: DemandInfoVo) {
                val demandId = item.demandId
                // Items without a `demandId` ignore the tap entirely, and no statistic is posted
                // for them.
                if (demandId != null) {
                    TenantDigStatisticsManager.postDemandSquareItemClick()
                    SquareDemandDetailActivity.startActivity(context as Activity, demandId)
                }
            }

            // Returning false leaves long presses unconsumed.
            override fun onItemLongClick(view: View?, position: Int, item: DemandInfoVo?): Boolean {
                return false
            }
        })
        rv.adapter = adapter
    }
}
