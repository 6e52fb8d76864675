/*
 * Fills a client profile card inside a host view and sends its taps to remark editing, user
 * marking, a survey web page and the extra-info editor. The constructor registers on the plugin
 * event bus, adds the card layout to the holder frame and binds its views. initView must then be
 * called with an AgentInfoVo before any tap, because every click branch reads mAgentInfoVo. A
 * remark typed in the dialog goes to setRemark, whose network callback updates the card and posts
 * events. AddinfoEvent updates the extra-info text, and unbindPresenter cancels the last remark
 * request, clears the activity and data, and unregisters.
 */
package com.cydetec.link.platform.self;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.event.UpdateUserEvent;
import com.cydetec.link.platform.message.MarkUserTypeActivity;
import com.cydetec.link.platform.message.ProfileAddInfoEditActivity;
import com.cydetec.link.platform.message.UserMarkDetailActivity;
import com.cydetec.link.platform.self.event.AddinfoEvent;
import com.cydetec.link.platform.self.event.RemarkEvent;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.plugin.linkim.event.UpdateUserRemarkEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ClientProfilePresenter implements View.OnClickListener {

    /**
     * Used as the context for the dialog, the network callback and every launched screen;
     * unbindPresenter sets it to null.
     */
    private Activity mActivity;

    private TextView mTvName;
    private TextView mTvRemark;
    private TextView mTvFirstChatTime;
    private TextView mTvMoreInformation;
    private RelativeLayout mRlMoreInformation;

    private LinearLayout mLayoutTargetHouseReport;
    private TextView mTvReportPrice;
    private TextView mTvReportBusinessDistrict;
    private TextView mTvReportRooms;
    private TextView mTvInformants;

    /**
     * Set by initView and read by the click handlers, setRemark's callback and refreshAddInfo; it
     * is null before initView and after unbindPresenter.
     */
    private AgentInfoVo mAgentInfoVo;

    /**
     * Each setRemark call overwrites this field, so unbindPresenter can cancel only the most
     * recent remark request.
     */
    private HttpCall<Result> mRemarkCall;

    private final static String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    public ClientProfilePresenter(Activity activity, View view) {
        // Registration is undone only in unbindPresenter, so the host has to call that method to
        // stop this object receiving AddinfoEvent.
        PluginEventBusUtil.register(this);
        this.mActivity = activity;
        // The card is attached before bindViews runs, because bindViews finds the card's views
        // through the same root view.
        inflateClientView(activity, view);
        bindViews(view);
    }

    private void inflateClientView(Activity activity, View view) {
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.profile_view_holder);
        // The layout is inflated without a parent and then attached with addView.
        View inflate = View.inflate(activity, R.layout.view_profile_client, null);
        frameLayout.addView(inflate);
    }

    private void bindViews(View view) {
        mTvName = (TextView) view.findViewById(R.id
                .tv_name);
        mTvRemark = (TextView) view.findViewById(R.id
                .tv_remark);
        mTvFirstChatTime = (TextView) view.findViewById(R
                .id.tv_first_chat_time);
        mTvMoreInformation = (TextView) view.findViewById(R
                .id.tv_more_information);

        mLayoutTargetHouseReport = (LinearLayout) view
                .findViewById(R.id.ll_customer_aim_report);
        mTvReportPrice = (TextView) view
                .findViewById(R.id.tv_price);
        mTvReportRooms = (TextView) view
                .findViewById(R.id.tv_rooms);
        mTvReportBusinessDistrict = (TextView) view
                .findViewById(R.id.tv_business_district);
        // The mark button shares the single click listener with the remark label, the report row
        // and the more-info row; onClick tells them apart by view id.
        mTvInformants = (TextView) view.findViewById(R.id.btn_mark_peer);
        mTvInformants.setOnClickListener(this);

        mLayoutTargetHouseReport.setOnClickListener(this);
        mTvRemark.setOnClickListener(this);

        //更多信息模块
        mRlMoreInformation = (RelativeLayout) view.findViewById(R.id.rl_more_information);
        mRlMoreInformation.setOnClickListener(this);
    }


    /**
     * The name line shows the remark when it is non-empty and the agent name otherwise; a null
     * remark counts as empty.
     */
    public void initView(AgentInfoVo infoVo) {
        if (TextUtils.isEmpty(infoVo.remark)) {
            mTvName.setText(infoVo.name);
        } else {
            mTvName.setText(infoVo.remark);
        }
        mAgentInfoVo = infoVo;
        mTvFirstChatTime.setText(DateUtil.getDateString(Long.valueOf(infoVo.firstChatTime), DateUtil.getDate_yyyy_MM_dd()));

        // The button label follows the same test as the name line: "edit" when a remark exists,
        // "set" otherwise.
        if (!TextUtils.isEmpty(infoVo.remark)) {
            mTvRemark.setText(UIUtils.getString(R.string.edit_remark));
        } else {
            mTvRemark.setText(UIUtils.getString(R.string.profile_set_remark));
        }

        // The emptiness test runs before trimming, so a value of only spaces is shown trimmed to
        // nothing instead of as the placeholder.
        mTvMoreInformation.setText(TextUtils.isEmpty(mAgentInfoVo.addInfo) ? UIUtils.getString(R.string.profile_default_text) : StringUtil.trim(mAgentInfoVo.addInfo));

        // 价格、商圈、房间数量报告等信息
        if (infoVo.houseSurvey == null || TextUtils.isEmpty(infoVo.houseSurvey.surveyUrl)) {
            // The row stays hidden unless a survey URL exists, so the report-row branch in onClick
            // is reachable only when houseSurvey and its URL are set.
            mLayoutTargetHouseReport.setVisibility(View.GONE);
        } else {
            mLayoutTargetHouseReport.setVisibility(View.VISIBLE);
            mTvReportPrice.setText(infoVo.houseSurvey.priceChange);
            mTvReportBusinessDistrict.setText(infoVo.houseSurvey.bizcircleName);
            mTvReportRooms.setText(infoVo.houseSurvey.roomCnt);
        }
        mTvInformants.setVisibility(View.VISIBLE);
        // The label shows "detail" when markInfo exists and selfMarkStatus is true; markPeer also
        // needs a non-empty mark name before it opens the detail screen.
        mTvInformants.setText(infoVo.markInfo != null && infoVo.markInfo.selfMarkStatus ? R.string.mark_detail : R.string.mark_abnormal_user);
    }


    /**
     * The branches use the ids bound in bindViews; a view with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        // 埋点 SDK 已处理该点击时直接返回
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        int id = v.getId();
        if (id == R.id.tv_remark) {
            editRemark();
        } else if (id == R.id.btn_mark_peer) {
            markPeer();
        } else if (id == R.id.ll_customer_aim_report) {
            CommonWebViewActivity.startActivity(mActivity, mAgentInfoVo.houseSurvey.surveyUrl);
        } else if (id == R.id.rl_more_information) {
            // No result is read back here; the card's extra-info text changes only through
            // refreshAddInfo.
            ProfileAddInfoEditActivity.goToEditUsefulExpression(mActivity, mAgentInfoVo.id, mAgentInfoVo.addInfo);
        }
    }

    /**
     * 点击分类标记/标记详情
     */
    public void markPeer() {
        // The marking screen opens when there is no mark, the mark has no name, or the mark is not
        // the user's own. For example, a named mark with selfMarkStatus false opens it prefilled
        // with that name, and a null markInfo passes "".
        if (mAgentInfoVo.markInfo == null || TextUtils.isEmpty(mAgentInfoVo.markInfo.name) || !mAgentInfoVo.markInfo.selfMarkStatus) {
            MarkUserTypeActivity.startActivity(mActivity, 0, mAgentInfoVo.id, mAgentInfoVo.displayMobile, mAgentInfoVo.markInfo == null ? "" : mAgentInfoVo.markInfo.name);
        } else {
            UserMarkDetailActivity.startActivity(mActivity, mAgentInfoVo.id);
        }
    }

    /**
     * 客户编辑备注用
     *
     * @param id     客户id
     * @param remark 客户备注
     */
    public void setRemark(final String id, final String remark) {
        // A new service proxy is created for each remark request.
        UserApi userApi = ServiceGenerator.createService(UserApi.class);
        mRemarkCall = userApi.setUserRemark(id, remark);
        // The inherited dataCorrect flag is read only after super.onResponse has run, and every
        // card update and event below depends on it.
        mRemarkCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result data, Response<?> response, Throwable
                    throwable) {
                super.onResponse(data, response, throwable);
                if (dataCorrect) {
                    // 用户编辑完备注后，我们进行全局默认备注名更新
                    PluginEventBusUtil.post(new RemarkEvent(remark));
                    // A remark that trims to empty, such as "  ", brings back the agent name, and
                    // the button returns to the "set" label.
                    mTvName.setText(StringUtil.isEmpty(StringUtil.trim(remark)) ? mAgentInfoVo
                            .name : remark);
                    mTvRemark.setText(StringUtil.isNotEmpty(StringUtil.trim(remark)) ? R.string
                            .edit_remark : R.string.profile_set_remark);
                    // Other screens learn of the change through this event, keyed by the agent id,
                    // and through the bare UpdateUserEvent.
                    PluginEventBusUtil.post(new UpdateUserRemarkEvent(mAgentInfoVo.id, remark));
                    PluginEventBusUtil.post(new UpdateUserEvent());
                }
            }
        });
    }

    /**
     * Confirming trims the typed text before sending, so " abc " is sent as "abc". Cancel has no
     * listener and sends nothing.
     */
    private void editRemark() {
        final View view = View.inflate(mActivity, R.layout.view_remark, null);
        final EditText et_remark = (EditText) view.findViewById(R.id.et_remark);
        et_remark.setText(mAgentInfoVo.remark);
        // The cursor is placed after the prefilled remark.
        et_remark.setSelection(et_remark.getText().length());
        // A null or empty remark counts as absent here, matching the card button label.
        String title = mActivity.getString(!TextUtils.isEmpty(mAgentInfoVo.remark) ? R.string.edit_remark : R.string.add_remark);
        MyAlertDialog dialog = new MyAlertDialog(mActivity);
        dialog.setSubTitle(title).setView(view).setNegativeButton(R.string.cancel,
                null).setPositiveButton(R.string.sure, new DialogInterface
                        .OnClickListener
                () {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When the analytics bridge returns 1, the tap is treated as handled and no
                // request is sent.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                    return;
                }
                setRemark(mAgentInfoVo.id, StringUtil.trim(et_remark.getText().toString()));
            }
        }).show();
        // The window settings are applied after show(), asking for the keyboard so the remark
        // field can be typed into at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * After this call, no click or event should reach the presenter, because the handlers read the
     * fields cleared here.
     */
    public void unbindPresenter() {
        if (null != mRemarkCall) {
            mRemarkCall.cancel();
        }
        mActivity = null;
        mAgentInfoVo = null;
        PluginEventBusUtil.unregister(this);
    }

    /**
     * This runs on the main thread because it writes to a TextView. Storing the content in
     * mAgentInfoVo means a later tap on more-info passes the new text to the editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAddInfo(AddinfoEvent event) {
        if (null != event) {
            mAgentInfoVo.addInfo = event.content;
            mTvMoreInformation.setText(TextUtils.isEmpty(mAgentInfoVo.addInfo) ? UIUtils.getString(R
                    .string.profile_default_text) : StringUtil
                    .trim(mAgentInfoVo.addInfo));
        }
    }
}
