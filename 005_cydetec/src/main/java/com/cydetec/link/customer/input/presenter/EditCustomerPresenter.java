/*
 * Drives a customer entry form for adding or editing a customer, in one of two variants chosen by
 * the type passed in: a delegate entry or a potential customer with a phone. Construction binds
 * the form views through the inner ViewHolder and then loads the selectable options from the
 * server. Only when those options arrive is the first phone row built and the subclass's
 * onInitIntentData run, so prefill setters such as setDelSource can look up the option lists.
 * Picker dialogs and the tag dialog write their choices into shared presenter fields. The getters
 * and validate read those fields back for the subclass's onAddCommit or onModifyCommit, and
 * cancelCalls stops pending requests.
 */
package com.cydetec.link.customer.input.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.lanvanix.LanvaNix;
import com.ke.lanvanix.loader.p.PluginProviderClient;
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.InputDialog;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.TagsSelectDialogBuilder;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyRatingBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CoverPhoneForm;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.common.view.CustomerListDialog;
import com.cydetec.link.customer.common.view.CustomerPhoneLayout;
import com.cydetec.link.customer.input.model.CustomerInputLabelVo;
import com.cydetec.link.customer.input.model.CustomerInputOptionsVo;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.CustomerUpdatePreInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * desc:   编辑客户
 */

public abstract class EditCustomerPresenter {
    /**
     * Log tag passed to ExceptionUtil when parsing a number fails.
     */
    public static final String TAG = EditCustomerPresenter.class.getSimpleName();

    /**
     * Type codes compared with mType. The delegate type enables the property and loan pickers and
     * a next-step button when adding. The potential type hides the nature, desire strength and
     * progress sections.
     */
    public static final int TYPE_DELEGATE = 0;            //委托
    public static final int TYPE_POTENTIAL = 1;           //带电话潜客

    /**
     * Request code for the contact picker launched from the address book button; the hosting
     * activity gets the picked contact back under this code.
     */
    public static final int PICK_CONTACT_REQUEST = 3;
    /**
     * Cap on remark length, enforced by an input filter and shown as the counter's denominator,
     * e.g. 7 typed characters show 7/20.
     */
    public static final int MAX_LEGNTH = 20;

    public ViewHolder mViewHolder;          //通用的Item View 绑定的holder
    private Activity mActivity;
    private boolean mIsModify;              //是否是修改模式

    private int mType;                      // 0 委托    1 带电话的潜客
    /**
     * Only the latest add-tag request is kept, so cancelCalls can stop only that one.
     */
    private HttpCall<Result<CustomerOptions>> mAddTagCall;
    private HttpCall<Result<CustomerInputOptionsVo>> mGetOptionsCall;

    /**
     * Filled only when the tag dialog is confirmed. setTags does not touch it, so after a prefill
     * through setTags alone getTags still reads whatever the dialog last set, or null.
     */
    public List<CustomerOptions> mSelectTags; //当前选择的标签

    /**
     * Tag choices from the options response, or an empty list when none came back. A custom tag is
     * appended in place, so dialog indices stay aligned with this list.
     */
    private List<CustomerOptions> mTagsOptions;
    private CustomerInputOptionsVo.CustomerOptionVo mDialogOptions; //弹出式框的选项 包括了委托来源 物业 贷款等
    /**
     * Comma-separated values; the tag dialog splits it on commas to preselect entries.
     */
    public String mTags;                                            //选中标签的value字符串
    /**
     * Set by the two-level picker or setDelSourceInner; the second value stays null when the
     * chosen first option has no children.
     */
    private String mFirstValue;                                     //委托一级选项的value
    private String mSecondValue;                                    //委托二级选项的value

    /**
     * Hold option values while the matching TextViews show the names; set by the pickers or by
     * setProperty and setLoan.
     */
    private String mProperty;                                       //物业类型
    private String mLoan;                                           //贷款信息

    /**
     * Order matters. ViewHolder must bind views first, because initDialogOptions shows the
     * progress layout and its callback fills the phone container. Listeners are attached here,
     * before any later initAddModify call, because attaching an OnClickListener makes a view
     * clickable and would undo a setClickable(false).
     */
    public EditCustomerPresenter(Activity activity, int type) {
        this.mActivity = activity;
        mIsModify = false;
        this.mType = type;
        // Root of the activity layout is the first child of the content frame, so setContentView
        // must have run before construction.
        mViewHolder = new ViewHolder(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        initDialogOptions();
        mViewHolder.initViewListener();
        mViewHolder.initViewShow();
    }

    //设置新建或修改模式
    public void initAddModify(boolean mIsModify) {
        // Stored for the commit branch in onClick, then passed on to set the button text and
        // address book clickability.
        this.mIsModify = mIsModify;
        mViewHolder.initAddModify(mIsModify);
    }

    /**
     * Called from the options callback once mDialogOptions is set and the first phone row exists,
     * so implementations can prefill the form, including delegate sources given by name only.
     */
    public abstract void onInitIntentData();

    /**
     * Called from the constructor through initDialogOptions, so implementations must work before
     * the subclass's own fields are initialised.
     */
    public abstract ProgressLayout getProgressLayout();

    /**
     * 请求各种选项的数据
     */
    private void initDialogOptions() {
        // Loading stays until the response. A failed call or a response without a customer block
        // switches to the network error view.
        getProgressLayout().showLoading();
        mGetOptionsCall = ServiceGenerator.createService(CustomerApi.class).getCustomerInputOptions(2);
        mGetOptionsCall.enqueue(new LinkCallbackAdapter<Result<CustomerInputOptionsVo>>(mActivity) {
            @Override
            public void onResponse(Result<CustomerInputOptionsVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is the adapter's flag, read after super.onResponse; when it is
                // false, the short circuit skips result.data entirely.
                if (!dataCorrect || result.data.customer == null) {
                    getProgressLayout().showNetError();
                } else {
                    getProgressLayout().showContent();
                    // Options must be stored before the phone row and the subclass prefill, since
                    // both read mDialogOptions.
                    mDialogOptions = result.data.customer;
                    mViewHolder.initPhoneLayout();
                    onInitIntentData();
                    // Tag options are assigned after onInitIntentData. A missing label list
                    // becomes an empty list, so the tag dialog and the custom-tag add always have
                    // a list to use.
                    if (CollectionUtil.isNotEmpty(result.data.customer.label)) {
                        mTagsOptions = result.data.customer.label;
                    } else {
                        mTagsOptions = new ArrayList<>();
                    }
                }
            }
        });
    }

    /**
     * 校验是否正确
     *
     * @return 全部必填项有效时为true
     */
    public boolean validate() {
        //  客户姓名
        if (TextUtils.isEmpty(getName())) {
            // Checks stop at the first failure and show one toast each. The name is trimmed, so
            // whitespace alone counts as empty.
            ToastUtilWrapper.toast(R.string.cu_input_customer_name);
            return false;
        }
        // Every phone row must have a number; an empty container passes this loop.
        for (PhoneForm form : mViewHolder.mPhoneContainer.getPhoneList()) {
            if (TextUtils.isEmpty(form.phone)) {
                ToastUtilWrapper.toast(R.string.cu_mobile_notice);
                return false;
            }
        }
        //  客户性别
        if (mViewHolder.mRgSex.getCheckedRadioButtonId() == -1) {
            ToastUtilWrapper.toast(R.string.cu_select_customer_sex);
            return false;
        }
        //  客户性质
        if (mViewHolder.mRgNature.getCheckedRadioButtonId() == -1) {
            ToastUtilWrapper.toast(R.string.cu_select_customer_nature);
            return false;
        }

        // 委托来源
        if (TextUtils.isEmpty(mFirstValue) && TextUtils.isEmpty(mSecondValue)) {
            // Fails only when both values are empty, so a first-level source without children,
            // whose second value is null, passes.
            ToastUtilWrapper.toast(R.string.cu_select_delegate_source);
            return false;
        }

        // Desire strength is checked only while its section is shown, which excludes the potential
        // type.
        if (mViewHolder.mDesireStrengthLayout.getVisibility() == View.VISIBLE) {
            int willing = 0;
            try {
                // A value that does not parse as an integer leaves willing at 0, which fails the
                // same way as no rating.
                willing = Integer.valueOf(getWilling());
            } catch (NumberFormatException e) {
                ExceptionUtil.handException(TAG, e.getMessage());
            }

            if (willing == 0) {
                ToastUtilWrapper.toast(R.string.cu_select_buy_willing);
                return false;
            }
        }

        return true;
    }

    /**
     * 获得标签库的标签选项
     */
    private List<CustomerOptions> getTagsOptions() {
        return mTagsOptions;
    }

    /**
     * Null until the options request succeeds.
     */
    public CustomerInputOptionsVo.CustomerOptionVo getDialogOptions() {
        return mDialogOptions;
    }

    /**
     * 每个条目item的获得和设置
     */
    public String getName() {
        // Trimmed text, so whitespace-only input reads as empty.
        return mViewHolder.mEtName.getText().toString().trim();
    }

    public void setName(String name, boolean isInputable) {
        // An empty name is ignored and leaves the field's text and enabled state untouched.
        // Otherwise isInputable also controls focus and clicks.
        if (!TextUtils.isEmpty(name)) {
            mViewHolder.mEtName.setText(name);
            mViewHolder.mEtName.setEnabled(isInputable);
            mViewHolder.mEtName.setFocusable(isInputable);
            mViewHolder.mEtName.setClickable(isInputable);
        }
    }

    public String getSex() {
        // Maps the checked button to a code: male 1, female 2, none -1. setSex takes the same
        // codes and ignores anything else, keeping the current check.
        int id = mViewHolder.mRgSex.getCheckedRadioButtonId();
        if (id == R.id.rb_male) {
            return "1";
        } else if (id == R.id.rb_female) {
            return "2";
        } else {
            return "-1";
        }
    }

    public void setSex(String sex) {
        if ("1".equals(sex)) {
            mViewHolder.mRgSex.check(R.id.rb_male);
        } else if ("2".equals(sex)) {
            mViewHolder.mRgSex.check(R.id.rb_female);
        }
    }

    public String getNature() {
        // Nature codes are rb_proxy 1, rb_policymaker 2 and none 0; unlike getSex, the none code
        // here is 0.
        int id = mViewHolder.mRgNature.getCheckedRadioButtonId();
        if (id == R.id.rb_proxy) {
            return "1";
        } else if (id == R.id.rb_policymaker) {
            return "2";
        } else {
            return "0";
        }
    }

    public void setNature(String nature) {
        if ("1".equals(nature)) {
            mViewHolder.mRgNature.check(R.id.rb_proxy);
        } else if ("2".equals(nature)) {
            mViewHolder.mRgNature.check(R.id.rb_policymaker);
        }
    }

    public ArrayList<PhoneForm> getPhoneList() {
        return mViewHolder.mPhoneContainer.getPhoneList();
    }

    public PhoneForm getPhone() {
        // Returns the first row only; throws IndexOutOfBoundsException when the container has no
        // rows.
        return getPhoneList().get(0);
    }

    public void setPhone(String phone, String phoneType, String phoneLocation, boolean isAllowedAdd, boolean isCovered) {
        ArrayList<PhoneForm> phoneForms = new ArrayList<>();
        // Type and location default to 1 when their strings do not parse. For example, a null or
        // empty phoneType still builds a row with type 1.
        int type = 1;
        try {
            type = Integer.valueOf(phoneType);
        } catch (NumberFormatException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
        int location = 1;
        try {
            location = Integer.valueOf(phoneLocation);
        } catch (NumberFormatException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
        PhoneForm phoneForm;
        // A covered number wraps a plain form carrying the same number, type and location in
        // CoverPhoneForm.
        if (isCovered) {
            phoneForm = new CoverPhoneForm(new PhoneForm(phone, type, location));
        } else {
            phoneForm = new PhoneForm(phone, type, location);
        }
        phoneForms.add(phoneForm);
        // Replaces the container contents with this single row; isAllowedAdd is forwarded as the
        // modify permission.
        setPhone(phoneForms, isAllowedAdd);
    }

    public void setPhone(ArrayList<PhoneForm> phones, boolean isAllowedModify) {
        mViewHolder.mPhoneContainer.initPhoneList(phones, isAllowedModify);
    }

    public String getWilling() {
        // Returns -1 when the section is hidden, which is always the case for the potential type.
        if (mViewHolder.mDesireStrengthLayout.getVisibility() == View.VISIBLE) {
            return String.valueOf(mViewHolder.mDesireStrengthView.getRating());
        }
        return "-1";
    }


    public void setWilling(String willing) {
        if (!TextUtils.isEmpty(willing)) {
            int number = 0;
            try {
                number = Integer.valueOf(willing);
            } catch (NumberFormatException e) {
                ExceptionUtil.handException(TAG, e.getMessage());
            }
            // Only ratings below 4 are applied: 3 sets three and 5 leaves the bar unchanged.
            // Unparsable text gives 0 and sets the bar to 0.
            if (number < 4) {
                mViewHolder.mDesireStrengthView.setRating(number);
            }
        }
    }

    public void setTags(List<CustomerOptions> tags) {
        // A null or empty list keeps the previous tags, and mSelectTags is not updated here.
        if (!CollectionUtil.isEmpty(tags)) {
            mTags = CustomerOptions.getValueStringFromList(tags);
            mViewHolder.mTvDelegateTag.setText(CustomerOptions.getNameStringFromList(tags));
        }
    }

    public String getTag() {
        return mTags;
    }

    public List<String> getTags() {
        return CustomerOptions.getValueListFromList(mSelectTags);
    }

    public String getProperty() {
        return mProperty;
    }

    public void setProperty(String value, String name) {
        // An empty value is ignored, keeping the previous selection and label.
        if (!TextUtils.isEmpty(value)) {
            this.mProperty = value;
            mViewHolder.mTvProperty.setText(name);
        }
    }

    public String getLoan() {
        return mLoan;
    }

    public void setLoan(String value, String name) {
        if (!TextUtils.isEmpty(value)) {
            this.mLoan = value;
            mViewHolder.mTvLoanInfo.setText(name);
        }
    }

    public String getRemark() {
        String remark = "";
        // A hidden remark section yields an empty string rather than the field's text.
        if (mViewHolder.mLayoutRemark.getVisibility() == View.VISIBLE) {
            remark = mViewHolder.mEtRemark.getText().toString().trim();
        }
        return remark;
    }

    public void setRemark(String remark) {
        if (mViewHolder.mLayoutRemark.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(remark)) {
                mViewHolder.mEtRemark.setText(remark);
                // The counter is refreshed here too, e.g. a 12-character remark shows 12/20.
                // setText also runs the field's length filter, so longer text is cut to 20 before
                // it is counted.
                mViewHolder.mTvRemarkNumber.setText(mViewHolder.mEtRemark.getText().length() + "/" + MAX_LEGNTH);
            }
        }
    }

    /**
     * 只有名称没有value时 按名称在选项中查找对应的value
     *
     * @param firstValue
     * @param firstName
     * @param secondValue
     * @param secondName
     */
    public void setDelSource(String firstValue, String firstName, String secondValue, String secondName, boolean isCanModify) {
        // The lookup runs only when both names are given and both values are empty; otherwise the
        // arguments pass through unchanged.
        String realfirstValue = firstValue;
        String realfirstName = firstName;
        String realsecondValue = secondValue;
        String realsecondName = secondName;
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(secondName) && TextUtils.isEmpty(firstValue) && TextUtils.isEmpty(secondValue)) {
            if (mDialogOptions != null && CollectionUtil.isNotEmpty(mDialogOptions.delegateSource)) {
                // Scans first-level sources for the first name, then that option's children for
                // the second name. The outer loop stops at the first name match even if no child
                // matched, so names A and X, where A has no child X, leave both values empty.
                for (CustomerOptions firstOption : mDialogOptions.delegateSource) {
                    if (firstOption != null) {
                        if (firstName.equals(firstOption.name)) {
                            for (CustomerOptions secondOption : firstOption.children) {
                                if (secondOption != null) {
                                    if (secondName.equals(secondOption.name)) {
                                        realfirstValue = firstOption.value;
                                        realsecondValue = secondOption.value;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // When nothing matched, the values are still empty and setDelSourceInner ignores the call.
        setDelSourceInner(realfirstValue, realfirstName, realsecondValue, realsecondName, isCanModify);
    }

    private void setDelSourceInner(String firstValue, String firstName, String secondValue, String secondName, boolean isCanModify) {
        // All four parts must be non-empty, so partial data never overwrites an earlier selection.
        if (!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(secondValue) && !TextUtils.isEmpty(secondName)) {
            this.mFirstValue = firstValue;
            this.mSecondValue = secondValue;
            mViewHolder.mTvDelegateFrom.setText(firstName + "-" + secondName);
            // The click listener is already attached by now, so false here sticks and keeps the
            // picker from opening.
            mViewHolder.mLayoutDelegateFrom.setClickable(isCanModify);
        }
    }

    /**
     * 返回第一和第二个value值
     *
     * @return
     */
    public Pair<String, String> getDelSource() {
        // Either value can be null: both before any selection, or only the second after picking a
        // first option without children.
        return new Pair<>(mFirstValue, mSecondValue);
    }

    public boolean isCanModifyDelegateSource(String source) {
        // Three fixed first-level source names lock the delegate source in modify mode; any other
        // name, including null, allows changes.
        boolean isMutuDel = "链家网".equals(source) || "贝壳网".equals(source) || "线索".equals(source);
        return !isMutuDel;
    }

    /**
     * 联系人跳转回来时候的特殊处理
     */
    public Pair<String, PhoneForm> resolveAddressBookData(Intent data) {
        // Returns null when the query throws or yields no cursor. When there is no row, it returns
        // an empty name and a PhoneForm built from an empty string.
        String name = "";
        String phone = "";
        Uri contactData = data.getData();
        Cursor cursor;
        try {
            cursor = mActivity.managedQuery(contactData, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The has-phone column is compared with "1"; only then is the phone table queried by
            // contact id through the plugin provider client.
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                mActivity.getContentResolver();
                Cursor phones = PluginProviderClient.query(LanvaNix.getPluginContext(),
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                        , null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + id, null, null);
                if (phones == null) {
                    return null;
                }
                // Each row overwrites phone, so a contact with several numbers yields the last one
                // read.
                while (phones.moveToNext()) {
                    phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
        }

        // The number is passed through MathUtils.getNumber before the form is built.
        return new Pair<>(name, new PhoneForm(MathUtils.getNumber(phone)));
    }

    /**
     * Binds the form's views from the layout root and acts as the single click listener, routing
     * clicks by view id. It reads and writes the outer presenter's fields directly.
     */
    public class ViewHolder implements View.OnClickListener {
        private EditText mEtName;
        private RadioGroup mRgSex;
        private ViewGroup mLayoutNature;
        public CustomerPhoneLayout mPhoneContainer;
        private RadioGroup mRgNature;
        private LinearLayout mLayoutPhonePrompt;
        private RelativeLayout mAddressBookBtn;
        public ViewGroup mLayoutProperty;
        private TextView mTvProperty;
        public ViewGroup mLayoutloanInfo;
        private TextView mTvLoanInfo;
        private ViewGroup mLayoutDelegateFrom;
        private TextView mTvDelegateFrom;
        private ViewGroup mLayoutDelegateTag;
        private TextView mTvDelegateTag;
        private MyRatingBar mDesireStrengthView;
        private TextView mTvDesireStrengthTitle;
        private RelativeLayout mDesireStrengthLayout;
        private ViewGroup mLayoutRemark;
        private Button mCommitBtn;
        private EditText mEtRemark;
        private TextView mTvRemarkNumber;
        private RelativeLayout mLayoutOtherInfo;
        private LinearLayout mLayoutOtherInfoContent;
        private ImageView mIvOtherInfo;
        private ViewGroup mLayoutProgress;

        /**
         * Type-based hiding happens at construction, before listeners are attached and before
         * initAddModify runs.
         */
        public ViewHolder(View view) {
            initSelfView(view);
            initCustomerType();
        }

        private void initSelfView(View view) {
            mLayoutProgress = (ViewGroup) view.findViewById(R.id.rl_progress_layout);
            mEtName = (EditText) view.findViewById(R.id.edt_customer_name);
            mRgSex = (RadioGroup) view.findViewById(R.id.rg_sex);
            mLayoutNature = (ViewGroup) view.findViewById(R.id.rl_nature);
            mRgNature = (RadioGroup) view.findViewById(R.id.rg_nature);
            mPhoneContainer = (CustomerPhoneLayout) view.findViewById(R.id.ll_phone_container);
            mLayoutPhonePrompt = (LinearLayout) view.findViewById(R.id.ll_phone_prompt);
            mAddressBookBtn = (RelativeLayout) view.findViewById(R.id.fl_address_book);
            mLayoutProperty = (ViewGroup) view.findViewById(R.id.rl_property);
            mTvProperty = (TextView) view.findViewById(R.id.tv_property);
            mLayoutloanInfo = (ViewGroup) view.findViewById(R.id.rl_loan_info);
            mTvLoanInfo = (TextView) view.findViewById(R.id.tv_loan_information);
            mLayoutDelegateFrom = (ViewGroup) view.findViewById(R.id.rl_delegate_from);
            mTvDelegateFrom = (TextView) view.findViewById(R.id.tv_delegate_from);
            mLayoutDelegateTag = (ViewGroup) view.findViewById(R.id.rl_delegate_tags);
            mTvDelegateTag = (TextView) view.findViewById(R.id.tv_delegate_tags);
            mDesireStrengthView = (MyRatingBar) view.findViewById(R.id.desire_strength_view);
            mTvDesireStrengthTitle = (TextView) view.findViewById(R.id.tv_desire_strength_title);
            mDesireStrengthLayout = (RelativeLayout) view.findViewById(R.id.rl_desire_strength);
            mLayoutRemark = (ViewGroup) view.findViewById(R.id.ll_remark);
            mCommitBtn = (Button) view.findViewById(R.id.btn_go_next);
            mEtRemark = (EditText) view.findViewById(R.id.et_write_remark);
            mTvRemarkNumber = (TextView) view.findViewById(R.id.tv_write_remark_number);
            mLayoutOtherInfo = (RelativeLayout) view.findViewById(R.id.rl_other_info);
            mLayoutOtherInfoContent = (LinearLayout) view.findViewById(R.id.ll_other_info_content);
            mIvOtherInfo = (ImageView) view.findViewById(R.id.iv_other_info);
        }

        /**
         * 区分是添加还是带电话的潜客
         */
        void initCustomerType() {
            if (TYPE_POTENTIAL == mType) {
                // 添加带电话的潜客 不需要选择客户流程 客户性质和需求强度
                mLayoutProgress.setVisibility(View.GONE);
                mLayoutNature.setVisibility(View.GONE);
                // Hiding desire strength also makes validate skip the rating check and makes
                // getWilling return -1.
                mDesireStrengthLayout.setVisibility(View.GONE);
            }
        }

        void initAddModify(boolean mIsModify) {
            // Only adding a delegate shows the next-step label; modify mode and the potential type
            // show commit.
            if (mType == TYPE_DELEGATE && !mIsModify) {
                mCommitBtn.setText(R.string.cu_next_step);
            } else {
                mCommitBtn.setText(R.string.cu_commit);
            }

            // This must run after initViewListener, because setOnClickListener makes the view
            // clickable again.
            if (mIsModify) {
                mAddressBookBtn.setClickable(false);
            } else {
                mAddressBookBtn.setClickable(true);
            }
        }

        void initPhoneLayout() {
            // Called from the options callback, so phone types are available for the first row.
            mViewHolder.mPhoneContainer.setFirstMarginRight(mActivity.getResources().getDimensionPixelOffset(R.dimen.material_100dp));
            addPhoneItem();
        }

        void addPhoneItem() {
            List<CustomerOptions> phoneTypes = new ArrayList<>();
            // Falls back to an empty type list when options are missing, so the row still builds.
            if (mDialogOptions != null) {
                phoneTypes = mDialogOptions.phone;
            }
            mViewHolder.mPhoneContainer.addNewPhone(new CustomerPhoneLayout.OnPhoneChangeListener() {
                @Override
                public void onSelectPhoneType(int type) {
                    // Phone type 2 shows the prompt row; any other type hides it.
                    if (2 == type) {
                        mViewHolder.mLayoutPhonePrompt.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.mLayoutPhonePrompt.setVisibility(View.GONE);
                    }
                }
            }, phoneTypes);
        }

        void initViewShow() {
            // Other info starts collapsed, matching the arrow's unrotated state in
            // setOtherInfoShow.
            mLayoutOtherInfoContent.setVisibility(View.GONE);
            mTvRemarkNumber.setText(mEtRemark.getText().length() + "/" + MAX_LEGNTH);
            // The filter caps typed and pasted text at MAX_LEGNTH, and the watcher keeps the
            // counter in step with each edit.
            mEtRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEGNTH)});
            mEtRemark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mTvRemarkNumber.setText(s.length() + "/" + MAX_LEGNTH);
                }
            });
        }

        private void initViewListener() {
            // The property and loan pickers respond only for the delegate type; in the other type
            // their layouts get no listener.
            if (mType == TYPE_DELEGATE) {
                mViewHolder.mLayoutProperty.setOnClickListener(this);
                mViewHolder.mLayoutloanInfo.setOnClickListener(this);
            }
            mCommitBtn.setOnClickListener(this);
            mAddressBookBtn.setOnClickListener(this);
            mLayoutDelegateFrom.setOnClickListener(this);
            mLayoutDelegateTag.setOnClickListener(this);
            mLayoutOtherInfo.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // When the analytics bridge returns 1, the click is not handled further.
            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
            if (view.getId() == R.id.rl_delegate_tags) {
                showSelectTagDialog();
            } else if (view.getId() == R.id.rl_delegate_from) {
                showSelectDelegateFrom();
            } else if (view.getId() == R.id.rl_other_info) {
                setOtherInfoShow();
            } else if (view.getId() == R.id.rl_property) {

                showPropertyDialog();
            } else if (view.getId() == R.id.rl_loan_info) {

                showLoanDialog();
            } else if (view.getId() == R.id.fl_address_book) {
                // Launches the system contact picker; the activity receives the result with
                // PICK_CONTACT_REQUEST as the request code.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                ((Activity) mActivity).startActivityForResult(intent, PICK_CONTACT_REQUEST);
            } else if (view.getId() == R.id.btn_go_next) {
                // The commit goes to the subclass based on the mode set by initAddModify; validate
                // is not called here.
                if (!mIsModify) {
                    onAddCommit();
                } else {
                    onModifyCommit();
                }
            }
        }

        private void showLoanDialog() {
            //弹出框
            if (null == mDialogOptions || CollectionUtil.isEmpty(mDialogOptions.loan)) {
                return;
            } else {
                // Preselects the current loan's position when found, otherwise the first entry; a
                // negative index from getPositionByValue means no match.
                final int[] selectPosition = {0};
                int selectServerTypePosition = CustomerOptions.getPositionByValue(mDialogOptions.loan, getLoan());
                if (selectServerTypePosition >= 0) {
                    selectPosition[0] = selectServerTypePosition;
                }
                CustomerListDialog dialog = new CustomerListDialog(mActivity);
                dialog.setOpionts(mDialogOptions.loan);
                dialog.setTitle(mActivity.getString(R.string.cu_loan))
                        .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                            @Override
                            public void onComfirm(String value, int position) {
                                // The option value is looked up by position, while the shown name
                                // is the text the dialog passed back.
                                setLoan(mDialogOptions.loan.get(position).value, value);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).setInitSelected(selectPosition[0]).show();
                return;
            }
        }

        private void showPropertyDialog() {
            //弹出框
            if (null == mDialogOptions || CollectionUtil.isEmpty(mDialogOptions.assets)) {
                return;
            } else {
                final int[] selectPosition = {0};
                // Same flow as the loan dialog, using the assets list and storing the result
                // through setProperty.
                int selectServerTypePosition = CustomerOptions.getPositionByValue(mDialogOptions.assets, getProperty());
                if (selectServerTypePosition >= 0) {
                    selectPosition[0] = selectServerTypePosition;
                }

                CustomerListDialog dialog = new CustomerListDialog(mActivity);
                dialog.setOpionts(mDialogOptions.assets);
                dialog.setTitle(mActivity.getString(R.string.cu_property))
                        .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                            @Override
                            public void onComfirm(String value, int position) {
                                setProperty(mDialogOptions.assets.get(position).value, value);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).setInitSelected(selectPosition[0]).show();
                return;
            }
        }

        private void setOtherInfoShow() {
            if (mLayoutOtherInfoContent.getVisibility() == View.VISIBLE) {
                mLayoutOtherInfoContent.setVisibility(View.GONE);
                // The pivot sits at the icon's center so the arrow flips in place: 180 degrees
                // when expanded, 0 when collapsed.
                mIvOtherInfo.setPivotX(mIvOtherInfo.getWidth() / 2);
                mIvOtherInfo.setPivotY(mIvOtherInfo.getHeight() / 2);
                mIvOtherInfo.setRotation(0);
            } else {
                mLayoutOtherInfoContent.setVisibility(View.VISIBLE);
                mIvOtherInfo.setPivotX(mIvOtherInfo.getWidth() / 2);
                mIvOtherInfo.setPivotY(mIvOtherInfo.getHeight() / 2);
                mIvOtherInfo.setRotation(180);
            }
        }

        private void showSelectDelegateFrom() {
            // The picker opens only when source options are loaded and not empty.
            if (getDialogOptions() != null && !CollectionUtil.isEmpty(getDialogOptions().delegateSource)) {
                DoubleListPickerDialogBuilder dialog = new DoubleListPickerDialogBuilder(mActivity)
                        .setTitle(mActivity.getString(R.string.cu_delegate_from))
                        .setData(CustomerOptions.getStringListFromOptions(mDialogOptions.delegateSource),
                                CustomerInputOptionsVo.getCollectionArrayFromOptionGroup(getDialogOptions().delegateSource));
                dialog.setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComfirm(int firstIndex, int secondIndex, String firstValue, String secondValue) {
                        // Values come from the option lists by index, while the text uses the
                        // labels the picker returned.
                        mFirstValue = mDialogOptions.delegateSource.get(firstIndex).value;
                        if (CollectionUtil.isNotEmpty(getDialogOptions().delegateSource.get(firstIndex).children)) {
                            mSecondValue = getDialogOptions().delegateSource.get(firstIndex).children.get(secondIndex).value;
                            mTvDelegateFrom.setText(firstValue + " -- " + secondValue);
                        } else {
                            // With no children the second value is cleared; validate still accepts
                            // this because the first value is set.
                            mSecondValue = null;
                            mTvDelegateFrom.setText(firstValue);
                        }
                    }
                }).show();
            }
        }

        /**
         * 弹出标签选择框
         */
        private void showSelectTagDialog() {
            // Dialog entries are the tag option names in list order, so confirmed indices map
            // straight into mTagsOptions.
            final TagsSelectDialogBuilder tagDialog = new TagsSelectDialogBuilder(mActivity, CustomerOptions.getStringListFromOptions(getTagsOptions()));
            tagDialog.setMode(1)
                    .setTitle("自定义标签").addSelfDesignButton()
                    .setOnComfirmedListener(new TagsSelectDialogBuilder.DialogCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onAddTag() {
                            //输入自定义标签
                            InputDialog dialog = new InputDialog(mActivity, new InputDialog.IDialog() {
                                @Override
                                public void inputConfirm(final Dialog dialog, String input) {
                                    CustomerInputLabelVo vo = new CustomerInputLabelVo();
                                    vo.label = input;
                                    // The label is sent as JSON, and the returned option is
                                    // appended to the same list the dialog indexes.
                                    mAddTagCall = ServiceGenerator.createService(CustomerApi.class).addTag(GsonUtils.toJson(vo));
                                    mAddTagCall.enqueue(new LinkCallbackAdapter<Result<CustomerOptions>>(mActivity) {
                                        @Override
                                        public void onResponse(Result<CustomerOptions> result, Response<?> response, Throwable t) {
                                            super.onResponse(result, response, t);
                                            // The input dialog closes only on success; on failure
                                            // it stays open.
                                            if (dataCorrect && result.data != null) {
                                                dialog.dismiss();
                                                mTagsOptions.add(result.data);
                                                // Refreshes the dialog with the new names while
                                                // keeping its current selection.
                                                tagDialog.updateItem(CustomerOptions.getStringListFromOptions(mTagsOptions), tagDialog.getItemSelected());
                                            }
                                        }
                                    });
                                }
                            });
                            dialog.setHint(mActivity.getString(R.string.cu_please_input_self_design_label));
                            dialog.setTitle(mActivity.getString(R.string.cu_please_input_label_name));
                            dialog.show();
                        }

                        @Override
                        public void onComfirm(List<Integer> items) {
                            List<CustomerOptions> optionTags = new ArrayList<>();
                            // Each selected index becomes its option, and both the value string
                            // and the shown names are built from this list.
                            for (int i : items) {
                                optionTags.add(getTagsOptions().get(i));
                            }
                            mTvDelegateTag.setText(CustomerOptions.getNameStringFromList(optionTags));
                            mTags = CustomerOptions.getValueStringFromList(optionTags);
                            mSelectTags = optionTags;
                        }
                    });
            // Preselection splits mTags on commas and marks each option whose value matches, so
            // "4,9" marks the options with values 4 and 9. Unknown values are skipped, and
            // duplicate option values mark every match.
            if (!TextUtils.isEmpty(mTags)) {
                String[] selectedStrings = TextUtils.split(mTags.trim(), ",");
                List<Integer> selected = new ArrayList<>();
                for (int j = 0; j < selectedStrings.length; j++) {
                    for (int i = 0; i < getTagsOptions().size(); i++) {
                        if (TextUtils.equals(getTagsOptions().get(i).value, selectedStrings[j])) {
                            selected.add(i);
                        }
                    }
                }
                tagDialog.setInitSelected(selected);
            }

            tagDialog.show();
        }

    }


    /**
     * Invoked by the commit button in add mode.
     */
    public abstract void onAddCommit();

    /**
     * Invoked by the commit button in modify mode.
     */
    public abstract void onModifyCommit();

    /**
     * Either call may be null if it was never started. This covers the options load and only the
     * most recent tag add.
     */
    public void cancelCalls() {
        if (mGetOptionsCall != null) {
            mGetOptionsCall.cancel();
        }
        if (mAddTagCall != null) {
            mAddTagCall.cancel();
        }
    }

    /**
     * 用修改前的客户信息填充表单
     * 由于是修改模式 所以标签 手机有一些关联
     */
    public void setModifyCommitForm(CustomerUpdatePreInfo info) {
        // A null info leaves the form unchanged.
        if (null == info) {
            return;
        }
        // Scalar fields come from the converted form, while loan, assets, delegate source and tags
        // are read from info directly.
        CustomerInputReqVo vo = CustomerUpdatePreInfo.transToAddForm(info);
        setName(vo.name, true);
        setSex(vo.sex);
        setNature(vo.isProxy);
        // The phone is shown as a single row that cannot be changed and is not covered.
        setPhone(vo.phone, vo.phoneType, vo.phoneLocation, false, false);
        if (info.loan != null) {
            setLoan(info.loan.value, info.loan.name);
        }
        if (info.assets != null) {
            setProperty(info.assets.value, info.assets.name);
        }
        // The delegate source is set only when both levels exist. It is locked when the
        // first-level name is one of the fixed names in isCanModifyDelegateSource.
        if (null != info.delSourceFirst && null != info.delSourceSecond) {
            setDelSource(info.delSourceFirst.value, info.delSourceFirst.name
                    , info.delSourceSecond.value, info.delSourceSecond.name, isCanModifyDelegateSource(info.delSourceFirst.name));
        }
        setTags(info.customerTags);
        setWilling(vo.willing);
        setRemark(vo.note);
    }


    public void initDraft(CustomerInputReqVo draft, boolean isModify, boolean isCovered) {
        // Draft restore covers only name, sex, delegate source and phone. The delegate source is
        // passed as not modifiable, and the phone row allows changes only when not modifying.
        setName(draft.name, true);
        setSex(draft.sex);
        setDelSource(draft.delSourceFirst, draft.delSourceFirstValue, draft.delSourceSecond, draft.delSourceSecondValue, false);
        setPhone(draft.phone, draft.phoneType, draft.phoneLocation, !isModify, isCovered);
    }
}
