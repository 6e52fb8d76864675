/*
 * Builds its content once in init by inflating its layout into itself and caching the child views.
 * setData then fills them from a HouseItemCardViewVo. It can be called again, because every call
 * resets each text, visibility, the tag row and the image.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.view.tag.TagLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.util.addTags

/**
 * The large house card on top of a recommended house's detail: picture, title, details, price,
 * tags, showing info and the recommendation counts.
 */
class BigHouseItemCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    /**
     * Assigned once in init after inflation, which is why they can be non-null vals.
     */
    private val ivDisplay: ImageView
    private val tvName: TextView
    private val tvInfo: TextView
    private val tvPrice: TextView
    private val tvUnitPrice: TextView
    private val tagLayout: TagLayout
    private val tvShowingInfo: TextView
    private val tvNumInfo: TextView

    init {
        orientation = VERTICAL
        // Inflated with attachToRoot true, so the inflated layout is added to this vertical
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.tenant_view_big_house_item_card, this, true)
        ivDisplay = findViewById(R.id.big_house_card_display_iv)
        tvName = findViewById(R.id.big_house_card_name_tv)
        tvInfo = findViewById(R.id.big_house_card_info_tv)
        tvPrice = findViewById(R.id.big_house_card_price_tv)
        tvUnitPrice = findViewById(R.id.big_house_card_unit_price_tv)
        tagLayout = findViewById(R.id.big_house_card_tag_layout)
        tvShowingInfo = findViewById(R.id.big_house_card_showing_tv)
        tvNumInfo = findViewById(R.id.big_house_card_num_tv)
    }

    fun setData(data: HouseItemCardViewVo) {
        tvName.text = data.title
        // Empty parts are skipped: "A" and null give "A", "A" and "B" give "A | B", and two empty
        // parts give "".
        tvInfo.text = listOf(data.districtInfo, data.detailInfo).filter { !TextUtils.isEmpty(it) }.joinToString(" | ")
        tvPrice.text = data.totalPrice
        tvUnitPrice.text = data.unitPrice
        addTags(tagLayout, context, data.tags)
        tvShowingInfo.text = data.showingInfo
        tvShowingInfo.visibility = if (TextUtils.isEmpty(data.showingInfo)) View.GONE else View.VISIBLE
        val total = data.numInfo?.totalNum
        // A totalNum of "5" fills the count string; null or "" clears the line and hides it.
        tvNumInfo.text = if (TextUtils.isEmpty(total)) "" else context.getString(R.string.tenant_house_recommend_count, total)
        tvNumInfo.visibility = if (TextUtils.isEmpty(total)) View.GONE else View.VISIBLE
        // picUrl is first turned into its list-size url. The same default drawable goes into both
        // drawable slots of the loader.
        ImageUtil.loadCenterCrop(context, TenantBusUtil.getHouseListImageUrl(data.picUrl),
                R.drawable.img_default, R.drawable.img_default, ivDisplay)
    }
}
