/*
 * Shows the call history for one encoded phone number as a paged list, with a header card for the
 * caller and a bottom bar whose left button depends on the customer type the server returns. The
 * base list activity calls getLinkCall to fetch pages and fillView with each result. fillView
 * stores the returned detail in mDetail and mType, which the click handlers later read. The right
 * button dials, either the stored number or one fetched again from the server. The left button
 * opens a related record or a menu that turns the call into a customer, a house or a mark. A child
 * screen that returns RESULT_OK triggers a reload and passes RESULT_OK back to the caller.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkListActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.CallsDetailAdapter;
import com.cydetec.link.customer.clue.model.AddPotentialVo;
import com.cydetec.link.customer.clue.model.CallDetailListVo;
import com.cydetec.link.customer.clue.model.CallInfoVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.CoverPhoneForm;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class CustomerCallsDetailActivity extends PluginBaseLinkListActivity<CallInfoVo, CallDetailListVo<CallInfoVo>> implements View.OnClickListener{
    /**
     * Request code used both when this screen is opened for a result and when the add-house screen
     * is launched from it; onActivityResult does not check it.
     */
    public static final int REQUEST_CODE = 0x7FE;
    public static final String EXTRA_PHONE = "phone";
    private LinkTitleBar mTitleBar;
    /** 通话记录adapter */
    private CallsDetailAdapter mAdapter;
    /**
     * Header and action data from the latest loaded page; stays null until a page with a detail
     * arrives, which is why onCallClick and goToAddCustomer return early on null.
     */
    private CallDetailListVo.Detail mDetail;
    /** 头部布局*/
    private ViewGroup mHeadLayout;
    /**姓名*/
    private TextView mName;
    /**异常原因*/
    private TextView mException;
    private ViewGroup mExceptionLayout;
    private TextView mSource;
    /**
     * 底部左边跳转按钮
     */
    private TextView mLeft;
    /**
     * 底部呼叫按钮
     */
    private TextView mRight;
    /**处理点击监听*/
    private HandlerClickListener mHandleClickListener;
    /**底部按钮状态*/
    private int mType;
    /**处理名称*/
    private List<String> mHandleNamesArray;
    /**电话号码*/
    private String mEncodePhone;
    /**
     * 底部按钮布局
     */
    private LinearLayout mLlBottomBtn;

    /**
     * Launches without a type extra, so getLinkCall falls back to 100 and requests every call
     * type; the caller gets RESULT_OK back whenever a child screen or the mark-as-other request
     * succeeds here.
     */
    public static void startActivityForResult(Activity activity, String encodePhone) {
        Intent intent = new Intent(activity, CustomerCallsDetailActivity.class);
        intent.putExtra(EXTRA_PHONE, encodePhone);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Starts without a result and with a type extra that getLinkCall passes on as the server-side
     * filter.
     */
    public static void startActivity(Context context,String encodePhone,int type) {
        Intent intent = new Intent(context, CustomerCallsDetailActivity.class);
        intent.putExtra(EXTRA_PHONE, encodePhone);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_calls_detail;
    }

    @Override
    protected HttpCall<Result<CallDetailListVo<CallInfoVo>>> getLinkCall(int pageIndex, int pageSize) {
        // 100 表示不按类型过滤
        int type = getIntent().getIntExtra("type",100);
        // Turns the no-filter value into a null filterType argument; any other value, 0 included,
        // is sent as is.
        Integer filterType = type == 100 ? null : type;
        return ServiceGenerator.createService(CustomerApi.class)
                .getCallDetailList(mEncodePhone,filterType,pageIndex,pageSize);
    }

    @Override
    protected BaseDataAdapter createAdapter() {
        // Kept in mAdapter so fillView can set the listen permission on it and onDestroy can
        // release it.
        mAdapter = new CallsDetailAdapter(this,mListView);
        mAdapter.bindMediaPlayer();
        return mAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, CallInfoVo callInfoVo) {

    }

    @Override
    protected void initView(View view) {
        // The title bar and bottom buttons are bound, and the right button's listener is set,
        // before the base class initializes its views.
        initSelfView();
        super.initView(view);
        if (getIntent() != null) {
            mEncodePhone = getIntent().getStringExtra(EXTRA_PHONE);
        }
        // init inflates mHeadLayout, so it has to run before the header is made visible and added
        // to the list.
        init();
        mHeadLayout.setVisibility(View.VISIBLE);
        mListView.addHeaderView(mHeadLayout);
    }

    @Override
    protected void fillView(CallDetailListVo<CallInfoVo> vo) {
        super.fillView(vo);
        // A result without detail counts as a failed load: the failure view shows and the bottom
        // bar hides, but initBottomBar still runs below with the previous mType, which is 0 before
        // any successful load.
        if (vo.detail == null) {
            mProgressLayout.showFailed();
            mLlBottomBtn.setVisibility(View.GONE);
        } else {
            mLlBottomBtn.setVisibility(View.VISIBLE);
            mType = vo.detail.customerType;
            mDetail = vo.detail;
            mName.setText(mDetail.name);

            String source = getResources().getString(R.string.cu_source);
            mSource.setText(String.format(source,mDetail.source));
            // Rebuilds the formatted text as spans: characters 0 to 2 take color_9297A6 and the
            // rest take color_4A4E59, so a 10-character string gets spans over 0–3 and 3–10, end
            // exclusive.
            SpannableStringBuilder style = new SpannableStringBuilder(mSource.getText().toString());
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this,
                    R.color.color_9297A6));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this,
                    R.color.color_4A4E59));
            style.setSpan(foregroundColorSpan1, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan2, 3,mSource.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSource.setText(style);

            // The exception row shows only for a non-empty message, so a reload that clears the
            // message hides the row again.
            if (!TextUtils.isEmpty(mDetail.exceptionMessage)) {
                mExceptionLayout.setVisibility(View.VISIBLE);
                mException.setText(mDetail.exceptionMessage);
            } else {
                mExceptionLayout.setVisibility(View.GONE);
            }
            // The title is the call-detail label followed by the count in parentheses; a count of
            // 5 appends " (5)".
            mTitleBar.setTitleText(getString(R.string.cu_call_detail_name)+" ("+mDetail.count+")");
        }
        initBottomBar(mType);
        // Listen permission is only updated when detail exists; a failed load leaves the adapter's
        // previous setting in place.
        if (vo.detail != null) {
            mAdapter.setListenPermission(vo.detail.listenPermission);
        }
    }

    private void init() {
        // The order of this array must match the positions handled in HandlerClickListener: 0 new
        // customer, 1 new house, 2 mark user type, 3 mark as other.
        mHandleNamesArray = Arrays.asList(getResources().getStringArray(R.array.cu_call_type_transform)); // 配置处理项、

        mHandleClickListener = new HandlerClickListener();
        // Inflated with no parent because it is attached later through addHeaderView.
        mHeadLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.cu_calls_detail_head, null);
        mName = (TextView) mHeadLayout.findViewById(R.id.cu_tv_call_detail_name);
        mException = (TextView) mHeadLayout.findViewById(R.id.cu_tv_call_detail_exception);
        mExceptionLayout = (ViewGroup) mHeadLayout.findViewById(R.id.ll_exception);
        mSource = (TextView) mHeadLayout.findViewById(R.id.cu_tv_call_detail_source);
    }

    /**
     * 处理底部栏信息
     */
    private void initBottomBar(int type) {
        // The right (call) button is shown for every type and only the left button varies. Types 4
        // to 6 hide it, and a type outside 0 to 6 leaves its text, visibility and listener as they
        // were.
        mRight.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(R.string.cu_handle_call);
                mLeft.setOnClickListener(mHandleClickListener);
                break;
            case 1:
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(R.string.cu_view_details);
                mLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return of 1 from the analytics bridge ends the click without acting;
                        // every handler in this class follows the same pattern.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        goToCustomInfo();
                    }
                });
                break;
            case 2:
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(R.string.cu_view_house_detail);
                mLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // Reads mDetail at click time, so it uses the house code of the latest
                        // loaded detail.
                        CustomerBusUtil.startHouseDetailActivity(CustomerCallsDetailActivity.this,mDetail.houseCode);
                    }
                });
                break;
            case 3:
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(R.string.cu_view_details);
                mLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        PotentialDetailActivity.startActivity(CustomerCallsDetailActivity.this,
                                mDetail.potentialCustomerId);
                    }
                });
                break;
            case 4:
            case 5:
            case 6:
                mLeft.setVisibility(View.GONE);
                break;

        }
    }

    private void goToCustomInfo() {
        // With neither id set the click does nothing.
        if (TextUtils.isEmpty(mDetail.buyCustomerId) && TextUtils.isEmpty(mDetail.rentCustomerId)) {
            return;
        }
        // With both ids set, the user picks in a dialog whose items are buy, rent and cancel;
        // index 2 (cancel) falls to default and only closes it.
        if (!TextUtils.isEmpty(mDetail.buyCustomerId) && !TextUtils.isEmpty(mDetail.rentCustomerId)) {
            CharSequence[] items = {UIUtils.getString(R.string.cu_call_goto_bug),
                    UIUtils.getString(R.string.cu_call_goto_rent),
                    UIUtils.getString(R.string.cancel)};
            new MyAlertDialog(this)
                    .setMessage(UIUtils.getString(R.string.cu_callback_choice))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                            switch (which) {
                                case 0:
                                    CustomerDetailActivity.startActivity(CustomerCallsDetailActivity.this, mDetail.buyCustomerId);
                                    break;
                                case 1:
                                    CustomerDetailActivity.startActivity(CustomerCallsDetailActivity.this, mDetail.rentCustomerId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        } else if (!TextUtils.isEmpty(mDetail.buyCustomerId)) {
            CustomerDetailActivity.startActivity(this, mDetail.buyCustomerId);
        } else {
            CustomerDetailActivity.startActivity(this, mDetail.rentCustomerId);
        }
    }

    /**
     * 拨打电话
     */
    public void onCallClick() {
        // There is nothing to dial until a page with detail has loaded.
        if (mDetail == null) {
            return;
        }

        if (isInSharePool()) {
            return;
        }
        //最后四位
        String callPhone = mDetail.phone.substring(mDetail.phone.length() - 4 > 0 ? mDetail.phone.length() - 4 : 0, mDetail.phone.length());
        int canCallStatus = mDetail.canCallStatus;

        // canCallStatus 0 only shows a toast; 2 asks for confirmation before dialing; any other
        // value dials at once.
        if (canCallStatus == 0) {
            ToastUtilWrapper.toast(getString(R.string.cu_call_white_forbid_hint, callPhone));
        } else if (canCallStatus == 2) {
            DialogUtils.showComfirmDialog(this, getString(R.string.cu_call_white_list_hint, callPhone), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                    doCallClick();
                }
            });
        } else {
            this.doCallClick();
        }
    }

    private void doCallClick() {
        // For types 0, 4 and 5 the number is fetched from the server by call id before dialing;
        // other types dial mDetail.phone directly.
        if (mType == 0 || mType == 4 || mType == 5) {
            MyProgressBar dialog = new MyProgressBar(this);
            dialog.show();
            ServiceGenerator.createService(CustomerApi.class)
                    .getCallDetaiPhone(mDetail.id)
                    .enqueue(new LinkCallbackAdapter<Result<PhoneForm>>(this) {
                        @Override
                        public void onResponse(Result<PhoneForm> body, Response<?> response, Throwable throwable) {
                            super.onResponse(body, response, throwable);
                            // The response can arrive after the screen is gone; returning then
                            // skips both the dialog and the dial.
                            if (CustomerCallsDetailActivity.this.isDestroyed()) {
                                return;
                            }
                            dialog.dismiss();
                            // On a failed or empty response the progress dialog is already closed
                            // and nothing is dialed; dataCorrect is inherited from the callback
                            // adapter.
                            if (!dataCorrect || body.data == null) {
                                return;
                            }
                            String phone = body.data.phone;
                            ContactUtil.goToCall(CustomerCallsDetailActivity.this, phone);
                        }
                    });
        } else {
            ContactUtil.goToCall(this, mDetail.phone);
        }
    }

    /**
     * 录入新客户
     */
    private void goToAddCustomer() {
        if (mDetail == null) {
            return;
        }
        // Prefills the customer input screen with the call's number, its phone type as text and
        // both source levels, with convertType fixed to "2".
        CustomerInputReqVo from = new CustomerInputReqVo();
        from.phone = mDetail.phone;
        from.phoneType = String.valueOf(mDetail.phoneType);
        from.convertType = "2";
        from.callingNumber = mDetail.phone;
        from.delSourceFirst = mDetail.delSourceFirst;
        from.delSourceFirstValue = mDetail.delSourceFirstValue;
        from.delSourceSecond = mDetail.delSourceSecond;
        from.delSourceSecondValue = mDetail.delSourceSecondValue;
        Bundle bundle = new Bundle();
        bundle.putSerializable("from", from);
        CustomerInputActivity.startActivityForResult(CustomerCallsDetailActivity.this, from);
    }

    /**
     * 添加潜在客户
     */
    private void goToAddPotential() {

        AddPotentialVo addPotentialVo = new AddPotentialVo();
        addPotentialVo.convertType = 20;
        addPotentialVo.convertValue = mDetail.phone;
        addPotentialVo.phoneList = new ArrayList<>();
        addPotentialVo.phoneList.add(new CoverPhoneForm(mDetail.phoneType, mDetail.phone));
        addPotentialVo.delSourceFirst = mDetail.delSourceFirst;
        addPotentialVo.delSourceSecond = mDetail.delSourceSecond;
        addPotentialVo.delSourceFirstText = mDetail.delSourceFirstValue;
        addPotentialVo.delSourceSecondText = mDetail.delSourceSecondValue;
        AddPotentialCustomerActivity.startActivityForResult(this, addPotentialVo);
    }

    /**
     * 添加房源
     */
    private void goToAddHouse() {
        // Prefills a new house record with the caller's number; convertType is fixed to 30.
        HouseDelAddForm form = new HouseDelAddForm();
        form.convertType = 30;
        form.convertValue = mDetail.phone;
        // Phone type 1 goes to the first mobile field, and any other type goes to the home phone
        // field.
        if (mDetail.phoneType == 1) {
            form.ownerMobilePhone1 = mDetail.phone;
        } else {
            form.ownerHomePhone = mDetail.phone;
        }

        // The result comes back to onActivityResult under REQUEST_CODE.
        CustomerBusUtil.startAddNewHouseActivityForResult(this, form, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a successful child screen reloads this list and marks this
        // screen's own result as OK so the opener can refresh too.
        if (resultCode == RESULT_OK) {
            onRefresh();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared player when the screen leaves view so recordings do not keep playing.
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // The null check covers a destroy that happens before createAdapter has run.
            mAdapter.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        // Only the right button uses this listener; the left one gets its own listener per type in
        // initBottomBar.
        if (v.getId() == R.id.cu_tv_call_detail_bottom_right) {
            onCallClick();
        }

    }

    /**
     * 处理点击监听
     */
    private class HandlerClickListener implements View.OnClickListener {

        /**
         * Set on the left button only for type 0 in initBottomBar.
         */
        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
            if (isInSharePool()) {
                return;
            }
            // Shows the configured handling names; the chosen position picks the action below, so
            // the array order and the cases must stay aligned.
            DialogUtils.showListDialog(CustomerCallsDetailActivity.this, mHandleNamesArray, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                    switch (position) {
                        case 0:
                            goToAddCustomer();
                            break;
                        case 1:
                            goToAddHouse();
                            break;
                        case 2:
                            // Opens the mark screen with 0, the current number and this class's
                            // simple name.
                            CustomerBusUtil.startMarkUserTypeActivity(CustomerCallsDetailActivity.this, 0, mDetail.phone, CustomerCallsDetailActivity.class.getSimpleName());
                            break;
                        case 3:
                            DialogUtils.showComfirmDialog(CustomerCallsDetailActivity.this, getString(R.string.cu_call_mark_other_hint), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                    // Sends an empty string when mDetail is null; on success it
                                    // shows a toast, reloads the list and sets RESULT_OK, as
                                    // onActivityResult does for child screens.
                                    ServiceGenerator.createService(CustomerApi.class)
                                            .markCallOther(mDetail != null ? mDetail.phone : "")
                                            .enqueue(new LinkCallbackAdapter<Result>(CustomerCallsDetailActivity.this) {
                                                @Override
                                                public void onSuccess(@NonNull Result result, HttpCall<?> call) {
                                                    super.onSuccess(result, call);
                                                    ToastUtilWrapper.toast(R.string.cu_vocation_save_success);
                                                    CustomerCallsDetailActivity.this.onRefresh();
                                                    CustomerCallsDetailActivity.this.setResult(RESULT_OK);
                                                }
                                            });
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    private void initSelfView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mLeft = (TextView) findViewById(R.id.cu_tv_call_detail_bottom_left);
        mRight = (TextView) findViewById(R.id.cu_tv_call_detail_bottom_right);
        mLlBottomBtn = (LinearLayout) findViewById(R.id.ll_calls_bottom);
        mRight.setOnClickListener(this);
    }

    private boolean isInSharePool() {
        return false;
    }
}
