/*
 * Shows a list of cameraman orders. getLinkCall builds the request through the RuShiApi service,
 * and fillView puts the returned list into the adapter or shows the empty state. Tapping a row
 * opens its actionUrl in a web view titled with the job-detail string. The fragment itself is the
 * adapter's item-click listener, and onResume calls the inherited onRefresh each time it resumes.
 */
package com.cydetec.link.platform.rushi.fragment;

import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.BaseLinkFragment;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.rushi.RuShiApi;
import com.cydetec.link.platform.rushi.adapter.RuShiJobListAdapter;
import com.cydetec.link.platform.rushi.model.CameramanOrderVo;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class RuShiHomeFragment extends BaseLinkFragment<ListVo<CameramanOrderVo>> implements OnItemClickListener<CameramanOrderVo> {
    private ListView mList;
    private RuShiJobListAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rushi_jobs_list;
    }

    @Override
    protected HttpCall<Result<ListVo<CameramanOrderVo>>> getLinkCall() {
        return ServiceGenerator.createService(RuShiApi.class).loadPushSetting();
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.title_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge cancels the click; otherwise the capture
                // screen opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PlatformBusUtil.startCaptureActivity(getPluginContext(), false);
            }
        });
        mList = view.findViewById(R.id.list);
        mAdapter = new RuShiJobListAdapter(getContext(), this);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void fillView(ListVo<CameramanOrderVo> data) {
        // A null or empty list shows the empty state and leaves the adapter's current rows
        // unchanged.
        if (data.voList == null || data.voList.size() == 0) {
            mProgressLayout.showNone();
        } else {
            mAdapter.setDatas(data.voList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position, CameramanOrderVo data, View view) {
        CommonWebViewActivity.startActivity(getContext(), data.actionUrl,
                UIUtils.getString(R.string.rs_job_detail_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the list is requested again when the user returns to this
        // screen.
        onRefresh();
    }
}
