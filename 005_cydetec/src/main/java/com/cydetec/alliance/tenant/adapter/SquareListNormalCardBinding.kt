/*
 * Binds every square item that is not the rush header card into the plain demand card: title, rush
 * tag, status label, key information, update time and recommended-house count. The adapter asks
 * isForViewType for each item, so a RushCustomerDemandVo is left to another binding even though it
 * is a DemandInfoVo. setTipStatusTvView is @JvmStatic in the companion, so it can style any status
 * TextView without an instance of this class.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.RushCustomerDemandVo

/**
 * A plain demand card of the demand square.
 */
class SquareListNormalCardBinding(val context: Context) : BaseRvItemBindingItf<DemandInfoVo> {

    override fun getLayoutId(): Int = R.layout.tenant_square_demand_card_item

    override fun isForViewType(item: DemandInfoVo?, position: Int): Boolean = item !is RushCustomerDemandVo

    override fun convert(holder: BaseRvViewHolder, item: DemandInfoVo?, position: Int) {
        // A null item returns without touching the holder, so its views keep whatever an earlier
        // item bound into them.
        if (item == null) return
        holder.setText(R.id.square_demand_card_title, item.title)
        holder.setVisible(R.id.square_demand_card_rush_tag, item.isRushDemand())
        setTipStatusTvView(holder.getView(R.id.square_demand_card_status) as TextView, item.statusCode, item.statusName)
        holder.setText(R.id.square_demand_card_key_infos, item.detailInfo)
        holder.setText(R.id.square_demand_card_update_time, item.updateTime)
        // If numInfo or totalNum is null, the format receives "0" instead of null.
        holder.setText(R.id.square_demand_card_recommend_house_count,
                UIUtils.getString(R.string.tenant_demand_square_card_recommend_house_count, item.numInfo?.totalNum ?: "0"))
    }

    companion object {
        /** Status label: shown (yellow while recommendable-and-recommended, grey when full) unless empty. */
        @JvmStatic
        fun setTipStatusTvView(tv: TextView, statusCode: Int, statusName: String?) {
            if (TextUtils.isEmpty(statusName)) {
                tv.visibility = View.GONE
                return
            }
            tv.visibility = View.VISIBLE
            tv.text = statusName
            // Only DEMAND_REC_FULL and DEMAND_RECALLED pick grey; every other code, unknown ones
            // included, picks yellow.
            tv.background = UIUtils.getDrawable(
                    if (statusCode == DemandInfoVo.Status.DEMAND_REC_FULL || statusCode == DemandInfoVo.Status.DEMAND_RECALLED)
                        R.drawable.tenant_bg_corner_demand_status_gray
                    else R.drawable.tenant_bg_corner_demand_status_yellow)
        }
    }
}
