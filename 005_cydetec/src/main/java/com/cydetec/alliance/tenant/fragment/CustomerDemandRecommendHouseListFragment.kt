/*
 * Lists the houses recommended for one customer demand and lets the user accept or refuse each
 * recommendation. Query parameters arrive in the Serializable argument bundle built by
 * newInstanceWithParameters. They feed every page request, and their relationStatus entry is
 * handed to the adapter. After each fillView the adapter's pass and refuse callbacks are attached
 * again. Pass calls dealRecommend and, on success, reloads the list and notifies the registered
 * OnDealRecommendSuccessListener, while refuse opens the refusal-reason screen for a result.
 * Scroll events are forwarded to an optional outside listener after the base class handles them.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.AbsListView
import com.cydetec.alliance.common.base.BaseDataAdapter
import com.cydetec.alliance.common.base.BaseLinkListFragment
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.TenantRefuseReasonEditActivity
import com.cydetec.alliance.tenant.adapter.CustomerDemandRecommendHouseListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.DemandHouseInfo
import com.cydetec.alliance.tenant.model.NumberInfoVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import java.io.Serializable
import java.util.HashMap
import retrofit2.Response

class CustomerDemandRecommendHouseListFragment : BaseLinkListFragment<DemandHouseInfo>() {

    private lateinit var parameters: HashMap<String, String>
    /**
     * Read once in onCreate; it is an empty string when the arguments have no relationStatus
     * entry.
     */
    private lateinit var relationStatus: String
    private var onDealRecommendSuccessListener: OnDealRecommendSuccessListener? = null
    private lateinit var loadingProgressDialog: MyProgressBar
    private var onListScrollListener: AbsListView.OnScrollListener? = null
    /**
     * Holds the latest accept request; doReceive cancels the previous one before starting another,
     * and onDestroy cancels it if it is still live.
     */
    private var dealRecommendCall: HttpCall<Result<NumberInfoVo>>? = null

    /**
     * Created once per fragment and used for page loads; doReceive builds its own service instance
     * instead.
     */
    private val service: TenantApi = ServiceGenerator.createService(TenantApi::class.java)

    interface OnDealRecommendSuccessListener {
        fun onDealRecommendSuccess(numberInfo: NumberInfoVo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingProgressDialog = MyProgressBar(context)
        // Missing arguments, or arguments that are not a HashMap, fall back to an empty map, so
        // requests then go out with no filters.
        parameters = (arguments?.getSerializable(PARAMETERS) as? HashMap<String, String>) ?: HashMap()
        relationStatus = parameters.get("relationStatus") ?: ""
    }

    /**
     * Base handling runs first, then the same arguments go to the listener set by
     * setListOnScrollListener, if there is one.
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        if (onListScrollListener != null) {
            onListScrollListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_customer_demand_recommend_house_list
    }

    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<DemandHouseInfo>>> {
        return service.getCustomerRecommendHouseList(offset, pageSize, parameters)
    }

    override fun createAdapter(): BaseDataAdapter<DemandHouseInfo> {
        return CustomerDemandRecommendHouseListAdapter(context!!, R.layout.tenant_item_layout_customer_demand_recommend_house, relationStatus)
    }

    override fun onItemClick(view: View, position: Int, data: DemandHouseInfo?) {

    }

    override fun fillView(data: ListVo<DemandHouseInfo>?) {
        super.fillView(data)
        // The callbacks are set again after every page fill, and only when the adapter is a
        // CustomerDemandRecommendHouseListAdapter.
        val adapter = adapter
        if (adapter is CustomerDemandRecommendHouseListAdapter) {
            val recommendHouseListAdapter = adapter
            recommendHouseListAdapter.setOnRecommendclickListener(object : CustomerDemandRecommendHouseListAdapter.OnRecommendclickListener {
                override fun onPassClick(demandHouseInfo: DemandHouseInfo) {
                    // Accepting sends an empty remark.
                    doReceive(demandHouseInfo, "")
                }

                override fun onRefuseClick(demandHouseInfo: DemandHouseInfo) {
                    // Nothing is sent to the server here; the reason screen is started for a
                    // result with the demand id and house code, either of which may be null.
                    TenantRefuseReasonEditActivity.startActivityForResult(demandHouseInfo.demandInfo?.demandId, demandHouseInfo.houseInfo?.houseDelCode, activity!!, TenantRefuseReasonEditActivity.CUSTOMER_DEMAND_DETAIL_REQUEST_CODE)
                }

            })
        }
    }

    private fun doReceive(demandHouseInfo: DemandHouseInfo, remark: String) {
        // Without both a demand id and a house code nothing is sent and the progress dialog is not
        // shown.
        val demandId = demandHouseInfo.demandInfo?.demandId ?: return
        val houseDelCode = demandHouseInfo.houseInfo?.houseDelCode ?: return

        loadingProgressDialog.show()
        // Cancelling before reassigning keeps at most one accept request tracked, so a quick
        // second tap supersedes the first.
        dealRecommendCall?.cancel()
        // The fixed value "1" and an empty map are passed along with the ids and the remark.
        dealRecommendCall = ServiceGenerator.createService(TenantApi::class.java).dealRecommend(demandId, houseDelCode, "1", remark, HashMap<String, String>())
        dealRecommendCall?.enqueue(object : LinkCallbackAdapter<Result<NumberInfoVo>>(context) {
            override fun onResponse(result: Result<NumberInfoVo>?, response: Response<*>?, e: Throwable?) {
                // The dialog is dismissed before any other handling, so it also closes when the
                // call fails.
                loadingProgressDialog.dismiss()
                super.onResponse(result, response, e)
                // Success needs both the base callback's dataCorrect flag and non-null data; only
                // then do the toast, statistics post, reload and listener call run.
                if (dataCorrect && null != result?.data) {
                    ToastUtilWrapper.toast(R.string.tenant_customer_demand_pass)
                    TenantDigStatisticsManager.postMyDemandDetailRecieveRecommendClick(houseDelCode)
                    onRefresh()
                    onDealRecommendSuccessListener?.onDealRecommendSuccess(result.data!!)
                }
            }
        })
    }

    fun setOnDealRecommendSuccess(listener: OnDealRecommendSuccessListener) {
        onDealRecommendSuccessListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the accept request only if one exists and it has not already been cancelled.
        if (dealRecommendCall != null && !dealRecommendCall!!.isCanceled) {
            dealRecommendCall!!.cancel()
        }
    }

    fun setListOnScrollListener(onScrollViewListener: AbsListView.OnScrollListener) {
        onListScrollListener = onScrollViewListener
    }

    companion object {
        private val PARAMETERS = "parameters"

        /**
         * params is cast to Serializable, which throws for a map that is not serializable;
         * onCreate accepts it back only as a HashMap and otherwise falls back to an empty map.
         */
        @JvmStatic
        fun newInstanceWithParameters(params: Map<String, String>): Fragment {
            val fragment = CustomerDemandRecommendHouseListFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMETERS, params as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }
}
