/*
 * Shows a single booking-viewing request and lets the agent grab it (status 3) or accept it
 * (status 4), then swaps the bottom action bar for a success or failure result panel. getLinkCall
 * loads an OldBookShowVo by the id that initView reads from the intent. fillView renders that
 * object and binds the chat, call and action listeners, which all act on that same loaded
 * snapshot. A grab or accept reply drives onUpdateSuccessView or onUpdateFailView and posts
 * BookShowListUpdateEvent. Opening with the "info" extra set to true shows the success panel at
 * once, without sending any request.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.OwnerHouseListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.HouseDetailInfoVo;
import com.cydetec.link.customer.bookshow.model.old.BookShowOpRtnVo;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.MobileNumberInfo;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.plugin.alliance.event.BookShowListUpdateEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Response;

/**
 * 带看看房详情
 */
public class BookShowVieDetailActivity extends PluginBaseLinkActivity<OldBookShowVo> {

    private TextView tv_customer_name;
    private TextView tv_customer_details;
    private TextView tv_add_customer;
    private TextView tv_action_time;
    private TextView tv_house_addr;
    private TextView tv_house_count;
    private TextView tv_house_unit;
    private ListView lv_house_list;
    private TextView tv_visit_remark;
    private ImageView btn_chat;
    private ImageView btn_call;
    private View ll_bottom;
    private View ll_bottom_btn;
    private TextView tv_book_action;
    private TextView tv_book_action_hint;
    private TextView tv_visit_time_title;
    private TextView tv_visit_time_start;
    private TextView tv_visit_time_end;

    /**
     * Read from the "info" extra (default false). When true, fillView ends by calling
     * onUpdateSuccessView, so the result panel replaces the action bar as soon as data arrives.
     */
    private boolean mInitSuccessView;
    private ChatBtnPresenter mChatBtnPresenter;

    /**
     * Taken from the "id" extra, or else from the serialized "data" extra's id. It stays null when
     * neither is present. getLinkCall and the add-customer action both depend on it.
     */
    private String mBookShowId;
    private MyProgressBar mProgressBar;

    /**
     * Labels from R.array.cu_book_time. Index 0 is the fallback label, and indices 1 to 4 are
     * picked by generalTime in initVisitTime, so the array needs at least five entries.
     */
    private String[] mHopeStrArray;
    /**
     * Result and empty-state containers are looked up in initSelfView, because fillView toggles
     * both.
     */
    private LinearLayout mLayoutResult;
    private LinearLayout mLayoutNone;
    OwnerHouseListAdapter mAdapter;

    /**
     * Opens the detail in its normal state, with "info" set to false.
     */
    public static void startActivity(Context context, String id) {
        startActivity(context, id, false);
    }

    /**
     * Puts only "id" and "info" into the intent. The "data" extra that initView also accepts is
     * left unset here.
     */
    public static void startActivity(Context context, String id, boolean info) {
        Intent intent = new Intent(context, BookShowVieDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_activity_vie;
    }

    /**
     * Builds the detail request from mBookShowId, so initView must already have set that id.
     */
    @Override
    protected HttpCall<Result<OldBookShowVo>> getLinkCall() {
        return ServiceGenerator.createService(BookShowApi.class).getOldBookShowDetail(mBookShowId);
    }

    @Override
    protected void initView(View contentView) {
        // Runs first so that mLayoutResult and mLayoutNone are non-null before fillView or the
        // reply handlers touch them.
        initSelfView();

        if (getIntent() != null) {
            OldBookShowVo oldBookShowVo = (OldBookShowVo) getIntent().getSerializableExtra("data");
            mInitSuccessView = getIntent().getBooleanExtra("info", false);
            mBookShowId = getIntent().getStringExtra("id");
            // Falls back to the serialized object's id, converted to text by string concatenation,
            // only when the "id" extra is empty.
            if (TextUtils.isEmpty(mBookShowId) && oldBookShowVo != null) {
                mBookShowId = oldBookShowVo.id + "";
            }
        }
        mHopeStrArray = getResources().getStringArray(R.array.cu_book_time);
        mProgressBar = new MyProgressBar(this);
        mChatBtnPresenter = new ChatBtnPresenter(this);
        LinkTitleBar linkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // The chat presenter's button is placed in the title bar's right area. The presenter is
        // unbound in onDestroy.
        linkTitleBar.getRightRootView().addView(mChatBtnPresenter.getViewBtn());

        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_customer_details = (TextView) findViewById(R.id.tv_customer_details);
        tv_add_customer = (TextView) findViewById(R.id.tv_add_customer);
        tv_action_time = (TextView) findViewById(R.id.tv_action_time);
        tv_house_addr = (TextView) findViewById(R.id.tv_house_addr);
        tv_house_count = (TextView) findViewById(R.id.tv_house_count);
        tv_house_unit = (TextView) findViewById(R.id.tv_house_unit);
        lv_house_list = (ListView) findViewById(R.id.lv_house_list);
        tv_visit_remark = (TextView) findViewById(R.id.tv_visit_remark);
        btn_chat = (ImageView) findViewById(R.id.btn_chat);
        btn_call = (ImageView) findViewById(R.id.btn_call);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        tv_book_action = (TextView) findViewById(R.id.tv_book_action);
        tv_book_action_hint = (TextView) findViewById(R.id.tv_book_action_hint);
        tv_visit_time_title = (TextView) findViewById(R.id.tv_visit_time_title);
        tv_visit_time_start = (TextView) findViewById(R.id.tv_visit_time_start);
        tv_visit_time_end = (TextView) findViewById(R.id.tv_visit_time_end);

        // The row listener reads the clicked item back through mAdapter by position rather than
        // using itemData.
        mAdapter = new OwnerHouseListAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object itemData, View view) {
                // Only status 0 opens the house detail. Status
                // HouseDetailInfoVo.STATE_HOUSE_OFFLINE shows the delisted message, and any other
                // value shows the sold message.
                if (mAdapter.getItem(position).status == 0) {
                    CustomerBusUtil.startHouseDetailActivity(BookShowVieDetailActivity.this,
                            mAdapter.getItem(position).id);
                } else {
                    ToastUtilWrapper.toast(mAdapter.getItem(position).status == HouseDetailInfoVo.STATE_HOUSE_OFFLINE ? "该房源已下架！无法查看房源详情。" : "该房源已成交！无法查看房源详情。");
                }
            }
        });
        lv_house_list.setAdapter(mAdapter);
    }

    /**
     * Every listener set here captures the final data parameter. Later clicks therefore act on
     * this loaded object, including its status, even after a grab or accept succeeds.
     */
    @Override
    protected void fillView(@NonNull final OldBookShowVo data) {
        tv_customer_name.setText(data.callName);
        tv_customer_details.setText(data.mobile);
        // createTime is treated as epoch milliseconds, and only the hour and minute are shown.
        tv_action_time.setText(DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(data.createTime)));
        if (CollectionUtil.isNotEmpty(data.houseData)) {
            // The first house's resblockName labels the whole group, and the count is the list
            // size. For example, three entries give cu_unit_tao formatted with 3.
            tv_house_addr.setText(data.houseData.get(0).info.resblockName + " - ");
            tv_house_count.setText(getString(R.string.cu_unit_tao, data.houseData.size()));
            tv_house_count.setVisibility(View.VISIBLE);
            tv_house_unit.setVisibility(View.VISIBLE);
            // The adapter receives each entry's info object, in the same order as houseData.
            ArrayList<HouseDetailInfoVo> arrayList = new ArrayList<>();
            for (int i = 0; i < data.houseData.size(); i++) {
                arrayList.add(data.houseData.get(i).info);
            }
            mAdapter.setDatas(arrayList);
            lv_house_list.setVisibility(View.VISIBLE);
            mLayoutResult.setVisibility(View.GONE);
            mLayoutNone.setVisibility(View.GONE);
        } else {
            // On an empty or null houseData, the no-booking hint and mLayoutNone are shown. The
            // count text is set to 0 but hidden.
            tv_house_addr.setText(R.string.cu_book_show_nobookhint);
            tv_house_count.setText(getString(R.string.cu_unit_tao, 0));
            tv_house_count.setVisibility(View.GONE);
            tv_house_unit.setVisibility(View.GONE);
            lv_house_list.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.GONE);
            mLayoutNone.setVisibility(View.VISIBLE);
        }
        // "无" is shown when userNote is empty after trimming. Otherwise the untrimmed note is
        // displayed.
        tv_visit_remark.setText(StringUtil.isEmpty(StringUtil.trim(data.userNote)) ? "无" : data.userNote);

        btn_chat.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge consumes the click, so the handler
                // stops. The same check guards every click handler in this class.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Chat opens only when isLj is true. Otherwise the agent sees an error toast
                // instead.
                if (data.isLj) {
                    CommonMethodRouterUtil.goToChat(data.ucid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        });
        btn_call.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The spinner is shown before the number lookup and is dismissed in the callback.
                mProgressBar.show();
                ServiceGenerator.createService(BookShowApi.class).getMobileNumber(data.id + "")
                        .enqueue(new LinkCallbackAdapter<Result<MobileNumberInfo>>(BookShowVieDetailActivity.this) {
                            @Override
                            public void onResponse(Result<MobileNumberInfo> result, Response<?> response, Throwable error) {
                                super.onResponse(result, response, error);
                                // If the activity is finishing when the reply arrives, the handler
                                // returns before dismissing the spinner or dialing.
                                if(isFinishing()){
                                    return;
                                }
                                mProgressBar.dismiss();
                                // Dials only when the result is marked correct and carries a
                                // non-null mobile number. In every other case the spinner simply
                                // closes.
                                if (dataCorrect && result.data != null && result.data.mobile != null) {
                                    ContactUtil.goToCall(BookShowVieDetailActivity.this, result.data.mobile);
                                }
                            }
                        });

            }
        });
        ll_bottom_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // For any status other than 3 or 4, a non-empty lateReason is shown in a dialog
                // instead of sending a request.
                if (data.status != 3 &&
                        data.status != 4 &&
                        !TextUtils.isEmpty(data.lateReason)) {
                    DialogUtils.showComfirmDialog(BookShowVieDetailActivity.this,
                            data.lateReason, R.string.i_know, null);
                    return;
                }
                mProgressBar.show();
                HttpCall<Result<BookShowOpRtnVo>> call;
                BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
                // Status 3 posts a grab and status 4 posts an accept. Any other status without a
                // lateReason closes the spinner and does nothing.
                if (data.status == 3) {
                    call = bookShowApi.postBookShowGrab(data.id);
                } else if (data.status == 4) {
                    call = bookShowApi.postBookShowAccept(data.id);
                } else {
                    mProgressBar.dismiss();
                    return;
                }
                // With valid data, the reply replaces the action bar and house list with the
                // result panel. result.data.result picks success or failure, and a failure with
                // code 5 gives its dialog the cu_bookshow_vie_tomorrow button label. Invalid
                // replies only show a load-failure toast.
                call.enqueue(new LinkCallbackAdapter<Result<BookShowOpRtnVo>>(BookShowVieDetailActivity.this) {
                    @Override
                    public void onResponse(Result<BookShowOpRtnVo> result, Response<?> response, Throwable error) {
                        super.onResponse(result, response, error);
                        mProgressBar.dismiss();
                        if (dataCorrect && result.data != null) {
                            ll_bottom.setVisibility(View.GONE);
                            lv_house_list.setVisibility(View.GONE);
                            mLayoutResult.setVisibility(View.VISIBLE);
                            btn_chat.setVisibility(View.VISIBLE);
                            btn_call.setVisibility(View.VISIBLE);
                            if (result.data.result) {
                                onUpdateSuccessView(data);
                            } else {
                                onUpdateFailView();
                                DialogUtils.showComfirmDialog(BookShowVieDetailActivity.this,
                                        result.data.message, result.data.code == 5 ?
                                                R.string.cu_bookshow_vie_tomorrow : R.string.i_know, null);
                            }
                            // Posted after both a successful and a failed grab or accept, so any
                            // listening list can reload.
                            PluginEventBusUtil.post(new BookShowListUpdateEvent());
                        } else {
                            ToastUtilWrapper.toast(R.string.error_load_data_failed);
                        }
                    }
                });
            }
        });
        // The time and button texts are always filled in first. When mInitSuccessView is set,
        // onUpdateSuccessView then hides ll_bottom, so the button setup is not visible.
        initVisitTime(data);
        initBottomBtn(data);
        if (mInitSuccessView) {
            onUpdateSuccessView(data);
        }
    }

    /**
     * A generalTime of 0 or above 4 shows only the fallback label mHopeStrArray[0]. Otherwise the
     * date is shown as "MM月dd日" followed by the slot label. For example, generalTime 2 shows the
     * date plus mHopeStrArray[2].
     */
    private void initVisitTime(final OldBookShowVo data) {
        tv_visit_time_title.setText(R.string.cu_bookshow_hope_time);
        if(data.generalTime ==0 || data.generalTime > 4){
            tv_visit_time_start.setText(mHopeStrArray[0]);
            tv_visit_time_end.setVisibility(View.GONE);
        }else{
            tv_visit_time_start.setVisibility(View.VISIBLE);
            tv_visit_time_start.setText(DateUtil.getSafeSimpleDateFormat("MM月dd日").format(new Date
                    (data.generalDate)) + " ");
            tv_visit_time_end.setVisibility(View.VISIBLE);
            tv_visit_time_end.setText(mHopeStrArray[data.generalTime]);
        }
    }

    /**
     * Status 4 puts the green background on tv_book_action, while status 3 puts it on
     * ll_bottom_btn. Any other status shows the too-late text on the main background color. The
     * click handler still runs in that case and is filtered by status there.
     */
    private void initBottomBtn(OldBookShowVo data) {
        if (data.status == 4) {
            tv_book_action.setText(R.string.cu_bookshow_vie_accept);
            tv_book_action_hint.setText(R.string.cu_book_show_accepthint);
            tv_book_action.setBackgroundResource(R.drawable.btn_green_selector);
        } else if (data.status == 3) {
            tv_book_action.setText(R.string.cu_bookshow_vie_quickly);
            tv_book_action_hint.setText(R.string.cu_book_show_grabhint);
            ll_bottom_btn.setBackgroundResource(R.drawable.btn_green_selector);
        } else {
            tv_book_action.setText(R.string.cu_bookshow_vie_toolate);
            tv_book_action_hint.setText(R.string.cu_book_show_grabhint);
            ll_bottom_btn.setBackgroundColor(UIUtils.getColor(R.color.main_background));
        }
    }

    /**
     * Uses the grab texts only for status 3. Every other status, including the direct "info"
     * entry, gets the accept texts.
     */
    private void onUpdateSuccessView(final OldBookShowVo data) {
        ll_bottom.setVisibility(View.GONE);
        lv_house_list.setVisibility(View.GONE);
        mLayoutResult.setVisibility(View.VISIBLE);
        btn_chat.setVisibility(View.VISIBLE);
        btn_call.setVisibility(View.VISIBLE);
        String hint;
        String text;
        if (data.status == 3) {
            text = UIUtils.getString(R.string.cu_book_show_grabsuccess);
            hint = UIUtils.getString(R.string.cu_book_show_grabhint);
        } else {
            text = UIUtils.getString(R.string.cu_book_show_acceptsuccess);
            hint = UIUtils.getString(R.string.cu_book_show_accepthint);
        }
        // Both schedule rows are made visible here, whereas onUpdateFailView hides them.
        findViewById(R.id.schedule_title).setVisibility(View.VISIBLE);
        findViewById(R.id.schedule_detail).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_book_logo)).setBackgroundResource(R.drawable.icon_alert_success);
        ((TextView) findViewById(R.id.tv_book_result)).setText(text);
        ((TextView) findViewById(R.id.tv_book_resulthint)).setText(hint);
        final Button button = (Button) findViewById(R.id.btn_book_resultaction);
        button.setText(R.string.cu_book_show_check_list);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opens the booking list pager with 0 as its argument.
                BookShowListPagerActivity.startActivity(BookShowVieDetailActivity.this, 0);
            }
        });


        // Replaces the mobile number shown in tv_customer_details with an added or not-added
        // label. The add action appears only when the customer has not been added.
        if (data.customerAdded) {
            tv_customer_details.setText(getString(R.string.cu_customer_added));
            tv_add_customer.setVisibility(View.GONE);
        } else {
            tv_customer_details.setText(getString(R.string.cu_customer_not_added));
            tv_add_customer.setVisibility(View.VISIBLE);
            tv_add_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Prefills the customer form with callName and phoneType "1", then passes
                    // mBookShowId and 0 to the input screen.
                    CustomerInputReqVo customerInputVo = new CustomerInputReqVo();
                    customerInputVo.name = data.callName;
                    customerInputVo.phoneType = String.valueOf(1);
                    CustomerInputActivity.startActivityFromBookShow(BookShowVieDetailActivity.this,
                            mBookShowId + "", customerInputVo, 0);
                }
            });
        }
    }

    /**
     * schedule_title is set to INVISIBLE so it keeps its space, while schedule_detail is GONE. The
     * result button leads back to BookShowViewPoolActivity.
     */
    private void onUpdateFailView() {
        ll_bottom.setVisibility(View.GONE);
        lv_house_list.setVisibility(View.GONE);
        mLayoutResult.setVisibility(View.VISIBLE);
        btn_chat.setVisibility(View.VISIBLE);
        btn_call.setVisibility(View.VISIBLE);
        findViewById(R.id.schedule_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.schedule_detail).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_book_logo)).setBackgroundResource(R.drawable.icon_alert_fail);
        ((TextView) findViewById(R.id.tv_book_result)).setText(R.string.cu_book_show_tooslow);
        ((TextView) findViewById(R.id.tv_book_resulthint)).setText(R.string.cu_book_show_tooslowhint);
        final Button button = (Button) findViewById(R.id.btn_book_resultaction);
        button.setText(R.string.cu_book_show_return_list);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                IntentUtils.goToActivity(BookShowVieDetailActivity.this, BookShowViewPoolActivity.class, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the chat presenter created in initView, after the base class has run its own
        // cleanup.
        mChatBtnPresenter.unbind();
    }

    /**
     * Looks up the two containers that fillView and the result views switch between.
     */
    private void initSelfView() {
        mLayoutResult = (LinearLayout) findViewById(R.id.ll_book_operate_result);
        mLayoutNone = (LinearLayout) findViewById(R.id.ll_has_no_data);
    }
}
