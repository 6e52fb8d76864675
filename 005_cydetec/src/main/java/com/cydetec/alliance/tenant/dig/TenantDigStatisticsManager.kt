/*
 * Records the analytics events of the tenant screens. Each public method sends one fixed event id
 * through post, and some add a single attribute (house_code or tag) taken from their argument.
 */
package com.cydetec.alliance.tenant.dig

import com.cydetec.sdk.analytics.AnalyticsSdk

/**
 * Analytics events of the tenant screens, recorded through the analytics SDK.
 */
object TenantDigStatisticsManager {
    /**
     * Pairs with a null value are dropped, so postRecommendSelectSendRecommendEvent(null) records
     * the event with an empty map instead of a null house_code.
     */
    private fun post(eventId: String, vararg pairs: Pair<String, Any?>) {
        val data = HashMap<String, Any>()
        pairs.forEach { (k, v) -> if (v != null) data[k] = v }
        AnalyticsSdk.recordEvent(eventId, data)
    }

    /**
     * Events without arguments reach the SDK with an empty data map.
     */
    @JvmStatic fun postDemandSquareItemClick() = post("rfq_feed_card_click")
    @JvmStatic fun postDemandDetailRecommendClick() = post("rfq_detail_recommend_click")
    @JvmStatic fun postRecommendHouseTabShowed() = post("rfq_myRecList_tab_show")
    @JvmStatic fun postRecommendSelectSendRecommendEvent(houseDelCode: String?) = post("rfq_houseRec_send", "house_code" to houseDelCode)
    @JvmStatic fun postMyDemandDetailRecieveRecommendClick(houseDelCode: String?) = post("rfq_myDemand_pass_click", "house_code" to houseDelCode)
    @JvmStatic fun postMyDemandDetailRejectRecommendClick(houseDelCode: String?) = post("rfq_myDemand_refuse_click", "house_code" to houseDelCode)
    @JvmStatic fun postRefuseSpecialTagDialogExposed(tag: String?) = post("rfq_refuse_tag_dialog_show", "tag" to tag)
    @JvmStatic fun postRefuseSpecialTagDialogSureClick(tag: String?) = post("rfq_refuse_tag_dialog_sure", "tag" to tag)
    @JvmStatic fun postRefuseSpecialTagDialogCancelClick(tag: String?) = post("rfq_refuse_tag_dialog_cancel", "tag" to tag)
}
