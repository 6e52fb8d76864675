/*
 * Shows a bottom dialog that asks for a reason when a house price goes over a limited price
 * (priceType 1) or an estimated price (any other type). The HousePriceValidateVo given to the
 * constructor picks the title, the tip and the empty-input toast, and supplies the price that is
 * highlighted in the tip. The user can toggle preset reason tags, which are kept in mTags, and can
 * also type free text. Submit needs at least one of these two, then passes the trimmed text and
 * the comma-joined tags to Callback.onConfirm and dismisses the dialog. Cancel calls onCancel and
 * also dismisses it.
 */
package com.cydetec.link.house.detail.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 房源价格超出限价或评估价时填写原因的弹出层
 */

public class HouseSourceBeyondPriceDialog extends SafeDialog implements View.OnClickListener {

    /**
     * Limits the typed reason to this many characters through the LengthFilter set in initView.
     */
    private int mMaxLength = 200;

    private EditText mReasonEditTextView;
    private FlexboxLayout mContainer;

    /**
     * Holds the texts of the selected tags in the order they were selected. The tag click listener
     * adds and removes entries, and the submit check and getTag read them.
     */
    private ArrayList<String> mTags = new ArrayList<>();
    private Callback mCallback;
    /**
     * initView and the text helpers read priceType and the prices from this object, so it must not
     * be null by the time onCreate runs.
     */
    private HousePriceValidateVo mValidateVo;

    private Context mContext;


    /**
     * Only stores its arguments here, because the views are not built until onCreate.
     */
    public HouseSourceBeyondPriceDialog(@NonNull Context context, HousePriceValidateVo vo) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
        this.mValidateVo = vo;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_beyond_price_dialog_layout);
        initView();
    }

    private void initView() {
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getTitleInfo(mValidateVo.priceType));

        TextView tipInfo = (TextView) findViewById(R.id.tv_tip_info);
        tipInfo.setText(getTipInfo(mValidateVo.priceType));

        mReasonEditTextView = (EditText) findViewById(R.id.tv_beyond_reason);
        // The filter caps typed or pasted text at mMaxLength characters.
        mReasonEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});

        mContainer = (FlexboxLayout) findViewById(R.id.tag_container);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View.OnClickListener tagsClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped and the tag keeps its
                // state.
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                // Toggles the tag view's selected state, and uses the string stored as the view's
                // tag to keep mTags in step with it.
                v.setSelected(!v.isSelected());
                String tag = (String) v.getTag();
                if (v.isSelected()) {
                    mTags.add(tag);
                } else {
                    int index = mTags.indexOf(tag);
                    if (index != -1)
                        mTags.remove(index);
                }
            }
        };
        // Adds one tag view for each entry of beyond_common_reason, and stores the text as the
        // view's tag so the shared listener can recover it.
        for (String tag : mContext.getResources().getStringArray(R.array.beyond_common_reason)) {
            // Inflates against mContainer so the FlexboxLayout params apply, but with attachToRoot
            // false because the view is added explicitly below.
            TextView text = (TextView) layoutInflater.inflate(R.layout.item_tag, mContainer, false);
            text.setText(tag);
            text.setTag(tag);
            text.setOnClickListener(tagsClick);
            mContainer.addView(text);
        }

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the dialog is already showing when DialogUtils lays it out
        // at the bottom.
        DialogUtils.layoutDialogAtBottom(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }
        int id = v.getId();
        if (id == R.id.cancel) {
            if (mCallback != null)
                mCallback.onCancel();
        } else if (id == R.id.submit) {
            // Trimming makes a reason of only whitespace count as empty.
            String reason = mReasonEditTextView.getText().toString().trim();
            // With no tag and a blank reason, a toast is shown and the method returns before
            // dismiss(), so the dialog stays open for input.
            if (mTags.size() <= 0 && TextUtils.isEmpty(reason)) {
                ToastUtilWrapper.toast(getToastInfo(mValidateVo.priceType));
                return;
            } else if (mCallback != null)
                mCallback.onConfirm(reason, getTag());
        }
        // Reached after cancel, and after a valid submit once the callback has run.
        dismiss();
    }

    /**
     * Joins the selected tags with commas and drops the trailing comma, so ["A","B"] gives "A,B,"
     * and then "A,B". No selected tags gives "".
     */
    private String getTag() {
        String tags = "";
        if (mTags.size() <= 0)
            return tags;
        for (String s : mTags)
            tags = tags.concat(s).concat(",");
        return tags.substring(0, tags.length() - 1);
    }

    /**
     * Builds the text as head string plus formatted price plus end string, and colors only the
     * price. For example, with a head of 5 characters and a formatted price of "12.5", the span
     * covers indices 5 to 9.
     */
    private SpannableString getTipInfo(int priceType) {
        String content = null;
        int start = 0, end = 0;
        // The "#.##" pattern allows at most two decimals, and HALF_UP rounds a tie away from zero.
        // The format is handed to MathUtil.subZero along with the price.
        DecimalFormat format = new DecimalFormat("#.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        switch (priceType) {
            case 1:
                content = mContext.getString(R.string.house_source_beyond_head_tip);
                start = content.length();
                String stringMax = MathUtil.subZero(String.valueOf(mValidateVo.limitedPrice),format);
                end = start + stringMax.length();
                content = content.concat(stringMax)
                        .concat(mContext.getString(R.string.house_source_beyond_end_tip));
                break;
            case 2:
                content = mContext.getString(R.string.house_source_evaluate_head_tip);
                start = content.length();
                String stringEva = MathUtil.subZero(String.valueOf(mValidateVo.estimatedPrice),format);
                end = start + stringEva.length();
                content = content.concat(stringEva)
                        .concat(mContext.getString(R.string.house_source_evaluate_end_tip));
                break;
            default:
                break;
        }
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff862d)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Type 1 gets the limited-price title, and every other value gets the estimated-price title.
     */
    private String getTitleInfo(int priceType) {
        return priceType == 1 ? mContext.getString(R.string.house_source_beyond_title) :
                mContext.getString(R.string.house_source_beyond_evaluate_title);
    }

    /**
     * Picks the toast shown when submit has neither a tag nor a reason, with the same type 1 or
     * other split as the title.
     */
    private String getToastInfo(int priceType) {
        return priceType == 1 ? mContext.getString(R.string.house_source_max_tip_null) :
                mContext.getString(R.string.house_source_evaluate_tip_null);
    }

    /**
     * onConfirm receives the trimmed reason, which may be empty when tags are chosen, and the
     * comma-joined tags, which may be empty when a reason is typed.
     */
    public interface Callback {

        void onConfirm(String reason, String tag);

        void onCancel();
    }
}
