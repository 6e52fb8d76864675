/*
 * Collects and edits a customer's personal details: name, sex, up to three phone numbers, purchase
 * intention, delegation source, and optional extra fields such as age, marriage, retirement,
 * workplace, housing, qualification, tags and budget. Every edit is written straight into the
 * shared form object that onAttach takes from the host activity, and nothing is kept locally.
 * onAttach parses the picker lists from raw JSON resources. onCreateView binds the views, and init
 * builds one OptionPicker per selectable field; each picker callback updates the form field and
 * its label together. In edit state, initEditData fills the views back from the form. checkValues
 * validates the form for the host, and the contacts, call-record and location screens report back
 * through onActivityResult.
 */
package com.torneza.newlink.ui.customer.entering;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torneza.newlink.libbase.base.BaseFragment;
import com.torneza.newlink.libbase.model.PickerItemBean;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libbase.util.StreamUtil;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.MyRadioButton;
import com.torneza.newlink.libcore.view.MyRadioGroup;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.ui.customer.callrecord.CallRecordAdapter;
import com.torneza.newlink.ui.customer.callrecord.CallRecordListActivity;
import com.torneza.newlink.ui.customer.contact.ContactsHelper;
import com.torneza.newlink.ui.customer.contact.MyContactActivity;
import com.torneza.newlink.ui.customer.entering.location.LocationFilterMoreActivity;
import com.torneza.newlink.ui.customer.entering.tag.NewHouseCustomerTagChooseDialog;
import com.torneza.newlink.ui.customer.model.AddressInfo;
import com.torneza.newlink.ui.customer.model.BizcircleInfoVo;
import com.torneza.newlink.ui.customer.model.ContactInfo;
import com.torneza.newlink.ui.customer.model.DelegateInfoVo;
import com.torneza.newlink.ui.customer.model.DelegateVo;
import com.torneza.newlink.ui.customer.model.DistrictInfoVo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerInfoForm;
import com.torneza.newlink.ui.customer.model.PhoneForm;
import com.torneza.newlink.ui.customer.model.PickerForeignItemBean;
import com.torneza.plugin.newlink.R;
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

/**
 * The host must be EnterCustomerActivity, because onAttach casts the activity to it. Through its
 * interfaces the fragment receives the delete and type-select events of the phone rows, the sex
 * radio-group changes, call-record row clicks, and the result of the contacts helper's call-record
 * load.
 */
public class EnterCustomerPersonalFragment extends BaseFragment implements CheckDataAction,
        AddContactWayAdapter.OnHandlePhoneListener, MyRadioGroup.OnCheckStateChangeListener,
        OnItemClickListener<ContactInfo>, ContactsHelper.IResult<ContactInfo> {

    /**
     * The call-record list and the contacts screen both use this code. onActivityResult treats
     * them alike and reads a ContactInfo stored under "info". The location screen uses 101
     * instead.
     */
    public static final int REQUEST_CODE = 0x1;

    /**
     * The bound fields below are injected by ButterKnife.bind in onCreateView. They can be used
     * only between that call and mUnbinder.unbind in onDestroyView.
     */
    @BindView(R.id.et_own_name)
    MyEditText mEtOwnName;
    @BindView(R.id.et_keyong_price_low)
    MyEditText mEtKeyongPriceLow;
    @BindView(R.id.et_keyong_price_high)
    MyEditText mEtKeyongPriceHigh;
    @BindView(R.id.ll_customer_more_info)
    LinearLayout mLlCustomerMoreInfo;


    @BindView(R.id.et_own_telephone)
    MyEditText mEtOwnTelephone;


    @BindView(R.id.rating_bar)
    CommonRatingBar mRatingBar;
    @BindView(R.id.tv_workplace)
    CommonTextView mTvWorkplace;
    @BindView(R.id.tv_workplace_title)
    CommonTextView mTvWorkplaceTitle;
    @BindView(R.id.tv_local_house_num)
    CommonTextView mTvLocalHouseNum;
    @BindView(R.id.divider_add_from_call_record)
    View mDividerAddFromCallRecord;
    @BindView(R.id.tv_marrige)
    CommonTextView mTvMarrige;
    @BindView(R.id.mll_delegate)
    View mllDelegate;
    @BindView(R.id.btn_add_other_phone)
    CommonTextView mBtnAddOtherPhone;
    @BindView(R.id.rb_own_sex_male)
    MyRadioButton mRbOwnSexMale;
    @BindView(R.id.rb_own_sex_female)
    MyRadioButton mRbOwnSexFemale;
    @BindView(R.id.rg_own_sex)
    MyRadioGroup mRgOwnSex;
    @BindView(R.id.tv_delegate_source)
    CommonTextView mTvDelegateSource;
    @BindView(R.id.tv_select_main_phone)
    CommonTextView mTvSelectMainPhone;
    @BindView(R.id.tv_old)
    CommonTextView mTvOld;
    @BindView(R.id.tv_retire)
    CommonTextView mTvRetire;
    @BindView(R.id.tv_quality)
    CommonTextView mTvQuality;
    @BindView(R.id.tv_tags)
    CommonTextView mTvTags;
    @BindView(R.id.btn_add_from_call_records)
    View mBtnAddFromCallRecords;
    @BindView(R.id.tv_customer_open_pack_up)
    CommonTextView mTvCustomerOpenPackUp;
    @BindView(R.id.flv_add_contact_way)
    FullListView mFlvAddContactWay;
    @BindView(R.id.mflv_call_records)
    FullListView mflvCallRecords;

    /**
     * Belongs to the host activity and is shared with it. All watchers, pickers and result
     * handlers write into it, so checkValues and the host see the latest input without a separate
     * copy step.
     */
    private NewHouseCustomerInfoForm mCustomerAddForm;
    private NewHouseCustomerTagChooseDialog mChooseTagDialog;
    private OptionPicker mNewPhonePicker;
    private OptionPicker mNewAgePicker;
    private OptionPicker mNewMarrigePicker;
    private OptionPicker mNewRetirePicker;
    private OptionPicker mNewDelegatePicker;
    private OptionPicker mNewQualityPicker;

    /**
     * Two-column picker for the housing field. Column one is the house count and column two is the
     * property status under it.
     */
    private OptionPicker mNewHousePicker;
    /**
     * These two pickers differ only in the list index they write to. mNewAddPhonePicker sets the
     * type of phone entry 1, and mNewAddSecondPircker sets the type of entry 2.
     */
    private OptionPicker mNewAddPhonePicker;
    private OptionPicker mNewAddSecondPircker;

    /**
     * The two marriage columns are loaded from separate lists, so the child-status column is the
     * same whatever marital state is chosen.
     */
    private List<PickerItemBean> mMarrigeStateList;
    private List<PickerItemBean> mMarrigeChildList;
    private List<PickerItemBean> mNewRetireList;
    private List<DelegateVo> mNewDelegateList;
    private List<PickerItemBean> mNewQualityList;
    /**
     * Holds only the first entry of the phone data. The main-phone picker therefore offers just
     * that entry's sub-items as types, while the extra-phone pickers get the full list.
     */
    private List<PickerItemBean> mMainPhoneList;
    private List<PickerItemBean> mSecondPhoneList;
    private List<PickerItemBean> mAgeList;
    private List<PickerItemBean> mHouseStatusList;
    private AddContactWayAdapter mAddContactWayAdapter;
    private CallRecordAdapter mCallRecordAdapter;

    /**
     * When true, init sets fixed delegation ids and disables the delegation label instead of
     * building mNewDelegatePicker.
     */
    private boolean mIsFromTuoke;
    private Unbinder mUnbinder;


    private static final String TYPE_CONTACT_TYPE = "type_contact_type";//联系方式类型
    private static final String TYPE_MARITALSTATUS = "type_maritalstatus";//婚姻
    private static final String TYPE_RUZU_COUNT = "type_ruzu_count";
    private static final String TYPE_HOUSE_COUNT = "type_house_count";
    /**
     * Copied from the host in onAttach. It gates initEditData, disables the main telephone field
     * and changes how call-record numbers are merged in handCallRecord.
     */
    private boolean mIsEditState;
    /**
     * Makes sure getDelegateSrcResponse pushes the controller's delegation list into the picker
     * only once. It resets to false whenever the list is found empty.
     */
    private boolean isDelegateSrcInit;
    private ContactsHelper mContactsHelper;

    /**
     * Caps mPhoneFormList. addOtherPhone, resetAddOtherPhoneBtnState, isPhoneRepeat and both
     * call-record merge paths check against it.
     */
    private static final int CONTACT_TYPE_LIMIT = 3;//联系方式数量限制


    private CustomerTransFAction mTransFListener;
    /**
     * init replaces this with the form's own phone list. After that, adding, removing or editing
     * an entry here changes mCustomerAddForm.phone too.
     */
    private List<PhoneForm> mPhoneFormList = new ArrayList<>();

    private boolean mDelegateEditable = true; //是否可编辑
    /**
     * Says whether the more-info section is expanded. It is toggled by the open/pack-up label and,
     * in edit state, computed by getPackUpStatus.
     */
    private boolean open = false;
    /**
     * Read once when the fragment is constructed. The telephone watcher and refreshAddContact
     * query AgentConfig.isAdsvior() again each time.
     */
    private boolean isAdsvior = AgentConfig.isAdsvior();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The controller starts loading the shared district, delegation and tag data here. Later
        // checks such as getDistrictResponse and getDelegateSrcResponse then usually find it
        // ready.
        EnterCustomerController.getInstance().loadAllData();
        // Throws ClassCastException if the fragment is attached to any other activity type.
        mTransFListener = (EnterCustomerActivity) activity;
        mCustomerAddForm = mTransFListener.getCustomerAddForm();
        mIsEditState = mTransFListener.isEditState();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is optional. When it is absent or the bundle is null, the delegation
            // source stays editable.
            mDelegateEditable = bundle.getBoolean("delegateEditable", true);
        }
        // The lists must exist before onCreateView, because init hands them to the pickers it
        // builds.
        initArrays();
    }

    /**
     * Each call parses one raw JSON resource into picker beans. The order does not matter, since
     * none of them reads another's list.
     */
    private void initArrays() {
        initPhoneData();
        initAges();
        initMarriges();
        initRetireData();
        initHouseData();
        initQuality();
        initPrepayData();
    }

    private void initPrepayData() {

    }

    /**
     * Parses a JSON array of PickerItemBean and copies it into a fresh list. The edit-state label
     * lookup uses index qualification - 1 into this list.
     */
    private void initQuality() {
        mNewQualityList = new ArrayList<>();
        List<PickerItemBean> data = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.quality_picker_data), PickerItemBean[].class);
        mNewQualityList.addAll(data);
    }

    private void initHouseData() {
        mHouseStatusList = new ArrayList<>();
        List<PickerItemBean> data = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.house_picker_data), PickerItemBean[].class);
        mHouseStatusList.addAll(data);
    }

    private void initRetireData() {
        mNewRetireList = new ArrayList<>();
        List<PickerItemBean> data = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.retire_picker_data), PickerItemBean[].class);
        mNewRetireList.addAll(data);
    }

    /**
     * The resource is a single object rather than an array. keyOne feeds the marital column and
     * keyTwo the child column, and the picker receives both through setData(list1, list2).
     */
    private void initMarriges() {
        mMarrigeStateList = new ArrayList<>();
        mMarrigeChildList = new ArrayList<>();
        PickerForeignItemBean foreignItemBean = DataUtil.getData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.marriges_picker_data), PickerForeignItemBean.class);
        mMarrigeStateList.addAll(foreignItemBean.keyOne);
        mMarrigeChildList.addAll(foreignItemBean.keyTwo);
    }

    private void initAges() {
        mAgeList = new ArrayList<>();
        List<PickerItemBean> data = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.age_picker_data), PickerItemBean[].class);
        mAgeList.addAll(data);
    }

    /**
     * data.get(0) needs the resource to hold at least one entry. The main-phone list keeps only
     * that entry, whose sub-items refreshAddContact reads by index 0 to 2.
     */
    private void initPhoneData() {
        mMainPhoneList = new ArrayList<>();
        mSecondPhoneList = new ArrayList<>();
        List<PickerItemBean> data = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.phone_picker_data), PickerItemBean[].class);
        mSecondPhoneList.addAll(data);
        mMainPhoneList.add(data.get(0));
    }


    /**
     * Pairs each display string with the int at the same index. The value array must be at least
     * as long as the string array, or the loop throws ArrayIndexOutOfBoundsException. Only for the
     * contact-type dialog does the first item start selected.
     */
    private void initDialogData(String type, List<ChooseDialogInfo> list, @ArrayRes int stringId, @ArrayRes int valueId) {
        String[] stringArr = UIUtil.getStringArray(getActivity(), stringId);
        int[] valueArr = UIUtil.getIntArray(getActivity(), valueId);
        for (int i = 0; i < stringArr.length; i++) {
            list.add(new ChooseDialogInfo(type, TYPE_CONTACT_TYPE.equals(type) && i == 0, stringArr[i], valueArr[i]));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, which leaves attachment to the fragment
        // manager.
        View view = inflater.inflate(com.torneza.newlink.R.layout.fragment_enter_customer_personal_info, container, false);
        // Binding must come before init, because init touches the bound views at once.
        mUnbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The adapter reports row clicks back to onItemClick, which fills the phone list from the
        // chosen record.
        mCallRecordAdapter = new CallRecordAdapter(getActivity(), this);
        mCallRecordAdapter.setHideLastDivider(true);
        mflvCallRecords.setAdapter(mCallRecordAdapter);

        // The helper calls loadFinished on this fragment when the call records are ready, and
        // onDestroyView releases it.
        mContactsHelper = new ContactsHelper(this);
        loadCallRecord();

        mAddContactWayAdapter = new AddContactWayAdapter(getActivity(), this);
        mFlvAddContactWay.setAdapter(mAddContactWayAdapter);


        mEtOwnName.requestFocus();
        mEtOwnName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String value) {
                //获取姓名
                mCustomerAddForm.name = value;
            }
        });
        // Keeps the typed text as the number of phone entry 0 and creates a default-type entry
        // first if the list is empty, so index 0 always exists.
        mEtOwnTelephone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String value) {
                // In adviser mode refreshAddContact shows a masked number. Returning here keeps
                // that masked text from overwriting the real number stored in the form.
                if (AgentConfig.isAdsvior()) {
                    return;
                }
                if (mCustomerAddForm.phone.size() == 0) {
                    mCustomerAddForm.phone.add(new PhoneForm().getDefaultTypePhone());
                }
                mCustomerAddForm.phone.get(0).phone = value;
            }
        });
        mRgOwnSex.setOnCheckStateChangeListener(this);
        mTvSelectMainPhone.setOnClickListener(this);
        // Stores the level, not the percentage. checkValues rejects any level of 0 or below.
        mRatingBar.setOnSeekChangedListener(new CommonRatingBar.OnSeekChangedListener() {
            @Override
            public void onSeekChanged(CommonRatingBar view, int progressPercent, int progressLevel) {
                //获取购房意向
                mCustomerAddForm.intention = (progressLevel);
            }
        });
        // The dialog reports twice. onTagSelected gives the combined names for the label, and
        // getSelectedTags gives the system and custom tags, which the form keeps apart.
        mChooseTagDialog = new NewHouseCustomerTagChooseDialog(getActivity());
        mChooseTagDialog.setOnTagSelectListener(new NewHouseCustomerTagChooseDialog.IOnTagSelectListener() {
            @Override
            public void onTagSelected(ArrayList<String> tags) {
                mTvTags.setText(Tools.transferListToString(tags));
            }

            @Override
            public void getSelectedTags(ArrayList<String> sysTags, ArrayList<String> customTags) {
                mCustomerAddForm.customTags = customTags;
                mCustomerAddForm.sysTags = sysTags;
            }
        });

        //顾问隐藏委托来源
        if (isAdsvior) {
            // Advisers never get a delegation picker, and checkValues skips the delegation check
            // for them.
            mllDelegate.setVisibility(View.GONE);
        } else {
            mllDelegate.setVisibility(View.VISIBLE);
            //委托来源
            if (!mIsFromTuoke) {
                // Column one yields a DelegateVo and column two a DelegateInfoVo, which may be
                // null when the first level has no children. An empty DelegateInfoVo then takes
                // its place, so the second-level id becomes null and the label shows only the
                // first name. A first level "A" with child "B" is labelled "A-B".
                mNewDelegatePicker = new OptionPicker.Builder(mActivity, 2,
                        new OptionPicker.OnOptionSelectListener() {
                            @Override
                            public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                                DelegateVo vo = ((DelegateVo) value[0]);
                                DelegateInfoVo secondInfo = (DelegateInfoVo) value[1];
                                if (null == secondInfo) {
                                    secondInfo = new DelegateInfoVo();
                                }
                                String secondName = secondInfo.name;
                                String text = StringUtil.isEmpty(secondName) ? vo.name : vo.name + "-" + secondName;
                                mTvDelegateSource.setText(text);
                                mCustomerAddForm.delegateFirstLevel = vo.id;
                                mCustomerAddForm.delegateSecondLevel = secondInfo.id;
                            }
                        }).create();
                mNewDelegatePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.please_select_delegate_source));
            } else {
                // These fixed ids are the same pair that checkTuoke matches. The label is disabled
                // so the user cannot change them.
                mCustomerAddForm.delegateFirstLevel = "309";
                mCustomerAddForm.delegateSecondLevel = "327";
                mTvDelegateSource.setText(getString(com.torneza.newlink.R.string.str_delegation_from_tuoke));
                mTvDelegateSource.setEnabled(false);
            }
        }

        // All pickers are built here, after initArrays has filled their lists in onAttach and
        // before initEditData needs them.
        initMainPhonePicker();

        initAgeSelectView();

        initMarrigeSelectView();

        initRetireView();

        initWorkPlaceView();

        initHouseView();

        initQualityView();

        initAddPhonePicker();

        mEtKeyongPriceLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String value) {
                // The budget is re-parsed on every keystroke. checkValues later rejects a minimum
                // greater than the maximum.
                mCustomerAddForm.minAvailablePurchase = SafeParseUtil.parseInt(value);
            }
        });

        //可用购买预算 最高
        mEtKeyongPriceHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String value) {
                mCustomerAddForm.maxAvailablePurchase = SafeParseUtil.parseInt(value);
            }
        });

        // From here on, the adapter, the extra-phone pickers and the call-record merges all work
        // on the form's own list.
        mPhoneFormList = mCustomerAddForm.phone;

        // This has to run after the adapters and pickers exist, because it calls refreshAddContact
        // and getDelegateSrcResponse.
        initEditData();
        // For a new customer, open is still false, so the extra section starts collapsed. In edit
        // state initEditData has already set open from the form.
        initOpenPack();
        mTvCustomerOpenPackUp.setOnClickListener(this);
    }

    private void initMainPhonePicker() {
        // The picker has two columns, but mMainPhoneList has one first-level entry, so only the
        // second column really varies. The type is taken from the chosen sub-item's value, and
        // entry 0 is created first if the list is empty.
        mNewPhonePicker = new OptionPicker.Builder(mActivity, 2,
                new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                        if (mCustomerAddForm.phone.size() == 0) {
                            mCustomerAddForm.phone.add(new PhoneForm().getDefaultTypePhone());
                        }
                        PickerItemBean secondLevelBean = (PickerItemBean) value[1];
                        mCustomerAddForm.phone.get(0).type = secondLevelBean.value;
                        mTvSelectMainPhone.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_phone_default) + "/" + secondLevelBean.itemName);
                    }
                }
        ).create();
        mNewPhonePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_phone_select_title));
        mNewPhonePicker.setData(mMainPhoneList);
    }

    private void initAddPhonePicker() {
        //另一个号码 选择器
        mNewAddPhonePicker = new OptionPicker.Builder(mActivity, 2,
                new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                        // Assumes the list already holds an entry at index 1. showAddPhonePicker
                        // opens this picker only for row position 1. notifyDataSetChanged redraws
                        // the row with its new type.
                        PickerItemBean secondLevelBean = (PickerItemBean) value[1];
                        mPhoneFormList.get(1).type = secondLevelBean.value;
                        mAddContactWayAdapter.notifyDataSetChanged();
                    }
                }
        ).create();
        mNewAddPhonePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_phone_select_title));
        mNewAddPhonePicker.setData(mSecondPhoneList);

        //另一个电话号码选择器
        mNewAddSecondPircker = new OptionPicker.Builder(mActivity, 2,
                new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                        // Same as the first extra-phone picker, but for index 2, which is opened
                        // only for row position 2.
                        PickerItemBean secondLevelBean = (PickerItemBean) value[1];
                        mPhoneFormList.get(2).type = secondLevelBean.value;
                        mAddContactWayAdapter.notifyDataSetChanged();
                    }
                }
        ).create();
        mNewAddSecondPircker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_phone_select_title));
        mNewAddSecondPircker.setData(mSecondPhoneList);
    }

    /**
     * Applies the current open flag to the label and the section without changing the flag.
     */
    private void initOpenPack() {
        if (open) {
            customerinfoShow();
        } else {
            customerinfoPackup();
        }
    }

    /**
     * Switches the label to the pack-up text and shows the extra section. The arrow drawable is
     * loaded and given its intrinsic bounds.
     */
    private void customerinfoShow() {
        mTvCustomerOpenPackUp.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_pack_up));
        Drawable drawable = getActivity().getResources().getDrawable(com.torneza.newlink.R.drawable.icon_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        showAllViews(true);
    }

    /**
     * Only the more-info container changes. GONE rather than INVISIBLE lets the views below move
     * up into its space.
     */
    private void showAllViews(boolean show) {
        if (show) {
            mLlCustomerMoreInfo.setVisibility(View.VISIBLE);
        } else {
            mLlCustomerMoreInfo.setVisibility(View.GONE);
        }

    }

    private void customerinfoPackup() {
        mTvCustomerOpenPackUp.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_open));
        Drawable drawable = getActivity().getResources().getDrawable(com.torneza.newlink.R.drawable.icon_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        showAllViews(false);
    }

    /**
     * One column. The chosen bean's value becomes qualification, and initEditData maps it back to
     * a label with index value - 1.
     */
    private void initQualityView() {
        mNewQualityPicker = new OptionPicker.Builder(mActivity, 1,
                new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                        PickerItemBean bean = (PickerItemBean) value[0];
                        mCustomerAddForm.qualification = bean.value;
                        mTvQuality.setText(bean.itemName);
                    }
                }
        ).create();
        mNewQualityPicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_select_quality));
        mNewQualityPicker.setData(mNewQualityList);
    }

    private void initHouseView() {
        mNewHousePicker = new OptionPicker.Builder(mActivity, 2,
                new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                        PickerItemBean firstBean = (PickerItemBean) value[0];
                        PickerItemBean secondBean = (PickerItemBean) value[1];
                        // First-column value 0 stands for the no-house choice. The label then
                        // shows only that name and propertyStatus is set to -1. Otherwise the
                        // label reads "first-second" and propertyStatus takes the sub-item's
                        // value.
                        if (firstBean.value == 0) {
                            mTvLocalHouseNum.setText(firstBean.itemName);
                        } else {
                            mTvLocalHouseNum.setText(firstBean.itemName + "-" + secondBean.itemName);
                        }
                        mCustomerAddForm.haveRoomNum = firstBean.value;
                        if (firstBean.value == 0) {
                            mCustomerAddForm.propertyStatus = -1;
                        } else {
                            mCustomerAddForm.propertyStatus = secondBean.value;
                        }
                    }
                }
        ).create();
        mNewHousePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_house_status_select));
        mNewHousePicker.setData(mHouseStatusList);
    }

    private void initRetireView() {
        mNewRetirePicker = new OptionPicker.Builder(mActivity, 1,
                new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                        PickerItemBean pickerItemBean = (PickerItemBean) value[0];
                        mTvRetire.setText(pickerItemBean.itemName);
                        mCustomerAddForm.retired = pickerItemBean.value;
                        // Value 1 switches the workplace row title to the live-place string, and
                        // any other value restores the work-place title. initEditData applies the
                        // same rule when restoring.
                        if (pickerItemBean.value == 1) {
                            mTvWorkplaceTitle.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_live_place));
                        } else {
                            mTvWorkplaceTitle.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_work_place));
                        }
                    }
                }
        ).create();

        mNewRetirePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_select_retire));
        mNewRetirePicker.setData(mNewRetireList);
    }

    private void initWorkPlaceView() {
        mTvWorkplace.setOnClickListener(this);
    }

    private void initMarrigeSelectView() {
        mNewMarrigePicker = new OptionPicker.Builder(mActivity, 2,
                new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                        PickerItemBean firstBean = (PickerItemBean) value[0];
                        PickerItemBean secondBean = (PickerItemBean) value[1];
                        // Both columns are always shown and stored together. onClick preselects
                        // them only when both stored values are above 0.
                        mTvMarrige.setText(firstBean.itemName + "-" + secondBean.itemName);
                        mCustomerAddForm.maritalStatus = firstBean.value;
                        mCustomerAddForm.childrenStatus = secondBean.value;
                    }
                }
        ).create();

        mNewMarrigePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_age_select_title));
        mNewMarrigePicker.setData(mMarrigeStateList, mMarrigeChildList);
    }

    private void initAgeSelectView() {
        mNewAgePicker = new OptionPicker.Builder(mActivity, 1,
                new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(OptionPicker picker, int[] position, OptionDataSet[] value) {
                        // Stores the bean's value, which initEditData later reads back as index
                        // age - 1 into mAgeList. For example, age 3 shows mAgeList.get(2).
                        PickerItemBean pickerItemBean = (PickerItemBean) value[0];
                        mCustomerAddForm.age = pickerItemBean.value;
                        mTvOld.setText(pickerItemBean.itemName);
                    }
                }
        ).create();

        mNewAgePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_age_select_title));
        mNewAgePicker.setData(mAgeList);
    }

    /**
     * Returns true and shows a toast naming the duplicate number on the first clash it finds. A
     * non-empty backPhone is first looked up in the list; whether that lookup matches depends on
     * PhoneForm.equals. After that the stored numbers are compared with each other.
     */
    private boolean isPhoneRepeat() {
        if (StringUtil.isNotEmpty(mCustomerAddForm.backPhone)) {
            PhoneForm form = new PhoneForm(mCustomerAddForm.backPhone);
            if (mPhoneFormList.contains(form)) {
                ToastUtil.toast(getActivity(), getString(com.torneza.newlink.R.string.phone_exits_error, mCustomerAddForm.backPhone));
                return true;
            }
        }
        // With three entries it compares the pairs (0,1), (0,2) and (1,2) and names the later
        // number of the clashing pair. With two entries it compares those two. Zero or one entry
        // cannot clash. TextUtils.equals also treats two null numbers as equal.
        if (mPhoneFormList.size() == CONTACT_TYPE_LIMIT) {
            for (int i = 0; i < mPhoneFormList.size() - 1; i++) {
                for (int j = i + 1; j < mPhoneFormList.size(); j++) {
                    if (TextUtils.equals(mPhoneFormList.get(i).phone, mPhoneFormList.get(j).phone)) {
                        ToastUtil.toast(getActivity(), getString(com.torneza.newlink.R.string.phone_exits_error, mPhoneFormList.get(j).phone));
                        return true;
                    }
                }
            }
        } else if (mPhoneFormList.size() == 2) {
            if (TextUtils.equals(mPhoneFormList.get(0).phone, mPhoneFormList.get(1).phone)) {
                ToastUtil.toast(getActivity(), getString(com.torneza.newlink.R.string.phone_exits_error, mPhoneFormList.get(0).phone));
                return true;
            }
        }
        return false;
    }

    /**
     * Used by addOtherPhone. An empty number shows the "not complete" message rather than the
     * required or other-phone message.
     */
    private boolean checkTelephone(String phone) {
        return checkTelephone(phone, false, false);
    }

    /**
     * An empty phone always fails. isOther takes priority over isRequired when choosing the toast.
     * Apart from that, only the length is checked, so 20 characters pass and 21 fail. Any
     * characters are accepted.
     */
    private boolean checkTelephone(String phone, boolean isRequired, boolean isOther) {

        if (StringUtil.isEmpty(phone)) {
            if (isOther) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_other_phone);
            } else if (isRequired) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_telephone_null);
            } else {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_telephone_no_complete);
            }
            return false;
        }

        if (phone.length() > 20) {
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.telephone_format_error2);
            return false;
        }

        return true;
    }


    /**
     * Runs the checks in a fixed order and stops at the first failure, after showing its toast.
     * The host receives false and should not go on.
     */
    @Override
    public boolean checkValues() {
        if (StringUtil.isEmpty(mCustomerAddForm.name)) {
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.please_input_customer_name);
            return false;
        }
        // A negative position means neither sex button is checked. That is also the case after
        // initEditData when the stored sex is neither 1 nor 2.
        if (mRgOwnSex.getCheckedPosition() < 0) {
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.please_select_customer_sex);
            return false;
        }
        // Only the last entry is checked for emptiness. An empty list gives "", which fails with
        // the required-phone message.
        String lastPhone = mPhoneFormList.size() == 0 ? "" : mPhoneFormList.get(mPhoneFormList.size() - 1).phone;
        if (!checkTelephone(lastPhone, true, false)) {
            return false;
        }
        if (isPhoneRepeat()) {
            return false;
        }
        if (mCustomerAddForm.intention <= 0) {//购房意愿
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_select_buy_willing);
            return false;
        }
        if (!isAdsvior) {//顾问隐藏委托来源选项
            if (TextUtils.isEmpty(mCustomerAddForm.delegateFirstLevel)) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.please_select_delegate_source);
                return false;
            }
        }
        // Both fields at 0, including when the user left both empty, pass this check. Min 500 with
        // max 300 fails.
        if (mCustomerAddForm.minAvailablePurchase > mCustomerAddForm.maxAvailablePurchase) {
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_error_price2);
            return false;
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is released before unbinding, because its loadFinished callback writes into
        // bound views.
        mContactsHelper.onDestroy();
        mUnbinder.unbind();
    }


    /**
     * tv_workplace is missing from this annotation's id list. Its clicks still arrive here because
     * initWorkPlaceView registers the fragment as its listener.
     */
    @Override
    @OnClick({R.id.btn_add_from_call_records, R.id.ll_contacts, R.id.tv_tags, R.id.tv_select_main_phone,
            R.id.tv_old, R.id.tv_marrige, R.id.tv_retire, R.id.tv_quality, R.id.tv_local_house_num,
            R.id.tv_customer_open_pack_up})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.torneza.newlink.R.id.btn_add_from_call_records) {
            // With no call records at all, a toast is shown instead of opening the list screen.
            if (mContactsHelper.getTotalCount() == 0) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.toast_no_call_record);
            } else {
                Intent intent = new Intent(getActivity(), CallRecordListActivity.class);
                if (getActivity() != null) {
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        } else if (id == com.torneza.newlink.R.id.ll_contacts) {//通讯录
            Intent intent = new Intent(getActivity(), MyContactActivity.class);
            if (getActivity() != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else if (id == com.torneza.newlink.R.id.tv_tags) {//选择客户标签
            if (!checkTagsDataSuccess(true)) {
                return;
            }
            showChooseTagDialog();
        } else if (id == com.torneza.newlink.R.id.tv_select_main_phone) {
            // Preselects first column "0" and the stored type only when a main phone exists with a
            // positive type. Otherwise the picker opens where it was last left.
            if (!CollectionUtil.isEmpty(mCustomerAddForm.phone) && mCustomerAddForm.phone.get(0).type > 0) {
                mNewPhonePicker.setSelectedWithValues("0", String.valueOf(mCustomerAddForm.phone.get(0).type));
            }
            mNewPhonePicker.show();
        } else if (id == com.torneza.newlink.R.id.tv_old) {
            // The age, marriage, retirement and qualification branches below preselect the picker
            // only when the stored value is above 0, which means it was set before.
            if (mCustomerAddForm.age > 0) {
                mNewAgePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.age));
            }
            mNewAgePicker.show();
        } else if (id == com.torneza.newlink.R.id.tv_marrige) {
            if (mCustomerAddForm.maritalStatus > 0 && mCustomerAddForm.childrenStatus > 0) {
                mNewMarrigePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.maritalStatus), String.valueOf(mCustomerAddForm.childrenStatus));
            }
            mNewMarrigePicker.show();
        } else if (id == com.torneza.newlink.R.id.tv_retire) {
            if (mCustomerAddForm.retired > 0) {
                mNewRetirePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.retired));
            }
            mNewRetirePicker.show();
        } else if (id == com.torneza.newlink.R.id.tv_workplace) {
            goToLocation();
        } else if (id == com.torneza.newlink.R.id.tv_quality) {
            if (mCustomerAddForm.qualification > 0) {
                mNewQualityPicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.qualification));
            }
            mNewQualityPicker.show();
        } else if (id == com.torneza.newlink.R.id.tv_local_house_num) {
            // The no-house choice has no second column, so only the first value is preselected.
            // Any other count also preselects the stored property status.
            if (mCustomerAddForm.haveRoomNum == 0) {
                mNewHousePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.haveRoomNum));
            } else {
                mNewHousePicker.setSelectedWithValues(String.valueOf(mCustomerAddForm.haveRoomNum), String.valueOf(mCustomerAddForm.propertyStatus));
            }
            mNewHousePicker.show();
        } else if (id == com.torneza.newlink.R.id.tv_customer_open_pack_up) {
            // Flips the flag before applying it, so each tap switches between expanded and
            // collapsed.
            open = !open;
            if (open) {
                customerinfoShow();
            } else {
                customerinfoPackup();
            }
        }
    }

    private void goToLocation() {
        // Without district data the screen is not opened. getDistrictResponse starts a fetch, and
        // the user has to tap again once it arrives.
        if (!getDistrictResponse(true)) {
            return;
        }
        HashMap<Integer, List<Integer>> children = null;
        if (mCustomerAddForm != null) {
            children = mCustomerAddForm.selectAdress;
        }
        if (children == null) {
            children = new HashMap<>();
        }
        // The current selection map, or an empty one, is passed in so the screen can show it.
        // Request code 101 routes the result to the address branch of onActivityResult.
        LocationFilterMoreActivity.startActivity(this, 1, children, 101, EnterCustomerController.getDistrictInfoVoListResponse());
    }

    private boolean getDistrictResponse(boolean needShowDialog) {
        // Checks the controller's shared district list. When it is empty, a fetch is requested
        // with no callback and the method returns false, so nothing here reacts when the data
        // arrives.
        if (!CollectionUtil.isNotEmpty(EnterCustomerController.mDistrictInfoVo)) {
            if (needShowDialog) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.data_district_error);
            }
            EnterCustomerController.getInstance().getDistrictList(null);
            return false;
        }
        return true;
    }

    private void initEditData() {
        // Fills the views from the form only when editing an existing customer. New entries keep
        // the blank layout.
        if (!mIsEditState) {
            return;
        }
        mEtOwnName.setText(mCustomerAddForm.name);
        // Sex 2 checks female and 1 checks male. Any other value leaves both unchecked, so
        // checkValues will ask for a sex.
        if (mCustomerAddForm.sex == 2) {
            mRbOwnSexFemale.setChecked(true);
        } else if (mCustomerAddForm.sex == 1) {
            mRbOwnSexMale.setChecked(true);
        }
        // The main telephone cannot be typed into in edit state. It can still change through
        // refreshAddContact after a call record is picked.
        mEtOwnTelephone.setEnabled(false);

        if (!CollectionUtil.isEmpty(mCustomerAddForm.phone)) {
            refreshAddContact();
        }
        // Age, retired and qualification are stored 1-based, so the label is the list item at
        // value - 1. These lookups assume the stored value is no larger than the list size. The
        // marriage lookup checks both values against their list sizes first.
        if (mCustomerAddForm.age - 1 >= 0) {
            mTvOld.setText(mAgeList.get(mCustomerAddForm.age - 1).itemName);
        }
        if (mCustomerAddForm.maritalStatus > 0 && mCustomerAddForm.childrenStatus > 0 &&
                mCustomerAddForm.maritalStatus <= mMarrigeStateList.size() &&
                mCustomerAddForm.childrenStatus <= mMarrigeChildList.size()) {
            mTvMarrige.setText(mMarrigeStateList.get(mCustomerAddForm.maritalStatus - 1).itemName + "-"
                    + mMarrigeChildList.get(mCustomerAddForm.childrenStatus - 1).itemName);
        }
        if (mCustomerAddForm.retired > 0) {
            mTvRetire.setText(mNewRetireList.get(mCustomerAddForm.retired - 1).itemName);
            if (mCustomerAddForm.retired == 1) {
                mTvWorkplaceTitle.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_live_place));
            } else {
                mTvWorkplaceTitle.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_work_place));
            }
        }

        // Rebuilds the location screen's selection map from the saved address ids, so the screen
        // opens with the current choice ticked.
        mCustomerAddForm.selectAdress = getAddress();
        AddressInfo selectAdress = mCustomerAddForm.addressInfo;
        if (selectAdress != null) {
            mTvWorkplace.setText(selectAdress.districtName + "-" + selectAdress.bizCircleName);
        }

        // haveRoomNum indexes mHouseStatusList directly. A property status below 5 maps to
        // sub-item status - 1, and 5 or above maps to status - 5. For example, status 2 picks
        // subs.get(1) and status 6 also picks subs.get(1).
        if (mCustomerAddForm.haveRoomNum >= 0 && mCustomerAddForm.propertyStatus > 0) {
            if (mCustomerAddForm.propertyStatus < 5) {
                mTvLocalHouseNum.setText(mHouseStatusList.get(mCustomerAddForm.haveRoomNum).itemName + "-" +
                        mHouseStatusList.get(mCustomerAddForm.haveRoomNum).subs.get(mCustomerAddForm.propertyStatus - 1).itemName);
            } else {
                mTvLocalHouseNum.setText(mHouseStatusList.get(mCustomerAddForm.haveRoomNum).itemName + "-" +
                        mHouseStatusList.get(mCustomerAddForm.haveRoomNum).subs.get(mCustomerAddForm.propertyStatus - 5).itemName);
            }
        }
        // A count of 0 replaces any label set above with just the first entry's name, which
        // matches the picker's no-house case.
        if (mCustomerAddForm.haveRoomNum == 0) {
            mTvLocalHouseNum.setText(mHouseStatusList.get(0).itemName);
        }
        if (mCustomerAddForm.qualification > 0) {
            mTvQuality.setText(mNewQualityList.get(mCustomerAddForm.qualification - 1).itemName);
        }

        if (!isAdsvior) {//顾问隐藏委托来源选项
            // Passes false so no toast appears on load. If delegation data is ready,
            // getDelegateSrcResponse sets the picker data and the label; otherwise it only starts
            // a fetch.
            getDelegateSrcResponse(false);
        }
        mRatingBar.setRating(mCustomerAddForm.intention);

        //更多信息
        editMoreInfo();
        // Expands the extra section whenever the form already holds any optional value, so
        // restored data is visible.
        open = getPackUpStatus(mCustomerAddForm);
        initOpenPack();
    }

    private HashMap<Integer, List<Integer>> getAddress() {
        // Converts the saved district and biz-circle ids into the index map the location screen
        // uses. It holds at most one district with one biz circle.
        HashMap<Integer, List<Integer>> mSelectAdress = new HashMap<>();
        AddressInfo addressInfo = mCustomerAddForm.addressInfo;
        if (addressInfo != null) {
            List<Integer> mBizCircleIndexList = new ArrayList<>();
            Integer districtIndexById = EnterCustomerController.getDistrictIndexById(addressInfo.districtId);
            mBizCircleIndexList.add(EnterCustomerController.getBizIndexById(districtIndexById, addressInfo.bizCircleId));
            // The key is the controller index minus one when positive, which undoes the + 1 in
            // onActivityResult. A district at controller index 3 is stored under key 2 and read
            // back as index 3. An index of 0 is kept as 0.
            mSelectAdress.put(districtIndexById > 0 ? districtIndexById - 1 : districtIndexById, mBizCircleIndexList);
        }
        return mSelectAdress;
    }

    /**
     * Returns true as soon as any optional field holds a value. A house count of exactly 0 counts
     * as filled on its own, with or without a property status.
     */
    private boolean getPackUpStatus(NewHouseCustomerInfoForm mCustomerAddForm) {
        if (CollectionUtil.isNotEmpty(mCustomerAddForm.sysTags)) {
            return true;
        }
        if (mCustomerAddForm.age - 1 >= 0) {
            return true;
        }
        if (mCustomerAddForm.maritalStatus > 0 && mCustomerAddForm.childrenStatus > 0) {
            return true;
        }
        if (mCustomerAddForm.retired > 0) {
            return true;
        }
        if (mCustomerAddForm.addressInfo != null) {
            return true;
        }

        if (mCustomerAddForm.haveRoomNum >= 0 && mCustomerAddForm.propertyStatus > 0) {
            return true;
        }
        if (mCustomerAddForm.haveRoomNum == 0) {
            return true;
        }

        if (mCustomerAddForm.qualification > 0) {
            return true;
        }
        return false;
    }

    private void editMoreInfo() {
        // System tags come first, then custom tags, joined into one label. This matches the order
        // the tag dialog reports them in.
        List<String> allTags = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mCustomerAddForm.sysTags)) {
            allTags.addAll(mCustomerAddForm.sysTags);
        }
        if (CollectionUtil.isNotEmpty(mCustomerAddForm.customTags)) {
            allTags.addAll(mCustomerAddForm.customTags);
        }
        mTvTags.setText(Tools.transferListToString(allTags));
        // Budgets of 0 or less leave the field empty, so an unset budget does not show as "0".
        if (mCustomerAddForm.minAvailablePurchase > 0) {//可用购买预算
            mEtKeyongPriceLow.setText(String.valueOf(mCustomerAddForm.minAvailablePurchase));
        }
        if (mCustomerAddForm.maxAvailablePurchase > 0) {//可用购买预算
            mEtKeyongPriceHigh.setText(String.valueOf(mCustomerAddForm.maxAvailablePurchase));
        }

        // Uses the same index mapping as initEditData for the housing label: status below 5 reads
        // subs at status - 1, and 5 or above reads subs at status - 5.
        if (mCustomerAddForm.haveRoomNum >= 0 && mCustomerAddForm.propertyStatus > 0) {
            if (mCustomerAddForm.propertyStatus < 5) {
                mTvLocalHouseNum.setText(mHouseStatusList.get(mCustomerAddForm.haveRoomNum).itemName + "-" +
                        mHouseStatusList.get(mCustomerAddForm.haveRoomNum).subs.get(mCustomerAddForm.propertyStatus - 1).itemName);
            } else {
                mTvLocalHouseNum.setText(mHouseStatusList.get(mCustomerAddForm.haveRoomNum).itemName + "-" +
                        mHouseStatusList.get(mCustomerAddForm.haveRoomNum).subs.get(mCustomerAddForm.propertyStatus - 5).itemName);
            }
        }
    }


    /**
     * Marks the first entry whose value equals the given int as selected and returns its text.
     * Entries with a null value are skipped. It returns null for a null list or when nothing
     * matches, and leaves the other entries' flags as they were.
     */
    private String initSelect(List<ChooseDialogInfo> infoList, int value) {
        if (null == infoList) {
            return null;
        }
        for (int i = 0; i < infoList.size(); i++) {
            ChooseDialogInfo info = infoList.get(i);
            if (null == info.value) {
                continue;
            }
            if (((int) info.value) == value) {
                info.setSelect(true);
                return info.text;
            }
        }
        return null;
    }


    @OnClick(R.id.btn_add_other_phone)
    public void addOtherPhone() {
        // A new row is added only when the current last number is non-empty and at most 20
        // characters. Otherwise checkTelephone shows its toast and nothing changes.
        String lastPhone = mPhoneFormList.size() == 0 ? "" : mPhoneFormList.get(mPhoneFormList.size() - 1).phone;
        if (!checkTelephone(lastPhone)) {
            return;
        }
        // Appends a default-type blank entry while the list is under three. With two entries and
        // the last one filled, a third is added and refreshAddContact then disables the button.
        if (mPhoneFormList.size() < CONTACT_TYPE_LIMIT) {
            PhoneForm addPhone = new PhoneForm().getDefaultTypePhone();
            mPhoneFormList.add(addPhone);
            //再次刷新
            refreshAddContact();
        }
    }

    @Override
    public void deletePhone(int position, PhoneForm phoneForm) {
        // Removes the entry from the form's list too. If position 0 is removed, the next entry
        // becomes the main phone shown in the top field after the refresh.
        mPhoneFormList.remove(position);
        //再次刷新
        refreshAddContact();
    }

    @Override
    public void selectPhoneType(TextView view, int position, PhoneForm phoneForm) {
        // Turns the stored type into picker column positions with getReturnPhoneIndex. Two
        // positions preselect both columns and one position preselects only the first.
        List<Integer> index = getReturnPhoneIndex(phoneForm.type);
        if (index.size() == 2) {
            mNewAddPhonePicker.setSelectedWithValues(String.valueOf(index.get(0)), String.valueOf(index.get(1)));
        } else if (index.size() == 1) {
            mNewAddPhonePicker.setSelectedWithValues(String.valueOf(index.get(0)));
        }
        showAddPhonePicker(position);
    }

    private void showAddPhonePicker(int position) {
        // Position 1 opens the picker that writes entry 1, and position 2 the one that writes
        // entry 2. Position 0 opens nothing, because the main phone's type is chosen through
        // mTvSelectMainPhone.
        if (position == 1) {
            mNewAddPhonePicker.show();
        } else if (position == 2) {
            mNewAddSecondPircker.show();
        }
    }

    private void resetAddOtherPhoneBtnState() {
        // The button stays enabled only while fewer than three numbers are listed.
        mBtnAddOtherPhone.setEnabled(mPhoneFormList.size() < CONTACT_TYPE_LIMIT);
    }

    /**
     * Keeps the first three and last four characters and puts one star for each character in
     * between. "12345678901" becomes "123****8901". The input must be at least four characters
     * long, or substring throws. Below seven characters no stars are added and the kept parts
     * overlap.
     */
    private String protectPhone(String phone) {
        StringBuilder sb = new StringBuilder();
        sb.append(phone.substring(0, 3));
        for (int i = 0; i < phone.length() - 7; i++) {
            sb.append("*");
        }
        sb.append(phone.substring(phone.length() - 4, phone.length()));
        return sb.toString();
    }

    private void refreshAddContact() {
        // Shows entry 0 in the main field, masked for advisers. Setting the text fires the
        // telephone watcher, which writes the same number back to entry 0, or does nothing in
        // adviser mode.
        if (mCustomerAddForm.phone.size() > 0) {
            if (AgentConfig.isAdsvior()) {
                mEtOwnTelephone.setText(protectPhone(mCustomerAddForm.phone.get(0).phone));
            } else {
                mEtOwnTelephone.setText(mCustomerAddForm.phone.get(0).phone);
            }
            int mainPhoneIndex;
            // Maps the stored type to the index of the main entry's sub-item: 1 gives 0, 4 gives
            // 1, 5 gives 2, and anything else falls back to 0. For example, type 4 shows the
            // second sub-item's name after "/".
            if (mCustomerAddForm.phone.get(0).type == 1) {
                mainPhoneIndex = 0;
            } else if (mCustomerAddForm.phone.get(0).type == 4) {
                mainPhoneIndex = 1;
            } else if (mCustomerAddForm.phone.get(0).type == 5) {
                mainPhoneIndex = 2;
            } else {
                mainPhoneIndex = 0;
            }
            mTvSelectMainPhone.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_phone_default) + "/" + mMainPhoneList.get(0).subs.get(mainPhoneIndex).itemName);
        } else {
            mEtOwnTelephone.setText("");
        }
        // The adapter always receives the shared list, and the add button state is then updated
        // from its size.
        mAddContactWayAdapter.setData(mPhoneFormList);
        resetAddOtherPhoneBtnState();
    }


    @OnClick(R.id.tv_delegate_source)
    public void onClickDelegate() {
        // The data check runs before the editable check, so a missing delegation list is fetched
        // and reported even when the field is locked.
        if (!getDelegateSrcResponse(true)) {
            return;
        }
        if (!mDelegateEditable) { //可编辑时才能点击选择
            return;
        }
        // The picker is null for advisers and when mIsFromTuoke is set. Preselection uses the
        // stored first-level and second-level ids.
        if (mNewDelegatePicker != null) {
            mNewDelegatePicker.setSelectedWithValues(mCustomerAddForm.delegateFirstLevel,
                    mCustomerAddForm.delegateSecondLevel);
            mNewDelegatePicker.show();
        }
    }

    //验证是否是拓客-拓客特性一次拓客属性默认为309，拓客方式默认为327
    private boolean checkTuoke(String first, String second) {
        // Needs the exact pair. A matching first id with any other second id returns false.
        if ("309".equals(first) && "327".equals(second)) {
            return true;
        }
        return false;
    }

    private boolean getDelegateSrcResponse(boolean showDialog) {
        // When the controller's list is filled, it is cached for initSelectData, pushed into the
        // picker once, and in edit state used to restore the saved selection.
        if (CollectionUtil.isNotEmpty(EnterCustomerController.mDelegateVos)) {
            mNewDelegateList = EnterCustomerController.mDelegateVos;
            if (!isDelegateSrcInit && mNewDelegatePicker != null) {
                mNewDelegatePicker.setData(EnterCustomerController.mDelegateVos);
                if (mIsEditState) {
                    initSelectData();
                }
            }
            isDelegateSrcInit = true;
            return true;
        }
        // On empty data the once-only flag is reset so the next success sets the picker again. A
        // fetch is also started, and false is returned so callers stop.
        isDelegateSrcInit = false;
        if (showDialog) {
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.data_delegetsrc_error);
        }
        EnterCustomerController.getInstance().getDelegateRes();
        return false;
    }

    private void initSelectData() {
        // Finds the saved first level by id, then its saved second level by id. It sets the label
        // to "first-second", or just the first name when the second name is empty, and preselects
        // the picker by names. Without a matching second level the label stays unchanged.
        for (int i = 0; i < mNewDelegateList.size(); i++) {
            if (mNewDelegateList.get(i).id.equals(mCustomerAddForm.delegateFirstLevel)) {
                List<DelegateInfoVo> secondLevels = mNewDelegateList.get(i).childDelegateList;
                if (secondLevels != null) {
                    for (int j = 0; j < secondLevels.size(); j++) {
                        if (secondLevels.get(j).id.equals(mCustomerAddForm.delegateSecondLevel)) {
                            String secondName = secondLevels.get(j).name;
                            String text = StringUtil.isEmpty(secondName) ? mNewDelegateList.get(i).name
                                    : mNewDelegateList.get(i).name + "-" + secondName;
                            if (mTvDelegateSource != null) {
                                mTvDelegateSource.setText(text);
                            }
                            mNewDelegatePicker.setSelectedWithValues(mNewDelegateList.get(i).name, secondName);
                        }
                    }
                }
            }
        }
    }

    private void showChooseTagDialog() {
        // The form is passed so the dialog can see the tags already saved.
        mChooseTagDialog.showDialog(mCustomerAddForm);
    }

    private boolean checkTagsDataSuccess(boolean needShowToast) {
        // Same pattern as the other data checks: true when the tag data has loaded; otherwise an
        // optional toast, a fetch request and false.
        EnterCustomerController instance = EnterCustomerController.getInstance();
        boolean dataSuccess = instance.isTagDataSuccess();
        if (dataSuccess) {
            return true;
        }
        if (needShowToast) {
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.data_tags_error);
        }
        instance.getTagsList();
        return false;
    }

    @Override
    public void onCheckStateChanged(RadioGroup radioGroup, int id) {
        if (radioGroup.getId() == com.torneza.newlink.R.id.rg_own_sex) {
            // Position 0 (male) is stored as 1 and any other position as 2. initEditData reads
            // these two values back.
            mCustomerAddForm.sex = id == 0 ? 1 : 2;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Results from the call-record list and the contacts screen carry a ContactInfo under
        // "info". Both go through the same merge as a call-record row click.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            ContactInfo contactInfo = (ContactInfo) data.getSerializable("info");
            handCallRecord(contactInfo);
        }
        if (Activity.RESULT_OK == resultCode && 101 == requestCode && data != null) {
            // The map's keys are controller district indices minus one, and its values are checked
            // biz-circle positions. Only the first checked biz circle of a district is used. With
            // several districts, the last one iterated wins.
            HashMap<Integer, List<Integer>> children = (HashMap<Integer, List<Integer>>) data.getSerializable("children");
            mCustomerAddForm.selectAdress = children;

            Set<Integer> values = null;
            if (children != null) {
                values = children.keySet();
            }
            if (CollectionUtil.isNotEmpty(values)) {
                for (int position : values) {
                    AddressInfo selectAdress = new AddressInfo();
                    // The + 1 matches the - 1 offset applied in getAddress. Key 2 reads controller
                    // district 3.
                    DistrictInfoVo vo = EnterCustomerController.mDistrictInfoVo.get(position + 1);
                    selectAdress.districtId = vo.id;
                    List<BizcircleInfoVo> bizCircleInfoVos = vo.bizCircleInfoVos;
                    List<Integer> checkedBizPositions = children.get(position);
                    if (checkedBizPositions != null && checkedBizPositions.size() > 0) {
                        selectAdress.bizCircleId = bizCircleInfoVos.get(checkedBizPositions.get(0)).id;
                        mCustomerAddForm.addressInfo = selectAdress;
                        mTvWorkplace.setText(vo.name + "-" + bizCircleInfoVos.get(checkedBizPositions.get(0)).name);
                    }
                }
            } else {
                // An empty selection leaves an empty AddressInfo and the placeholder text, so the
                // old choice is cleared in both the form and the label.
                AddressInfo selectAdress = new AddressInfo();
                mCustomerAddForm.addressInfo = selectAdress;
                mTvWorkplace.setText("请选择");
            }
        }
    }

    //通话记录条目点击
    @Override
    public void onItemClick(int position, ContactInfo info, View view) {
        // A tapped call-record row goes through the same merge as a record returned from another
        // screen.
        handCallRecord(info);
    }

    private void handCallRecord(ContactInfo info) {//有姓名时用联系人的姓名
        // A non-empty contact name replaces the typed name. An empty one keeps what the user
        // entered.
        if (StringUtil.isNotEmpty(info.name)) {
            mCustomerAddForm.name = info.name;
            mEtOwnName.setText(mCustomerAddForm.name);
        }
        // Outside edit state the list is rebuilt from the record's numbers instead of being
        // merged.
        if (!mIsEditState) {
            handEditCallRecord(info);
            return;
        }

        List<String> contacts = info.phones;

        if (CollectionUtil.isNotEmpty(contacts)) {
            // With room left, a lone empty entry is filled with the first number. The other
            // numbers are appended as default-type entries unless an equal entry already exists.
            // It stops when the list reaches three.
            if (mPhoneFormList.size() < CONTACT_TYPE_LIMIT) {
                for (String phone : contacts) {
                    if (mPhoneFormList.size() == 1 && StringUtil.isEmpty(mPhoneFormList.get(0).phone)) {
                        mPhoneFormList.get(0).phone = phone;
                    } else {
                        PhoneForm addPhone = new PhoneForm().getDefaultTypePhone(phone);
                        if (!mPhoneFormList.contains(addPhone)) {
                            mPhoneFormList.add(addPhone);
                        }
                    }

                    if (mPhoneFormList.size() == CONTACT_TYPE_LIMIT) {
                        break;
                    }
                }
            } else {
                // With the list full, entry 0 is kept and entries from index 1 are overwritten by
                // new numbers. For contacts [x, y], entry 1 becomes x and entry 2 becomes y.
                // Numbers already in the list are skipped without moving the index.
                int index = mIsEditState ? 1 : 0;
                for (String phone : contacts) {
                    PhoneForm addPhone = new PhoneForm().getDefaultTypePhone(phone);
                    if (!mPhoneFormList.contains(addPhone)) {
                        mPhoneFormList.set(index, addPhone);
                        index++;
                    }
                    if (index == CONTACT_TYPE_LIMIT) {
                        break;
                    }
                }
            }

            refreshAddContact();
        }
    }

    private void handEditCallRecord(ContactInfo info) {
        List<String> contacts = info.phones;
        // In edit state the first entry is saved and put back after clearing. Otherwise the main
        // field is cleared first, and only then the list.
        if (mPhoneFormList.size() > 0) { //先移除
            PhoneForm phoneFormTemp = null;
            if (mIsEditState) {
                phoneFormTemp = mPhoneFormList.get(0);
            } else {
                // This clear comes before mPhoneFormList.clear, so the watcher blanks entry 0 of
                // the still-filled list instead of adding a new default entry to an empty one.
                mEtOwnTelephone.setText("");
            }
            mPhoneFormList.clear();
            if (phoneFormTemp != null) {
                mPhoneFormList.add(phoneFormTemp);
            }
        }
        if (CollectionUtil.isNotEmpty(contacts)) {
            // Each contact number becomes a default-type entry until there are three. A record
            // with four numbers keeps only its first three.
            for (int i = 0; i < contacts.size(); i++) {
                mPhoneFormList.add(new PhoneForm().getDefaultTypePhone(contacts.get(i)));
                if (mPhoneFormList.size() >= CONTACT_TYPE_LIMIT) {
                    break;
                }
            }
        }

        refreshAddContact();
    }

    private void loadCallRecord() {
        // The button stays disabled until loadFinished runs, so the call-record screen is never
        // opened before the helper's count is known.
        mBtnAddFromCallRecords.setEnabled(false);
        mContactsHelper.loadCallRecord(getActivity(), 3);
    }

    @Override
    public void loadFinished(boolean success, List<ContactInfo> datas) {
        // The button is re-enabled and the adapter filled whether or not the load succeeded. The
        // divider appears only when at least one record exists.
        mBtnAddFromCallRecords.setEnabled(true);
        mCallRecordAdapter.setDatas(datas);
        if (mContactsHelper.getTotalCount() > 0) {
            mDividerAddFromCallRecord.setVisibility(View.VISIBLE);
        }
    }

    private int getKeyFromValue(String value) {
        // Matches a displayed type label against three string resources and returns 1, 4 or 5. An
        // unknown label falls back to 1, the same default as in refreshAddContact.
        if (value.equals(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_phone_local))) {
            return 1;
        } else if (value.equals(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_phone_hongkang))) {
            return 4;
        } else if (value.equals(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_phone_remote))) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * 根据手机类型返回 PickerView 的位置
     */
    private List<Integer> getReturnPhoneIndex(int index) {
        List<Integer> indexList = new ArrayList<>();
        // Types 1, 4 and 5 give two positions: column one at 0 and column two at 1, 4 or 5. Types
        // 2 and 3 give a single first-column position of 1 or 2. Any other value falls back to [0,
        // 1], the same as type 1.
        switch (index) {
            case 1:
                indexList.add(0);
                indexList.add(1);
                break;
            case 2:
                indexList.add(1);
                break;
            case 3:
                indexList.add(2);
                break;
            case 4:
                indexList.add(0);
                indexList.add(4);
                break;
            case 5:
                indexList.add(0);
                indexList.add(5);
                break;
            default:
                indexList.add(0);
                indexList.add(1);
        }
        return indexList;
    }
}
