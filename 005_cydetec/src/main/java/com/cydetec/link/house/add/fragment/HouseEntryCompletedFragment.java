/*
 * Shows the result screen after one or two houses have been entered. The caller passes in the
 * entry results through setHouseDelRstInfoVo. onCreateView then fills a sell panel and/or a rent
 * panel from that list and requests the matching verification tasks. While the request runs, the
 * root view is hidden behind a progress bar, and the response decides which layout, if any, the
 * view stub inflates. The buttons, and a follow-up-back event from the plugin bus, open screens
 * for the first entry's house code, so the list must be set before the view is created.
 */
package com.cydetec.link.house.add.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.HouseDelRstInfoVo;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.detail.activity.HouseFollowInformationActivity;
import com.cydetec.link.house.event.HouseFollowUpBackEvent;
import com.cydetec.link.house.verify.HouseVerifyTruthActivity;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 房源录入成功之后的页面
 */
public class HouseEntryCompletedFragment extends BaseFragment implements View.OnClickListener {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private TextView tv_sell_entrier;
    private TextView tv_sell_maintainer;
    private TextView tv_sell_house_code;
    private TextView tv_rent_entrier;
    private TextView tv_rent_maintainer;
    private TextView tv_rent_house_code;
    private LinearLayout ll_function, ll_sell_info, ll_rent_info;
    /**
     * House code of the first entry; it stays null when the list is null or empty, and the button
     * handlers then pass null on.
     */
    private String mHouseCode;
    /**
     * Entry results from setHouseDelRstInfoVo; only the elements at index 0 and 1 are ever read.
     */
    private List<HouseDelRstInfoVo> mHouseDelRstInfoList;
    /**
     * Pending verification request, kept so onDestroyView can cancel it.
     */
    private HttpCall<Result<ListVo<HouseVerifyEntranceVo>>> mHttpCall;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.house_entry_completed, container, false);
        // initViews must run before init, because prepareHouseBaseInfo and fetchHouseVerifyInfo
        // both use the cached views and mRootView.
        initViews(view);
        View view_start = findViewById(view, R.id.btn_see_details);
        view_start.setOnClickListener(this);
        findViewById(view, R.id.btn_write_follow).setOnClickListener(this);
        findViewById(view, R.id.btn_share_house).setOnClickListener(this);
        init();
        // Registration lets onHouseFollowUpBack receive events; onDestroyView undoes it.
        PluginEventBusUtil.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A request still pending is cancelled here, because its callback would otherwise make
        // mRootView visible and dismiss the progress bar after the view is gone.
        if (null != mHttpCall) {
            mHttpCall.cancel();
            mHttpCall = null;
        }
        PluginEventBusUtil.unregister(this);
        super.onDestroyView();
    }

    private void initViews(View view) {
        mRootView = view;
        tv_sell_entrier = (TextView) findViewById(view, R.id.tv_sell_entrier);
        tv_sell_maintainer = (TextView) findViewById(view, R.id.tv_sell_maintainer);
        tv_sell_house_code = (TextView) findViewById(view, R.id.tv_sell_house_code);
        tv_rent_entrier = (TextView) findViewById(view, R.id.tv_rent_entrier);
        tv_rent_maintainer = (TextView) findViewById(view, R.id.tv_rent_maintainer);
        tv_rent_house_code = (TextView) findViewById(view, R.id.tv_rent_house_code);
        ll_function = (LinearLayout) findViewById(view, R.id.ll_function);
        ll_sell_info = (LinearLayout) findViewById(view, R.id.ll_sell_info);
        ll_rent_info = (LinearLayout) findViewById(view, R.id.ll_rent_info);
    }

    private void init() {
        prepareHouseBaseInfo();
        fetchHouseVerifyInfo();
    }

    /**
     * 处理房源基础信息,提取一些重要信息
     */
    private void prepareHouseBaseInfo() {
        // With no entries, the panels and ll_function keep the visibility the layout gives them,
        // and mHouseCode stays null.
        if (null == mHouseDelRstInfoList || mHouseDelRstInfoList.isEmpty()) {
            return;
        }
        // The first entry's delType decides the panel mapping: 1 is treated as sell, and any other
        // value as rent.
        int delType = mHouseDelRstInfoList.get(0).delType;
        mHouseCode = mHouseDelRstInfoList.get(0).houseDelId;
        // Two entries, e.g. [delType 2, delType 1]: the first delType is 2, so element 1 fills the
        // sell panel and element 0 fills the rent panel. The function bar is then hidden whatever
        // ManagerPredictor reports.
        if (mHouseDelRstInfoList.size() > 1) {
            ll_sell_info.setVisibility(View.VISIBLE);
            ll_rent_info.setVisibility(View.VISIBLE);
            // 展示2条录入信息
            if (delType == 1) {
                initData(tv_sell_entrier, tv_sell_maintainer, tv_sell_house_code, mHouseDelRstInfoList.get(0));
                initData(tv_rent_entrier, tv_rent_maintainer, tv_rent_house_code, mHouseDelRstInfoList.get(1));
            } else {
                initData(tv_sell_entrier, tv_sell_maintainer, tv_sell_house_code, mHouseDelRstInfoList.get(1));
                initData(tv_rent_entrier, tv_rent_maintainer, tv_rent_house_code, mHouseDelRstInfoList.get(0));
            }
            ll_function.setVisibility(View.GONE);
        } else {
            // 展示1条录入信息
            if (delType == 1) {
                ll_sell_info.setVisibility(View.VISIBLE);
                ll_rent_info.setVisibility(View.GONE);
                initData(tv_sell_entrier, tv_sell_maintainer, tv_sell_house_code, mHouseDelRstInfoList.get(0));
            } else {
                ll_sell_info.setVisibility(View.GONE);
                ll_rent_info.setVisibility(View.VISIBLE);
                initData(tv_rent_entrier, tv_rent_maintainer, tv_rent_house_code, mHouseDelRstInfoList.get(0));
            }
            setBottomLayoutVisible();
        }
    }

    private void setBottomLayoutVisible() {
        // The bar is shown when at least one of the two ManagerPredictor checks is true, and
        // hidden only when both are false.
        if (!ManagerPredictor.hasRentHouse() && !ManagerPredictor.hasSecondHandHouse()){
            ll_function.setVisibility(View.GONE);
        }else {
            ll_function.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取新增房源在"我真实"中对应的信息
     */
    public void fetchHouseVerifyInfo() {
        // Same guard as prepareHouseBaseInfo: with no entries, no request is sent and the root
        // view stays visible.
        if (CollectionUtil.isEmpty(mHouseDelRstInfoList)) {
            return;
        }
        final AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
        VerifyTruthApi verifyTruthApi = ServiceGenerator.createService(VerifyTruthApi.class);
        // The codes are joined with a comma, e.g. ids "A1" and "B2" give "A1,B2"; a third entry or
        // later is not sent.
        String houseDelCodes = "";
        if (mHouseDelRstInfoList.size() == 1) {
            houseDelCodes = mHouseDelRstInfoList.get(0).houseDelId;
        } else if (mHouseDelRstInfoList.size() >= 2) {
            houseDelCodes = mHouseDelRstInfoList.get(0).houseDelId + "," + mHouseDelRstInfoList.get(1).houseDelId;
        }
        // If no agent info is available, an empty agent id is sent.
        mHttpCall = verifyTruthApi.getAddHouseVerifyInfo(agentInfoVo != null ? agentInfoVo.id : "", houseDelCodes);
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        // The root view stays hidden until the callback runs, and the callback shows it again
        // whether or not the data was usable.
        mRootView.setVisibility(View.GONE);
        progressBar.show();
        mHttpCall.enqueue(new LinkCallbackAdapter<Result<ListVo<HouseVerifyEntranceVo>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<HouseVerifyEntranceVo>> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is the adapter's flag, read after super.onResponse has handled the
                // result; a failed or empty response skips the verification block.
                if (dataCorrect && result != null && result.data != null) {
                    prepareHouseVerifyEntrance(result.data.voList);
                }
                mRootView.setVisibility(View.VISIBLE);
                progressBar.dismiss();
            }
        });
    }

    /**
     * 对接房源真实和录入房源的信息
     *
     * @param verifyList 新增房源在"我真实"中的检真实任务
     */
    private void prepareHouseVerifyEntrance(final List<HouseVerifyEntranceVo> verifyList) {
        // The stub is looked up before the checks. It stays uninflated when the list is empty,
        // when the first task is null, or when neither flag on that task is set.
        ViewStub stub = (ViewStub) mRootView.findViewById(R.id.vs_house_verify_layout);
        if (CollectionUtil.isEmpty(verifyList)) {
            return;
        }
        // Only the first task picks the layout and its text; the list size only picks the button's
        // target.
        final HouseVerifyEntranceVo rightVerify = verifyList.get(0);
        if (null == rightVerify) {
            return;
        }
        int rootTop = 0;
        int rootHeight = 0;
        // Sizes are given in dp and converted to px for the stub, e.g. a 136 dp height with a 30
        // dp top margin. Setting the inflated id to the stub's own id keeps vs_house_verify_layout
        // pointing at the inflated layout.
        if (rightVerify.isNeedVerify()) {
            rootTop = 30;
            rootHeight = 136;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stub.getLayoutParams();
            params.height = UIUtils.dip2px(getActivity(), rootHeight);
            params.topMargin = UIUtils.dip2px(getActivity(), rootTop);
            stub.setLayoutParams(params);
            stub.setLayoutResource(R.layout.house_add_verify_entrance_layout);
            stub.setInflatedId(R.id.vs_house_verify_layout);
            stub.inflate();
            TextView tv_house_verify_text = (TextView) mRootView.findViewById(R.id.tv_house_verify_text);
            // The task's detail text is highlighted with the colour "#fc663e" through
            // UIUtils.getHighlightStr, then parsed as HTML.
            tv_house_verify_text.setText(Html.fromHtml(UIUtils.getHighlightStr(rightVerify.detail, "#fc663e")));
            View verifyBtn = mRootView.findViewById(R.id.tv_verify_btn);
            verifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is consumed and nothing else
                    // runs.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // With exactly one task, the button opens that task's detail by house code and
                    // task id. With two or more, it opens the general verification screen. In
                    // either case the click is reported and the host activity finishes.
                    if (CollectionUtil.size(verifyList) == 1) {
                        HouseVerifyTruthDetailActivity.start(getActivity(), rightVerify.housedelCode, rightVerify.taskId);
                    } else if (CollectionUtil.size(verifyList) >= 2) {
                        HouseVerifyTruthActivity.start(getActivity());
                    }
                    //验真点击事件上报
                    DigStatisticsManager.post("17674", "AppClick", null);
                    getActivity().finish();
                }
            });
        } else if (rightVerify.isNeedShowText()) {
            rootTop = 30;
            rootHeight = 130;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stub.getLayoutParams();
            params.height = UIUtils.dip2px(getActivity(), rootHeight);
            params.topMargin = UIUtils.dip2px(getActivity(), rootTop);
            stub.setLayoutParams(params);
            stub.setLayoutResource(R.layout.house_add_verify_no_entrance_layout);
            stub.setInflatedId(R.id.vs_house_verify_layout);
            stub.inflate();
            TextView tv_house_verify_text = (TextView) mRootView.findViewById(R.id.tv_no_house_verify_text);
            tv_house_verify_text.setText(Html.fromHtml(UIUtils.getHighlightStr(rightVerify.detail, "#fc663e")));
        }
    }

    /**
     * delType 1 fills the sell prompts and 2 the rent prompts; any other value leaves all three
     * views untouched. Each text is the prompt string followed by the trimmed field.
     */
    private void initData(TextView entrier, TextView maintainer, TextView houseCode, HouseDelRstInfoVo vo) {
        if (vo.delType == 1) {
            entrier.setText(getString(R.string.house_sell_entrier_prompt) + StringUtil.trim(vo.creatorName));
            maintainer.setText(getString(R.string.house_sell_maintainer_prompt) + StringUtil.trim(vo.holderName));
            houseCode.setText(getString(R.string.house_sell_house_code_prompt) + StringUtil.trim(vo.houseDelId));
        } else if (vo.delType == 2) {
            entrier.setText(getString(R.string.house_rent_entrier_prompt) + StringUtil.trim(vo.creatorName));
            maintainer.setText(getString(R.string.house_rent_maintainer_prompt) + StringUtil.trim(vo.holderName));
            houseCode.setText(getString(R.string.house_rent_house_code_prompt) + StringUtil.trim(vo.houseDelId));
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        // Detail and follow-up finish the host activity after starting the next screen; share
        // leaves it open.
        if (id == R.id.btn_see_details) {
            CommonMethodRouterUtil.goToHouseDetailActivity(getActivity(), mHouseCode);
            getActivity().finish();
        } else if (id == R.id.btn_write_follow) {
            HouseFollowInformationActivity.starWithHouseId(getActivity(), mHouseCode, true, 1);
            getActivity().finish();
        } else if (id == R.id.btn_share_house) {
            HouseShareHelper.toShareHouse(getActivity(), mHouseCode);
        }
    }

    /**
     * The event is delivered on the main thread. It opens the detail for the first entry's code
     * but does not finish the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHouseFollowUpBack(HouseFollowUpBackEvent houseFollowUpEvent) {
        //跳转至房源详情界面
        CommonMethodRouterUtil.goToHouseDetailActivity(getActivity(), mHouseCode);
    }

    /**
     * Must be called before onCreateView, since the list is read only during view creation; the
     * reference is stored as given, not copied.
     */
    public void setHouseDelRstInfoVo(List<HouseDelRstInfoVo> houseDelRstInfoVo) {
        this.mHouseDelRstInfoList = houseDelRstInfoVo;
    }
}
