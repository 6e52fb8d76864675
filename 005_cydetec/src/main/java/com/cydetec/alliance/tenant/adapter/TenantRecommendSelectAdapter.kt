/*
 * Binds a list adapter for recommended houses that the user can select. `bindView` caches a
 * `ViewHolder` in each row's tag, so view lookups run once per inflated row. `setData` then fills
 * the texts, tags, image and check icon on every bind. The check icon reports the item to
 * `onSelectItemListener`; the rest of the card opens house detail through the router. The adapter
 * only reads `isCheck` and never changes it, so the listener's owner must update the item and
 * refresh the list to change the icon.
 */
package com.cydetec.alliance.tenant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.alliance.common.base.ResourceListAdapter
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.view.tag.TagLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.model.HouseRecommendSelectListVo
import com.cydetec.alliance.tenant.util.addTags
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class TenantRecommendSelectAdapter(mContext: Context, resourceId: Int) :
        ResourceListAdapter<HouseRecommendSelectListVo>(mContext, resourceId) {

    /**
     * While null, taps on the select icon do nothing.
     */
    var onSelectItemListener: ((HouseRecommendSelectListVo) -> Unit)? = null

    override fun bindView(convertView: View?, position: Int, item: HouseRecommendSelectListVo?) {
        // A null row view is skipped silently.
        if (convertView != null) {
            val holder: ViewHolder
            // An empty tag means a freshly inflated row; later binds of the same view reuse the
            // holder instead of repeating `findViewById`.
            if (convertView.tag == null) {
                holder = ViewHolder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            holder.setData(item)
        }
    }

    inner class ViewHolder(view: View) {
        /**
         * The layout passed as `resourceId` must contain every one of these ids for the holder to
         * bind.
         */
        private var tvRecommendNumber: TextView = view.findViewById(R.id.tv_recommend_number)
        private var tvName: TextView = view.findViewById(R.id.house_item_card_name_tv)
        private var ivDisplay: ImageView = view.findViewById(R.id.house_item_card_display_iv)
        private var displayIvAlpha: ImageView = view.findViewById(R.id.house_item_card_display_alpha)
        private var ivSelectStatus: ImageView = view.findViewById(R.id.house_item_select_status_iv)
        private var tvDate: TextView = view.findViewById(R.id.house_item_card_time_tv)
        private var tvInfo: TextView = view.findViewById(R.id.house_item_card_info_tv)
        private var tvPrice: TextView = view.findViewById(R.id.house_item_card_price_tv)
        private var tagLayout: TagLayout = view.findViewById(R.id.house_item_card_tag_layout)
        private var tvBookShowInfo: TextView = view.findViewById(R.id.house_item_card_bookshowinfo_tv)
        private var tvRecommendMark: TextView = view.findViewById(R.id.house_item_card_recommend_mark)
        private var llRecommendNumber: LinearLayout = view.findViewById(R.id.ll_recommend_number)
        private var llItemCardContainer: LinearLayout = view.findViewById(R.id.ll_item_card_container)

        fun setData(item: HouseRecommendSelectListVo?) {
            if (item != null) {
                // The count row shows only when `numInfo` exists and `totalNum` is non-empty. For
                // example, "3" shows "3", while null or "" hides the whole row.
                if (item.numInfo != null && !TextUtils.isEmpty(item.numInfo?.totalNum)) {
                    tvRecommendNumber.text = item.numInfo?.totalNum
                    llRecommendNumber.visibility = View.VISIBLE
                } else {
                    llRecommendNumber.visibility = View.GONE
                }
                tvName.text = item.title
                tvDate.text = item.updateTime
                tvInfo.text = item.detailInfo
                tvPrice.text = item.totalPrice
                tvBookShowInfo.text = item.showingInfo
                tvRecommendMark.text = item.recommendInfo
                // Recycled rows still hold the previous item's tag views, so they are cleared
                // before any new tags are added.
                tagLayout.removeAllViews()
                val tags = item.tags
                if (tags != null && tags.isNotEmpty()) {
                    tagLayout.visibility = View.VISIBLE
                    addTags(tagLayout, mContext, tags)
                } else {
                    tagLayout.visibility = View.GONE
                }
                // The image URL goes through the bus helper first; `img_default` serves as both
                // placeholder and error image.
                ImageUtil.loadCenterCrop(mContext, TenantBusUtil.getHouseListImageUrl(item.picUrl),
                        R.drawable.img_default, R.drawable.img_default, ivDisplay)

                // A null `isCheck` throws `NullPointerException`, so every item must carry a
                // selection state before binding.
                if (item.isCheck!!) {
                    ivSelectStatus.setImageResource(R.drawable.house_select_checked_status)
                } else {
                    ivSelectStatus.setImageResource(R.drawable.house_select_unchecked_status)
                }

                // Both listeners are reassigned on each bind, so a recycled row acts on the item
                // it currently shows.
                ivSelectStatus.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                        onSelectItemListener?.invoke(item)
                    }
                })
                llItemCardContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                        // `houseDelCode` is passed through unchecked, even when null.
                        CommonMethodRouterUtil.goToHouseDetailActivity(mContext, item.houseDelCode)
                    }
                })
            }
        }
    }
}
