/*
 * Shows one potential customer's detail, keyed by the "potentialId" extra and an optional numeric
 * "type" extra, which the load call getLinkCall sends to the server. When the detail arrives,
 * fillView fills the name, source and latest remark, keeps the detail object and only then
 * attaches the click listeners, so every action reads loaded data. From there the user can open
 * all remarks, call the listed phones (each contact tap is also reported to the server), write a
 * remark that reloads the page, or turn the lead into a customer or a house entry.
 * onActivityResult reacts to those child screens, either closing this page or reloading it.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.AddPotentialValueVo;
import com.cydetec.link.customer.clue.model.PotentialDetailVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.detail.activity.CustomerRemarkActivity;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * 潜客详情
 */
@Route("lianjiaatom://customer/potentialDetail")
public class PotentialDetailActivity extends PluginBaseLinkActivity<PotentialDetailVo> implements View.OnClickListener {
    public static final String TAG = PotentialDetailActivity.class.getSimpleName();

    /**
     * Request code for the convert-to-customer screen; onActivityResult closes this page when that
     * screen returns RESULT_OK.
     */
    public static final int REQUEST_GO_TO_CUSTOMER = 7345;

    /**
     * Stays 0 when the "type" extra is missing or not a number, because initView(View) catches the
     * parse failure and leaves the default.
     */
    private int mCustomerType;
    private String mID;
    private TextView mNameAndSexTv;
    private TextView mSource;
    private TextView mLatestNote;
    private TextView mNoteDescription;
    private TextView mTime;
    private TextView mCallTime;
    private TextView mWriteRemark;
    private TextView mDisconnectCallTime;
    private TextView mNoNoteWarning;
    /**
     * Last detail passed to fillView; null until the first load succeeds.
     */
    private PotentialDetailVo mPotentialDetailVo;
    private MyProgressBar mProgressBar;
    /**
     * Only the most recent contact-report call is kept, so onDestroy can cancel it if it is still
     * pending.
     */
    private HttpCall<Result> mRecordRetentionCall;

    /**
     * Only "potentialId" is put in the intent, so pages opened this way load with mCustomerType 0.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, PotentialDetailActivity.class);
        intent.putExtra("potentialId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Binds the text views and the progress bar. Every view looked up here is filled or given a
     * listener later in fillView.
     */
    private void initView() {
        mNameAndSexTv = (TextView) findViewById(R.id.name);
        mSource = (TextView) findViewById(R.id.source);
        mLatestNote = (TextView) findViewById(R.id.latest_note);
        mNoteDescription = (TextView) findViewById(R.id.note_descript);
        mTime = (TextView) findViewById(R.id.time);
        mWriteRemark = (TextView) findViewById(R.id.write_note);
        mNoNoteWarning = (TextView) findViewById(R.id.no_note_warning);
        mProgressBar = new MyProgressBar(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_potential_detail_layout;
    }

    @Override
    protected HttpCall<Result<PotentialDetailVo>> getLinkCall() {
        // Reads mID and mCustomerType, so initView(View) must have copied them from the intent
        // before this request is built.
        return ServiceGenerator.createService(CustomerApi.class).getPotentialDetail(mID, mCustomerType);
    }

    @Override
    protected void initView(View parentView) {
        if (getIntent() != null) {
            mID = getIntent().getStringExtra("potentialId");
            try {
                // A missing "type" extra gives a null string, and parsing null throws
                // NumberFormatException. The catch reports it, and mCustomerType keeps its
                // previous value.
                mCustomerType = Integer.valueOf(getIntent().getStringExtra("type"));
            } catch (NumberFormatException e) {
                ExceptionUtil.handException(TAG, e.getMessage());
            }
        }
    }

    @Override
    protected void fillView(@NonNull PotentialDetailVo vo) {
        // Stored so the contact, convert and edit actions can read the loaded detail later.
        mPotentialDetailVo = vo;
        // Any sex code other than 1 is shown as female.
        String sex = vo.sex == 1 ? "男" : "女";
        // For example, name "Li" with sex 1 shows "Li ·  男". Two spaces follow the dot because one
        // ends the separator and one is added on its own.
        mNameAndSexTv.setText(vo.name + " · " + " " + sex);

        mSource.setText(vo.customerSource);

        mLatestNote.setOnClickListener(this);
        mWriteRemark.setOnClickListener(this);

        // A non-empty newest remark shows its text and time and hides the "no remark" warning; an
        // empty or null one does the reverse.
        if (!TextUtils.isEmpty(vo.newRemark)) {
            mNoteDescription.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            mNoteDescription.setText(vo.newRemark);
            mTime.setText(vo.createdTime);
            mNoNoteWarning.setVisibility(View.GONE);

        } else {
            mNoteDescription.setVisibility(View.GONE);
            mTime.setVisibility(View.GONE);
            mNoNoteWarning.setVisibility(View.VISIBLE);
        }

        // These two buttons get their listeners only after a load, so goToAddCustomer can rely on
        // mPotentialDetailVo being set.
        findViewById(R.id.transform_delegate).setOnClickListener(this);
        findViewById(R.id.go_contract).setOnClickListener(this);

    }

    /**
     * Keeps only entries with a non-empty phone and returns an empty list for a null or empty
     * input. For example, entries with phones "a", "" and null give ["a"].
     */
    private List<String> getPhoneList(ArrayList<PhoneForm> phoneListList) {
        List<String> resultList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(phoneListList)) {
            for (PhoneForm phoneForm : phoneListList) {
                if (!TextUtils.isEmpty(phoneForm.phone)) {
                    resultList.add(phoneForm.phone);
                }
            }
        }
        return resultList;
    }


    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is treated as consumed and no action
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.latest_note) {
            // 查看全部备注
            CustomerRemarkActivity.startActivityForResult(this, mID, 0);

        } else if (id == R.id.go_contract) {
            // 联系潜客
            if (mPotentialDetailVo != null) {

                // The server is told about the contact tap even when there is no phone and only
                // the "no phone" toast appears.
                List<String> phonesList = getPhoneList(mPotentialDetailVo.phoneList);
                if (CollectionUtil.isEmpty(phonesList)) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_potential_detail_no_phone));
                } else {
                    ContactUtil.goToCall(this, phonesList);
                }
                recordClickPhone(mPotentialDetailVo);
            }

        } else if (id == R.id.write_note) {
            // 写笔记
            EnterTextDialogBuilder enterTextDialogBuilder = new EnterTextDialogBuilder(this).setEnterTextCallback(
                    new EnterTextDialogBuilder.EnterTextDialogCallback() {
                        @Override
                        public void onConfirm(String remark) {
                            // The remark is sent with the potential id from the intent. Nothing is
                            // sent on cancel.
                            ServiceGenerator.createService(CustomerApi.class).addPotentialRemark(mID, remark).enqueue(new LinkCallbackAdapter<Result>(PotentialDetailActivity.this) {
                                @Override
                                public void onResponse(Result result, Response<?> response, Throwable error) {
                                    super.onResponse(result, response, error);
                                    // dataCorrect is set by the adapter's own onResponse, which is
                                    // why super is called first.
                                    if (dataCorrect) {
                                        ToastUtilWrapper.toast(result.error);
                                        // Reloads the page so the new remark appears as the latest
                                        // note. RESULT_OK is set so the opening page sees a change
                                        // once this page finishes.
                                        PotentialDetailActivity.this.onRefresh();
                                        PotentialDetailActivity.this.setResult(Activity.RESULT_OK);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            enterTextDialogBuilder.setHint(getResources().getString(R.string.cu_remark_hint));
            enterTextDialogBuilder.setTitle(getResources().getString(R.string.cu_write_remark));
            enterTextDialogBuilder.setEmptyAlertText(getResources().getString(R.string.cu_remark_null));
            enterTextDialogBuilder.show();

        } else if (id == R.id.transform_delegate) {
            // 转为客户或房源
            List<String> actionStrList = Arrays.asList(getString(R.string.cu_translate_customer),
                    getString(R.string.cu_translate_owner),
                    getString(R.string.cancel));
            // Positions match the list order: 0 converts to a customer, 1 opens house entry, and 2
            // ("cancel") matches no case, so nothing is started.
            DialogUtils.showListDialog(this, actionStrList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                    switch (position) {
                        case 0:
                            goToAddCustomer();
                            break;
                        case 1:
                            CustomerBusUtil.startAddHouseActivity(PotentialDetailActivity.this);
                            break;
                    }
                }
            });
        }
    }

    private void recordClickPhone(PotentialDetailVo vo) {
        // The reply is ignored; the call is kept only so onDestroy can cancel it.
        mRecordRetentionCall = ServiceGenerator.createService(CustomerApi.class).recordRotentialClickPhone(vo.id, vo.customerType);
        mRecordRetentionCall.enqueue(new LinkCallbackAdapter<Result>(this) {

            @Override
            public void onResponse(Result response, Response<?> raw, Throwable error) {

            }
        });
    }

    // 转成有效客户
    private void goToAddCustomer() {
        // Builds the new-customer form from the loaded detail. Only the first phone entry's
        // number, type and location are copied, and they are left unset when there is no phone.
        CustomerInputReqVo newCustomerVo = new CustomerInputReqVo();
        newCustomerVo.name = mPotentialDetailVo.name;
        newCustomerVo.sex = String.valueOf(mPotentialDetailVo.sex);
        if (CollectionUtil.isNotEmpty(mPotentialDetailVo.phoneList)) {
            newCustomerVo.phone = mPotentialDetailVo.phoneList.get(0).phone;
            newCustomerVo.phoneType = String.valueOf(mPotentialDetailVo.phoneList.get(0).type);
            newCustomerVo.phoneLocation = String.valueOf(mPotentialDetailVo.phoneList.get(0).location);
        }
        newCustomerVo.delSourceFirst = mPotentialDetailVo.delSourceFirst;
        newCustomerVo.delSourceSecond = mPotentialDetailVo.delSourceSecond;
        newCustomerVo.delSourceFirstValue = mPotentialDetailVo.delSourceFirstValue;
        newCustomerVo.delSourceSecondValue = mPotentialDetailVo.delSourceSecondValue;
        // convertType is fixed to "3", and allCustomerId carries the potential's id so the new
        // customer stays linked to this lead.
        newCustomerVo.convertType = "3";
        newCustomerVo.allCustomerId = mPotentialDetailVo.id;
        Bundle bundle = new Bundle();
        bundle.putSerializable("from", newCustomerVo);
        CustomerInputActivity.startActivityForResult(this, newCustomerVo, REQUEST_GO_TO_CUSTOMER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a contact report that has not finished, so its callback does not run for a
        // destroyed page.
        if (mRecordRetentionCall != null && !mRecordRetentionCall.isCanceled()) {
            mRecordRetentionCall.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // user finish
        if (resultCode == Activity.RESULT_OK) {
            // 录入新客户，自己销毁
            if (requestCode == REQUEST_GO_TO_CUSTOMER) {
                finish();
            } else {
                onRefresh();
            }

        }
    }

    /**
     * Builds the two entries of the "more" dialog, each tagged with a MORE_DIALOG_TAG value that
     * showMoreDialog switches on.
     */
    private List<ImgListDialogVo> getShowMoreOptions() {
        List<ImgListDialogVo> list = new ArrayList<>();
        list.add(new ImgListDialogVo(R.drawable.cu_modify, getString(R.string.cu_modify),
                MORE_DIALOG_TAG.MODIFY_INFORMATION));
        list.add(new ImgListDialogVo(R.drawable.cu_remark_invalid_client, getString(R.string.cu_remark_invalid),
                MORE_DIALOG_TAG.REMARK_INVALID));
        return list;

    }

    /**
     * Tag strings that link each dialog entry to its action; the switch in showMoreDialog needs
     * them to be compile-time constants.
     */
    private interface MORE_DIALOG_TAG {

        String MODIFY_INFORMATION = "MODIFY";
        String REMARK_INVALID = "INVALID";
    }

    private void showMoreDialog() {
        ImgListDialogBuilder builder = new ImgListDialogBuilder(this, getShowMoreOptions())
                .setImgListDialogCallback(new ImgListDialogBuilder.ImgListDialogCallback() {
                    @Override
                    public void onItemClick(View parentView, int position, ImgListDialogVo vo) {

                        // Unknown tags match no case and do nothing.
                        switch (vo.tag) {
                            case MORE_DIALOG_TAG.MODIFY_INFORMATION:
                                gotoModifyPotential();
                                break;

                            case MORE_DIALOG_TAG.REMARK_INVALID:
                                // Passes 0 as the mark type, along with the potential's ucId, its
                                // first phone number and its name.
                                CustomerBusUtil.startMarkUserTypeActivity(PotentialDetailActivity.this, 0, mPotentialDetailVo.ucId,
                                        mPotentialDetailVo.phoneList.get(0).phone, mPotentialDetailVo.name);
                                break;

                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        builder.show();
    }

    /**
     * Copies the loaded detail into the edit form. The source display values go into the form's
     * text fields, and phoneList is the same list object, not a new one.
     */
    private void gotoModifyPotential() {
        AddPotentialValueVo addPotentialValueVo = new AddPotentialValueVo();
        addPotentialValueVo.id = mPotentialDetailVo.id;
        addPotentialValueVo.name = mPotentialDetailVo.name;
        addPotentialValueVo.sex = mPotentialDetailVo.sex;
        addPotentialValueVo.delSourceFirst = mPotentialDetailVo.delSourceFirst;
        addPotentialValueVo.delSourceSecond = mPotentialDetailVo.delSourceSecond;
        addPotentialValueVo.delSourceFirstText = mPotentialDetailVo.delSourceFirstValue;
        addPotentialValueVo.delSourceSecondText = mPotentialDetailVo.delSourceSecondValue;
        addPotentialValueVo.phoneList = mPotentialDetailVo.phoneList;
        addPotentialValueVo.tagOptionsList = mPotentialDetailVo.customerTags;

        AddPotentialCustomerActivity.startModifyActivityForResult(this, addPotentialValueVo);

    }


}
