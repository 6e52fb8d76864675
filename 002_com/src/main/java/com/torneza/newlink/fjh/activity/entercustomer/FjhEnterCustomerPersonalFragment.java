/*
 * Collects a new-house customer's personal details into the NewHouseCustomerInfoForm held by the
 * host EnterCustomerActivity, which is read in onAttach and shared with the other entry screens.
 * onAttach builds every picker's data from string resources, then onCreateView binds the views and
 * init creates the pickers and listeners, so resource data exists before any picker is made. Text
 * watchers, radio, rating and picker callbacks write straight into the form, storing choices as
 * 1-based codes. mPhoneFormList is set to the form's phone list, so entry 0 is the main number,
 * and the list holds at most three entries. In edit state the views are filled back from the form,
 * and checkValues validates the form before it is submitted.
 */
package com.torneza.newlink.fjh.activity.entercustomer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torneza.newlink.R;
import com.torneza.newlink.fjh.model.bean.DoublePickerBean;
import com.torneza.newlink.fjh.model.bean.DoublePickerSecondBean;
import com.torneza.newlink.fjh.model.bean.SinglePickerBean;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libcore.base.BaseOldFragment;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialog;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.MyRadioButton;
import com.torneza.newlink.libcore.view.MyRadioGroup;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.ui.customer.callrecord.CallRecordAdapter;
import com.torneza.newlink.ui.customer.contact.ContactsHelper;
import com.torneza.newlink.ui.customer.contact.MyContactActivity;
import com.torneza.newlink.ui.customer.entering.CheckDataAction;
import com.torneza.newlink.ui.customer.entering.CustomerTransFAction;
import com.torneza.newlink.ui.customer.entering.EnterCustomerActivity;
import com.torneza.newlink.ui.customer.entering.EnterCustomerController;
import com.torneza.newlink.ui.customer.entering.location.LocationFilterMoreActivity;
import com.torneza.newlink.ui.customer.entering.tag.NewHouseCustomerTagChooseDialog;
import com.torneza.newlink.ui.customer.model.AddressInfo;
import com.torneza.newlink.ui.customer.model.BizcircleInfoVo;
import com.torneza.newlink.ui.customer.model.ContactInfo;
import com.torneza.newlink.ui.customer.model.DistrictInfoVo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerInfoForm;
import com.torneza.newlink.ui.customer.model.PhoneForm;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.OptionPicker;

public class FjhEnterCustomerPersonalFragment extends BaseOldFragment implements CheckDataAction, FjhAddContactWayAdapter.OnHandlePhoneListener, ChooseDialog.OnSingleItemClickListener, MyRadioGroup.OnCheckStateChangeListener, OnItemClickListener<ContactInfo>, ContactsHelper.IResult<ContactInfo>, FjhAddContactWayAdapter.onRuleSwitchChangeListener {

    /**
     * Type keys stored on ChooseDialogInfo entries; showDialog and onSingleItemClick switch on
     * them to choose a list and to route the result.
     */
    private static final String TYPE_CONTACT_TYPE = "type_contact_type";
    private static final String TYPE_HOUSE_COUNT = "type_house_count";
    private static final String TYPE_MARITALSTATUS = "type_maritalstatus";
    private static final String TYPE_RUZU_COUNT = "type_ruzu_count";
    /**
     * Caps the phone list at three entries: the main number plus two others. addOtherPhone,
     * handCallRecord, handEditCallRecord and the add button's state all check it.
     */
    private static final int CONTACT_TYPE_LIMIT = 3;
    /**
     * Request code for picking a contact from MyContactActivity. The area picker uses 101, and
     * onActivityResult tells the two apart.
     */
    public static final int REQUEST_CODE = 0x01;
    /**
     * Filled only by initDialogData; resetContactTypeSelect marks entries in this list as
     * selected.
     */
    private final List<ChooseDialogInfo> mContactTypeList = new ArrayList<>();
    private final List<ChooseDialogInfo> mHouseCountList = new ArrayList<>();
    private final List<ChooseDialogInfo> mMaritalstatusList = new ArrayList<>();
    private final List<ChooseDialogInfo> mRuzhuCountList = new ArrayList<>();
    /**
     * The host activity cast to its action interface; it supplies the shared form and the edit
     * flag.
     */
    private CustomerTransFAction mTransFListener;
    /**
     * Shared form that every listener writes into; other screens read the same instance from the
     * host.
     */
    private NewHouseCustomerInfoForm mCustomerAddForm;
    private ChooseDialog mChooseDialog;
    private NewHouseCustomerTagChooseDialog mChooseTagDialog;
    private boolean mIsFromTuoke;
    /**
     * Reassigned in init to the form's own phone list, so adding, removing or clearing here
     * changes the form directly.
     */
    private List<PhoneForm> mPhoneFormList = new ArrayList<>();
    private FjhAddContactWayAdapter mAddContactWayAdapter;
    private Unbinder mUnbinder;
    @BindView(R.id.rb_own_sex_male)
    MyRadioButton mRbOwnSexMale;
    @BindView(R.id.rb_own_sex_female)
    MyRadioButton mRbOwnSexFemale;
    @BindView(R.id.rg_own_sex)
    MyRadioGroup mRgOwnSex;
    @BindView(R.id.et_own_name)
    MyEditText mEtOwnName;
    @BindView(R.id.et_own_telephone)
    MyEditText mEtOwnTelephone;
    @BindView(R.id.ll_customer_more_info)
    LinearLayout mLlCustomerMoreInfo;
    //标签选择
    @BindView(R.id.tv_tags)
    CommonTextView mTvTags;
    //主号
    @BindView(R.id.tv_tel_attribution)
    CommonTextView mTvTelAttribution;
    @BindView(R.id.tv_select_main_phone)
    CommonTextView mTvSelectMainPhone;
    @BindView(R.id.tv_tel_input_rule)
    TextView mTvTelInputRule;
    @BindView(R.id.cb_input_rule_switch)
    CheckBox mInputRuleSwitch;
    @BindView(R.id.rl_tel_input_rule)
    RelativeLayout mRlTelInputRule;
    @BindView(R.id.flv_add_contact_way)
    FullListView mFlvAddContactWay;
    @BindView(R.id.btn_add_other_phone)
    CommonTextView mBtnAddOtherPhone;
    //年龄
    @BindView(R.id.tv_old)
    CommonTextView mTvOld;
    //婚恋状态
    @BindView(R.id.tv_marrige)
    CommonTextView mTvMarrige;
    //就业状态
    @BindView(R.id.tv_retire)
    CommonTextView mTvRetire;
    //常居地
    @BindView(R.id.tv_workplace)
    CommonTextView mTvWorkplace;
    //客户性质
    @BindView(R.id.tv_quality)
    CommonTextView mTvQuality;
    //入住人数
    @BindView(R.id.tv_runzu_select)
    CommonTextView mTvRunzuSelect;
    //购买意向
    @BindView(R.id.rating_bar)
    CommonRatingBar mRatingBar;
    //在本地拥有住房
    @BindView(R.id.tv_local_house_num)
    CommonTextView mTvLocalHouseNum;
    //最高可用购房款
    @BindView(R.id.et_keyong_price_high)
    MyEditText mEtKeyongPriceHigh;
    @BindView(R.id.tv_customer_open_pack_up)
    CommonTextView mTvCustomerOpenPackUp;
    @BindView(R.id.et_keyong_price_low)
    MyEditText mEtKeyongPriceLow;
    @BindView(R.id.tv_workplace_title)
    CommonTextView mTvWorkplaceTitle;
    private boolean isDelegateSrcInit;
    //选择手机位置picker
    private OptionPicker mMainPhonePicker, mOtherFirstPhonePicker;
    private OptionPicker mOtherSecondPhonePicker,mNewAgePicker;
    private List<SinglePickerBean> mAgeList;
    private OptionPicker mNewMarrigePicker;
    private List<DoublePickerBean> mNewMarrigeList;
    private OptionPicker mNewRetirePicker;
    private List<SinglePickerBean> mNewRetireList;
    private OptionPicker mNewQualityPicker;
    private List<SinglePickerBean> mNewQualityList;
    private OptionPicker mNewHousePicker;
    private List<DoublePickerBean> mHouseStatusList;
    /**
     * Maps the second-level index of the first "local" group (0, 1, 2) to the phone type codes 1,
     * 4 and 5. refreshAddContact, onClick and getReturnPhoneIndex hold the reverse mapping, so all
     * of them must change together.
     */
    private int[] mainPhoneKeyList = {1, 4, 5};
    private String[] mRetireArray,enterCustomerAge,quaityArray,mHouseStatusFirst,mHouseStatusSecond,mHouseStatusThird,marrigeFirstArray,marrigeSecondArray;
    /**
     * Whether the extra-info panel is expanded; the pack-up button toggles it, and initEditData
     * sets it from the form's contents.
     */
    private boolean open = false;
    /**
     * State of the masking rule for the main number; the telephone watcher passes it to
     * formatInputTelephone.
     */
    private boolean mRuleSwitch = false;
    /**
     * Re-entry guard for setTelePhone. Its setText fires the same watcher again, and while this is
     * true the nested call leaves the text alone, which stops the formatting from looping.
     */
    private boolean autoInput = false;
    private List<DoublePickerBean> mMainPhoneList,mOtherPhoneList;
    /**
     * 联系人
     */
    //联系人布局
    private ContactsHelper mContactsHelper;
    //手机联系人样式adapter
    private CallRecordAdapter mCallRecordAdapter;
    /**
     * True when an existing customer is being edited. It locks the main number, fills the views
     * from the form and changes how a picked contact's numbers are merged.
     */
    private boolean mIsEditState;
    /**
     * Top-level phone group labels and the second-level location labels. secondArray[0] decides
     * whether the masking rule row is shown.
     */
    private String[] addFirst,secondArray;

    /**
     * The host must be EnterCustomerActivity, or the cast throws. The form and edit flag are read
     * here, before onCreateView, because init and initEditData use them.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mTransFListener = (EnterCustomerActivity) context;
        mCustomerAddForm = mTransFListener.getCustomerAddForm();
        mIsEditState = mTransFListener.isEditState();

        // Runs after super.onAttach so that getActivity can resolve the string and int array
        // resources.
        initArrays();
    }

    /**
     * Builds data only; the pickers that use these lists are created later in init, so this must
     * run first.
     */
    private void initArrays() {
        initDialogData(TYPE_HOUSE_COUNT, mHouseCountList, R.array.newhouse_local_house_num, R.array.newhouse_local_house_num_params);
        initDialogData(TYPE_RUZU_COUNT, mRuzhuCountList, R.array.newhouse_ruzhu_num, R.array.newhouse_ruzhu_num_params);
        initDialogData(TYPE_MARITALSTATUS, mMaritalstatusList, R.array.newhouse_hunyin_state, R.array.newhouse_hunyin_state_params);
        initPhoneData();
        initAges();
        initMarriges();
        initRetireData();
        initHouseData();
        initQuality();
        initPrepayData();
    }

    /**
     * Intentionally empty; initArrays calls it as the last step.
     */
    private void initPrepayData() {

    }

    /**
     * Each bean's id is its array position. The quality picker parses getValue back into that
     * position and uses it to index quaityArray.
     */
    private void initQuality() {
        quaityArray = UIUtil.getStringArray(getActivity(), R.array.enter_customer_select_quality);
        mNewQualityList = new ArrayList<>();

        for (int i = 0; i < quaityArray.length; i++) {
            SinglePickerBean optionDataSet = new SinglePickerBean();
            optionDataSet.id = i;
            optionDataSet.pickerItem = quaityArray[i];
            mNewQualityList.add(optionDataSet);
        }
    }

    /**
     * The first level gets no second-level items at index 0, the second array at index 1, and the
     * third array at every index from 2 up. With three first-level labels, item 2 is the last one
     * to use the third array.
     */
    private void initHouseData() {
        mHouseStatusFirst = UIUtil.getStringArray(getActivity(), R.array.enter_customer_select_house_first);
        mHouseStatusSecond = UIUtil.getStringArray(getActivity(), R.array.enter_customer_select_house_second);
        mHouseStatusThird = UIUtil.getStringArray(getActivity(), R.array.enter_customer_select_house_third);

        mHouseStatusList = new ArrayList<>();

        for (int i = 0; i < mHouseStatusFirst.length; i++) {
            DoublePickerBean doublePickerBean = new DoublePickerBean();
            doublePickerBean.id = i;
            doublePickerBean.firstItem = mHouseStatusFirst[i];

            // The shape chosen here fixes the propertyStatus codes that initHouseView writes and
            // that onClick and initEditData read back.
            if (i == 1) {
                List<DoublePickerSecondBean> secondItemList = new ArrayList<>();
                //排除无房的情况
                for (int j = 0; j < mHouseStatusSecond.length; j++) {
                    DoublePickerSecondBean doublePickerSecondBean = new DoublePickerSecondBean();
                    doublePickerSecondBean.id = j;
                    doublePickerSecondBean.secondItem = mHouseStatusSecond[j];
                    secondItemList.add(doublePickerSecondBean);
                }
                doublePickerBean.secondItems = secondItemList;
            } else if (i == 0) {

            } else {
                List<DoublePickerSecondBean> secondItemList = new ArrayList<>();
                //排除无房的情况
                for (int j = 0; j < mHouseStatusThird.length; j++) {
                    DoublePickerSecondBean doublePickerSecondBean = new DoublePickerSecondBean();
                    doublePickerSecondBean.id = j;
                    doublePickerSecondBean.secondItem = mHouseStatusThird[j];
                    secondItemList.add(doublePickerSecondBean);
                }
                doublePickerBean.secondItems = secondItemList;
            }
            mHouseStatusList.add(doublePickerBean);
        }
    }

    private void initRetireData() {
        mRetireArray = UIUtil.getStringArray(getActivity(), R.array.enter_customer_select_retire);
        mNewRetireList = new ArrayList<>();

        for (int i = 0; i < mRetireArray.length; i++) {
            SinglePickerBean optionDataSet = new SinglePickerBean();
            optionDataSet.id = i;
            optionDataSet.pickerItem = mRetireArray[i];
            mNewRetireList.add(optionDataSet);
        }
    }

    /**
     * Every marital-status entry gets its own fresh copy of the full children-status list, so any
     * pair of the two can be chosen.
     */
    private void initMarriges() {
        marrigeFirstArray = UIUtil.getStringArray(getActivity(), R.array.enter_customer_select_marrige_first);
        marrigeSecondArray = UIUtil.getStringArray(getActivity(), R.array.enter_customer_select_marrige_second);
        mNewMarrigeList = new ArrayList<>();

        for (int i = 0; i < marrigeFirstArray.length; i++) {
            DoublePickerBean doublePickerBean = new DoublePickerBean();
            doublePickerBean.id = i;
            doublePickerBean.firstItem = marrigeFirstArray[i];
            //添加一个二级的item
            List<DoublePickerSecondBean> marrigeSecondArray = new ArrayList<>();

            for (int j = 0; j < this.marrigeSecondArray.length; j++) {
                DoublePickerSecondBean doublePickerSecondBean = new DoublePickerSecondBean();
                doublePickerSecondBean.id = j;
                doublePickerSecondBean.secondItem = this.marrigeSecondArray[j];
                marrigeSecondArray.add(doublePickerSecondBean);
            }

            doublePickerBean.secondItems = marrigeSecondArray;
            mNewMarrigeList.add(doublePickerBean);
        }
    }

    /**
     * Age options stored with their position as id; the stored age is that position plus one.
     */
    private void initAges() {
        enterCustomerAge = UIUtil.getStringArray(getActivity(), R.array.enter_customer_select_age);
        mAgeList=new ArrayList<>();
        for (int i=0;i<enterCustomerAge.length;i++){
            SinglePickerBean optionDataSet=new SinglePickerBean();
            optionDataSet.id=i;
            optionDataSet.pickerItem=enterCustomerAge[i];
            mAgeList.add(optionDataSet);

        }
    }

    /**
     * Only the first group gets second-level items, and its label is replaced with a default
     * string. The same bean object goes into both lists, so the other-phone pickers show the
     * replaced label too. Groups 1 and 2 have no second level and map to types 2 and 3 in
     * initPhoneViews.
     */
    private void initPhoneData() {
        addFirst = UIUtil.getStringArray(getActivity(), R.array.first_phone);
        secondArray = UIUtil.getStringArray(getActivity(), R.array.location_phone);
        mMainPhoneList = new ArrayList<>();
        mOtherPhoneList = new ArrayList<>();

        for (int i = 0; i < addFirst.length; i++) {
            DoublePickerBean doublePickerBean = new DoublePickerBean();
            doublePickerBean.id = i;
            doublePickerBean.firstItem = addFirst[i];

            if (i == 0) {
                //只有第一项带二级的item，并作为主号的选项
                List<DoublePickerSecondBean> secondItemList = new ArrayList<>();

                for (int j = 0; j < secondArray.length; j++) {
                    DoublePickerSecondBean doublePickerSecondBean = new DoublePickerSecondBean();
                    doublePickerSecondBean.id = j;
                    doublePickerSecondBean.secondItem = secondArray[j];
                    secondItemList.add(doublePickerSecondBean);
                }
                doublePickerBean.secondItems = secondItemList;
                doublePickerBean.firstItem = UIUtil.getString(getActivity(), R.string.enter_customer_phone_default);
                mMainPhoneList.add(doublePickerBean);
            }

            // Every group, including the first, goes into the other-phone list, while the main
            // list keeps only the first.
            mOtherPhoneList.add(doublePickerBean);
        }
    }

    /**
     * Pairs each label with the int at the same index of the value array, so the value array must
     * be at least as long as the label array or this throws. Only the first entry of the
     * contact-type list starts out selected.
     */
    private void initDialogData(String type, List<ChooseDialogInfo> list, @ArrayRes int arrStr, @ArrayRes int arrValues) {
        String[] strArr = UIUtil.getStringArray(getActivity(), arrStr);
        int[] valArr = UIUtil.getIntArray(getActivity(), arrValues);
        for (int i = 0; i < strArr.length; i++) {
            list.add(new ChooseDialogInfo(type, TYPE_CONTACT_TYPE.equals(type) && (i == 0), strArr[i], valArr[i]));
        }
    }

    /**
     * The views are bound before init runs, because init sets listeners and adapters on the bound
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fjh_fragment_enter_customer_personal_info, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        init();
        return root;
    }

    /**
     * Creates the dialogs, adapters and pickers, hooks every input to the form, then fills in edit
     * data and sets the panel's expanded state, in that order.
     */
    private void init() {
        //显示为dialog
        mChooseDialog = new ChooseDialog(getActivity());
        mChooseDialog.setOnSingleItemClickListener(this);

        //最近联系人相关
        mCallRecordAdapter = new CallRecordAdapter(getActivity(),this);
        mCallRecordAdapter.setHideLastDivider(true);
        mContactsHelper = new ContactsHelper(this);
        // Loads recent call records asynchronously; they arrive through loadFinished and feed
        // mCallRecordAdapter.
        loadCallRecord();

        //添加联系方式
        mAddContactWayAdapter = new FjhAddContactWayAdapter(getActivity(), this,this);
        mFlvAddContactWay.setAdapter(mAddContactWayAdapter);

        //init view listener
        mEtOwnName.requestFocus();
        mEtOwnName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String valString) {
                mCustomerAddForm.name = valString;
            }
        });
        // onTextChanged applies the masking rule as the user types, and afterTextChanged stores
        // the resulting text as the main number in entry 0.
        mEtOwnTelephone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Empty text is skipped, so clearing the field never inserts or removes stars.
                if (sequence == null|| sequence.length()==0) {
                    return ;
                }
                String s = formatInputTelephone(sequence,start,count,mRuleSwitch);
                setTelePhone(mEtOwnTelephone, s,sequence.toString());
                autoInput=false;
            }
            @Override
            public void afterTextChanged(String valString) {
                // Creates a default entry when the list is empty, so that the get(0) below cannot
                // fail.
                if (mCustomerAddForm.phone.size() == 0) {
                    mCustomerAddForm.phone.add(new PhoneForm().getDefaultTypePhone());
                }
                mCustomerAddForm.phone.get(0).phone = valString;
            }


        });

        mRgOwnSex.setOnCheckStateChangeListener(this);

        // The fragment is the click listener; onClick opens the main phone picker for this view.
        mTvTelAttribution.setOnClickListener(this);
        mTvSelectMainPhone.setOnClickListener(this);
        mTvTelInputRule.setOnClickListener(this);
        mRatingBar.setOnSeekChangedListener(new CommonRatingBar.OnSeekChangedListener() {
            @Override
            public void onSeekChanged(CommonRatingBar seekBar, int int_progress, int float_progress) {
                // The rating's float_progress is stored as the purchase intention; checkValues
                // rejects any value of 0 or below.
                mCustomerAddForm.intention = float_progress;
            }
        });

        //选择标签Dialog
        mChooseTagDialog = new NewHouseCustomerTagChooseDialog(getActivity());
        mChooseTagDialog.setOnTagSelectListener(new NewHouseCustomerTagChooseDialog.IOnTagSelectListener() {
            @Override
            public void onTagSelected(ArrayList<String> formatTags) {
                mTvTags.setText(Tools.transferListToString(formatTags));
            }

            @Override
            public void getSelectedTags(ArrayList<String> sysTags, ArrayList<String> customTags) {
                mCustomerAddForm.customTags = customTags;
                mCustomerAddForm.sysTags = sysTags;

            }
        });

        initMainPhonePicker();
        initAgeSelectView();
        initMarrigeSelectView();
        initRetireView();
        initWorkPlaceView();
        initHouseView();
        initQualityView();
        initPhoneViews();


        mEtKeyongPriceLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String valString) {
                // An empty field parses through SafeParseUtil; checkValues then compares the
                // minimum and maximum.
                mCustomerAddForm.minAvailablePurchase = SafeParseUtil.parseInt(valString);

            }
        });
        mEtKeyongPriceHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String valString) {
                mCustomerAddForm.maxAvailablePurchase = SafeParseUtil.parseInt(valString);

            }
        });
        // Must come before initEditData, because refreshAddContact and the phone pickers read this
        // list.
        mPhoneFormList = mCustomerAddForm.phone;
        initEditData();
        // Collapses the panel when not editing; in edit state initEditData has already set open
        // and called this.
        initOpenPack();

        mTvCustomerOpenPackUp.setOnClickListener(this);
    }

    /**
     * Writes the formatted text only when it differs from what was typed and no write is already
     * in progress, then moves the cursor to the end. The caller clears autoInput after this
     * returns.
     */
    private void setTelePhone(EditText editText, String s, String s1) {
        if (!s.equals(s1)&&!autoInput) {
            autoInput=true;
            editText.setText(s);
            editText.setSelection(s.length());
        }
    }

    /**
     * 默认为主号切换picker
     */
    private void initMainPhonePicker() {
        // Two-level picker whose data has only the local group. The second-level index maps
        // through mainPhoneKeyList to the main phone type, so index 1 stores type 4.
        mMainPhonePicker = new OptionPicker.Builder(mActivity, 2, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] items) {
                if (mCustomerAddForm.phone.size() == 0) {
                    mCustomerAddForm.phone.add(new PhoneForm().getDefaultTypePhone());
                }
                DoublePickerSecondBean doublePickerBean = (DoublePickerSecondBean) items[1];

                mCustomerAddForm.phone.get(0).type = mainPhoneKeyList[Integer.parseInt(doublePickerBean.getValue())];
                // Only the first location shows the masking rule row. Any other location hides it,
                // turns the rule off and clears the typed number, because a masked number cannot
                // stay in the field.
                if(doublePickerBean.secondItem.equals(secondArray[0])){
                    mRlTelInputRule.setVisibility(View.VISIBLE);
                }else {
                    mRlTelInputRule.setVisibility(View.GONE);

                    mRuleSwitch=false;
                    mInputRuleSwitch.setChecked(false);
                    mEtOwnTelephone.setText("");
                }
                mTvTelAttribution.setText(doublePickerBean.secondItem);
            }
        }).create();
        mMainPhonePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), R.string.enter_customer_phone_select_title));

        mMainPhonePicker.setData(mMainPhoneList);
        //切换规则
        mInputRuleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mRuleSwitch = isChecked;
                if (mCustomerAddForm.phone.size() == 0) {
                    mCustomerAddForm.phone.add(new PhoneForm().getDefaultTypePhone());
                }
                mCustomerAddForm.phone.get(0).ruleOpen = mRuleSwitch;

                setFormatTelephone(mEtOwnTelephone,isChecked,mEtOwnTelephone.getText().toString());
            }
        });
    }

    private void initPhoneViews() {
        // The two other-phone pickers edit list entries 1 and 2. Group 0 takes its type from the
        // second-level index through mainPhoneKeyList, group 1 stores type 2 and group 2 stores
        // type 3. The adapter is then told, by row 0 or 1, whether the type changed. Each assumes
        // the list already holds an entry at its index.
        mOtherFirstPhonePicker = new OptionPicker.Builder(mActivity, 2, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] items) {
                DoublePickerBean doublePickerBean = (DoublePickerBean) items[0];
                DoublePickerSecondBean doublePickerSecondBean = (DoublePickerSecondBean) items[1];

                int index = Integer.parseInt(doublePickerBean.getValue());
                int type = mPhoneFormList.get(1).type;
                if (index == 0) {
                    //本地
                    mPhoneFormList.get(1).type = mainPhoneKeyList[Integer.parseInt(doublePickerSecondBean.getValue())];
                } else if (index == 1) {
                    mPhoneFormList.get(1).type = 2;
                } else if (index == 2) {
                    mPhoneFormList.get(1).type = 3;
                }
                if (type != mPhoneFormList.get(1).type) {
                    mAddContactWayAdapter.isUserChangePhoneType(true, 0);
                }else {
                    mAddContactWayAdapter.isUserChangePhoneType(false, 0);

                }
                mAddContactWayAdapter.notifyDataSetChanged();

            }
        }).create();
        mOtherFirstPhonePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), R.string.enter_customer_phone_select_title));
        mOtherFirstPhonePicker.setData(mOtherPhoneList);
        mOtherSecondPhonePicker = new OptionPicker.Builder(mActivity, 2, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] items) {

                DoublePickerBean doublePickerBean = (DoublePickerBean) items[0];
                DoublePickerSecondBean doublePickerSecondBean = (DoublePickerSecondBean) items[1];

                int index = Integer.parseInt(doublePickerBean.getValue());
                int type = mPhoneFormList.get(2).type;

                if (index == 0) {
                    //本地
                    mPhoneFormList.get(2).type = mainPhoneKeyList[Integer.parseInt(doublePickerSecondBean.getValue())];
                } else if (index == 1) {
                    mPhoneFormList.get(2).type = 2;
                } else if (index == 2) {
                    mPhoneFormList.get(2).type = 3;
                }
                if (type != mPhoneFormList.get(2).type) {
                    mAddContactWayAdapter.isUserChangePhoneType(true, 1);
                }else {
                    mAddContactWayAdapter.isUserChangePhoneType(false, 1);

                }
                mAddContactWayAdapter.notifyDataSetChanged();

            }
        }).create();

        mOtherSecondPhonePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), R.string.enter_customer_phone_select_title));
        mOtherSecondPhonePicker.setData(mOtherPhoneList);
    }

    /**
     * Applies the current open flag to the pack-up button and the extra-info panel.
     */
    private void initOpenPack() {
        if (open) {
            customerinfoShow();
        } else {
            customerinfoPackup();
        }
    }

    /**
     * Sets the label to "pack up", puts an up arrow on the right and shows the extra panel.
     * setBounds is needed because setCompoundDrawables draws nothing without bounds.
     */
    private void customerinfoShow() {
        mTvCustomerOpenPackUp.setText(UIUtil.getString(getActivity(), R.string.enter_pack_up));
        Drawable drawable1 = getActivity().getResources().getDrawable(
                R.drawable.icon_arrow_up);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                drawable1.getMinimumHeight());
        mTvCustomerOpenPackUp.setCompoundDrawables(null, null, drawable1, null);
        showAllViews(true);
    }

    private void showAllViews(boolean flag) {

        if (flag){
            mLlCustomerMoreInfo.setVisibility(View.VISIBLE);
        }else {
            mLlCustomerMoreInfo.setVisibility(View.GONE);
        }
    }

    /**
     * The collapsed counterpart: "open" label, down arrow, panel gone.
     */
    private void customerinfoPackup() {
        mTvCustomerOpenPackUp.setText(UIUtil.getString(getActivity(), R.string.enter_customer_open));
        Drawable drawable2 = getActivity().getResources().getDrawable(
                R.drawable.icon_arrow_down);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                drawable2.getMinimumHeight());
        mTvCustomerOpenPackUp.setCompoundDrawables(null, null, drawable2, null);
        showAllViews(false);
    }

    private void initQualityView() {
        // qualification is stored 1-based: index 0 is saved as 1, and onClick and initEditData
        // subtract 1 to read it back.
        mNewQualityPicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] items) {
                SinglePickerBean singlePickerBean = (SinglePickerBean) items[0];
                int index = Integer.parseInt(singlePickerBean.getValue());
                mCustomerAddForm.qualification = index + 1;
                mTvQuality.setText(quaityArray[index]);
            }
        }).create();
        mNewQualityPicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), R.string.enter_customer_select_quality));
        mNewQualityPicker.setData(mNewQualityList);
    }

    private void initHouseView() {
        // haveRoomNum takes the first-level index. propertyStatus is -1 for index 0, the
        // second-level index plus one for index 1, and for higher indexes 4 when the second-level
        // index is 3, otherwise the second-level index plus 5. For example, (1, 2) stores 3, (2,
        // 0) stores 5 and (2, 3) stores 4.
        mNewHousePicker = new OptionPicker.Builder(mActivity, 2, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] items) {
                DoublePickerBean doublePickerBean = (DoublePickerBean) items[0];
                DoublePickerSecondBean doublePickerSecondBean = (DoublePickerSecondBean) items[1];

                int houseIndex = Integer.parseInt(doublePickerBean.getValue());
                // Index 0 has no second level, so its label is shown alone and the second-level
                // bean is not read.
                if (houseIndex == 0) {
                    //无房
                    mTvLocalHouseNum.setText(doublePickerBean.firstItem);

                } else {

                    mTvLocalHouseNum.setText(doublePickerBean.firstItem + "-" + doublePickerSecondBean.secondItem);
                }

                mCustomerAddForm.haveRoomNum = houseIndex;
                if (houseIndex == 0) {
                    mCustomerAddForm.propertyStatus = -1;
                } else if (houseIndex == 1) {
                    mCustomerAddForm.propertyStatus = Integer.parseInt(doublePickerSecondBean.getValue()) + 1;
                } else {
                    if (Integer.parseInt(doublePickerSecondBean.getValue()) == 3) {
                        mCustomerAddForm.propertyStatus = 4;
                    } else {
                        mCustomerAddForm.propertyStatus = Integer.parseInt(doublePickerSecondBean.getValue()) + 5;
                    }
                }
            }
        }).create();

        mNewHousePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), R.string.enter_customer_house_status_select));
        mNewHousePicker.setData(mHouseStatusList);
    }

    private void initRetireView() {
        // retired is stored 1-based. Index 0 relabels the place field as a living place, and every
        // other index labels it as a work place, which initEditData repeats using retired == 1.
        mNewRetirePicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] items) {
                SinglePickerBean singlePickerBean = (SinglePickerBean) items[0];
                int index = Integer.parseInt(singlePickerBean.getValue());
                mTvRetire.setText(mRetireArray[index]);
                mCustomerAddForm.retired = index + 1;

                if (index == 0) {
                    mTvWorkplaceTitle.setText(UIUtil.getString(getActivity(), R.string.enter_customer_live_place));

                } else {
                    mTvWorkplaceTitle.setText(UIUtil.getString(getActivity(), R.string.enter_customer_work_place));

                }
            }
        }).create();

        mNewRetirePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), R.string.enter_customer_select_retire));
        mNewRetirePicker.setData(mNewRetireList);
    }

    /**
     * tv_workplace is not in onClick's annotation list, so this listener is what routes its clicks
     * to goToLocation.
     */
    private void initWorkPlaceView() {
        mTvWorkplace.setOnClickListener(this);
    }

    private void initMarrigeSelectView() {
        // Stores both levels 1-based: picking (0, 1) saves maritalStatus 1 and childrenStatus 2.
        mNewMarrigePicker = new OptionPicker.Builder(mActivity, 2, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] items) {
                DoublePickerBean doublePickerBean = (DoublePickerBean) items[0];
                DoublePickerSecondBean doublePickerSecondBean = (DoublePickerSecondBean) items[1];

                int index1 = Integer.parseInt(doublePickerBean.getValue());
                int index2 = Integer.parseInt(doublePickerSecondBean.getValue());
                mTvMarrige.setText(marrigeFirstArray[index1] + "-" + marrigeSecondArray[index2]);

                mCustomerAddForm.maritalStatus = index1 + 1;
                mCustomerAddForm.childrenStatus = index2 + 1;

            }
        }).create();

        mNewMarrigePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), R.string.enter_customer_age_select_title));
        mNewMarrigePicker.setData(mNewMarrigeList);
    }

    private void initAgeSelectView() {
        // age is stored as the position plus one, so 0 means no age has been picked.
        mNewAgePicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] items) {

                SinglePickerBean singlePickerBean = (SinglePickerBean) items[0];
                int index = Integer.parseInt(singlePickerBean.getValue());
                mCustomerAddForm.age = index+1;
                if(index>=0){
                    mTvOld.setText(enterCustomerAge[index]);
                }
            }
        }).create();

        mNewAgePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), R.string.enter_customer_age_select_title));
        mNewAgePicker.setData(mAgeList);
    }

    /**
     * First rejects a backPhone that already sits in the list, using contains and so PhoneForm's
     * equals. Then two entries are compared directly, three are compared pair by pair, and zero or
     * one entry never counts as repeated. TextUtils.equals treats two null numbers as equal, so
     * two blank entries also count as a repeat.
     */
    private boolean isPhoneRepeat() {
        if (StringUtil.isNotEmpty(mCustomerAddForm.backPhone)) {
            PhoneForm checkRepeatPhone = new PhoneForm(mCustomerAddForm.backPhone);
            if (mPhoneFormList.contains(checkRepeatPhone)) {
                ToastUtil.toast(getActivity(), getString(R.string.phone_exits_error, mCustomerAddForm.backPhone));

                return true;
            }
        }

        if (mPhoneFormList.size() != 3) {
            if (mPhoneFormList.size() != 2)
                return false;
            if (TextUtils.equals(mPhoneFormList.get(0).phone, mPhoneFormList.get(1).phone)) {
                ToastUtil.toast(getActivity(), getString(R.string.phone_exits_error, mPhoneFormList.get(0).phone));

                return true;
            }
            return false;
        } else {
            //手机号码重复
            for (int i = 0; i < mPhoneFormList.size() - 1; i++) {
                for (int j = i + 1; j < mPhoneFormList.size(); j++) {
                    if (TextUtils.equals(mPhoneFormList.get(i).phone, mPhoneFormList.get(j).phone)) {
                        ToastUtil.toast(getActivity(), getString(R.string.phone_exits_error, mPhoneFormList.get(j).phone));
                        return true;
                    }
                }

            }
            return false;
        }
    }

    /**
     * Shorthand with both flags false, so an empty value shows the "incomplete" message.
     */
    private boolean checkTelephone(String value) {
        return checkTelephone(value, false, false);
    }

    /**
     * Returns true when no message was shown. For an empty value, isOtherPhone takes priority over
     * limitEight in choosing the message, and a value longer than 20 characters gets the format
     * error.
     */
    private boolean checkTelephone(String value, boolean limitEight, boolean isOtherPhone) {
        boolean needTip = false;
        if (StringUtil.isEmpty(value)) {
            if (isOtherPhone) {
                ToastUtil.toast(getActivity(), R.string.input_other_phone);
            } else if (limitEight) {
                ToastUtil.toast(getActivity(), R.string.input_telephone_null);
            } else {
                ToastUtil.toast(getActivity(), R.string.input_telephone_no_complete);
            }
            needTip = true;
        } else if (value.length() < -1 || value.length() > 20) {
            ToastUtil.toast(getActivity(), R.string.telephone_format_error2);
            needTip = true;
        }
        return !needTip;
    }

    /**
     * Checks the form in order: name, sex, the last phone entry, repeated numbers, intention, then
     * the price range. It stops at the first failure, and each failure shows its own message.
     */
    @Override
    public boolean checkValues() {
        if (StringUtil.isEmpty(mCustomerAddForm.name)) {
            ToastUtil.toast(getActivity(), R.string.please_input_customer_name);
            return false;
        }

        if (mRgOwnSex.getCheckedPosition() < 0) {
            ToastUtil.toast(getActivity(), R.string.please_select_customer_sex);
            return false;
        }

        // Checks the last list entry, which is the main number only when the list has a single
        // entry.
        String mainPhone = (mPhoneFormList.size() == 0) ? "" : mPhoneFormList.get(mPhoneFormList.size() - 1).phone;
        if (!checkTelephone(mainPhone, true, false)) {
            return false;
        }

        // A masked number with the rule on is re-typed as 7 before the repeat check. This change
        // stays in the form even if a later check fails.
        if (mPhoneFormList.size() > 0) {
            for (int i = 0; i < mPhoneFormList.size(); i++) {
                if (mPhoneFormList.get(i).ruleOpen && mPhoneFormList.get(i).phone.contains("****")) {
                    mPhoneFormList.get(i).type = 7;
                }
            }
        }


        if (isPhoneRepeat()) {
            return false;
        }

        if (mCustomerAddForm.intention <= 0) {
            ToastUtil.toast(getActivity(), R.string.input_select_buy_willing);
            return false;
        }

        // Both prices default to whatever the watchers parsed, so a minimum with an empty maximum
        // can fail here depending on what parseInt returns for empty text.
        if (mCustomerAddForm.minAvailablePurchase > mCustomerAddForm.maxAvailablePurchase) {
            ToastUtil.toast(getActivity(), R.string.input_error_price2);
            return false;
        }
        return true;
    }


    /**
     * Releases the contacts helper and unbinds the views; bound fields must not be touched after
     * this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContactsHelper.onDestroy();
        mUnbinder.unbind();
    }

    /**
     * Chooses the list and row limit by type, then binds the dialog to the target view. An unknown
     * type shows nothing.
     */
    private void showDialog(TextView target, String type) {
        List<ChooseDialogInfo> list = null;
        switch (type) {
            case TYPE_HOUSE_COUNT:
                list = mHouseCountList;
                mChooseDialog.setMaxItemCount(4);
                break;
            case TYPE_MARITALSTATUS:
                list = mMaritalstatusList;
                mChooseDialog.setItemCountUnLimit();
                break;
            case TYPE_RUZU_COUNT:
                list = mRuzhuCountList;
                mChooseDialog.setMaxItemCount(4);
                break;
        }
        if (list != null) {
            mChooseDialog.bindTextView(target).setData(list).show();
        }
    }

    /**
     * Only the occupant-count view opens a ChooseDialog here; the house-count case does nothing,
     * since onClick opens the house picker for that id.
     */
    @OnClick({R.id.tv_local_house_num, R.id.tv_runzu_select})
    public void onShowDialog(TextView target) {
        switch (target.getId()) {
            case R.id.tv_local_house_num:
                break;
            case R.id.tv_runzu_select:
                showDialog(target, TYPE_RUZU_COUNT);
                break;
        }
    }

    @OnClick({R.id.tv_contacts, R.id.tv_tags, R.id.tv_tel_attribution,
            R.id.tv_old,R.id.tv_marrige,R.id.tv_retire,R.id.tv_quality,R.id.tv_local_house_num,R.id.tv_customer_open_pack_up,
            R.id.tv_tel_input_rule})
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_contacts) {
            Intent intent = new Intent(getActivity(), MyContactActivity.class);
            if (getActivity() != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }

        } else if (viewId == R.id.tv_tags) {
            // Tag data must already be loaded; if not, a message is shown, loading is requested
            // and the user has to tap again.
            if (!checkTagsDataSuccess(true)) {
                return;
            }
            showChooseTagDialog();
        } else if (viewId == R.id.tv_tel_attribution) {

            // Converts the main phone type back to a second-level index: 1, 4 and 5 become 0, 1
            // and 2. Any other type leaves the picker's current selection in place.
            if(!CollectionUtil.isEmpty(mCustomerAddForm.phone)&&mCustomerAddForm.phone.get(0).type>0){
                if(mCustomerAddForm.phone.get(0).type==1){
                    mMainPhonePicker.setSelectedWithValues(String.valueOf(0),String.valueOf(0));

                }else  if(mCustomerAddForm.phone.get(0).type==4){
                    mMainPhonePicker.setSelectedWithValues(String.valueOf(0),String.valueOf(1));

                }else  if(mCustomerAddForm.phone.get(0).type==5){
                    mMainPhonePicker.setSelectedWithValues(String.valueOf(0),String.valueOf(2));
                }
            }
            mMainPhonePicker.show();

        } else  if(viewId==R.id.tv_old){
            if(mCustomerAddForm.age-1>=0)
            mNewAgePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.age-1));
            mNewAgePicker.show();

        }else  if(viewId==R.id.tv_marrige){

            //婚恋状态
            if(mCustomerAddForm.maritalStatus-1>=0&&mCustomerAddForm.childrenStatus-1>=0){
                mNewMarrigePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.maritalStatus-1),String.valueOf(mCustomerAddForm.childrenStatus-1));
            }
            mNewMarrigePicker.show();

        }else if(viewId==R.id.tv_retire){
            mNewRetirePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.retired-1));
            mNewRetirePicker.show();

        }else if(viewId==R.id.tv_workplace){
            goToLocation();

        }else if(viewId==R.id.tv_quality){
            if(mCustomerAddForm.qualification-1>=0)
            mNewQualityPicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.qualification-1));
            mNewQualityPicker.show();

        }else if(viewId==R.id.tv_local_house_num){

            // Reverses initHouseView's mapping: haveRoomNum 0 selects the first level only, 1
            // selects propertyStatus − 1, and higher values select 3 for status 4 or status − 5
            // for 5 and up. For example, haveRoomNum 2 with status 6 selects (2, 1).
            if(mCustomerAddForm.haveRoomNum==0){

                mNewHousePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.haveRoomNum));

            }else  if(mCustomerAddForm.haveRoomNum==1){
                if(mCustomerAddForm.propertyStatus-1>=0){
                    mNewHousePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.haveRoomNum),String.valueOf(mCustomerAddForm.propertyStatus-1));

                }

            }else{
                if(mCustomerAddForm.propertyStatus==4){
                    mNewHousePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.haveRoomNum),String.valueOf(3));
                }else {
                    if(mCustomerAddForm.propertyStatus-5>=0){
                        mNewHousePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.haveRoomNum),String.valueOf(mCustomerAddForm.propertyStatus-5));
                    }
                }
            }

            mNewHousePicker.show();

        } else if(viewId==R.id.tv_customer_open_pack_up){
            // Flips the panel and redraws the button to match.
            open=!open;
            if (open) {
                customerinfoShow();
            } else {
                customerinfoPackup();

            }
        }
    }

    /**
     * The district list must be cached first. The current selection map, or an empty map, goes to
     * the area screen, and its result comes back under request code 101.
     */
    private void goToLocation() {
        if (!getDistrictResponse(true)) {
            return;
        }
        HashMap<Integer, List<Integer>> map = null;
        if (mCustomerAddForm != null) {
            map = mCustomerAddForm.selectAdress;
        }
        LocationFilterMoreActivity.startActivity(this, 1,
                (map == null) ? new HashMap<Integer, List<Integer>>() : map, 101,
                EnterCustomerController.getDistrictInfoVoListResponse());
    }

    /**
     * Returns true only when the cached district list is non-empty. Otherwise it optionally shows
     * a message, requests the list and returns false, so the caller stops.
     */
    private boolean getDistrictResponse(boolean isShowErrorToast) {
        if (CollectionUtil.isNotEmpty(EnterCustomerController.mDistrictInfoVo)) {
            return true;
        }
        if (isShowErrorToast) {
            ToastUtil.toast(getActivity(), R.string.data_district_error);
        }
        EnterCustomerController.getInstance().getDistrictList(null);
        return false;
    }

    /**
     * Runs only when editing and fills each view from the stored 1-based codes. It skips any value
     * that is 0 or below, which marks a field the user never set.
     */
    private void initEditData() {

        if (mIsEditState) {
            mEtOwnName.setText(mCustomerAddForm.name);
            if (mCustomerAddForm.sex == 2) {
                mRbOwnSexFemale.setChecked(true);
            } else if (mCustomerAddForm.sex == 1) {
                mRbOwnSexMale.setChecked(true);
            }

            //主号码不可编辑
            mTvTelAttribution.setEnabled(false);
            mRlTelInputRule.setVisibility(View.GONE);
            mEtOwnTelephone.setEnabled(false);

            if (!CollectionUtil.isEmpty(mCustomerAddForm.phone)) {
                refreshAddContact();
            }
            if(mCustomerAddForm.age-1>=0){
                mTvOld.setText(enterCustomerAge[mCustomerAddForm.age-1]);
            }
            if(mCustomerAddForm.maritalStatus>0&&mCustomerAddForm.childrenStatus>0){
                // Both codes are bounds-checked against the label arrays, so an out-of-range
                // stored code leaves the text unchanged.
                if(mCustomerAddForm.maritalStatus<=marrigeFirstArray.length&&mCustomerAddForm.childrenStatus<=marrigeSecondArray.length){
                    mTvMarrige.setText(marrigeFirstArray[mCustomerAddForm.maritalStatus-1]+"-"+ marrigeSecondArray[mCustomerAddForm.childrenStatus-1]);
                }
            }
            if(mCustomerAddForm.retired>0){
                mTvRetire.setText(mRetireArray[mCustomerAddForm.retired-1]);

                if(mCustomerAddForm.retired==1){
                    mTvWorkplaceTitle.setText(UIUtil.getString(getActivity(), R.string.enter_customer_live_place));

                }else {
                    mTvWorkplaceTitle.setText(UIUtil.getString(getActivity(), R.string.enter_customer_work_place));

                }
            }
            // Rebuilds the area selection map from the saved address so that the area screen opens
            // on the current choice.
            mCustomerAddForm.selectAdress = getAddress();
            AddressInfo addressInfo = mCustomerAddForm.addressInfo;
            if( null != addressInfo){
                mTvWorkplace.setText( addressInfo.districtName + "-" +addressInfo.bizCircleName);
            }
            // Runs only for a positive status, so a no-house customer stored as -1 skips it and is
            // handled by the check below.
            if(mCustomerAddForm.haveRoomNum>=0&&mCustomerAddForm.propertyStatus>0){

                if(mCustomerAddForm.propertyStatus<4){
                    // Status below 4 reads the second array at status - 1; 4 (多套有贷, the picker's
                    // third-array index 3) and 5 or more read the third array. For example, status
                    // 6 shows the third array's item 1.
                    mTvLocalHouseNum.setText(mHouseStatusFirst[mCustomerAddForm.haveRoomNum]+"-"+mHouseStatusSecond[mCustomerAddForm.propertyStatus-1]);
                }else {
                    mTvLocalHouseNum.setText(mHouseStatusFirst[mCustomerAddForm.haveRoomNum]+"-"+mHouseStatusThird[mCustomerAddForm.propertyStatus==4?3:mCustomerAddForm.propertyStatus-5]);
                }
            }

            // A first-level index of 0 always shows just the first label, overriding any text set
            // above.
            if(mCustomerAddForm.haveRoomNum==0){
                mTvLocalHouseNum.setText(mHouseStatusFirst[0]);
            }
            if(mCustomerAddForm.qualification>0){
                mTvQuality.setText(quaityArray[mCustomerAddForm.qualification-1]);
            }
            mRatingBar.setRating(mCustomerAddForm.intention);
            editMoreInfo();


            //有更多信息时展开
            open=getPackUpStatus(mCustomerAddForm);
            initOpenPack();
        }
    }


    /**
     * Builds a single-entry map from the saved address: the key is the district index, lowered by
     * 1 when above 0, and the value holds one business-circle index. onActivityResult adds the 1
     * back, so controller index 3 becomes key 2 and is looked up again at 2 + 1. No address gives
     * an empty map.
     */
    private HashMap<Integer, List<Integer>> getAddress() {
        HashMap<Integer, List<Integer>> mAddress = new HashMap<>();
        AddressInfo mAddressInfo = mCustomerAddForm.addressInfo;
        if (mAddressInfo != null) {
            List<Integer> mAddressInfoList = new ArrayList<>();
            Integer districtIndex = EnterCustomerController.getDistrictIndexById(mAddressInfo.districtId);
            Integer outBizIndex = EnterCustomerController.getBizIndexById(districtIndex, mAddressInfo.bizCircleId);
            mAddressInfoList.add(outBizIndex);
            //区域索引大于0时减1
            mAddress.put(districtIndex > 0 ? districtIndex - 1 : districtIndex, mAddressInfoList);
        }
        return mAddress;

    }

    /**
     * True when any optional field holds a value. A haveRoomNum of 0 also counts, because 0 is the
     * no-house choice rather than an unset value.
     */
    private boolean getPackUpStatus(NewHouseCustomerInfoForm addForm){

        if(CollectionUtil.isNotEmpty(addForm.sysTags)){
            return true;
        }
        if(addForm.age-1>=0){
            return true;

        }
        if(addForm.maritalStatus>0&& addForm.childrenStatus>0){
            return true;
        }
        if(addForm.retired>0){
            return true;
        }
        if( null != addForm.addressInfo){
            return true;
        }
        if(addForm.haveRoomNum>=0&& addForm.propertyStatus>0){
            return true;
        }
        if(addForm.haveRoomNum==0){
            return true;
        }
        if(addForm.qualification>0){
            return true;
        }
        return false;
    }


    /**
     * Shows system tags, then custom tags, in one text. Prices are filled only when positive, so a
     * stored 0 leaves the field empty.
     */
    private void editMoreInfo() {
        List<String> tags = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mCustomerAddForm.sysTags)) {
            tags.addAll(mCustomerAddForm.sysTags);
        }
        if (CollectionUtil.isNotEmpty(mCustomerAddForm.customTags)) {
            tags.addAll(mCustomerAddForm.customTags);
        }
        mTvTags.setText(Tools.transferListToString(tags));

        if (mCustomerAddForm.minAvailablePurchase > 0) {
            mEtKeyongPriceLow.setText(String.valueOf(mCustomerAddForm.minAvailablePurchase));
        }

        if (mCustomerAddForm.maxAvailablePurchase > 0) {
            mEtKeyongPriceHigh.setText(String.valueOf(mCustomerAddForm.maxAvailablePurchase));
        }


        if(mCustomerAddForm.haveRoomNum>=0&&mCustomerAddForm.propertyStatus>0){

            if(mCustomerAddForm.propertyStatus<4){
                mTvLocalHouseNum.setText(mHouseStatusFirst[mCustomerAddForm.haveRoomNum]+"-"+mHouseStatusSecond[mCustomerAddForm.propertyStatus-1]);
            }else {
                mTvLocalHouseNum.setText(mHouseStatusFirst[mCustomerAddForm.haveRoomNum]+"-"+mHouseStatusThird[mCustomerAddForm.propertyStatus==4?3:mCustomerAddForm.propertyStatus-5]);
            }
        }
    }

    /**
     * Marks the first entry whose int value equals val as selected and returns its text. It
     * returns null when the list is null or nothing matches.
     */
    private String initSelect(List<ChooseDialogInfo> list, int val) {
        if (list == null) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            ChooseDialogInfo info = list.get(i);
            if (info.value != null && ((int) info.value) == val) {
                info.setSelect(true);
                return info.text;
            }
        }

        return null;
    }

    /**
     * The last entry must hold a number before another is appended. For example, with one filled
     * main entry the list grows to two, and at three entries nothing is added.
     */
    @OnClick(R.id.btn_add_other_phone)
    public void addOtherPhone() {
        String mainPhone = (mPhoneFormList.size() == 0) ? "" : mPhoneFormList.get(mPhoneFormList.size() - 1).phone;
        if (!checkTelephone(mainPhone))
            return;
        if (mPhoneFormList.size() < CONTACT_TYPE_LIMIT) {
            mPhoneFormList.add(new PhoneForm().getDefaultTypePhone());
            refreshAddContact();
        }
    }

    @Override
    public void deletePhone(int position, PhoneForm phoneForm) {
        mPhoneFormList.remove(position);
        refreshAddContact();
    }

    @Override
    public void selectPhoneType(TextView tv, int position, PhoneForm phoneForm) {
        showAddPhonePicker(position);

        List<Integer> indexList = new ArrayList<>();
        indexList= getReturnPhoneIndex(phoneForm.type);

        if(position==1){
            if(indexList.size()==2){
                mOtherFirstPhonePicker.setSelectedWithValues(String.valueOf(indexList.get(0)),String.valueOf(indexList.get(1)));

            }else if(indexList.size()==1){
                mOtherFirstPhonePicker.setSelectedWithValues(String.valueOf(indexList.get(0)));

            }
        }else if(position==2){
            if(indexList.size()==2){

                mOtherSecondPhonePicker.setSelectedWithValues(String.valueOf(indexList.get(0)),String.valueOf(indexList.get(1)));

            }else if(indexList.size()==1){
                mOtherSecondPhonePicker.setSelectedWithValues(String.valueOf(indexList.get(0)));

            }
        }
    }

    private void showAddPhonePicker(int position) {
        if (position == 1) {
            mOtherFirstPhonePicker.show();
        } else if (position == 2) {
            mOtherSecondPhonePicker.show();

        }

    }

    /**
     * Marks only the entry whose value equals typeVal. Each value is unboxed to int, so an entry
     * with a null value would throw.
     */
    private void resetContactTypeSelect(int typeVal) {
        ChooseDialogInfo info;
        for (int i = 0; i < mContactTypeList.size(); i++) {
            info = mContactTypeList.get(i);
            info.setSelect(typeVal == (int) info.value);
        }
    }

    /**
     * Disables adding once the list holds three entries.
     */
    private void resetAddOtherPhoneBtnState() {
        mBtnAddOtherPhone.setEnabled(mPhoneFormList.size() < CONTACT_TYPE_LIMIT);
    }

    /**
     * Shows entry 0 in the main field, with its attribution label taken from its type: 1, 4 and 5
     * show labels 0, 1 and 2, and any other type shows label 0. Then it hides the row list when
     * empty, pushes the list to the adapter and updates the add button.
     */
    private void refreshAddContact() {

        if (mCustomerAddForm.phone.size() > 0) {
            // This setText fires the telephone watcher, which writes the same text back into entry
            // 0.
            mEtOwnTelephone.setText( mCustomerAddForm.phone.get(0).phone);
            int ii = 0;
            if(mCustomerAddForm.phone.get(0).type==1){
                ii=0;
            }else if(mCustomerAddForm.phone.get(0).type==4){
                ii=1;
            }else if(mCustomerAddForm.phone.get(0).type==5){
                ii=2;
            }else {
                ii=0;
            }
            mTvTelAttribution.setText(secondArray[ii]);
        } else {
            mEtOwnTelephone.setText("");
        }

        if (CollectionUtil.isEmpty(mPhoneFormList)) {
            mFlvAddContactWay.setVisibility(View.GONE);
        } else {
            mFlvAddContactWay.setVisibility(View.VISIBLE);
        }
        mAddContactWayAdapter.setData(mPhoneFormList);
        resetAddOtherPhoneBtnState();
    }

    /**
     * True only for this exact pair of codes.
     */
    private boolean checkTuoke(String levelVal, String reasonVal) {
        return "309".equals(levelVal) && "327".equals(reasonVal);
    }

    private void showChooseTagDialog() {
        mChooseTagDialog.showDialog(mCustomerAddForm);
    }

    /**
     * Same pattern as getDistrictResponse: true when tag data is ready, otherwise it optionally
     * shows a message, requests the tags and returns false.
     */
    private boolean checkTagsDataSuccess(boolean isShowErrorToast) {
        if (EnterCustomerController.getInstance().isTagDataSuccess()) {
            return true;
        }
        if (isShowErrorToast) {
            ToastUtil.toast(getActivity(), R.string.data_tags_error);
        }
        EnterCustomerController.getInstance().getTagsList();
        return false;
    }

    /**
     * Position 0 stores sex 1 and any other position stores 2; initEditData checks the male button
     * for 1 and the female button for 2.
     */
    @Override
    public void onCheckStateChanged(RadioGroup group, int position) {
        int id = group.getId();
        if (id == R.id.rg_own_sex) {
            mCustomerAddForm.sex = (position == 0) ? 1 : 2;
        }
    }

    /**
     * Clicking an already selected item changes nothing. Of the types, only marital status writes
     * a value into the form.
     */
    @Override
    public void onSingleItemClick(ChooseDialog dialog, int index, ChooseDialogInfo data, boolean selectedStatus) {
        if (selectedStatus) {
            return;
        }
        String type = data.type;
        switch (type) {
            case TYPE_MARITALSTATUS:
                mCustomerAddForm.maritalStatus = (Integer) data.value;
                break;
        }
    }

    /**
     * Takes the contact's name when it has one. Outside edit state the phone list is replaced. In
     * edit state, numbers are merged: they fill a blank single entry or append new ones up to
     * three. When the list is already full, entries from index 1 are overwritten so the main
     * number stays, so [A, B, C] with [D, E] becomes [A, D, E].
     */
    private void handCallRecord(ContactInfo contactInfo) {
        if (StringUtil.isNotEmpty(contactInfo.name)) {
            mCustomerAddForm.name = contactInfo.name;
            mEtOwnName.setText(mCustomerAddForm.name);
        }

        if(!mIsEditState){
            handEditCallRecord(contactInfo);
            return;
        }

        List<String> phoneArr = contactInfo.phones;
        if (CollectionUtil.isNotEmpty(phoneArr)) {
            if(mPhoneFormList.size()<CONTACT_TYPE_LIMIT){
                for (String str:phoneArr) {

                    if(mPhoneFormList.size()==1&& StringUtil.isEmpty(mPhoneFormList.get(0).phone)){
                        mPhoneFormList.get(0).phone=str;
                    }else{
                        PhoneForm phoneForm = new PhoneForm().getDefaultTypePhone(str);
                        if (!mPhoneFormList.contains(phoneForm)) {
                            mPhoneFormList.add(phoneForm);
                        }
                    }
                    if(mPhoneFormList.size()==CONTACT_TYPE_LIMIT){
                        break;
                    }

                }

            }else{
                int index=mIsEditState?1:0;

                for (String str:phoneArr) {

                    PhoneForm phoneForm = new PhoneForm().getDefaultTypePhone(str);
                    if (!mPhoneFormList.contains(phoneForm)) {

                        mPhoneFormList.set(index,phoneForm);
                        index++;
                    }
                    if (index==CONTACT_TYPE_LIMIT) {
                        break;
                    }
                }
            }


            refreshAddContact();
        }
    }

    /**
     * Reached only outside edit state, so the main field and the whole list are cleared and then
     * refilled with up to three of the contact's numbers. For example, [A, B, C, D] gives [A, B,
     * C]. Because the list is the form's own, the first number becomes the new main number.
     */
    private void handEditCallRecord(ContactInfo contactInfo) {
        List<String> phoneArr = contactInfo.phones;
        if (mPhoneFormList.size() > 0) {
            PhoneForm defaultPhoneForm = null;
            if (mIsEditState) {
                defaultPhoneForm = mPhoneFormList.get(0);
            }else{
                mEtOwnTelephone.setText("");
            }
            mPhoneFormList.clear();
            if (defaultPhoneForm != null) {
                mPhoneFormList.add(defaultPhoneForm);
            }
        }

        if (CollectionUtil.isNotEmpty(phoneArr)) {
            for (int i = 0; i < phoneArr.size(); i++) {
                PhoneForm phoneForm = new PhoneForm().getDefaultTypePhone(phoneArr.get(i));
                mPhoneFormList.add(phoneForm);
                if (mPhoneFormList.size() >= CONTACT_TYPE_LIMIT) {
                    break;
                }
            }
        }

        refreshAddContact();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE == requestCode) {
            handCallRecord((ContactInfo) data.getSerializable("info"));
        }
        //选择地区返回数据
        if (Activity.RESULT_OK == resultCode && 101 == requestCode) {
            if (data != null) {
                HashMap<Integer, List<Integer>> map = (HashMap<Integer, List<Integer>>) data.getSerializable("children");
                mCustomerAddForm.selectAdress = map;
                Set<Integer> keys = null;
                if(map != null) {
                    keys = map.keySet();
                }
                if (CollectionUtil.isNotEmpty(keys)) {
                    // Each key is a district index offset by one from the controller's list. Each
                    // key with a non-empty list replaces the address with its first business
                    // circle, so with several keys the last one iterated wins.
                    for (Integer districtIndex : keys) {
                        AddressInfo addressInfo = new AddressInfo();
                        DistrictInfoVo district = EnterCustomerController.mDistrictInfoVo.get(districtIndex + 1);
                        addressInfo.districtId = district.id;
                        List<BizcircleInfoVo> bizcircleInfos = district.bizCircleInfoVos;
                        List<Integer> integers = map.get(districtIndex);
                        if (integers != null && integers.size() > 0) {
                            BizcircleInfoVo bizcircleInfoVo = bizcircleInfos.get(integers.get(0));
                            addressInfo.bizCircleId = bizcircleInfoVo.id;
                            mCustomerAddForm.addressInfo = addressInfo;
                            mTvWorkplace.setText(district.name + "-" + bizcircleInfos.get(integers.get(0)).name);
                        }
                    }
                } else {
                    // An empty or missing selection stores a blank address and shows the
                    // placeholder text.
                    AddressInfo addressInfo = new AddressInfo();
                    mCustomerAddForm.addressInfo = addressInfo;
                    mTvWorkplace.setText("请选择");
                }
            }
        }

    }

    /**
     * --------------最近记录相关------------
     */

    @Override
    public void onItemClick(int position, ContactInfo itemMode, View view) {
        // A tapped recent call record is merged like a contact chosen from the contacts screen.
        handCallRecord(itemMode);
    }

    /**
     * 读取通话记录
     */
    private void loadCallRecord() {
        // The loaded records come back through loadFinished.
        mContactsHelper.loadCallRecord(3);
    }

    @Override
    public void loadFinished(boolean prepared, List<ContactInfo> list) {
        // The list goes straight to the adapter; the prepared flag is not checked.
        mCallRecordAdapter.setDatas(list);
    }

    /**
     * 按输入规则在号码中插入或去掉*
     */
    private String formatInputTelephone(CharSequence sequence, int start, int count, boolean ruleOpen) {

        String s2 = sequence.toString();
        StringBuilder sb = new StringBuilder();
        sb.append(s2);
        if (count > 0 && s2.length() == 4 && ruleOpen) {

            sb.insert(sb.length() - 1, "****");
            s2 = sb.toString();
        }
        if (count == 0 && sb.toString().contains("*")) {
            if ((start == 3)|(start==4)|(start==5)|(start==6)) {
                s2 = sb.toString().replace("*", "");

            }
        }

        return s2;

    }

    /**
     * With the rule on, 4 to 7 characters become the first three plus "****", dropping the rest:
     * "13812" becomes "138****". Eight or more characters keep the first three and the last four,
     * with length − 7 stars between them, so "13812345678" becomes "138****5678". Turning the rule
     * off only strips stars, so the hidden digits are not restored.
     */
    private void setFormatTelephone(EditText editText,boolean ruleOpen,String s2){
        if (ruleOpen) {
            if (s2.length() > 3 && s2.length() < 8) {
                s2 = s2.substring(0, 3) + "****";
            } else if (s2.length() > 7) {
                StringBuilder s3 = new StringBuilder();

                s3.append(s2.substring(0, 3));
                for (int i = 0; i < s2.length() - 7; i++) {
                    s3.append("*");
                }
                s3.append(s2.substring(s2.length() - 4, s2.length()));
                s2 = s3.toString();
            }
        } else {


            if (s2.contains("*")) {
                s2 = s2.replace("*", "");

            }
        }
        // setText fires the field's watcher; the cursor is then moved to the end.
        editText.setText(s2);
        editText.setSelection(s2.length());

    }

    /**
     * Maps a location label to phone type 1, 4 or 5, returning 1 when the label does not match.
     */
    private int getKeyFromValue(String type){
        if(type.equals(UIUtil.getString(getActivity(), R.string.enter_customer_phone_local))){
            return 1;
        }else if(type.equals(UIUtil.getString(getActivity(), R.string.enter_customer_phone_hongkang))){
            return 4;
        }else if(type.equals(UIUtil.getString(getActivity(), R.string.enter_customer_phone_remote))){
            return 5;
        }else {
            return 1;
        }
    }

    /**
     * Turns a phone type into picker indexes: 1, 4 and 5 give (0, 0), (0, 1) and (0, 2), while 2
     * and 3 give the single index 1 or 2. Any other type falls back to (0, 0).
     */
    private List<Integer> getReturnPhoneIndex(int phoneType){
        List<Integer> indexList = new ArrayList<>();
        switch (phoneType){
            case 1:
                indexList.add(0);
                indexList.add(0);
                break;
            case 2:
                indexList.add(1);

                break;
            case 3:
                indexList.add(2);

                break;
            case 4:
                indexList.add(0);
                indexList.add(1);

                break;
            case 5:
                indexList.add(0);
                indexList.add(2);
                break;
            default:
                indexList.add(0);
                indexList.add(0);

        }
        return indexList;
    }

    /**
     * Adapter rows reuse the main number's masking rewrite when their own rule switch changes.
     */
    @Override
    public void onRuleSwitchChanged(boolean switchIs,EditText editText) {
        setFormatTelephone(editText,switchIs,editText.getText().toString());
    }

    /**
     * Same masking path as the main field's watcher, with isLocal acting as the rule flag. It
     * shares the autoInput guard, so only one field can be rewritten at a time.
     */
    @Override
    public void phoneChanged(EditText editText, CharSequence sequence, int start, int count,boolean isLocal) {
        if (sequence == null|| sequence.length()==0) {
            return ;
        }
        String s = formatInputTelephone(sequence,start,count,isLocal);
        setTelePhone(editText, s,sequence.toString());
        autoInput=false;
    }
}
