/*
 * Customer entry screen that either creates a new customer or edits an existing one, chosen by the
 * boolean "type" extra. An anonymous EditCustomerPresenter subclass owns the form and calls back
 * into this activity to read the Intent and to commit. The shared mCommitForm is created in
 * initIntentData, prefilled from extras, and overwritten from the presenter by buildCommitForm on
 * each commit. On add, the first phone is checked on the server and the result flag decides
 * whether to open DemandInputActivity, show a duplicate dialog, or only toast. On modify, the form
 * is posted and the screen finishes with RESULT_OK. A RESULT_OK from DemandInputActivity also
 * closes this screen with RESULT_OK.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.model.MobileNumberInfo;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.input.model.CustomerInputCheckPhoneVo;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.CustomerUpdatePreInfo;
import com.cydetec.link.customer.input.presenter.EditCustomerPresenter;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 新增委托 显示第一页
 */
@PageId("weituo/luru")
@Route({"lianjiaatom://customer/addCustomer",
        "lianjiaatom://ershou/inputCustomer"})
public class CustomerInputActivity extends PluginBaseActivity {
    // 删除来源一二级传递参数
    public static final String EXTRA_DEL_SOURCE_FIRST_NAME = "delSourceFirstName";
    // Read together with EXTRA_DEL_SOURCE_FIRST_NAME in initImIntentData. The values are copied
    // only when both are non-empty.
    public static final String EXTRA_DEL_SOURCE_SECOND_NAME = "delSourceSecondName";
    // Read only when EXTRA_PHONE is non-empty. An empty value falls back to convertType "5".
    public static final String EXTRA_CONVERT_TYPE = "convertType";

    // This is not an extra key. It is the value mSourceFrom is compared with to decide whether the
    // base-info commit statistic is posted.
    public static final String EXTRA_SOURCE_FROM = "ershou_add_customer"; //新增委托来源

    // These three keys feed initImIntentData. A phone location that is missing becomes "1", and
    // the phone type is always set to "1" on that path.
    public static final String EXTRA_PHONE = "phone";//电话
    public static final String EXTRA_PHONE_LOCATION = "phoneLocation";//电话所在地
    public static final String EXTRA_PHONE_TYPE = "phoneType";//电话类型

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after setContentView in onCreate, so the helper is applied once the layout exists.
        ResizableHelper.assistActivity(this);
    }

    // Read from the "sourceFrom" extra. It is passed on to DemandInputActivity and compared with
    // EXTRA_SOURCE_FROM.
    public String mSourceFrom;

    private EditCustomerPresenter mEditCustomerPresenter;

    // Set only in modify mode, from the "id" extra. It is reported in the modify-commit statistic.
    public String mUcId;

    private LinkTitleBar mTitleBar;
    private ProgressLayout mProgressLayout;

    private MyProgressBar mProgressBar;
    // Form that is built up and sent onward. It is replaced in initIntentData, so it has no value
    // before the presenter requests the Intent data.
    private CustomerInputReqVo mCommitForm;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CustomerInputActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, CustomerInputReqVo customerAddForm) {
        if (activity == null || customerAddForm == null) {
            return;
        }
        // Uses request code 0.
        startActivityForResult(activity, customerAddForm, 0);
    }

    public static void startActivityForResult(Activity activity, CustomerInputReqVo customerAddForm, int requestCode) {
        if (activity == null || customerAddForm == null) {
            return;
        }
        Intent intent = new Intent(activity, CustomerInputActivity.class);
        intent.putExtra("data", customerAddForm);
        activity.startActivityForResult(intent, requestCode);
    }

    // The Intent is built from the fragment's context, and the result is delivered to the fragment
    // rather than to its activity.
    public static void startActivityForResult(Fragment fragment, CustomerInputReqVo customerAddForm, int requestCode) {
        if (fragment == null || fragment.getActivity() == null || customerAddForm == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), CustomerInputActivity.class);
        intent.putExtra("data", customerAddForm);
        fragment.startActivityForResult(intent, requestCode);
    }

    // Setting "type" to true makes initIntentData take the modify branch. "data" then carries a
    // CustomerUpdatePreInfo instead of a CustomerInputReqVo.
    public static void startModifyActivityForResult(Activity activity, CustomerUpdatePreInfo modifyInfo, String ucId) {
        if (activity == null || modifyInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, CustomerInputActivity.class);
        intent.putExtra("data", modifyInfo);
        intent.putExtra("type", true);
        intent.putExtra("id", ucId);
        activity.startActivityForResult(intent, 0);
    }

    // Callback fired after the book-show phone lookup succeeds, used to launch the screen with the
    // filled form.
    private interface InnerStartListener {
        void onResult();
    }

    // Fetches the mobile number for id first. The screen opens only if that call succeeds.
    public static void startActivityFromBookShow(final Activity activity, String id, final CustomerInputReqVo customerAddForm, final int requestCode) {
        startActivityFromBookShow(activity, id, customerAddForm, requestCode, new InnerStartListener() {
            @Override
            public void onResult() {
                startActivityForResult(activity, customerAddForm, requestCode);
            }
        });
    }

    public static void startActivityFromBookShow(final Fragment fragment, String id, final CustomerInputReqVo customerAddForm, final int requestCode) {
        startActivityFromBookShow(fragment.getContext(), id, customerAddForm, requestCode, new InnerStartListener() {
            @Override
            public void onResult() {
                startActivityForResult(fragment, customerAddForm, requestCode);
            }
        });
    }

    // Shows a progress bar on the given context and requests the mobile number for id. On success
    // it writes result.data.mobile into customerAddForm.phone and then calls listener. On failure
    // it only dismisses the bar, and nothing is launched.
    private static void startActivityFromBookShow(Context context, String id, final CustomerInputReqVo customerAddForm, int requestCode, final InnerStartListener listener) {
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        HttpCall<Result<MobileNumberInfo>> mobileNumberCall = ServiceGenerator.createService(BookShowApi.class).getMobileNumber(id);
        mobileNumberCall.enqueue(new LinkCallbackAdapter<Result<MobileNumberInfo>>(context) {
            @Override
            public void onResponse(Result<MobileNumberInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    customerAddForm.phone = result.data.mobile;
                    if (listener != null) {
                        listener.onResult();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_customer_input);
        mProgressLayout = findViewById(R.id.progress_layout);
        mProgressBar = new MyProgressBar(this);
        mTitleBar = findViewById(R.id.title_bar);
        // TYPE_DELEGATE selects the presenter mode. The overrides below are how the presenter
        // reaches the activity's layout, commit logic and Intent.
        mEditCustomerPresenter = new EditCustomerPresenter(this, EditCustomerPresenter.TYPE_DELEGATE) {

            @Override
            public ProgressLayout getProgressLayout() {
                return CustomerInputActivity.this.mProgressLayout;
            }

            @Override
            public void onAddCommit() {
                if (!mEditCustomerPresenter.validate()) {
                    return;
                }
                onAddCustomerCommit();
            }

            @Override
            public void onModifyCommit() {
                // The statistic is posted before validation, so it also counts attempts that fail
                // validation.
                CustomerDigStaticsManager.postCustomerDetailModifyCommit(mUcId);
                if (!mEditCustomerPresenter.validate()) {
                    return;
                }
                onModifyCustomerCommit();
            }

            @Override
            public void onInitIntentData() {
                // initIntentData uses mEditCustomerPresenter, so it must run after the field is
                // assigned.
                initIntentData(CustomerInputActivity.this.getIntent());
            }
        };

        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this, mTitleBar, getPageId(), false);

    }

    // Copies the presenter's values into mCommitForm first so the later steps see current input.
    // It then checks only the first entry of the phone list, sending its type as a string.
    private void onAddCustomerCommit() {

        buildCommitForm();
        mProgressBar.show();
        PhoneForm phoneForm = mEditCustomerPresenter.getPhoneList().get(0);
        HttpCall<Result<CustomerInputCheckPhoneVo>> httpCall = ServiceGenerator.createService(
                CustomerApi.class).checkCustomerMobile(phoneForm.phone, String.valueOf(phoneForm.type));
        httpCall.enqueue(new LinkCallbackAdapter<Result<CustomerInputCheckPhoneVo>>(this) {

            @Override
            public void onResponse(Result<CustomerInputCheckPhoneVo> result, Response<?> response, Throwable throwable) {
                mProgressBar.dismiss();
                super.onResponse(result, response, throwable);
                // Acts on the flag only when dataCorrect holds and data is present. For example,
                // flag 1 opens the duplicate dialog with data.customerId. Flag -1 only toasts
                // result.error, and -100 toasts and still continues to demand input. Any other
                // value does nothing beyond dismissing the progress bar.
                if (dataCorrect && result.data != null) {
                    if (EXTRA_SOURCE_FROM.equals(mSourceFrom)) {
                        CustomerDigStaticsManager.postAddCutomerToBaseInfoCommit();
                    }
                    if (result.data.flag == 0) {//客户不存在
                        gotoDemandInputActivity();
                    } else if (result.data.flag == 1) {//自己重复客户
                        showPhoneExistDialog(result.data.customerId);
                    } else if (result.data.flag == -1) {//他人重复客户
                        ToastUtilWrapper.toast(result.error);
                    } else if (result.data.flag == -100) {
                        ToastUtilWrapper.toast(result.error);
                        gotoDemandInputActivity();
                    }
                }
            }
        });
        // Passes the call to the base class's lifeCycle after enqueueing.
        lifeCycle(httpCall);
    }

    // Overwrites the listed fields from the presenter on every call, including any values
    // prefilled from extras. delegateSource takes the second element of the getDelSource pair.
    // Fields not listed, such as convertType, positionCode and bizId, keep their earlier values.
    public void buildCommitForm() {
        mCommitForm.name = mEditCustomerPresenter.getName();
        mCommitForm.sex = mEditCustomerPresenter.getSex();
        mCommitForm.isProxy = mEditCustomerPresenter.getNature();
        mCommitForm.phone = mEditCustomerPresenter.getPhone().phone;
        mCommitForm.phoneLocation = String.valueOf(mEditCustomerPresenter.getPhone().location);
        mCommitForm.phoneType = String.valueOf(mEditCustomerPresenter.getPhone().type);
        mCommitForm.assets = mEditCustomerPresenter.getProperty();
        mCommitForm.loan = mEditCustomerPresenter.getLoan();
        mCommitForm.delegateSource = mEditCustomerPresenter.getDelSource().second;
        mCommitForm.label = mEditCustomerPresenter.getTags();

        mCommitForm.willing = mEditCustomerPresenter.getWilling();
        mCommitForm.note = mEditCustomerPresenter.getRemark();
    }

    // Fills defaults only when a field is empty: convertType becomes "1", and positionCode comes
    // from the stored login info if that exists. Values already set from the Intent are kept, for
    // example "4" on the business path.
    private void gotoDemandInputActivity() {
        if (TextUtils.isEmpty(mCommitForm.convertType)) {
            mCommitForm.convertType = "1";
        }

        if (TextUtils.isEmpty(mCommitForm.positionCode)) {
            AgentInfoVo agent = BaseSharedPreferences.getLoginResultInfo();
            if (agent != null) {
                mCommitForm.positionCode = agent.positionCode;
            }
        }
        DemandInputActivity.startForResult(this, mCommitForm, mSourceFrom);
    }

    // The positive button opens the existing customer's detail screen. It does not finish this
    // one, so back returns here.
    private void showPhoneExistDialog(final String customerId) {
        MyAlertDialog builder = new MyAlertDialog(this);
        builder.setSubTitle(UIUtils.getString(R.string.cu_phone_exist_dialog_title))
                .setMessage(UIUtils.getString(R.string.cu_phone_exist_dialog_content))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, id) == 1) {
                            return;
                        }
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.cu_phone_exist_dialog_go_edit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, id) == 1) {
                            return;
                        }
                        CustomerDetailActivity.startActivity(CustomerInputActivity.this, customerId);
                    }
                })
                .show();
    }

    /**
     * 修改提交
     */
    private void onModifyCustomerCommit() {
        // Sends mCommitForm as plain Gson JSON. The screen finishes with RESULT_OK only when
        // dataCorrect holds; otherwise it stays open for another try.
        buildCommitForm();
        mProgressBar.show();
        HttpCall<Result> httpCall = ServiceGenerator.createService(CustomerApi.class).modifyCustomer(GsonUtils.toJson(mCommitForm));
        httpCall.enqueue(new LinkCallbackAdapter<Result>(this) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                mProgressBar.dismiss();
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    ToastUtilWrapper.toast(CustomerInputActivity.this.getString(R.string.cu_modify_success));
                    CustomerInputActivity.this.setResult(RESULT_OK);
                    CustomerInputActivity.this.finish();
                }
            }
        });
        lifeCycle(httpCall);
    }

    // Starts from a fresh form and tells the presenter which mode applies. Add mode picks the
    // first match of three sources: a "data" extra, extras with a non-empty "business_name", or
    // the phone/source extras handled by initImIntentData.
    private void initIntentData(Intent data) {
        mCommitForm = new CustomerInputReqVo();
        boolean isModify = data.getBooleanExtra("type", false);
        mEditCustomerPresenter.initAddModify(isModify);
        mSourceFrom = data.getStringExtra("sourceFrom");

        if (!isModify) {    //新增逻辑
            if (data.getSerializableExtra("data") != null) {
                Object obj = data.getSerializableExtra("data");
                // If "data" is not a CustomerInputReqVo, the method returns before initDraft,
                // leaving the empty form created above.
                if (!(obj instanceof CustomerInputReqVo)) {
                    return;
                }
                mCommitForm = (CustomerInputReqVo) data.getSerializableExtra("data");
                mEditCustomerPresenter.initDraft(mCommitForm, false, false);
            } else if (data.getExtras() != null && !TextUtils.isEmpty(data.getExtras().getString("business_name"))) {
                mCommitForm.convertType = "4";
                mCommitForm.bizId = data.getExtras().getString("business_id");
                mCommitForm.name = data.getExtras().getString("business_name");
                mCommitForm.phone = data.getExtras().getString("business_phone");
                mCommitForm.phoneType = String.valueOf(1);
                // Bundle.getInt returns 0 for a missing key, so delType becomes "0" when
                // "business_delType" is absent.
                mCommitForm.delType = String.valueOf(data.getExtras().getInt("business_delType"));
                mEditCustomerPresenter.initDraft(mCommitForm, false, false);

            } else {//im
                initImIntentData(data);
            }
        } else {    //修改逻辑
            mTitleBar.setTitleText(getString(R.string.cu_modify_customer_title));
            CustomerUpdatePreInfo updatePreInfo = (CustomerUpdatePreInfo) data.getSerializableExtra("data");
            mUcId = data.getStringExtra("id");
            // Modify mode builds the commit form from the pre-info through transToAddForm and
            // hands the same pre-info to the presenter to fill the fields.
            mCommitForm = CustomerUpdatePreInfo.transToAddForm(updatePreInfo);
            mEditCustomerPresenter.setModifyCommitForm(updatePreInfo);

        }
    }

    private void initImIntentData(Intent data) {
        if (!TextUtils.isEmpty(data.getStringExtra(EXTRA_PHONE))) {
            String convertType = data.getStringExtra(EXTRA_CONVERT_TYPE);

            //如果没有录入方式，默认为5
            if (TextUtils.isEmpty(convertType)) {
                // Example: an Intent with a phone but no convertType is recorded as convertType
                // "5".
                convertType = "5";
            }
            mCommitForm.convertType = convertType;
            mCommitForm.phone = data.getStringExtra(EXTRA_PHONE);
            mCommitForm.phoneType = String.valueOf(1);

            if (!TextUtils.isEmpty(data.getStringExtra(EXTRA_PHONE_LOCATION))) {
                mCommitForm.phoneLocation = data.getStringExtra(EXTRA_PHONE_LOCATION);
            } else {
                mCommitForm.phoneLocation = String.valueOf(1);
            }
        }

        // Both source names are required. If only one is present, neither is copied.
        if (!TextUtils.isEmpty(data.getStringExtra(EXTRA_DEL_SOURCE_FIRST_NAME)) && !TextUtils.isEmpty
                (data.getStringExtra(EXTRA_DEL_SOURCE_SECOND_NAME))) {
            mCommitForm.delSourceFirstValue = data.getStringExtra(EXTRA_DEL_SOURCE_FIRST_NAME);
            mCommitForm.delSourceSecondValue = data.getStringExtra(EXTRA_DEL_SOURCE_SECOND_NAME);
        }

        if (mCommitForm != null) {
            // convertType "6" is the only case that passes true, true to initDraft; every other
            // value passes false, false.
            if ("6".equals(mCommitForm.convertType)) {
                mEditCustomerPresenter.initDraft(mCommitForm, true, true);
            } else {
                mEditCustomerPresenter.initDraft(mCommitForm, false, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the demand step finishes with RESULT_OK, this screen returns RESULT_OK to its own
        // caller and closes.
        if (requestCode == DemandInputActivity.REQUEST_CODE && resultCode == RESULT_OK) {//结束当前页面
            CustomerInputActivity.this.setResult(RESULT_OK);
            finish();
        } else if (requestCode == EditCustomerPresenter.PICK_CONTACT_REQUEST && resultCode == RESULT_OK) {
            Pair<String, PhoneForm> pair = mEditCustomerPresenter.resolveAddressBookData(data);
            if (pair != null) {
                mEditCustomerPresenter.setName(pair.first, true);
                ArrayList<PhoneForm> list = new ArrayList<>();
                list.add(pair.second);
                mEditCustomerPresenter.setPhone(list, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        MyAlertDialog builder = new MyAlertDialog(this);
        builder.setSubTitle(UIUtils.getString(R.string.cu_phone_back_dialog_title))
                .setMessage(UIUtils.getString(R.string.cu_phone_back_dialog_content))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, id) == 1) {
                            return;
                        }
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, id) == 1) {
                            return;
                        }
                        CustomerInputActivity.this.finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditCustomerPresenter != null) {
            // Null-checked because onDestroy can run even if onCreate did not get as far as
            // creating the presenter.
            mEditCustomerPresenter.cancelCalls();
        }
    }
}
