/*
 * Collects a customer's house-buying demands as a list of demand cards, plus an optional backup
 * contact and a remark, and writes them into the customer form it takes from the host activity.
 * onAttach fetches that shared form and loads every option list from array and raw resources
 * before any view exists. onCreateView binds the views, starts a blank card when there is nothing
 * to restore, and in edit mode rebuilds one card per saved demand. Clicks inside the adapter come
 * back through onItemClick, which records the clicked view and opens a picker, the shared tag
 * dialog or another activity. Each result writes display labels on the card bean and raw values on
 * its customerDemandForm, and refresh pushes mDataList to the adapter. checkValues validates all
 * input and then copies the non-empty card forms into the shared form.
 */
package com.torneza.newlink.ui.customer.entering;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torneza.newlink.libbase.base.BaseFragment;
import com.torneza.newlink.libbase.model.PickerItemBean;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libbase.util.StreamUtil;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.MyRadioButton;
import com.torneza.newlink.libcore.view.MyRadioGroup;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.ui.customer.entering.location.LocationFilterMoreActivity;
import com.torneza.newlink.ui.customer.entering.tag.ChooseCustomerTagDialog;
import com.torneza.newlink.ui.customer.model.AddressInfo;
import com.torneza.newlink.ui.customer.model.BizcircleInfoVo;
import com.torneza.newlink.ui.customer.model.DistrictInfoVo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDemandBean;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDemandForm;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerInfoForm;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagInfo;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.torneza.newlink.ui.house.project.AddProjectPromptActivity;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.OptionPicker;

/**
 * Acts as the adapter's click listener for every card field and as the listener for the
 * backup-contact sex radio group; checkValues is what the host calls to validate and collect the
 * input.
 */
public class EnterCustomerBuyDemandFragment extends BaseFragment implements CheckDataAction, OnItemClickListener<NewHouseCustomerDemandBean>, MyRadioGroup.OnCheckStateChangeListener {

    /**
     * Request code for the intended-project chooser; the location chooser uses the literal 101,
     * and onActivityResult tells the two apart by these values.
     */
    public static final int REQUEST_ADD_PROJECT = 1;

    /**
     * The host activity seen through its transfer interface; it supplies the shared form and tells
     * whether an existing customer is being edited.
     */
    private CustomerTransFAction mTransFListener;
    /**
     * All three tag lists are built once in onAttach from parallel label and value arrays.
     * prepareCurItemData resets their selected flags for the chosen card before each dialog opens,
     * so one list serves every card.
     */
    private ArrayList<NewHouseCustomerTagInfo> mOrientationTagList = new ArrayList<>();//多选的朝向标签
    private ArrayList<NewHouseCustomerTagInfo> mFloorTagList = new ArrayList<>();//多选的楼层标签
    private ArrayList<NewHouseCustomerTagInfo> mPropertyTagList = new ArrayList<>();//多选的物业类型标签

    /**
     * Renders mDataList and reports field clicks back through onItemClick; it is given the whole
     * list again on every refresh.
     */
    private EnterCustomerBuyDemandAdapter mAdapter;

    @BindView(R.id.flv_buy_demand_container)
    FullListView mFlvBuyDemandContainer;
    @BindView(R.id.et_other_name)
    MyEditText mEtOtherName;
    @BindView(R.id.rb_other_sex_female)
    MyRadioButton mRbOtherSexFemale;
    @BindView(R.id.rb_other_sex_male)
    MyRadioButton mRbOtherSexMale;
    @BindView(R.id.rg_other_sex)
    MyRadioGroup mRgOtherSex;
    @BindView(R.id.et_other_telephone)
    MyEditText mEtOtherTelephone;
    @BindView(R.id.ll_backup_contanct)
    LinearLayout mLlBackupContanct;
    @BindView(R.id.btn_write_more)
    CommonTextView mBtnWriteMore;
    @BindView(R.id.et_remark_content)
    MyEditText mEtRemarkContent;
    @BindView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @BindView(R.id.tv_toggle_backup_contact)
    CommonTextView mTvToggleBackupContact;//是否展开按钮
    @BindView(R.id.tv_num)
    CommonTextView mTvNum;
    /**
     * A single dialog shared by the orientation, floor and property fields; its type and tag are
     * set just before it shows, and onConfirmClick reads them back to find the target field and
     * card.
     */
    private ChooseCustomerTagDialog mMultiChooseDialog;
    /**
     * Picker callbacks, the dialog confirm and onActivityResult write their text into this view,
     * and the last two read the card bean from its tag. onActivityResult returns early when it is
     * still null.
     */
    private TextView mCurrClickView;//当前编辑的文本
    /**
     * The label and value arrays are parallel, so label i belongs to value i. Orientation and
     * floor values are ints and property values are strings, which decides the element types that
     * the contains checks compare against.
     */
    private String[] mOrientationArray;
    private int[] mOrientationParamArray;
    private String[] mPropertyTypeArray;
    private String[] mPropertyTypeParamArray;
    private String[] mFloorArray;
    private int[] mFloorParamArray;
    /**
     * Each picker is built anew on every click, so a field holds only the most recently opened
     * instance.
     */
    private OptionPicker mRoomPicker;
    private OptionPicker mBudgetPicker;
    private OptionPicker mNewZhiyePicker;
    private OptionPicker mNewSubmitPicker;
    private OptionPicker mNewPayPicker;
    private OptionPicker mNewDecoratePicker;
    private OptionPicker mNewCheckNumPicker;


    /**
     * Holds one bean per demand card in display order; position 0 shows the add button and every
     * later position shows delete.
     */
    private List<NewHouseCustomerDemandBean> mDataList = new ArrayList<>();

    private Unbinder mUnbinder;
    /**
     * Tracks whether the backup contact section is expanded. The write-more button toggles it, and
     * editBackupContactInfo sets it when saved backup data exists.
     */
    private boolean backupStatus;
    /**
     * Shared with the host activity; the text watchers and radio listener write straight into it,
     * and checkValues replaces its demand list.
     */
    private NewHouseCustomerInfoForm mCustomerAddForm;
    /**
     * Caps how many saved demands initEditData restores; with 12 saved, only the first 10 become
     * cards.
     */
    private static final int MAX_CARD_COUNT = 10;
    /**
     * Used only as the denominator of the remark counter, for example "12/200"; no length limit is
     * enforced here.
     */
    private static final int TOTAL_NUM = 200;
    private List<PickerItemBean> mCheckInNumPickerDatas;


    /**
     * The host is cast to EnterCustomerActivity, so attaching to any other activity throws
     * ClassCastException. initArrays must run here, before onCreateView, because transData and the
     * pickers read the arrays and picker lists it fills.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mTransFListener = (EnterCustomerActivity) activity;
        mCustomerAddForm = mTransFListener.getCustomerAddForm();

        initArrays();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View inflate = inflater.inflate(com.torneza.newlink.R.layout.fragment_enter_customer_buy_demand, container, false);
        mUnbinder = ButterKnife.bind(this, inflate);

        init();
        initEditData();

        return inflate;
    }

    /**
     * Wires the card list, the backup contact inputs, the shared tag dialog and the remark box,
     * then decides whether to seed a blank card.
     */
    private void init() {
        mAdapter = new EnterCustomerBuyDemandAdapter(getActivity(), this);
        mFlvBuyDemandContainer.setAdapter(mAdapter);
        mRgOtherSex.setOnCheckStateChangeListener(this);

        // The watchers store raw, untrimmed text; checkValues trims the values when it tests them.
        mEtOtherName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                mCustomerAddForm.backName = s;
            }
        });

        mEtOtherTelephone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                mCustomerAddForm.backPhone = s;
            }
        });

        mMultiChooseDialog = new ChooseCustomerTagDialog(getActivity());
        // Copies the dialog's selection into the card held in the dialog tag: names go to the bean
        // for display and values go to its form, with the type choosing which field pair is set.
        mMultiChooseDialog.setOnConfirmClickListener(new ChooseCustomerTagDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(String type) {
                NewHouseCustomerDemandBean tag = (NewHouseCustomerDemandBean) mMultiChooseDialog.getTag();
                if (TYPE_ORIENTATION.equals(type)) {
                    tag.orientation = mMultiChooseDialog.getSelectNames();
                    tag.customerDemandForm.orientation = mMultiChooseDialog.getSelectValues();
                } else if (TYPE_FLOOR.equals(type)) {
                    tag.floor = mMultiChooseDialog.getSelectNames();
                    tag.customerDemandForm.floor = mMultiChooseDialog.getSelectValues();
                } else if (TYPE_PROPERTY.equals(type)) {
                    tag.property = mMultiChooseDialog.getSelectNames();
                    tag.customerDemandForm.propertyTypes = mMultiChooseDialog.getSelectValues();
                }

                // Updates the clicked field directly instead of calling refresh; mCurrClickView is
                // still the view that opened the dialog.
                mCurrClickView.setText(Tools.transferListToString(mMultiChooseDialog.getSelectNames()));
            }

            @Override
            public void onCancelClick() {

            }
        });

        // The counter and text are set before the watcher is attached, so restoring the saved
        // remark does not pass through the watcher.
        mTvNum.setText(StringUtil.trim(mCustomerAddForm.remark).length() + "/" + TOTAL_NUM);
        mEtRemarkContent.setText(StringUtil.trim(mCustomerAddForm.remark));
        mEtRemarkContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                int length = s == null ? 0 : s.length();
                mTvNum.setText(length + "/" + TOTAL_NUM);
                // An empty remark is stored as null rather than an empty string.
                mCustomerAddForm.remark = StringUtil.isEmpty(s) ? null : s;
            }
        });

        // A new customer always starts with one blank card. An edited customer gets one only when
        // no demands were saved, since initEditData adds the saved ones later.
        if (!mTransFListener.isEditState() ||
                (mTransFListener.isEditState() && CollectionUtil.isEmpty(mCustomerAddForm.customerDemandList))) {
            //添加一个item
            mDataList.add(new NewHouseCustomerDemandBean(new NewHouseCustomerDemandForm()));
        }

        initBackupView();
        refresh();
    }


    /**
     * Applies the current expanded state once, then lets the button flip it and reapply it.
     */
    private void initBackupView() {
        initBackup();

        mBtnWriteMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupStatus = !backupStatus;
                initBackup();
            }
        });
    }

    /**
     * Only shows or hides the section and swaps the button text; hiding it leaves backName and
     * backPhone in the form, so checkValues still validates them.
     */
    private void initBackup() {
        if (backupStatus) {
            mLlBackupContanct.setVisibility(View.VISIBLE);
            mBtnWriteMore.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.str_pack_up));
        } else {
            mLlBackupContanct.setVisibility(View.GONE);
            mBtnWriteMore.setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.str_write));
        }
    }

    @Override
    public boolean checkValues() {

        // The backup checks run only if at least one backup field has content; a checked radio
        // button counts as content even when name and phone are blank.
        if (StringUtil.isNotEmpty(StringUtil.trim(mCustomerAddForm.backName)) || mRgOtherSex.getCheckedPosition() >= 0 ||
                StringUtil.isNotEmpty(StringUtil.trim(mCustomerAddForm.backPhone))) {
            if (StringUtil.isEmpty(StringUtil.trim(mCustomerAddForm.backName))) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_other_name);
                return false;
            } else if (mRgOtherSex.getCheckedPosition() < 0) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.please_select_other_sex);
                return false;
            } else if (!checkTelephone(mCustomerAddForm.backPhone, true, true)) {
                return false;
            }

        }

        // Prices and areas are validated on every card, including blank ones, because an all-zero
        // range passes each test.
        for (int i = 0; i < mDataList.size(); i++) {
            NewHouseCustomerDemandForm form = mDataList.get(i).customerDemandForm;

            // Low 0 with high 300 fails here and low 300 with high 0 fails on the next test; 0
            // with 0 passes all three.
            if (form.expectedPriceLow == 0 && form.expectedPriceHigh != 0) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_error_price_no);
                return false;
            }
            if (form.expectedPriceLow != 0 && form.expectedPriceHigh == 0) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_error_price_no);
                return false;
            }
            // By this point both ends are either zero or both non-zero; low 300 with high 200 is
            // rejected, while 200 with 200 passes.
            if (form.expectedPriceLow > form.expectedPriceHigh) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_error_price);
                return false;
            }

            if (form.houseAreaLow == 0 && form.houseAreaHigh != 0) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_error_area_no);
                return false;
            }
            if (form.houseAreaLow != 0 && form.houseAreaHigh == 0) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_error_area_no);
                return false;
            }
            if (form.houseAreaLow > form.houseAreaHigh) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_error_area);
                return false;
            }
            // The end-time check applies only when AgentConfig.isNewWangXiao() is true, and only
            // when a start time is set without an end time.
            if (AgentConfig.isNewWangXiao()) {
                if (form.getStartTime() != null && form.getEndTime() == null) {
                    ToastUtil.toast(getContext(), "请选择带看结束时间");
                    return false;
                }
            }
        }

        // The shared list is built from scratch in card order. Cards whose form reports isEmpty()
        // are also removed from mDataList, so they are gone from the card list after a successful
        // check.
        mCustomerAddForm.customerDemandList = new ArrayList<>();
        Iterator<NewHouseCustomerDemandBean> iterator = mDataList.iterator();
        while (iterator.hasNext()) {
            NewHouseCustomerDemandBean bean = iterator.next();
            if (bean.customerDemandForm.isEmpty()) {
                iterator.remove();
                continue;
            } else {
                mCustomerAddForm.customerDemandList.add(bean.customerDemandForm);
            }
        }
        return true;
    }

    private boolean checkTelephone(String phone) {
        return checkTelephone(phone, false, false);
    }

    /**
     * isBackUp takes precedence over isBack when choosing the message for an empty number. A
     * non-empty number is accepted when its length is 7 to 13 characters: 6 characters fail and 13
     * pass. Only length is checked, not whether the characters are digits.
     */
    private boolean checkTelephone(String phone, boolean isBack, boolean isBackUp) {
        if (StringUtil.isEmpty(phone)) {
            if (isBackUp) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_other_phone);
            } else if (isBack) {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_telephone_null);
            } else {
                ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.input_telephone_no_complete);
            }
            return false;
        } else if (phone.length() < 7 || phone.length() > 13) {
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.telephone_format_error2);
            return false;
        } else {
            return true;
        }
    }

    /**
     * ButterKnife's unbind releases the bound view references, so they must not be touched once
     * the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * The prompt numbers cards from one, so position 2 is shown as demand 3. Nothing is removed
     * until the user confirms.
     */
    private void deleteItem(final int position, NewHouseCustomerDemandBean bean) {

        String numbers = getResources().getString(com.torneza.newlink.R.string.buy_house_req, "" + (position + 1));
        String format = getResources().getString(com.torneza.newlink.R.string.delete_demand_prompt, numbers);

        new MyAlertDialog(getActivity()).setSubTitle(com.torneza.newlink.R.string.prompt)
                .setMessage(format)
                .setNegativeButton(com.torneza.newlink.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(com.torneza.newlink.R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (CollectionUtil.isNotEmpty(mDataList)) {
                            // The bounds test guards against the list having changed while the
                            // dialog was open; refresh still runs if the index no longer fits.
                            if (position >= 0 && position < mDataList.size()) {
                                mDataList.remove(position);
                            }
                            refresh();
                        }
                    }
                })
                .show();
    }





    @Override
    public void onItemClick(final int position, final NewHouseCustomerDemandBean bean, View view) {
        mCurrClickView = (TextView) view;
        mCurrClickView.setTag(bean);
        int id = view.getId();
        if (id == com.torneza.newlink.R.id.btn_add_more_info) {//添加更多
            // The same button id adds a card at position 0 and deletes the card at any other
            // position.
            if (position == 0) {
                mDataList.add(new NewHouseCustomerDemandBean(new NewHouseCustomerDemandForm()));
                refresh();
            } else {
                deleteItem(position, bean);
            }
        } else if (id == com.torneza.newlink.R.id.tv_location) {//位置
            // updateHouseLocation may rebuild the card's stored selection before it is handed to
            // the location chooser.
            goToLocation(updateHouseLocation(bean));
        } else if (id == com.torneza.newlink.R.id.tv_room_num) {//户型
            createRoomPicker(bean);
        } else if (id == com.torneza.newlink.R.id.tv_towards) { //朝向 弹窗
            // Marks the shared orientation tags that this card already holds before showing them;
            // the same pattern is used for floor and property below.
            prepareCurItemData(mOrientationTagList, bean.customerDemandForm.orientation);
            showMultiChooseDialog("请选择朝向", TYPE_ORIENTATION, true, mOrientationTagList, bean);
        } else if (id == com.torneza.newlink.R.id.tv_intent_houses) {//意向楼盘
            // Sends the card's current projects, the city id and a selection limit of 5 or 3,
            // chosen by AgentConfig.isNewWangXiao(); the result comes back under
            // REQUEST_ADD_PROJECT.
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) bean.selectedResblock);
            bundle.putInt("limit", AgentConfig.isNewWangXiao() ? 5 : 3);
            bundle.putString("cityId", bean.customerDemandForm.city_id);
            IntentUtil.goToOthersForResult(this, AddProjectPromptActivity.class, bundle, REQUEST_ADD_PROJECT);
        } else if (id == com.torneza.newlink.R.id.tv_floor) {//楼层
            prepareCurItemData(mFloorTagList, bean.customerDemandForm.floor);
            showMultiChooseDialog("请选择楼层", TYPE_FLOOR, true, mFloorTagList, bean);
        } else if (id == com.torneza.newlink.R.id.tv_property_type) {//物业类型
            prepareCurItemData(mPropertyTagList, bean.customerDemandForm.propertyTypes);
            showMultiChooseDialog("请选择物业类型", TYPE_PROPERTY, false, mPropertyTagList, bean);
        } else if (id == com.torneza.newlink.R.id.tv_demand_title) {//需求
            createDemandPicker(bean);
        } else if (id == com.torneza.newlink.R.id.tv_zhiye_purpose) { //置业用途
            createZhiyePicker(bean);
        } else if (id == com.torneza.newlink.R.id.tv_submit_type) { //交房类型
            createSubmitHousePicker(bean);
        } else if (id == com.torneza.newlink.R.id.tv_payment_type) { //付款类型
            createPayPicker(bean);
        } else if (id == com.torneza.newlink.R.id.tv_decoration) { //装修类型
            createDecorationPicker(bean);
        } else if (id == com.torneza.newlink.R.id.tv_runzu_select) { //最多入住人数
            createCheckNumPicker(bean);
        } else if (id == com.torneza.newlink.R.id.tv_customer_open_pack_up) {//展开收起
            // Flips only this card's expanded flag and redraws the list.
            bean.open = !bean.open;
            refresh();
        }
    }

    /**
     * Stores the chosen value in checkinPersonCount. A negative count is treated as unset: the
     * picker preselects nothing then, and getPackUpStatus also counts only values above -1.
     */
    private void createCheckNumPicker(final NewHouseCustomerDemandBean item) {
        mNewCheckNumPicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] positions, OptionDataSet[] rawData) {

                PickerItemBean itemBean = (PickerItemBean) rawData[0];
                item.customerDemandForm.checkinPersonCount = itemBean.value;
                refresh();
            }
        }).create();

        mNewCheckNumPicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_check_num_select));
        mNewCheckNumPicker.setData(mCheckInNumPickerDatas);
        if (item.customerDemandForm.checkinPersonCount >= 0) {
            mNewCheckNumPicker.setSelectedWithValues(String.valueOf(item.customerDemandForm.checkinPersonCount));
        }
        mNewCheckNumPicker.show();
    }

    /**
     * Unlike the other single pickers, this one always preselects the stored decorationType,
     * whatever its value.
     */
    private void createDecorationPicker(final NewHouseCustomerDemandBean item) {
        mNewDecoratePicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] positions, OptionDataSet[] rawData) {
                PickerItemBean itemBean = (PickerItemBean) rawData[0];
                item.customerDemandForm.decorationType = itemBean.value;
                refresh();
            }
        }).create();
        mNewDecoratePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_decorate_select));
        mNewDecoratePicker.setData(mDecorationPickerDatas);
        mNewDecoratePicker.setSelectedWithValues(String.valueOf(item.customerDemandForm.decorationType));
        mNewDecoratePicker.show();
    }

    /**
     * A paymentType of 0 or less counts as unset, so the picker opens without a preselection; the
     * same rule applies to checkinType, purpose and budgetType below.
     */
    private void createPayPicker(final NewHouseCustomerDemandBean item) {
        mNewPayPicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] positions, OptionDataSet[] rawData) {
                PickerItemBean itemBean = (PickerItemBean) rawData[0];
                item.customerDemandForm.paymentType = itemBean.value;
                refresh();
            }
        }).create();
        mNewPayPicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_pay_select));
        mNewPayPicker.setData(mPayPickerDatas);
        if (item.customerDemandForm.paymentType > 0) {
            mNewPayPicker.setSelectedWithValues(String.valueOf(item.customerDemandForm.paymentType));
        }
        mNewPayPicker.show();
    }

    private void createSubmitHousePicker(final NewHouseCustomerDemandBean item) {
        mNewSubmitPicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] positions, OptionDataSet[] rawData) {
                PickerItemBean itemBean = (PickerItemBean) rawData[0];
                item.customerDemandForm.checkinType = itemBean.value;
                refresh();
            }
        }).create();
        mNewSubmitPicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_submit_house_select));
        mNewSubmitPicker.setData(mSubmitPickerDatas);
        if (item.customerDemandForm.checkinType > 0) {
            mNewSubmitPicker.setSelectedWithValues(String.valueOf(item.customerDemandForm.checkinType));
        }
        mNewSubmitPicker.show();
    }

    private void createZhiyePicker(final NewHouseCustomerDemandBean item) {
        mNewZhiyePicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] positions, OptionDataSet[] rawData) {
                PickerItemBean itemBean = (PickerItemBean) rawData[0];
                item.customerDemandForm.purpose = itemBean.value;
                refresh();
            }
        }).create();
        mNewZhiyePicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_zhiye_select));
        mNewZhiyePicker.setData(mZhiyePickerDatas);
        if (item.customerDemandForm.purpose > 0) {
            mNewZhiyePicker.setSelectedWithValues(String.valueOf(item.customerDemandForm.purpose));
        }
        mNewZhiyePicker.show();
    }

    /**
     * Two columns, where the second column holds the subs of the item chosen in the first. The
     * values are written to the form as strings and the item names to the bean. Equal names show a
     * single label, otherwise "low—high". This callback sets the field text itself and does not
     * call refresh.
     */
    private void createRoomPicker(final NewHouseCustomerDemandBean item) {
        mRoomPicker = new OptionPicker.Builder(mActivity, 2, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] positions, OptionDataSet[] rawData) {
                PickerItemBean low = (PickerItemBean) rawData[0];
                PickerItemBean high = (PickerItemBean) rawData[1];
                item.bedRoomLowIndex = low.value;
                item.bedRoomHighIndex = high.value;

                item.customerDemandForm.bedroomLow = String.valueOf(low.value);
                item.bedroomLow = low.itemName;
                item.customerDemandForm.bedroomHigh = String.valueOf(high.value);
                item.bedroomHigh = high.itemName;
                if (TextUtils.equals(item.bedroomLow, item.bedroomHigh)) {
                    mCurrClickView.setText(item.bedroomLow);
                } else {
                    mCurrClickView.setText(item.bedroomLow + "—" + item.bedroomHigh);
                }
            }
        }).create();
        mRoomPicker.getTopBar().getTitleView().setText(UIUtil.getString(mActivity, com.torneza.newlink.R.string.enter_customer_room_select));
        mRoomPicker.setData(mRoomPickerDatas);
        // Preselects by the stored values; in transData unset or invalid bedrooms leave both at 0.
        mRoomPicker.setSelectedWithValues(String.valueOf(item.bedRoomLowIndex), String.valueOf(item.bedRoomHighIndex));
        mRoomPicker.show();

    }


    /**
     * Despite its name, this picker fills the card's budgetType from the budget list.
     */
    private void createDemandPicker(final NewHouseCustomerDemandBean item) {
        mBudgetPicker = new OptionPicker.Builder(mActivity, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] positions, OptionDataSet[] rawData) {
                PickerItemBean itemBean = (PickerItemBean) rawData[0];
                item.customerDemandForm.budgetType = itemBean.value;
                refresh();
            }
        }).create();
        mBudgetPicker.getTopBar().getTitleView().setText(UIUtil.getString(getActivity(), com.torneza.newlink.R.string.enter_customer_prepay_select));
        mBudgetPicker.setData(mBudgetPickerDatas);
        if (item.customerDemandForm.budgetType > 0) {
            mBudgetPicker.setSelectedWithValues(String.valueOf(item.customerDemandForm.budgetType));
        }
        mBudgetPicker.show();
    }

    /**
     * Each label array must be no longer than its value array, because the init helpers loop over
     * the labels and index the values with the same i.
     */
    private void initArrays() {
        //多选
        mOrientationArray = UIUtil.getStringArray(getActivity(), com.torneza.newlink.R.array.newhouse_towards_type);
        mOrientationParamArray = UIUtil.getIntArray(getActivity(), com.torneza.newlink.R.array.newhouse_towards_type_param);
        initMultiDialogIntData(mOrientationTagList, mOrientationArray, mOrientationParamArray);

        mFloorArray = UIUtil.getStringArray(getActivity(), com.torneza.newlink.R.array.newhouse_floor_type);
        mFloorParamArray = UIUtil.getIntArray(getActivity(), com.torneza.newlink.R.array.newhouse_floor_type_param);
        initMultiDialogIntData(mFloorTagList, mFloorArray, mFloorParamArray);

        mPropertyTypeArray = UIUtil.getStringArray(getActivity(), com.torneza.newlink.R.array.newhouse_property_type);
        mPropertyTypeParamArray = UIUtil.getStringArray(getActivity(), com.torneza.newlink.R.array.newhouse_property_type_param);
        initMultiDialogStringData(mPropertyTagList, mPropertyTypeArray, mPropertyTypeParamArray);

        //单选
        initRoomData();

        initPrepayData();

        initZhiyeData();

        initSubmitData();

        initPayData();

        initDecorate();

        initCheckNumData();
    }


    /**
     * These keys are passed to the shared dialog through setType and compared in onConfirmClick to
     * pick the field that receives the selection.
     */
    private static final String TYPE_ORIENTATION = "type_orientation";
    private static final String TYPE_FLOOR = "type_floor";
    private static final String TYPE_PROPERTY = "type_property";
    private static final String TYPE_PAYMENT_TYPE = "type_payment_type";
    private static final String TYPE_DECORATION = "type_decoration";
    private List<PickerItemBean> mRoomPickerDatas;//户型
    private List<PickerItemBean> mBudgetPickerDatas;//预算
    private List<PickerItemBean> mZhiyePickerDatas;//置业用途
    private List<PickerItemBean> mSubmitPickerDatas;//交房类型
    private List<PickerItemBean> mPayPickerDatas;//支付类型
    private List<PickerItemBean> mDecorationPickerDatas;//装修类型

    /**
     * Item i of this list is the room count i + 1, which transData relies on when it maps a saved
     * bedroomLow back to its label.
     */
    private void initRoomData() {
        mRoomPickerDatas = new ArrayList<>();
        ArrayList<PickerItemBean> roomListData = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.room_picker_data), PickerItemBean[].class);
        mRoomPickerDatas.addAll(roomListData);
    }

    /**
     * Same loading pattern as initRoomData, each with its own raw resource; the result is copied
     * into a fresh list owned by this fragment.
     */
    private void initCheckNumData() {
        mCheckInNumPickerDatas = new ArrayList<>();
        ArrayList<PickerItemBean> listData = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.check_in_num_picker_data), PickerItemBean[].class);
        mCheckInNumPickerDatas.addAll(listData);
    }

    private void initDecorate() {
        mDecorationPickerDatas = new ArrayList<>();
        ArrayList<PickerItemBean> listData = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.decoration_picker_data), PickerItemBean[].class);
        mDecorationPickerDatas.addAll(listData);
    }

    private void initPayData() {
        mPayPickerDatas = new ArrayList<>();
        ArrayList<PickerItemBean> listData = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.pay_picker_data), PickerItemBean[].class);
        mPayPickerDatas.addAll(listData);
    }

    private void initSubmitData() {
        mSubmitPickerDatas = new ArrayList<>();
        ArrayList<PickerItemBean> listData = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.submit_picker_data), PickerItemBean[].class);
        mSubmitPickerDatas.addAll(listData);
    }

    private void initZhiyeData() {
        mZhiyePickerDatas = new ArrayList<>();
        ArrayList<PickerItemBean> listData = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.zhiye_picker_data), PickerItemBean[].class);
        mZhiyePickerDatas.addAll(listData);
    }

    private void initPrepayData() {
        mBudgetPickerDatas = new ArrayList<>();
        ArrayList<PickerItemBean> listData = DataUtil.getListData(StreamUtil.get(mActivity, com.torneza.newlink.R.raw.budget_picker_data), PickerItemBean[].class);
        mBudgetPickerDatas.addAll(listData);
    }


    /**
     * Requests the district list silently when it is not cached, so it can be ready before the
     * user opens the location chooser.
     */
    private void initEditData() {
        //获取区域数据
        getDistrictResponse(false);

        if (mTransFListener.isEditState()) {
            editBackupContactInfo();

            List<NewHouseCustomerDemandForm> customerDemandForms = mCustomerAddForm.customerDemandList;
            if (customerDemandForms == null) {
                return;
            }

            // Cards are restored in saved order. Because checkValues rebuilds the shared list from
            // mDataList, demands past the tenth do not come back on save.
            for (int i = 0; i < customerDemandForms.size() && i < MAX_CARD_COUNT; i++) {
                recoverItem(customerDemandForms.get(i));
            }

            refresh();
        }

    }


    /**
     * The section is expanded when any backup field is set. Setting the texts passes them through
     * the watchers, which write the same values back into the form.
     */
    private void editBackupContactInfo() {
        if (StringUtil.isNotEmpty(mCustomerAddForm.backName)
                || StringUtil.isNotEmpty(mCustomerAddForm.backPhone)
                || mCustomerAddForm.backSex != 0) {
            backupStatus = true;
            initBackup();

            mEtOtherName.setText(mCustomerAddForm.backName);
            mEtOtherTelephone.setText(mCustomerAddForm.backPhone);

            // backSex 1 maps to male and 2 to female, matching onCheckStateChanged, which turns
            // position 0 into 1 and any other position into 2.
            if (mCustomerAddForm.backSex == 1) {
                mRbOtherSexMale.setChecked(true);
            } else if (mCustomerAddForm.backSex == 2) {
                mRbOtherSexFemale.setChecked(true);
            }
        }
    }


    /**
     * Wraps the saved form in a bean, fills its display fields, and appends it as the next card.
     */
    private void recoverItem(NewHouseCustomerDemandForm ddemand) {
        NewHouseCustomerDemandBean bean = new NewHouseCustomerDemandBean(ddemand);

        transData(ddemand, bean);

        mDataList.add(bean);
    }

    /**
     * Rebuilds display data from stored values. Saved bedroom values are 1-based into
     * mRoomPickerDatas, and the high label is read from that item's subs at offset high minus low:
     * low "2" and high "3" take item 1 and sub 1. Both values must parse as integers, or
     * Integer.parseInt throws NumberFormatException.
     */
    private void transData(NewHouseCustomerDemandForm form, NewHouseCustomerDemandBean bean) {
        if (!TextUtils.isEmpty(form.bedroomLow) && !TextUtils.isEmpty(form.bedroomHigh)) {
            boolean legal = true;
            if (Integer.parseInt(form.bedroomLow) >= 1 && Integer.parseInt(form.bedroomLow) - 1 < mRoomPickerDatas.size()) {
                bean.bedroomLow = mRoomPickerDatas.get(Integer.parseInt(form.bedroomLow) - 1).itemName;
                bean.bedRoomLowIndex = Math.max(Integer.parseInt(form.bedroomLow), 0);
                if (Integer.parseInt(form.bedroomLow) == -1) {
                    bean.bedroomLow = null;
                }
                PickerItemBean itemBean = mRoomPickerDatas.get(Integer.parseInt(form.bedroomLow) - 1);
                int index = Integer.parseInt(form.bedroomHigh) - Integer.parseInt(form.bedroomLow);
                if (index < itemBean.subs.size() && index >= 0) {
                    bean.bedroomHigh = itemBean.subs.get(index).itemName;
                    bean.bedRoomHighIndex = Math.max(Integer.parseInt(form.bedroomHigh), 0);
                    if (Integer.parseInt(form.bedroomHigh) < 0) {
                        bean.bedroomHigh = null;
                    }
                } else {
                    legal = false;
                }
            } else {
                legal = false;
            }

            // An out-of-range low value, or a high value below the low one or past the subs,
            // clears both labels and resets both indices to 0.
            if (!legal) {
                bean.bedroomLow = null;
                bean.bedRoomLowIndex = 0;
                bean.bedRoomHighIndex = 0;
                bean.bedroomHigh = null;
            }
        } else {
            // When either bound is missing, only the indices are reset, so the room picker opens
            // with value 0 preselected.
            bean.bedRoomLowIndex = 0;
            bean.bedRoomHighIndex = 0;
        }

        bean.districtId = form.districtId;

        // The location selection is stored as district index to biz-circle indices, the same shape
        // the location chooser returns.
        bean.selectLocation = getHouseLocation(form.businessAreaInfo);

        bean.businessAreaName = new ArrayList<>();
        List<AddressInfo> businessAreaInfo = form.businessAreaInfo;
        if (businessAreaInfo != null && businessAreaInfo.size() > 0) {
            for (AddressInfo info : businessAreaInfo) {
                bean.businessAreaName.add(info.districtName + "-" + info.bizCircleName);
            }
        }

        // Project ids from favouriteProjectList are appended to favouriteProjects, so the id list
        // follows the restored project objects.
        if (form.favouriteProjects == null) {
            form.favouriteProjects = new ArrayList<>();
        }


        // The bean and the form share the same project list object.
        bean.selectedResblock = form.favouriteProjectList;
        bean.showIntentResblock = new ArrayList<>();
        List<NewHousesSugItem> favouriteProjects = form.favouriteProjectList;
        if (CollectionUtil.isNotEmpty(favouriteProjects)) {
            for (NewHousesSugItem item : favouriteProjects) {
                bean.showIntentResblock.add(item.districtName + "-" + item.resblockName);
                form.favouriteProjects.add(item.projectId);
            }

        }
        bean.property = new ArrayList<>();
        List<String> propertyTypes = form.propertyTypes;
        if (form.propertyTypes != null) {
            for (String propertyType : propertyTypes) {
                // Property labels are found by the value's position in the string value array;
                // unknown values are skipped.
                int index = Arrays.asList(mPropertyTypeParamArray).indexOf(propertyType);
                if (index != -1) {
                    bean.property.add(mPropertyTypeArray[index]);
                }
            }
        }

        bean.floor = getStrByParam(form.floor, mFloorArray, mFloorParamArray);
        bean.orientation = getStrByParam(form.orientation, mOrientationArray, mOrientationParamArray);
        //只要有一项已填写，就展开
        bean.open = getPackUpStatus(form, bean);
    }

    /**
     * Returns true when any of these optional fields holds a value. Bedrooms, location, budget and
     * purpose are not consulted. Thresholds differ by field: checkinType and paymentType count
     * when above 0, decorationType when above -2, and checkinPersonCount when above -1, so a
     * decorationType of -1 already expands the card.
     */
    private boolean getPackUpStatus(NewHouseCustomerDemandForm form, NewHouseCustomerDemandBean bean) {
        if (!CollectionUtil.isEmpty(bean.property)) {
            return true;
        }
        if (form.checkinType > 0) {
            return true;
        }
        if (!CollectionUtil.isEmpty(bean.showIntentResblock)) {
            return true;
        }
        if (form.paymentType > 0) {
            return true;
        }
        if (!CollectionUtil.isEmpty(bean.floor)) {
            return true;
        }
        if (!CollectionUtil.isEmpty(bean.orientation)) {
            return true;
        }
        if (form.decorationType > -2) {
            return true;
        }
        if (form.checkinPersonCount > -1) {
            return true;
        }
        return false;
    }

    /**
     * Groups saved business areas by district position: two areas in the district at position 3,
     * with biz-circle positions 0 and 5, give {3: [0, 5]}. Null entries are skipped, and a null or
     * empty input gives an empty map.
     */
    private HashMap<Integer, List<Integer>> getHouseLocation(List<AddressInfo> businessAreaInfo) {
        HashMap<Integer, List<Integer>> childrenHashMap = new HashMap<>();
        if (CollectionUtil.isEmpty(businessAreaInfo)) {
            return childrenHashMap;
        }
        for (AddressInfo info : businessAreaInfo) {
            if (info != null) {
                Integer position = EnterCustomerController.getDistrictIndexById(info.districtId);
                Integer childrenPosition = EnterCustomerController.getBizIndexById(position, info.bizCircleId);
                if (childrenHashMap.containsKey(position)) {
                    childrenHashMap.get(position).add(childrenPosition);
                } else {
                    List<Integer> childrenPositionList = new ArrayList<>();
                    childrenPositionList.add(childrenPosition);
                    childrenHashMap.put(position, childrenPositionList);
                }
            }


        }
        return childrenHashMap;
    }


    /**
     * For each stored value, every matching position in the value array adds its label, so labels
     * follow the order of the input list and unknown values add nothing. A null list yields an
     * empty list.
     */
    private List<String> getStrByParam(List<Integer> list, String[] array, int[] paramArray) {
        List<String> strList = new ArrayList<>();
        if (list != null) {
            for (Integer param : list) {
                for (int i = 0; i < paramArray.length; i++) {
                    if (param == paramArray[i]) {
                        strList.add(array[i]);
                    }
                }
            }
        }
        return strList;
    }

    /**
     * 当前项多选预处理
     *
     * @param selectList 如果是空，就不选中
     */
    private String initMultiSelect(List<ChooseDialogInfo> list, List<String> selectList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ChooseDialogInfo info = list.get(i);
            if (selectList.contains(info.value.toString())) {
                info.setSelect(true);
            } else {
                info.setSelect(false);
            }
            sb.append(info.value.toString());
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * Values are boxed as Integer so that the contains check in prepareCurItemData matches the
     * Integer lists kept for orientation and floor.
     */
    private void initMultiDialogIntData(List<NewHouseCustomerTagInfo> list, String[] array, int[] paramArray) {
        for (int i = 0; i < array.length; i++) {
            NewHouseCustomerTagInfo info = new NewHouseCustomerTagInfo(array[i], Integer.valueOf(paramArray[i]), false);
            list.add(info);
        }
    }

    /**
     * Property values stay strings, matching the String list in propertyTypes.
     */
    private void initMultiDialogStringData(List<NewHouseCustomerTagInfo> list, String[] array, String[] paramArray) {
        for (int i = 0; i < array.length; i++) {
            NewHouseCustomerTagInfo info = new NewHouseCustomerTagInfo(array[i], paramArray[i], false);
            list.add(info);
        }
    }


    /**
     * 初始化弹窗数据
     */
    private void initDialogData(String type, List<ChooseDialogInfo> list, @ArrayRes int arrText, @ArrayRes
            int arrValue) {
        String[] str = UIUtil.getStringArray(getActivity(), arrText);
        int[] param = UIUtil.getIntArray(getActivity(), arrValue);
        for (int j = 0; j < str.length; j++) {
            //特殊处理，朝向的value，为界面要显示的值
            if (TYPE_ORIENTATION.equals(type)) {
                list.add(new ChooseDialogInfo(type, false, str[j], str[j]));
            } else {
                list.add(new ChooseDialogInfo(type, false, str[j], Integer.valueOf(param[j])));
            }
        }
    }

    /**
     * The whole list is handed over each time; any change to mDataList or a bean becomes visible
     * only after this call.
     */
    private void refresh() {
        mAdapter.setData(mDataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (mCurrClickView == null) {
                return;
            }
            switch (requestCode) {
                // This request code matches the literal 101 passed in goToLocation.
                case 101: // 选择地理位置
                    List<String> selectedHouse = new ArrayList<>();
                    @SuppressWarnings("unchecked") HashMap<Integer, List<Integer>> childrenHashMap = (HashMap<Integer, List<Integer>>) data.getSerializable("children");
                    // Without cached district data the positions cannot be mapped, so the whole
                    // result is dropped.
                    if (!CollectionUtil.isNotEmpty(EnterCustomerController.mDistrictInfoVo)) {
                        return;
                    }
                    NewHouseCustomerDemandBean demandBean = (NewHouseCustomerDemandBean) mCurrClickView.getTag();
                    if (demandBean != null) {
                        // The chooser's map is kept as is, so the next visit reopens with the same
                        // selection.
                        demandBean.selectLocation = childrenHashMap;
                    }

                    Set<Integer> set = null;
                    if (childrenHashMap != null) {
                        set = childrenHashMap.keySet();
                    }

                    // Any earlier business areas are discarded, so the new result fully replaces
                    // them.
                    List<AddressInfo> address = (demandBean != null ? demandBean.customerDemandForm.businessAreaInfo : null);
                    if (address == null) {
                        demandBean.customerDemandForm.businessAreaInfo = new ArrayList<>();
                    } else {
                        demandBean.customerDemandForm.businessAreaInfo.clear();
                    }
                    if (set != null) {
                        // Each district position and biz-circle position is mapped back to ids
                        // through the cached district list, and positions past a district's circle
                        // list are skipped. The first circle in each district is labelled
                        // "district-circle" and the rest show only the circle name.
                        for (int position : set) {
                            DistrictInfoVo parentBean = EnterCustomerController.mDistrictInfoVo.get(position);
                            List<BizcircleInfoVo> list = parentBean.bizCircleInfoVos;
                            List<Integer> listChild = childrenHashMap.get(position);
                            if (listChild != null && listChild.size() > 0) {
                                for (int j = 0; j < listChild.size(); j++) {
                                    AddressInfo bean = new AddressInfo();
                                    bean.districtId = parentBean.id;
                                    if (list != null && list.size() > listChild.get(j)) {
                                        BizcircleInfoVo childBean = list.get(listChild.get(j));

                                        bean.bizCircleId = childBean.id;
                                        demandBean.customerDemandForm.businessAreaInfo.add(bean);

                                        if (j == 0) {
                                            selectedHouse.add(parentBean.name + "-" + childBean.name);
                                        } else {
                                            selectedHouse.add(childBean.name);
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // The labels are joined with commas, and an empty result puts the placeholder
                    // text back.
                    demandBean.businessAreaName = selectedHouse;
                    if (selectedHouse.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < selectedHouse.size(); i++) {
                            if (i == selectedHouse.size() - 1) {
                                sb.append(selectedHouse.get(i));
                            } else {
                                sb.append(selectedHouse.get(i)).append(",");
                            }
                        }

                        mCurrClickView.setText(sb.toString());
                    } else {
                        mCurrClickView.setText("请选择");
                    }
                    break;
                // Project ids replace favouriteProjects entirely, and each label reads
                // "district-resblock"; an empty selection resets the field to the placeholder.
                case REQUEST_ADD_PROJECT:
                    @SuppressWarnings("unchecked") List<NewHousesSugItem> projectSelectList = (List<NewHousesSugItem>) data.getSerializable("data");
                    List<String> showSelect = new ArrayList<>();
                    NewHouseCustomerDemandBean demandBeanTag = (NewHouseCustomerDemandBean) mCurrClickView.getTag();
                    if (demandBeanTag != null) {
                        demandBeanTag.selectedResblock = projectSelectList;
                    }
                    if (demandBeanTag != null) {
                        demandBeanTag.customerDemandForm.favouriteProjects = new ArrayList<>();
                    }

                    if (projectSelectList != null && projectSelectList.size() > 0) {
                        for (NewHousesSugItem item : projectSelectList) {
                            if (demandBeanTag != null) {
                                demandBeanTag.customerDemandForm.favouriteProjects.add(item.projectId);
                            }
                            showSelect.add(item.districtName + "-" + item.resblockName);
                        }
                    }
                    demandBeanTag.showIntentResblock = showSelect;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < showSelect.size(); i++) {
                        if (i == showSelect.size() - 1) {
                            sb.append(showSelect.get(i));
                        } else {
                            sb.append(showSelect.get(i)).append(",");
                        }
                    }

                    if (!TextUtils.isEmpty(sb.toString())) {
                        mCurrClickView.setText(sb.toString());
                    } else {
                        mCurrClickView.setText("请选择");
                    }

                    break;
            }
        }
    }


    /**
     * Returns true at once when districts are cached. Otherwise it optionally shows a toast, asks
     * the controller to load the list, and returns false; nothing here waits for the load, so the
     * caller has to be invoked again later.
     */
    private boolean getDistrictResponse(boolean isDisplayToast) {
        if (CollectionUtil.isNotEmpty(EnterCustomerController.mDistrictInfoVo)) {
            return true;
        }
        if (isDisplayToast) {
            ToastUtil.toast(getActivity(), com.torneza.newlink.R.string.data_district_error);
        }
        EnterCustomerController.getInstance().getDistrictList(null);
        return false;

    }

    /**
     * Stops while districts are still loading. It opens the chooser with the card's selection, or
     * an empty map, and with request code 101.
     */
    private void goToLocation(NewHouseCustomerDemandBean bean) {
        //获取区域数据
        if (!getDistrictResponse(true)) {
            return;
        }

        HashMap<Integer, List<Integer>> location = null;
        if (bean != null) {
            location = bean.selectLocation;
        }
        LocationFilterMoreActivity.startActivity(this, 2, location == null ? new HashMap<Integer, List<Integer>>() : location, 101, EnterCustomerController.getDistrictInfoVoListResponse());

    }

    /**
     * Only acts when the selection has exactly one district key and that key is 0 with every biz
     * index under it equal to 0. In edit mode it then rebuilds the selection from the saved forms.
     * Each loop pass overwrites the map, so the one kept comes from the last form reached within
     * the first ten. The same bean is always returned.
     */
    public NewHouseCustomerDemandBean updateHouseLocation(NewHouseCustomerDemandBean demandBean) {
        HashMap<Integer, List<Integer>> selectLocation = demandBean.selectLocation;
        if (selectLocation != null && selectLocation.size() == 1) {
            List<Integer> indexList = selectLocation.get(0);
            if (indexList == null) {
                return demandBean;
            }
            int noCount = 0;
            for (int j = 0; j < indexList.size(); j++) {
                if (indexList.get(j) == 0) {
                    noCount++;
                }
            }
            if (noCount == indexList.size()) {
                if (mTransFListener.isEditState()) {
                    List<NewHouseCustomerDemandForm> customerDemandForms = mCustomerAddForm.customerDemandList;
                    if (customerDemandForms == null) {
                        return demandBean;
                    }
                    for (int j = 0; j < customerDemandForms.size() && j < MAX_CARD_COUNT; j++) {
                        demandBean.selectLocation = getHouseLocation(customerDemandForms.get(j).businessAreaInfo);
                    }
                }
            }
            return demandBean;
        }
        return demandBean;
    }

    /**
     * Selection uses contains on the card's stored values, so their element type must match the
     * tag values, Integer or String, or nothing gets selected.
     */
    private void prepareCurItemData(ArrayList<NewHouseCustomerTagInfo> tagList, List<?> orientation) {
        for (int i = 0; i < tagList.size(); i++) {
            NewHouseCustomerTagInfo info = tagList.get(i);
            info.setSelected(orientation != null && orientation.contains(info.getValue()));
        }
    }

    /**
     * The type and tag must be set before the dialog shows, because onConfirmClick reads both
     * back.
     */
    private void showMultiChooseDialog(String title, String type, boolean isSingle, ArrayList<NewHouseCustomerTagInfo> multiDialogData, NewHouseCustomerDemandBean bean) {
        mMultiChooseDialog.setType(type);
        mMultiChooseDialog.setTag(bean);
        mMultiChooseDialog.showDialog(title, multiDialogData, isSingle);
    }

    /**
     * 多选重置
     */
    private void resetMultiSelect(List<ChooseDialogInfo> list, @Nullable List<String> value) {
        for (int i = 0; i < list.size(); i++) {
            ChooseDialogInfo info = list.get(i);
            info.setSelect(value != null && value.contains(info.value.toString()));
        }
    }

    /**
     * 单选 对应选中
     */
    private void resetSelect(String value, List<ChooseDialogInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            ChooseDialogInfo info = list.get(i);
            info.setSelect(value != null && value.equals(info.value.toString()));
        }
    }

    @Override
    public void onCheckStateChanged(RadioGroup group, int checkedId) {
        int groupId = group.getId();
        if (groupId == com.torneza.newlink.R.id.rg_own_sex) {
            mCustomerAddForm.sex = (checkedId == 0 ? 1 : 2);
        } else if (groupId == com.torneza.newlink.R.id.rg_other_sex) {
            mCustomerAddForm.backSex = (checkedId == 0 ? 1 : 2);
        }
    }

    /**
     * Lets the host show or hide the remark section; the stored remark is kept either way.
     */
    public void setReamrkVisibility(boolean b) {
        if (b) {
            mLlRemark.setVisibility(View.VISIBLE);
        } else {
            mLlRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a blank card only when no cards remain, for example after checkValues has removed every
     * empty one.
     */
    public void addDefaultDemand() {
        if (CollectionUtil.isEmpty(mDataList)) {
            mDataList.add(new NewHouseCustomerDemandBean(new NewHouseCustomerDemandForm()));
            refresh();
        }
    }
}
