/*
 * Shows one house verification task and lets the agent pick how to prove the listing is genuine.
 * onInitIntentData reads the house code and task id from the intent and the agent id from the
 * logged-in agent. getLinkCall builds the detail request from those three values, and fillView
 * fills the house card and then buildGridLayout. Each grid tile sends its mode to a handler: SMS
 * opens the SMS verify screen, telephone looks up the owner's phones, and WeChat shares a page
 * after a confirm dialog. The telephone mode goes into a separate "more" container that
 * onVerifyClick handles. The screen registers on the plugin event bus at init and unregisters in
 * onDestroy, and a VerifyStatusEvent with a true status closes it.
 */
package com.cydetec.link.house.verify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HousePhoneVerfifyVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;
import com.cydetec.link.house.verify.dialog.HousePhoneVerifyDialog;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

@Route("linkalliance://ershou/house/verifyTruth/detail")
public class HouseVerifyTruthDetailActivity extends PluginBaseLinkActivity<VerifyTruthDetailVo> {

    /**
     * Intent extra keys written by start and read by onInitIntentData. Both sides must use the
     * same string, or the value reads back as null.
     */
    private static final String TASK_ID = "taskId";
    private static final String HOUSE_CODE = "housedelCode";
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Values compared with ProveModes.type: 1 means SMS, 11 telephone and 22 WeChat in the tile
     * and click branches below. A tile of any other type gets no icon change and does nothing when
     * tapped.
     */
    private static final int PROVE_MODE_WEIXIN = 22;
    private static final int PROVE_MODE_TEL = 11;
    private static final int PROVE_MODE_SMS = 1;
    private View mHouseCardContainer;
    private String mTaskId;
    private String mUserId;
    private TextView mRemark;
    private ImageView mHouseImg;
    private TextView mHouseDetailTitle;
    private TextView mHouseDetailInfo;
    private TextView mVerifySelectTip;
    private String mCode;
    private GridLayout mGridLayout;
    /**
     * Saved in fillView and used as the WeChat share thumbnail. It is passed only when UriUtil
     * accepts it as a URL, otherwise an empty string is passed.
     */
    private String mHouseImgUrl;
    private TextView mVerifyReason;
    private TextView mTaskCreateDate;
    /**
     * Copied from houseInfo in fillView. smsCodeVerifyClick compares it with
     * TASK_SOURCE_STORE_HOUSE to decide whether a confirm dialog comes before the SMS screen.
     */
    private int mTaskSource;
    private TextView mMoreTypeTv;
    private TextView mMoreTypeTelTv;
    private LinearLayout mMoreTypeContainer;
    /**
     * Holds the latest owner-contact request so that a new lookup can cancel the one still in
     * flight.
     */
    private HttpCall<Result<HousePhoneVerfifyVo>> mPhoneHttpCall;
    private ImageView mMoreTypeTelLine;
    private static final int TASK_SOURCE_STORE_HOUSE = 1;

    /**
     * Only the house code and task id travel as extras. The agent id is read again from the
     * logged-in agent on the new screen.
     */
    public static void start(Context context, String housedelCode, String taskId) {
        Intent intent = new Intent(context, HouseVerifyTruthDetailActivity.class);
        intent.putExtra(HOUSE_CODE, housedelCode);
        intent.putExtra(TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_verify_truth_detail_activity_layout;
    }

    @Override
    protected HttpCall<Result<VerifyTruthDetailVo>> getLinkCall() {
        // Uses mUserId, mCode and mTaskId, so it only gives a full request after onInitIntentData
        // has set them.
        return ServiceGenerator
                .createService(VerifyTruthApi.class)
                .getHouseVerifyTruthDetail(mUserId, mCode, mTaskId);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        // With no logged-in agent the user id becomes an empty string rather than null, and that
        // string is sent in every request.
        mUserId = agentInfo != null ? agentInfo.id : "";
        mCode = getIntent().getStringExtra(HOUSE_CODE);
        mTaskId = getIntent().getStringExtra(TASK_ID);
        // Without this registration updateStatus would never receive VerifyStatusEvent. It is
        // matched by the unregister in onDestroy.
        PluginEventBusUtil.register(this);
    }


    @Override
    protected void initView(View titleBar) {
        mHouseCardContainer = findViewById(R.id.hs_verify_truth_detail_house_container);
        mRemark = (TextView) findViewById(R.id.hs_verify_truth_detail_remark);
        mHouseImg = (ImageView) findViewById(R.id.hs_verify_truth_detail_house_img);
        mHouseDetailTitle = (TextView) findViewById(R.id.hs_verify_truth_detail_house_title);
        mHouseDetailInfo = (TextView) findViewById(R.id.hs_verify_truth_detail_house_area_price);
        mVerifyReason = (TextView) findViewById(R.id.hs_verify_truth_detail_house_verify_reason);
        mTaskCreateDate = (TextView) findViewById(R.id.hs_verify_truth_detail_house_task_time);
        mVerifySelectTip = (TextView) findViewById(R.id.hs_verify_truth_detail_house_mode_desc);
        mGridLayout = (GridLayout) findViewById(R.id.hs_verify_truth_detail_verify_grid);
        mMoreTypeContainer = (LinearLayout) findViewById(R.id.hs_verify_truth_type_more_container);
        mMoreTypeTv = (TextView) findViewById(R.id.hs_verify_truth_type_mode);
        mMoreTypeTelTv = (TextView) findViewById(R.id.hs_verify_truth_type_tel);
        mMoreTypeTelLine = (ImageView) findViewById(R.id.hs_verify_truth_type_more_container_line);
        LinkTitleBar titleBar1 = (LinkTitleBar) findViewById(R.id.hs_verify_truth_detail_titlebar);
        titleBar1.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends unhandled. Every listener in
                // this class uses the same guard.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                DigStatisticsManager.post("17669", "AppClick", null);
                NewCommonBusUtil.startCommonWebView(HouseVerifyTruthDetailActivity.this,"http://verify-help.example/house/hVeriHelp",null);
            }
        });
        mHouseCardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Tapping the house card opens the house detail page for the same house code used
                // by the requests here.
                HouseDetailActivity.starWithHouseId(HouseVerifyTruthDetailActivity.this, mCode);
            }
        });
    }

    @Override
    protected void fillView(@NonNull VerifyTruthDetailVo truthDetailVo) {
        // When houseInfo is missing, nothing is filled and the prove-mode grid is never built.
        if (truthDetailVo == null || truthDetailVo.houseInfo == null) return;
        mHouseImgUrl = truthDetailVo.houseInfo.housedelImageUrl;
        mTaskSource = truthDetailVo.houseInfo.taskSource;
        mRemark.setText(truthDetailVo.remark);
        mHouseDetailTitle.setText(truthDetailVo.houseInfo.housedelTitle);
        mHouseDetailInfo.setText(truthDetailVo.houseInfo.housedelInfo);
        // Formats a label and value pair through a shared template, with the label in the sub-text
        // color and the value in the main text color. The task creation time below uses the same
        // pattern.
        mVerifyReason.setText(UIUtils.getColorfulString(R.string.hs_verify_spanned_format_template,
                R.color.main_text_sub, R.string.hs_verify_reason, R.color.main_text,
                truthDetailVo.houseInfo.class2Name));
        mTaskCreateDate.setText(UIUtils.getColorfulString(R.string.hs_verify_spanned_format_template,
                R.color.main_text_sub, R.string.hs_verify_task_create_date, R.color.main_text,
                truthDetailVo.houseInfo.createdTime));
        // img_default is both the placeholder and the error image, so a failed load still shows
        // the default picture.
        ImageUtil.loadCenterCrop(this, truthDetailVo.houseInfo.housedelImageUrl,
                R.drawable.img_default, R.drawable.img_default, mHouseImg);
        buildGridLayout(truthDetailVo);
    }

    /**
     * Example: for modes [SMS, TEL] the size is 2, so the tip shows and the grid gets 2 columns.
     * TEL goes to the more container and only the SMS tile is added. For [TEL] alone the size is
     * 1, so the tip hides, there is 1 column and the grid stays empty while the phone row shows in
     * the container.
     */
    public void buildGridLayout(VerifyTruthDetailVo truthDetailVo) {
        List<VerifyTruthDetailVo.ProveModes> proveModes = truthDetailVo.proveModes;
        if (CollectionUtil.isNotEmpty(proveModes)) {
            mVerifySelectTip.setVisibility(proveModes.size() >= 2 ? View.VISIBLE : View.GONE);
            // The column count is capped at 2 and counts the telephone mode, even though that mode
            // never becomes a grid tile.
            int min = Math.min(proveModes.size(), 2);
            mGridLayout.setColumnCount(min);
            for (final VerifyTruthDetailVo.ProveModes proveMode : proveModes) {
                // The first argument is the list size, not a mode. A true result means the mode
                // was routed to the more container and must not become a tile.
                if (trySet400MoreView(proveModes.size(), proveMode.type)) {
                    continue;
                }
                View child = buildGridChildView(proveMode);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Each tile gets 25dp of horizontal margin on both sides and no vertical margin.
                int margin = UIUtils.dip2px(HouseVerifyTruthDetailActivity.this, 25);
                params.setMargins(margin, 0, margin, 0);
                child.setLayoutParams(params);
                mGridLayout.addView(child);
            }
        } else {
            // With no prove modes, a single 228dp wide text holding the HTML-styled
            // noProveModesDesc takes the place of the tiles.
            mVerifySelectTip.setVisibility(View.GONE);
            mGridLayout.setColumnCount(1);
            TextView textView = new TextView(this);
            textView.setTextColor(UIUtils.getColor(R.color.main_text));
            textView.setWidth(UIUtils.dip2px(this, 228));
            textView.setText(UIUtils.getHtmlStyledString(truthDetailVo.noProveModesDesc));
            mGridLayout.addView(textView);
        }
    }

    /**
     * Inflates one tile. Only SMS and WeChat change the icon, and other types keep the layout's
     * default image.
     */
    private View buildGridChildView(final VerifyTruthDetailVo.ProveModes proveMode) {
        View view = View.inflate(HouseVerifyTruthDetailActivity.this,
                R.layout.house_verify_truth_type_view, null);
        if (proveMode.type == PROVE_MODE_SMS) {
            ImageView modeImg = (ImageView) view.findViewById(R.id.hs_verify_truth_type_mode_img);
            modeImg.setImageResource(R.drawable.house_verify_truth_mode_sms);
        } else if (proveMode.type == PROVE_MODE_WEIXIN) {
            ImageView modeImg = (ImageView) view.findViewById(R.id.hs_verify_truth_type_mode_img);
            modeImg.setImageResource(R.drawable.house_verify_truth_mode_weixin);
        }
        TextView modeTitle = (TextView) view.findViewById(R.id.hs_verify_truth_type_mode);
        modeTitle.setText(proveMode.proveMode);
        TextView modeDesc = (TextView) view.findViewById(R.id.hs_verify_truth_type_desc);
        modeDesc.setText(proveMode.describe);
        TextView sendStatus = (TextView) view.findViewById(R.id.hs_verify_truth_type_send_status);
        // The "not sent" label appears only on an SMS tile whose sendStatus is false. Other modes
        // always hide it.
        if (!proveMode.sendStatus && proveMode.type == PROVE_MODE_SMS) {
            sendStatus.setText(R.string.hs_verify_msg_unsend);
            sendStatus.setVisibility(View.VISIBLE);
        } else {
            sendStatus.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Each branch runs its action and then posts its own click statistic. A type
                // matching no branch does nothing.
                if (proveMode.type == PROVE_MODE_SMS) {
                    smsCodeVerifyClick();
                    DigStatisticsManager.post("17666", "AppClick", null);
                } else if (proveMode.type == PROVE_MODE_TEL) {
                    goPhoneVerifyTruth(HouseVerifyTruthDetailActivity.this, mUserId, mTaskId, mCode);
                    DigStatisticsManager.post("17667", "AppClick", null);
                } else if (proveMode.type == PROVE_MODE_WEIXIN) {
                    // WeChat asks for confirmation first. Only the positive button shares, and the
                    // negative button has no listener.
                    MyAlertDialog dialog = new MyAlertDialog(HouseVerifyTruthDetailActivity.this);
                    dialog.setIcon(R.drawable.icon_alert_prompt);
                    dialog.setSubTitle(R.string.hs_send_info2owner)
                            .setMessage(UIUtils.getString(R.string.hs_house_owner_receive_verify_msg));
                    dialog.setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(UIUtils.getString(R.string.hs_send2owner_btn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                            // proveMode.title is passed twice, followed by the
                                            // checked thumbnail URL and the mode's key and url.
                                            WeiXinShareUtil.shareWebpageToWechat(HouseVerifyTruthDetailActivity.this, "http://www.home-site.example", proveMode.title, proveMode.title,
                                                    UriUtil.isValidUrl(mHouseImgUrl) ? mHouseImgUrl : "", proveMode.key, proveMode.url, false);
                                        }
                                    }).show();
                }
            }
        });
        return view;
    }

    /**
     * Shows a progress bar, replaces any pending owner-contact request, and on a usable response
     * opens a dialog listing the owner's phones, titled with the owner's name. This method is
     * called from both the grid tile and the more-container phone row.
     */
    public void goPhoneVerifyTruth(Activity activity, String userId, String taskId,
                                   String code) {
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        if (mPhoneHttpCall != null) {
            // Cancelling the earlier request keeps two owner dialogs from opening when the agent
            // taps twice.
            mPhoneHttpCall.cancel();
        }
        mPhoneHttpCall = ServiceGenerator.createService(VerifyTruthApi.class).getOwnerContact(userId, code, taskId);
        lifeCycle(mPhoneHttpCall);
        mPhoneHttpCall.enqueue(new LinkCallbackAdapter<Result<HousePhoneVerfifyVo>>(activity) {
            @Override
            public void onResponse(Result<HousePhoneVerfifyVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Dismissed before the data check, so the progress bar also closes when the
                // response is wrong or empty.
                progressBar.dismiss();
                // The dialog opens only for a correct response that lists at least one owner
                // phone. In every other case the method ends quietly here.
                if (dataCorrect && result != null && result.data != null && CollectionUtil.isNotEmpty(result.data.ownerPhone)) {
                    HousePhoneVerifyDialog.newInstance(activity)
                            .setPhoneList(result.data.ownerPhone)
                            .setTitle(UIUtils.getString(R.string.house_verify_truth_fmt_tel_owner, result.data.ownerName))
                            .show();
                }
            }
        });
    }

    /**
     * Handles taps in the more container. The mode header toggles the phone row and its divider
     * and swaps the arrow icon, and the phone row starts the owner lookup.
     */
    public void onVerifyClick(View view) {
        int id = view.getId();
        if (id == R.id.hs_verify_truth_type_mode) {
            // The current toggle state is read from the phone row's visibility. Visible means it
            // is expanded, so the tap collapses it and shows the down arrow.
            if (mMoreTypeTelTv.getVisibility() == View.VISIBLE) {
                mMoreTypeTelTv.setVisibility(View.GONE);
                mMoreTypeTelLine.setVisibility(View.GONE);
                mMoreTypeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        UIUtils.getDrawable(R.drawable.icon_arrow_down), null);
            } else {
                mMoreTypeTelTv.setVisibility(View.VISIBLE);
                mMoreTypeTelLine.setVisibility(View.VISIBLE);
                mMoreTypeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        UIUtils.getDrawable(R.drawable.icon_arrow_up), null);
            }
        } else if (id == R.id.hs_verify_truth_type_tel) {
            goPhoneVerifyTruth(this, mUserId, mTaskId, mCode);
            DigStatisticsManager.post("17667", "AppClick", null);
        }
    }

    // The phone mode is shown in the "more" container instead of the grid
    public boolean trySet400MoreView(int proveMode, int type) {
        // With telephone as the only mode, the header is hidden and the phone row shows right
        // away. With several modes only the container is shown, and the header toggle in
        // onVerifyClick reveals the row. Both cases return true.
        if (proveMode == 1 && type == PROVE_MODE_TEL) {
            mMoreTypeContainer.setVisibility(View.VISIBLE);
            mMoreTypeTv.setVisibility(View.GONE);
            mMoreTypeTelTv.setVisibility(View.VISIBLE);
            mMoreTypeTelLine.setVisibility(View.VISIBLE);
            return true;
        } else if (type == PROVE_MODE_TEL) {
            mMoreTypeContainer.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Subscribe
    public void updateStatus(VerifyStatusEvent event) {
        // A false status is ignored and the screen stays open.
        if (event.status) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that onInitIntentData registered with, so events stop reaching
        // a destroyed activity.
        PluginEventBusUtil.unregister(this);
    }

    /**
     * Asks the server to text a code to the owner. On success it toasts a message with the
     * returned detail, otherwise a generic load-failure toast.
     */
    private void sendSmsCode() {
        HttpCall<Result<HouseVerifySmsCodeVo>> verifySendSMS = ServiceGenerator
                .createService(VerifyTruthApi.class)
                .getHouseVerifySendSMS(mCode, mTaskId);
        lifeCycle(verifySendSMS);
        verifySendSMS.enqueue(new LinkCallbackAdapter<Result<HouseVerifySmsCodeVo>>(this) {
            @Override
            public void onResponse(Result<HouseVerifySmsCodeVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect && result.data != null) {
                    ToastUtilWrapper.toast(UIUtils.
                            getString(R.string.house_phone_verify_sms_code_sended, result.data.detail));
                } else {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
            }
        });
    }

    private void smsCodeVerifyClick() {
        // Store-house tasks need a confirmation before any SMS is sent. Other sources go straight
        // to the SMS screen and send no code from here.
        if (TASK_SOURCE_STORE_HOUSE == mTaskSource) {
            MyAlertDialog dialog = new MyAlertDialog(HouseVerifyTruthDetailActivity.this);
            dialog.setIcon(R.drawable.icon_alert_prompt);
            dialog.setSubTitle(R.string.hs_sms_send2owner_dialog_sub_title)
                    .setMessage(UIUtils.getString(R.string.hs_sms_send2owner_dialog_msg));
            dialog.setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(UIUtils.getString(R.string.hs_sms_send2owner_btn),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                    // sendSmsCode only enqueues the request, so
                                    // HouseSmsVerifyActivity opens before the response and the
                                    // result toast appears over it later.
                                    sendSmsCode();
                                    HouseSmsVerifyActivity.start(HouseVerifyTruthDetailActivity.this,
                                            mCode, mUserId, mTaskId);
                                }
                            }).show();
        } else {
            HouseSmsVerifyActivity.start(HouseVerifyTruthDetailActivity.this,
                    mCode, mUserId, mTaskId);
        }
    }
}
