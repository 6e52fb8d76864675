/*
 * Shows the status of two exams and whether the city is open, from an ExamStatusVo that is either
 * passed as JSON in the "data" extra or fetched from the network. The mIsNeedUpdate flag decides
 * whether onResume refetches: when status came with the intent, the first resume uses it, and
 * every later resume reloads. A fetched status saves the enter permission, and if entry is allowed
 * the page runs exit(). The exit button and the back key both call
 * PlatformMethodRouterUtil.logout() and finish. A popup over the whole screen shows tips for one
 * exam, and onDestroy posts a finish event and cancels any pending request.
 */
package com.cydetec.link.platform.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.event.OpenCityExamPageFinishEvent;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.exam.model.ExamStatusVo;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.utils.SpInfoUtils;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 开城考试页面
 */
@Route("lianjiaatom://platform/openCityExam")
public class OpenCityExamActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * ARGB with alpha 0x07 out of 0xff, roughly 3% opaque white, used as the popup background.
     */
    private static final int COLOR_WHITE_97 = 0x07ffffff;

    private ProgressLayout mProgressLayout;
    private TextView mTvExit;
    private RelativeLayout mRlExamCaibei;
    private TextView mTvUnpassCaibei;
    private ImageView mIvPassCaibei;
    private TextView mTvPassCaibei;
    private RelativeLayout mRlExamPinzhimofang;
    private TextView mTvUnpassPinzhimofang;
    private ImageView mIvPassPinzhimofang;
    private TextView mTvPassPinzhimofang;
    private RelativeLayout mRlWaitEnter;
    private TextView mTvInformation;

    private PopupWindow mPopupWindow;

    /**
     * 是否需要更新数据
     */
    private boolean mIsNeedUpdate;

    /**
     * 考试状态，可由启动参数传入
     */
    private ExamStatusVo mExamStatusVo;

    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private HttpCall<Result<ExamStatusVo>> mStatusCall;

    /**
     * The data string is parsed in onCreate as ExamStatusVo JSON; passing it lets the first
     * onResume skip the network request.
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent(context, OpenCityExamActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_city_exam);

        // 设置不支持手势右滑返回
        setSwipeBackEnable(false);

        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                // A parsed status here makes mIsNeedUpdate false in initView, so the first resume
                // draws this data without loading.
                mExamStatusVo = GsonUtils.getInstance().fromJson(data, ExamStatusVo.class);
            }
        }

        initView();
    }

    private void initView() {
        mProgressLayout = findViewById(R.id.progress_layout);
        mTvExit = findViewById(R.id.tv_exit);
        mRlExamCaibei = findViewById(R.id.rl_exam_caibei);
        mTvUnpassCaibei = findViewById(R.id.tv_unpass_caibei);
        mIvPassCaibei = findViewById(R.id.iv_pass_caibei);
        mTvPassCaibei = findViewById(R.id.tv_pass_caibei);
        mRlExamPinzhimofang = findViewById(R.id.rl_exam_pinzhimofang);
        mTvUnpassPinzhimofang = findViewById(R.id.tv_unpass_pinzhimofang);
        mIvPassPinzhimofang = findViewById(R.id.iv_pass_pinzhimofang);
        mTvPassPinzhimofang = findViewById(R.id.tv_pass_pinzhimofang);
        mRlWaitEnter = findViewById(R.id.rl_wait_enter);
        mTvInformation = findViewById(R.id.tv_information);

        mTvExit.setOnClickListener(this);
        mTvUnpassCaibei.setOnClickListener(this);
        mTvUnpassPinzhimofang.setOnClickListener(this);

        // Inflated without a parent, so the popup's size comes from the explicit MATCH_PARENT
        // values set below.
        View contentView = getLayoutInflater().inflate(R.layout.popup_caibei_training_tips, null);
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key input such as back while it is shown.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(COLOR_WHITE_97));

        View ivExit = contentView.findViewById(R.id.iv_exit);
        // The close icon lives inside the popup content and goes through the same onClick handler
        // as the page buttons.
        ivExit.setOnClickListener(this);

        // Must run after onCreate has parsed the intent data, since it decides whether the first
        // onResume fetches.
        mIsNeedUpdate = mExamStatusVo == null;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_exit) {
            exit();
        } else if (id == R.id.tv_unpass_caibei) {
            // Anchored to the root container at the top with no offset; with full-screen size it
            // covers the page.
            mPopupWindow.showAtLocation((View) findViewById(R.id.rl_container), Gravity.TOP, 0, 0);
        } else if (id == R.id.tv_unpass_pinzhimofang) {
            // Passes the detail from the current status object.
            NewCommonBusUtil.startZhidaoSplashPage(this, mExamStatusVo.getZhiDaoDetail());
        } else if (id == R.id.iv_exit) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the exit button, so the page cannot be left without running
        // exit().
        exit();
    }

    /**
     * 退出
     */
    private void exit() {
        PlatformMethodRouterUtil.logout();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With intent data the flag starts false, so the first resume only fills the view and
        // later resumes reload; without intent data the flag starts true and the first resume
        // loads.
        if (mIsNeedUpdate) {
            loadData();
        }
        mIsNeedUpdate = true;
        // Draws the current status right away, and loadData's callback draws again when the
        // response arrives.
        fillView();
    }

    /**
     * 获取考试状态
     */
    private void loadData() {
        mProgressLayout.showLoading(false);
        mStatusCall = ServiceGenerator.createService(MainApi.class).getExamStatus();
        mStatusCall.enqueue(new LinkCallbackAdapter<Result<ExamStatusVo>>(this) {
            @Override
            public void onResponse(Result<ExamStatusVo> dataBeanResult, Response<?> response, Throwable t) {
                // dataCorrect, tested below, is a field inherited from LinkCallbackAdapter.
                super.onResponse(dataBeanResult, response, t);
                // The loading view is replaced on every response, whether or not the data is
                // usable.
                mProgressLayout.showContent();
                if (dataCorrect && dataBeanResult.data != null) {
                    mExamStatusVo = dataBeanResult.data;
                    // The permission is stored before the branch, so it is saved even when the
                    // page exits next.
                    SpInfoUtils.setEnterPermission(mExamStatusVo.isEnter());
                    if (mExamStatusVo.isEnter()) {
                        // exit() calls finish, but fillView below still runs on the finishing
                        // activity.
                        exit();
                    }
                    fillView();
                }
            }
        });
    }

    /**
     * 填充视图数据
     */
    private void fillView() {
        // Nothing is drawn until a status exists, which happens on the first resume when no data
        // came with the intent.
        if (mExamStatusVo == null) {
            return;
        }

        // 采呗考试填充逻辑
        if (mExamStatusVo.isAttendCaiBei()) {
            mRlExamCaibei.setVisibility(View.VISIBLE);
            if (mExamStatusVo.isPassCaiBei()) {
                mTvUnpassCaibei.setVisibility(View.GONE);
                mIvPassCaibei.setVisibility(View.VISIBLE);
                mTvPassCaibei.setVisibility(View.VISIBLE);
            } else {
                mTvUnpassCaibei.setVisibility(View.VISIBLE);
                mIvPassCaibei.setVisibility(View.GONE);
                mTvPassCaibei.setVisibility(View.GONE);
            }
        } else {
            mRlExamCaibei.setVisibility(View.GONE);
        }

        // 品质魔方考试填充逻辑
        if (mExamStatusVo.isAttendPinZhiMoFang()) {
            mRlExamPinzhimofang.setVisibility(View.VISIBLE);
            if (mExamStatusVo.isPassPinZhiMoFang()) {
                mTvUnpassPinzhimofang.setVisibility(View.GONE);
                mIvPassPinzhimofang.setVisibility(View.VISIBLE);
                mTvPassPinzhimofang.setVisibility(View.VISIBLE);
            } else {
                mTvUnpassPinzhimofang.setVisibility(View.VISIBLE);
                mIvPassPinzhimofang.setVisibility(View.GONE);
                mTvPassPinzhimofang.setVisibility(View.GONE);
            }
        } else {
            mRlExamPinzhimofang.setVisibility(View.GONE);
        }

        // 未开城时显示等待提示
        mRlWaitEnter.setVisibility(mExamStatusVo.isOpen() ? View.GONE : View.VISIBLE);
        mTvInformation.setText(mExamStatusVo.getDesc());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, however the page was closed.
        PluginEventBusUtil.post(new OpenCityExamPageFinishEvent());
        // Cancelling a pending request keeps its callback from updating views after the page is
        // destroyed.
        if (mStatusCall != null && !mStatusCall.isCanceled()) {
            mStatusCall.cancel();
        }
    }

}
