/*
 * Binds each recommended house to a row with its card, broker line and remark. The relation status
 * is fixed for the whole adapter; only the pending value shows the pass and refuse buttons, whose
 * taps go to the listener with the row's item.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydetec.alliance.common.base.ResourceListAdapter
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.model.DemandHouseInfo

/**
 * Houses recommended to one of my demands. In the pending list (relationStatus "3") each row offers
 * pass and refuse.
 */
class CustomerDemandRecommendHouseListAdapter(context: Context, resId: Int, private val relationStatus: String) :
        ResourceListAdapter<DemandHouseInfo>(context, resId) {

    interface OnRecommendclickListener {
        fun onPassClick(demandHouseInfo: DemandHouseInfo)
        fun onRefuseClick(demandHouseInfo: DemandHouseInfo)
    }

    /**
     * Null until set; taps then do nothing.
     */
    private var listener: OnRecommendclickListener? = null

    fun setOnRecommendclickListener(l: OnRecommendclickListener) {
        listener = l
    }

    override fun bindView(view: View, position: Int, item: DemandHouseInfo?) {
        if (item == null) return
        val house = item.houseInfo
        view.findViewById<TextView>(R.id.house_item_card_name_tv).text = house?.title
        view.findViewById<TextView>(R.id.house_item_card_info_tv).text = house?.detailInfo
        view.findViewById<TextView>(R.id.house_item_card_price_tv).text = house?.totalPrice
        ImageUtil.loadCenterCrop(mContext, TenantBusUtil.getHouseListImageUrl(house?.picUrl),
                R.drawable.img_default, R.drawable.img_default, view.findViewById<ImageView>(R.id.house_item_card_display_iv))
        val broker = item.brokerInfo
        // Joins name and brand with a space after dropping null or empty ones: a name alone gives
        // just the name, and neither gives an empty line.
        view.findViewById<TextView>(R.id.recommend_broker_tv).text = listOf(broker?.name, broker?.brand).filter { !TextUtils.isEmpty(it) }.joinToString(" ")
        val remark = view.findViewById<TextView>(R.id.recommend_remark_tv)
        remark.text = item.recommendRemark
        remark.visibility = if (TextUtils.isEmpty(item.recommendRemark)) View.GONE else View.VISIBLE
        val actions = view.findViewById<View>(R.id.recommend_actions_layout)
        // Compared as a string, so only "3" shows the buttons; the passed and refused lists never
        // do.
        actions.visibility = if (relationStatus == STATUS_PENDING) View.VISIBLE else View.GONE
        // The handlers are set again on each bind, so a reused row reports the item it now shows.
        view.findViewById<View>(R.id.recommend_pass_btn).setOnClickListener { listener?.onPassClick(item) }
        view.findViewById<View>(R.id.recommend_refuse_btn).setOnClickListener { listener?.onRefuseClick(item) }
    }

    companion object {
        const val STATUS_PENDING = "3"
    }
}
