/*
 * Binds each of my recommended houses to a card with title, details, price, time, tags, image and
 * recommendation counts.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydetec.alliance.common.base.ResourceListAdapter
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.view.tag.TagLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.addTags

/**
 * My recommended houses: the house card with its recommendation counts.
 */
class RecommendHouseListAdapter(context: Context) :
        ResourceListAdapter<HouseItemCardViewVo>(context, R.layout.tenant_item_recommend_house) {

    override fun bindView(view: View, position: Int, item: HouseItemCardViewVo?) {
        if (item == null) return
        view.findViewById<TextView>(R.id.house_item_card_name_tv).text = item.title
        view.findViewById<TextView>(R.id.house_item_card_info_tv).text = item.detailInfo
        view.findViewById<TextView>(R.id.house_item_card_price_tv).text = item.totalPrice
        view.findViewById<TextView>(R.id.house_item_card_time_tv).text = item.updateTime
        // The tag layout is filled again on every bind from the item's tags.
        addTags(view.findViewById<TagLayout>(R.id.house_item_card_tag_layout), mContext, item.tags)
        val num = item.numInfo
        val numTv = view.findViewById<TextView>(R.id.tv_recommend_number)
        // With numInfo present, each missing count becomes "0"; with none, the text is empty.
        numTv.text = if (num == null) "" else mContext.getString(R.string.tenant_recommend_house_num_info,
                num.totalNum ?: "0", num.passedNum ?: "0", num.pendingNum ?: "0", num.refusedNum ?: "0")
        // Reads back the text just set, so the line hides whenever that text is empty, as it is
        // when numInfo is null.
        numTv.visibility = if (TextUtils.isEmpty(numTv.text)) View.GONE else View.VISIBLE
        // The picture path is turned into a list image URL first; img_default is passed for both
        // drawable arguments.
        ImageUtil.loadCenterCrop(mContext, TenantBusUtil.getHouseListImageUrl(item.picUrl),
                R.drawable.img_default, R.drawable.img_default, view.findViewById<ImageView>(R.id.house_item_card_display_iv))
    }
}
