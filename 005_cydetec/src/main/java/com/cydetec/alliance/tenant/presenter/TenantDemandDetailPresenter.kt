/*
 * Fills a demand detail screen from one DemandInfoVo. fillView looks up each view on the given
 * activity by id and sets the watermark, title, status badge, a two-column grid of detail entries,
 * progress, manager info, counts, recommend button and preference section. The status code drives
 * both the badge colour and the button state, so the two when blocks must stay in step. The grid
 * spacing comes from the nested item decoration, which getDecorationData feeds with top and left
 * offsets. Clicking the recommend button logs a statistics event and opens the recommend-select
 * screen for a result.
 */
package com.cydetec.alliance.tenant.presenter

import android.app.Activity
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.util.WaterMarkUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity
import com.cydetec.alliance.tenant.adapter.SquareDemandDetailAdapter
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.view.PreferenceLayout

/**
 * The activity's layout must contain every id looked up in fillView, because the results are used
 * directly without null checks.
 */
class TenantDemandDetailPresenter(private val activity: Activity){
    /**
     * This is assigned only when detailInfoList is non-null, so every read of it is guarded by
     * isInitialized.
     */
    private lateinit var mDemandAdapter: SquareDemandDetailAdapter
    fun fillView(data: DemandInfoVo){
        // 设置水印
        val llWatermark = activity.findViewById<LinearLayout>(R.id.llWatermark)
        WaterMarkUtil.setWatermarkBitmapBackground(activity, llWatermark, CommonMethodRouterUtil.getUserCode())

        //基础信息
        activity.findViewById<TextView>(R.id.tvDemandDetailTitle).text = data.title
        // The tag shows only for rush demands, and GONE removes its space from the layout.
        activity.findViewById<TextView>(R.id.tvRushDemandTag).visibility = if (data.isRushDemand()) View.VISIBLE else View.GONE
        val tvDemandStatus = activity.findViewById<TextView>(R.id.tvDemandStatus)
        tvDemandStatus.text = data.statusName

        // Status 1002 gets a yellow badge and 1003 a gray one. Any other code makes the badge
        // INVISIBLE, so it still keeps its space in the layout.
        when (data.statusCode) {
            1002 -> {
                tvDemandStatus.background = UIUtils.getDrawable(R.drawable.tenant_bg_corner_demand_status_yellow)
                tvDemandStatus.visibility = View.VISIBLE
            }
            1003 -> {
                tvDemandStatus.background = UIUtils.getDrawable(R.drawable.tenant_bg_corner_demand_status_gray)
                tvDemandStatus.visibility = View.VISIBLE
            }
            else -> tvDemandStatus.visibility = View.INVISIBLE
        }

        // mDemandAdapter has no other assignment, so it is set on the list only once it has been
        // initialized.
        data.detailInfoList?.let { mDemandAdapter = SquareDemandDetailAdapter(activity, it) }
        val rDemandListView = activity.findViewById<RecyclerView>(R.id.rDemandListView)
        val layoutManager = GridLayoutManager(activity, 2)
        rDemandListView.layoutManager = layoutManager
        rDemandListView.addItemDecoration(RecyclerViewSpacesItemDecoration(getDecorationData()))
        if (::mDemandAdapter.isInitialized) rDemandListView.adapter = mDemandAdapter

        // Progress and update time are inserted as arguments into localized format strings.
        activity.findViewById<TextView>(R.id.tvDemandProgress).text = UIUtils.getString(R.string.tenant_demand_progress, data.process)
        activity.findViewById<TextView>(R.id.tvDemandUpdateTime).text = UIUtils.getString(R.string.tenant_demand_maintain_time, data.updateTime)

        //客户经理信息
        ImageUtil.loadCenterCropWithCircle(LibConfig.getContext(), data.brokerInfo?.avatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, activity.findViewById<ImageView>(R.id.tvInfoIcon))
        // StringBuilder.append writes a null brand or level as the text "null". A missing
        // brokerInfo therefore shows "null" on both sides of the name suffix.
        activity.findViewById<TextView>(R.id.tvInfoName).text = StringBuilder().append(data.brokerInfo?.brand).append(UIUtils.getString(R.string.tenant_demand_info_name)).append(data.brokerInfo?.level).toString()
        activity.findViewById<TextView>(R.id.tvInfoDealNum).text = data.brokerInfo?.dealNumInfo
        // Counts are shown exactly as received, and a null numInfo leaves these three views empty.
        activity.findViewById<TextView>(R.id.tvRecHouseNum).text = data.numInfo?.totalNum
        activity.findViewById<TextView>(R.id.tvPassHouseNum).text = data.numInfo?.passedNum
        activity.findViewById<TextView>(R.id.tvWaitHandleNum).text = data.numInfo?.pendingNum

        //根据不同的推荐状态处理相关的事件
        val btnRecommend = activity.findViewById<TextView>(R.id.btnRecommend)
        // The button is reset to VISIBLE first, so only the else branch below can hide it.
        btnRecommend.visibility = View.VISIBLE
        // Codes 1001 and 1002 enable recommending, 1003 and 1004 show a disabled label, and any
        // other code hides the button.
        when (data.statusCode) {
            1001, 1002 -> {
                btnRecommend.text = UIUtils.getString(R.string.tenant_demand_recommend_house)
                btnRecommend.isEnabled = true
            }
            1003 -> {
                btnRecommend.text = UIUtils.getString(R.string.tenant_demand_recommend_full)
                btnRecommend.isEnabled = false
            }
            1004 -> {
                btnRecommend.text = UIUtils.getString(R.string.tenant_demand_have_cancel)
                btnRecommend.isEnabled = false
            }
            else -> btnRecommend.visibility = View.GONE
        }
        // The listener is attached in every case, but a disabled or gone button does not receive
        // clicks. A null demandId is passed as an empty string, and the result returns to the
        // activity under DEMAND_DETAIL_REQUEST_CODE.
        btnRecommend.setOnClickListener {
            TenantDigStatisticsManager.postDemandDetailRecommendClick()
            TenantRecommendSelectActivity.startActivityForResult(activity, data.demandId
            ?: "", SquareDemandDetailActivity.DEMAND_DETAIL_REQUEST_CODE)
        }
        //偏好提示
        if (!data.speechTag.isNullOrEmpty() || !data.favorRemark.isNullOrEmpty()) {
            activity.findViewById<PreferenceLayout>(R.id.preference_layout).setPreferenceInfo(data.speechTag, data.favorRemark, UIUtils.getString(R.string.tenant_square_detail_no_preference))
        } else {
            // The title and the layout are hidden together so that no empty heading remains.
            activity.findViewById<TextView>(R.id.tv_preference_title).visibility = View.GONE
            val preferenceLayout = activity.findViewById<PreferenceLayout>(R.id.preference_layout)
            preferenceLayout.visibility = View.GONE
        }

    }


    /**
     * Supplies only a top offset of 14dp and a left offset of 20dp, converted to pixels for the
     * activity. The right and bottom keys are absent, so those sides keep no extra offset.
     */
    private fun getDecorationData(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        map[RecyclerViewSpacesItemDecoration.TOP_DECORATION] = UIUtils.dip2px(activity, 14f)
        map[RecyclerViewSpacesItemDecoration.LEFT_DECORATION] = UIUtils.dip2px(activity, 20f)
        return map
    }


    /**
     * 设置grid间距
     */
    class RecyclerViewSpacesItemDecoration(private var mSpaceValueMap: HashMap<String, Int>) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // With getDecorationData at a density of 2, each item gets a top of 28px and a left of
            // 40px, while right and bottom stay 0.
            mSpaceValueMap[TOP_DECORATION]?.let { outRect.top = it }
            mSpaceValueMap[LEFT_DECORATION]?.let { outRect.left = it }
            mSpaceValueMap[RIGHT_DECORATION]?.let { outRect.right = it }
            mSpaceValueMap[BOTTOM_DECORATION]?.let { outRect.bottom = it }
        }

        /**
         * The map must use these exact key strings for an offset to take effect.
         */
        companion object {
            const val TOP_DECORATION = "top_decoration"
            const val LEFT_DECORATION = "left_decoration"
            const val RIGHT_DECORATION = "right_decoration"
            const val BOTTOM_DECORATION = "bottom_decoration"
        }

    }

}
