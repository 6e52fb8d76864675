/*
 * Multi-select row. Tapping it opens a TagsSelectDialogBuilder over the option names. Confirming
 * writes the chosen option values into the item's MulitChoice model, the positions into
 * mCheckedPositions for the next opening, and the names joined by "、" into the label. When the
 * first option is named "不限", choosing every other option collapses the selection to that first
 * option. A non-empty customTag adds a button that opens an InputDialog, posts the new label
 * through CustomerApi and appends the returned option to the list.
 */
package com.cydetec.link.customer.input.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.InputDialog;
import com.cydetec.alliance.common.dialog.TagsSelectDialogBuilder;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.view.StarTextView;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.CustomerInputLabelVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 新增需求-多选框
 */

public class MulitChoiceView extends AbsItemView {

    private StarTextView mTvTitle;
    private TextView mTvOption;
    private RelativeLayout mRlLayout;
    private CustomerInputItemInfo.MulitChoice mChoice;
    private final String mConnectcharacter = "、";
    /**
     * Decides both the dialog mode and whether a confirm collapses to the first option.
     */
    private boolean mIsFirstNoLimit = false;//第一项是否是“不限”
    /**
     * True whenever customTag is non-empty; it switches the dialog title and adds the extra
     * button.
     */
    private boolean mIsCustomTag = false;//是否是自定义标签,传了标签的字段
    private TagsSelectDialogBuilder mTagsDialog;
    private final String NO_LIMIT_NAME = "不限";//第一项的不限
    private final String CUSTOM_TAG_TITLE = "自定义标签";
    /**
     * Positions in options of the current values, handed to the dialog as its initial selection.
     */
    private List<Integer> mCheckedPositions = new ArrayList<>();

    public MulitChoiceView(Context context) {
        super(context);
    }

    public MulitChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MulitChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View view) {
        mRlLayout = (RelativeLayout) view.findViewById(R.id.select_options_layout);
        mTvTitle = (StarTextView) view.findViewById(R.id.tv_select_desc);
        mTvOption = (TextView) view.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        // With no options, mChoice stays null, the row gets no click listener, and checkInput
        // reports a backend data error.
        if(mData == null || mData.mulitChoice == null || CollectionUtil.isEmpty(mData.mulitChoice.options))
            return;

        mChoice = mData.mulitChoice;
        mIsFirstNoLimit = isModeMultiChoiceFirstNoLimit();
        mIsCustomTag = TextUtils.isEmpty(mData.mulitChoice.customTag) ? false : true;
        mTvTitle.setSpecialText(mData.desc,mData.required);

        //默认选中
        if(TextUtils.isEmpty(mChoice.defaultText)){
            mTvOption.setHint(mChoice.hint);
        }else{
            mTvOption.setText(mChoice.defaultText);
            if(CollectionUtil.isNotEmpty(mChoice.values))
                for(String value:mChoice.values){
                    int defaultPositin = CustomerOptions.getPositionByValue(mChoice.options,value);
                    if(defaultPositin>=0)
                        mCheckedPositions.add(defaultPositin);
                }
        }

        //弹框选择框
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showDialog();
            }
        });
    }

    @Override
    protected String checkInput() {
        if(mData == null || mChoice == null ){
            return (mData != null && mData.desc != null ? mData.desc : "") + "的后台数据异常，无法提交";
        }
        // An optional row passes even with no values.
        if(mData.required && CollectionUtil.isEmpty(mChoice.values)){
           return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        }

        return null;
    }

    private void showDialog(){
        // A new builder is made on each tap and kept in mTagsDialog, so onAddTag refreshes the
        // dialog currently shown. Mode 2 is passed when the first option is the no-limit one, and
        // mode 1 otherwise.
        mTagsDialog = new TagsSelectDialogBuilder(getContext(), CustomerOptions.getStringListFromOptions(mChoice.options))
                .setMode(mIsFirstNoLimit ? 2 : 1)
                .setTitle(mIsCustomTag? CUSTOM_TAG_TITLE :mData.desc )
                .setOnComfirmedListener(new TagsSelectDialogBuilder.DialogCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onAddTag() {
                        if(mIsCustomTag){
                            showCustomInputDialog(mTagsDialog);
                        }
                    }

                    @Override
                    public void onComfirm(List<Integer> positions) {
                        if(positions == null)
                            return;
                        mCheckedPositions.clear();
                        // The model is cleared before refilling, so values mirror the latest
                        // confirm only; values must be non-null here.
                        mChoice.values.clear();
                        // Example: options [不限, A, B, C] have size 4, so confirming any 3
                        // positions stores only the first option's value and shows its name.
                        if(mIsFirstNoLimit && positions.size() == CollectionUtil.size(mChoice.options) - 1){
                            //将选中设置为第一个：不限
                            mCheckedPositions.add(0);
                            mChoice.values.add(mChoice.options.get(0).value);
                            mTvOption.setText(mChoice.options.get(0).name);
                        }else{
                            StringBuilder selectNames = new StringBuilder();
                            int index;
                            // With the same options, positions [1, 3] store the values of A and C
                            // and show "A、C"; the separator is left off after the last position.
                            for(int i = 0; i < positions.size(); i++){
                                index = positions.get(i);
                                CustomerOptions option = mChoice.options.get(index);
                                // Null entries in options are skipped, adding neither a value nor
                                // a name.
                                if(option != null){
                                    mCheckedPositions.add(index);
                                    mChoice.values.add(option.value);
                                    if(i == positions.size() - 1) { //最后一项，不显示尾缀“、”
                                        selectNames.append(option.name);
                                    }else{
                                        selectNames.append(option.name + mConnectcharacter);
                                    }
                                }
                            }
                            mTvOption.setText(selectNames.toString());
                        }
                    }
                });
        if(mIsCustomTag == true){
            mTagsDialog.addSelfDesignButton();
        }
        mTagsDialog.setInitSelected(mCheckedPositions);
        mTagsDialog.show();
    }

    private void showCustomInputDialog(final TagsSelectDialogBuilder parentDialog){
        InputDialog inputDialog = new InputDialog(mContext, new InputDialog.IDialog(){
            @Override
            public void inputConfirm(final Dialog dialog, String input) {
                CustomerInputLabelVo vo = new CustomerInputLabelVo();
                vo.label = input;
                ServiceGenerator.createService(CustomerApi.class)
                        .addTag(GsonUtils.toJson(vo))
                        .enqueue(new LinkCallbackAdapter<Result<CustomerOptions>>(mContext) {
                            @Override
                            public void onResponse(Result<CustomerOptions> response, Response<?> originalResponse, Throwable t) {
                                super.onResponse(response, originalResponse, t);
                                // Only a response the adapter marks as correct, and that carries
                                // data, closes the input dialog; otherwise the dialog stays open
                                // for another try.
                                if(dataCorrect && response.data != null){
                                    dialog.dismiss();
                                    // The new option goes into the model's own list, so later
                                    // dialogs keep it. The open dialog is refreshed with the new
                                    // names while keeping its current selection.
                                    mChoice.options.add(response.data);
                                    if(parentDialog != null){
                                        parentDialog.updateItem(CustomerOptions.getStringListFromOptions(mChoice.options),parentDialog.getItemSelected());
                                    }
                                }
                            }
                        });
            }
        });
        inputDialog.setHint(UIUtils.getString(R.string.cu_please_input_label_name));
        inputDialog.setTitle(UIUtils.getString(R.string.cu_please_input_label_name));
        inputDialog.show();
    }

    private boolean isModeMultiChoiceFirstNoLimit(){
        // True only when there is at least one option and the first one is named exactly "不限".
        return mChoice != null && CollectionUtil.size(mChoice.options) >= 1 && NO_LIMIT_NAME.equals(mChoice.options.get(0).name);
    }
}
