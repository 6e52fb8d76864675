/*
 * Shows one form item whose value is picked from a list: a single-column picker, or a two-column
 * cascading picker when the choice data names a second column. initData copies the item's
 * singleChoice into mChoice, shows the default text or the hint, restores the picker positions
 * from firstValue and secondValue, and makes the row open the matching dialog when tapped.
 * Confirming a dialog writes the picked values back into mChoice and stores the positions, so the
 * next dialog opens on the same rows. checkInput then checks those stored values against the
 * item's required flag.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.view.CustomerListDialog;
import com.cydetec.link.customer.common.view.StarTextView;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 单项选择或者二级联动
 */
public class SingleChoiceView extends AbsItemView {

    /**
     * The singleChoice object of mData, kept by reference; the dialogs write firstValue and
     * secondValue straight into it, and checkInput reads the selection from here.
     */
    private CustomerInputItemInfo.SingleChoice mChoice;
    private RelativeLayout mRlLayout;
    private TextView mTvOption;
    private StarTextView mTvTitle;
    // 是否使用二级联动
    private boolean mIsDoubleList = false;
    // 存储第一列的位置及第二列的位置
    private final int DEFAULT_MIN_POSITION = 0;
    /**
     * Index into mChoice.options of the current first-column row; it stays 0 when no default
     * matches, so the picker opens on the first row.
     */
    private int mFirstPosition = DEFAULT_MIN_POSITION;
    /**
     * Index into the children of the option at mFirstPosition; it is used only by the two-column
     * picker.
     */
    private int mSecondPosition = DEFAULT_MIN_POSITION;

    public SingleChoiceView(Context context) {
        super(context);
    }

    public SingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View view) {
        mRlLayout = view.findViewById(R.id.select_options_layout);
        mTvTitle = view.findViewById(R.id.tv_select_desc);
        mTvOption = view.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        // Returning here leaves mChoice null and attaches no click listener, so an item without
        // options cannot be tapped and checkInput reports a data error.
        if (mData == null || mData.singleChoice == null || CollectionUtil.isEmpty(mData.singleChoice.options)) {
            return;
        }

        mChoice = mData.singleChoice;
        // 判断是否是使用二级联动的列表
        mIsDoubleList = !TextUtils.isEmpty(mChoice.secondName);
        // 标题描述
        mTvTitle.setSpecialText(mData.desc, mData.required);
        // A non-empty defaultText is shown as the current choice, and the picker positions are
        // restored from the stored values; otherwise only the hint appears and the positions stay
        // 0.
        if (TextUtils.isEmpty(mChoice.defaultText)) {
            // 若默认选中值为空，则使用提示文字
            mTvOption.setHint(mChoice.hint);
        } else {
            // 否则，使用默认选中值
            mTvOption.setText(mChoice.defaultText);
            // 初始化第一列选中的位置
            int position = CustomerOptions.getPositionByValue(mChoice.options, mChoice.firstValue);
            // A negative lookup result keeps the current position, so a firstValue that matches no
            // option leaves the picker on row 0.
            mFirstPosition = position < 0 ? mFirstPosition : position;
            // The second-column lookup searches only the children of the first-column option found
            // above.
            if (mIsDoubleList && mFirstPosition >= 0) {
                // 初始化第二列选中的位置
                position = CustomerOptions.getPositionByValue(mChoice.options.get(mFirstPosition).children
                        , mChoice.secondValue);
                mSecondPosition = position < 0 ? mSecondPosition : position;
            }
        }

        // The listener is attached only after the data has been checked, so showDialog can rely on
        // mChoice and its options.
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as handled and no dialog
                // opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showDialog();
            }
        });

    }

    @Override
    protected String checkInput() {
        // mChoice is null when initData returned early; the message falls back to an empty prefix
        // when desc or mData is missing.
        if (mData == null || mChoice == null) {
            return (mData != null && mData.desc != null ? mData.desc : "") + "的后台数据异常，无法提交";
        }

        // For a required two-column item both values must be set, so a first column picked with an
        // empty second value still fails; items that are not required always pass.
        if (mIsDoubleList) {
            // 二级列表判断
            if (mData.required && (TextUtils.isEmpty(mChoice.firstValue)
                    || TextUtils.isEmpty(mChoice.secondValue))) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
            }
        }
        // 单选列表判断
        else {
            if (mData.required && TextUtils.isEmpty(mChoice.firstValue)) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
            }
        }
        // null tells the caller the item is valid.
        return null;
    }

    private void showDialog() {
        if (mIsDoubleList) {
            // 二级联动
            showDoubleDialog();
        } else {
            // 单列
            showSingleDialog();
        }
    }

    /**
     * 单选弹框
     */
    private void showSingleDialog() {
        // The list opens on mFirstPosition. On confirm, the index which is used directly on
        // mChoice.options, so the dialog must list the options in that same order.
        new CustomerListDialog(mContext)
                .setOpionts(mChoice.options)
                .setTitle(mData.desc)
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String name, int which) {
                        mTvOption.setText(name);
                        mChoice.firstValue = mChoice.options.get(which).value;
                        mFirstPosition = which;
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setInitSelected(mFirstPosition)
                .show();
    }

    /**
     * Both columns come from mChoice.options: first the option names, then the grouped children.
     * The picker opens on the stored pair of positions.
     */
    private void showDoubleDialog() {
        new DoubleListPickerDialogBuilder(mContext)
                .setTitle(mData.desc)
                .setData(CustomerOptions.getStringListFromOptions(mChoice.options)
                        , CustomerOptions.getCollectionFromOptionGroup(mChoice.options))
                .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onComfirm(int firstSelectedId, int secondSelectedId, String firstListInformation, String secondListInformation) {
                        // A second index past the end of the chosen option's children is ignored.
                        // For example, with 2 children an index of 2 is greater than 1, so the
                        // method returns and nothing changes.
                        if (secondSelectedId > CollectionUtil.size(mChoice.options.get(firstSelectedId).children) - 1) {
                            return;
                        }
                        // The shown text joins both column labels with a hyphen, for example
                        // "A-B".
                        mTvOption.setText(firstListInformation + "-" + secondListInformation);
                        mChoice.firstValue = mChoice.options.get(firstSelectedId).value;
                        mChoice.secondValue = mChoice.options.get(firstSelectedId).children.get(secondSelectedId).value;

                        // The positions are stored only after the values are written, so the next
                        // dialog reopens on the confirmed pair.
                        mFirstPosition = firstSelectedId;
                        mSecondPosition = secondSelectedId;
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setInitSelected(mFirstPosition, mSecondPosition)
                .show();
    }
}
