/*
 * Fetches the filter-tab setup from the server once the view exists, and builds one tab per
 * top-level item in the SelectionTabGroup. Every tab writes its chosen values into the one shared
 * mParameters map. Each pick then hands that map to the host through onConfigsChange. The host
 * must be a TenantRecommendSelectActivity: on success its initOnCompleted runs before any tab is
 * built, and a failed or empty response calls its initOnError. With any other host, the result is
 * dropped. The pending request is cancelled in onDestroy.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.util.SelectionTabHelper
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import retrofit2.Response

/**
 * 选择推荐房源页面Tab选择标签
 */

class TenantRecommendSelectTabFragment : PluginBaseFragment() {

    // 筛选Tab组
    private lateinit var mSelectTabGroup: SelectionTabGroup
    // Tab查询参数
    private var mParameters = HashMap<String, String>()
    // Tab筛选配置请求
    private var mHttpCall: HttpCall<Result<TenantSearchConfigVo>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return pluginLayoutInflater.inflate(R.layout.tenant_fragment_selection_tab_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSelectTabGroup = view.findViewById(R.id.tenant_house_selection_tab) as SelectionTabGroup
        // The request starts only after mSelectTabGroup is found, because the success path adds
        // tabs to it.
        perfomRequest()
    }

    private fun perfomRequest() {
        mHttpCall = ServiceGenerator.createService(TenantApi::class.java).getRecommendSelectConfig()
        mHttpCall?.enqueue(object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(activity) {
            override fun onResponse(result: Result<TenantSearchConfigVo>?, response: Response<*>?, t: Throwable?) {
                // Calls super first. dataCorrect, which is read next, is inherited from the
                // callback adapter.
                super.onResponse(result, response, t)
                // 初始化Tab
                if (dataCorrect && result?.data != null) {
                    initSelectTab(result.data)
                } else {
                    val activity = activity
                    if (activity is TenantRecommendSelectActivity)
                        activity.initOnError()
                }
            }
        })
    }

    /**
     * 构建Tab,根据顺序依次初始化
     *
     * @param configVo Tab数据列表
     */
    private fun initSelectTab(configVo: TenantSearchConfigVo) {
        val activity = activity
        if (activity is TenantRecommendSelectActivity) {
            activity.initOnCompleted()
            // return@forEach skips to the next item, so top-level items with null or empty
            // children add no tab.
            configVo.items?.forEach {
                val children = it.children
                if (children == null || children.isEmpty()) {
                    return@forEach
                }

                val childArr = children.toTypedArray()
                val childChildArr = arrayOfNulls<Array<ConfigVo>>(childArr.size)

                // 二级标签
                var isHasThridChild = false
                // A single child with its own children turns the whole tab two-level. For example,
                // children A with two sub-options and B with none set the flag, so the tab uses
                // addTwoLevelData.
                childArr.forEachIndexed { index, configVo ->
                    if (configVo.children != null && configVo.children.size > 0) {
                        isHasThridChild = true
                        childChildArr[index] = configVo.children.toTypedArray()
                    }
                }

                // 根据三级标签初始化路由
                if (isHasThridChild) {
                    // Both helpers get the same mParameters map, so all tabs share one map and
                    // each selection reaches refreshList.
                    SelectionTabHelper.addTwoLevelData(mSelectTabGroup, it, children, mParameters, {
                        // 选中回调
                        refreshList()
                    })
                } else {
                    SelectionTabHelper.addOneLevelData(mSelectTabGroup, it, children, mParameters, {
                        // 选中回调
                        refreshList()
                    })
                }

            }
        }
    }

    /**
     * 刷新推荐房源待选房源列表
     */
    private fun refreshList() {
        val activity = activity
        if (activity is TenantRecommendSelectActivity) {
            // The same map object is handed over on every change, not a fresh one per selection.
            activity.onConfigsChange(mParameters)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a config request still in flight, so its callback is not left pending after the
        // fragment is destroyed.
        mHttpCall?.cancel()
    }

    companion object {
        fun newInstance(): Fragment {
            return TenantRecommendSelectTabFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Puts the host window in pan mode before super.onCreate runs. activity!! relies on the
        // fragment already being attached, which holds by onCreate.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
    }
}
