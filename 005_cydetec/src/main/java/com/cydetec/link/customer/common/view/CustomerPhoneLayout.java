/*
 * Shows an editable list of phone rows, one inflated item view per PhoneForm in mPhoneFormList,
 * and keeps the views in step by rebuilding every row through notifyDataChange whenever the list
 * or the first-row margin changes. Each row writes typed text straight back into its PhoneForm.
 * Tapping a row's type label opens a two-level picker built from mPhoneCustomerOptions; confirming
 * it sets the form's type and location and redraws the label as name*location with the asterisk in
 * red. The first row is special: it has no delete button, shows a prompt, gets the extra right
 * margin and can be locked against editing. Callers pass the listener and options through
 * addNewPhone before the picker can open, and getPhoneList hands back the live list.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.CoverEditText;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CoverPhoneForm;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.input.model.CustomerInputOptionsVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class CustomerPhoneLayout extends LinearLayout {

    public static final String TAG = "CustomerPhoneLayout";
    /**
     * Separator between the type name and the location in each label; makeSpannable colours its
     * first occurrence red.
     */
    public static final String SPECIAL = "*";
    /**
     * Row i is built from element i. initPhoneList replaces this with the caller's own list rather
     * than a copy.
     */
    private ArrayList<PhoneForm> mPhoneFormList;
    //只有第一个能否点击编辑
    private boolean mInitFirstEnable;

    /**
     * Given a form's location each time a row is bound and each time the picker is confirmed; null
     * until addNewPhone(listener, options) is called.
     */
    private OnPhoneChangeListener mOnPhoneChangeListener;
    /**
     * Picker data: top-level entries are phone types, and their children are locations. While this
     * is null or empty, tapping a type label does nothing.
     */
    private List<CustomerOptions> mPhoneCustomerOptions;
    /**
     * Rewritten by putPhoneForm for each row in turn, so after a rebuild these hold the last row's
     * label parts.
     */
    private String mTypeValue;
    private String mLocationValue;

    public CustomerPhoneLayout(Context context) {
        super(context);
        initView();
    }

    public CustomerPhoneLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerPhoneLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // 3 is only the starting capacity; addNewPhone can grow the list past it.
        mPhoneFormList = new ArrayList<>(3);
        mInitFirstEnable = true;
        // Fallback names for the label. putPhoneForm sets these fields for every row and uses
        // these names again when a lookup fails.
        mTypeValue = getContext().getString(R.string.cu_mobile2);
        mLocationValue = getContext().getString(R.string.cu_location_prc);
    }

    @Px
    private int mFirstMarginRight;

    public void setFirstMarginRight(@Px int firstMarginRight) {
        mFirstMarginRight = firstMarginRight;
        // Rebuilds so the new margin reaches the first row at once.
        notifyDataChange();
    }

    //给初始化列表中电话号码
    public void initPhoneList(ArrayList<PhoneForm> phoneForms, boolean initFirstEnable) {
        // A null or empty list is ignored, leaving the current rows and the enable flag unchanged.
        if (CollectionUtil.isEmpty(phoneForms)) {
            return;
        }

        mInitFirstEnable = initFirstEnable;
        // type 2 in the first slot gets an empty form placed before it
        if (phoneForms.get(0).type == 2) {
            phoneForms.add(0, new PhoneForm());
        }
        // The caller's list, including any inserted empty form, becomes the backing list, so later
        // edits made through this view show up in it too.
        mPhoneFormList = phoneForms;
        notifyDataChange();
    }

    //添加一项默认的电话号码
    public void addNewPhone(OnPhoneChangeListener phoneChangeListener, List<CustomerOptions> phoneCustomerOptions) {
        // The listener and options are kept for every row, not just the new one, and later
        // rebuilds use them.
        mOnPhoneChangeListener = phoneChangeListener;
        mPhoneCustomerOptions = phoneCustomerOptions;
        addNewPhone(new PhoneForm());
    }

    public void addNewPhone(PhoneForm phoneForm) {
        mPhoneFormList.add(phoneForm);
        notifyDataChange();
    }

    private void notifyDataChange() {
        // Drops every row view and inflates fresh ones, so all listeners are rebound with current
        // indexes.
        removeAllViews();
        for (int i = 0; i < mPhoneFormList.size(); i++) {
            addNewPhoneView(mPhoneFormList.get(i), i);
        }
    }

    public interface OnPhoneChangeListener {
        void onSelectPhoneType(int type);
    }

    /**
     * Builds the row for phoneForm at position index. Listeners are attached before putPhoneForm
     * sets the text, so the watcher copies the shown text back into the form on bind; for example,
     * a null phone becomes an empty string.
     */
    private void addNewPhoneView(final PhoneForm phoneForm, final int index) {
        final ViewGroup viewGroup = createEmptyPhoneView();

        if (index == 0) {
            // Inflating with this layout as parent gives LinearLayout params, which are margin
            // params, so the cast holds.
            MarginLayoutParams layoutParams =
                    (MarginLayoutParams) viewGroup.getLayoutParams();
            // Example: an item right margin of 16 px with mFirstMarginRight 24 gives 40 px, and
            // only row 0 gets the extra.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin + mFirstMarginRight, layoutParams.bottomMargin);
            viewGroup.setLayoutParams(layoutParams);
        }

        final PhoneHolder phoneHolder = (PhoneHolder) viewGroup.getTag();
        if (index == 0) {
            phoneHolder.mBtnDelete.setVisibility(GONE);
            phoneHolder.mTvMobilePrompt.setVisibility(VISIBLE);
            phoneHolder.mDivider.setVisibility(GONE);
        } else {
            phoneHolder.mBtnDelete.setVisibility(VISIBLE);
            phoneHolder.mTvMobilePrompt.setVisibility(GONE);
            phoneHolder.mDivider.setVisibility(VISIBLE);
            phoneHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Removes the captured form by equals rather than by index, then rebuilds so
                    // the remaining rows get their new indexes.
                    mPhoneFormList.remove(phoneForm);
                    notifyDataChange();
                }
            });
        }

        phoneHolder.mTvPhoneType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showSelectPhone(phoneHolder, phoneForm);
            }
        });

        phoneHolder.mEtPhone.setStateChangeCallback(new CoverEditText.OnStateChangeCallback() {
            @Override
            public void onCoverClose() {
                // Looks the form up by the index captured at build time. Clearing cover stops the
                // check at the end of addNewPhoneView from reopening the cover on the next
                // rebuild.
                PhoneForm form = mPhoneFormList.get(index);
                if (form instanceof CoverPhoneForm) {
                    ((CoverPhoneForm) form).cover = false;
                }
            }
        });

        phoneHolder.mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is stored straight into the form, so the list returned by
                // getPhoneList carries what the fields show.
                phoneForm.phone = s.toString();
            }
        });
        addView(viewGroup);
        // Runs after the watcher is attached, so the initial setText also passes through
        // afterTextChanged.
        phoneHolder.putPhoneForm(phoneForm);

        // Row 0 is locked only when initPhoneList was given false. Every other row, and row 0 by
        // default, is set editable explicitly.
        if (index == 0 && !mInitFirstEnable) {
            //只有第一个，才不能编辑
            phoneHolder.mTvPhoneType.setOnClickListener(null);
            //只有第一个不能编辑
            phoneHolder.mEtPhone.setEnabled(false);
            phoneHolder.mEtPhone.setFocusable(false);
            phoneHolder.mEtPhone.setFocusableInTouchMode(false);
            phoneHolder.mEtPhone.setClickable(false);
        } else {
            phoneHolder.mEtPhone.setEnabled(true);
            phoneHolder.mEtPhone.setFocusable(true);
            phoneHolder.mEtPhone.setFocusableInTouchMode(true);
            phoneHolder.mEtPhone.setClickable(true);
        }

        PhoneForm form = mPhoneFormList.get(index);

        // The cover is reopened only when the field has text and the form is a CoverPhoneForm
        // whose cover flag is still true.
        if (!TextUtils.isEmpty(phoneHolder.mEtPhone.getText())
                && form instanceof CoverPhoneForm
                && ((CoverPhoneForm) form).cover) {
            phoneHolder.mEtPhone.setCoverOpen(true);
        }
    }

    /**
     * Confirming the picker writes into phoneForm and the row's label directly, without a rebuild.
     */
    private void showSelectPhone(final PhoneHolder phoneHolder, final PhoneForm phoneForm) {
        if (mPhoneCustomerOptions == null || CollectionUtil.isEmpty(mPhoneCustomerOptions)) {
            return;
        }
        List<String> leftString = CustomerOptions.getStringListFromOptions(mPhoneCustomerOptions);
        List<String>[] collectionFromOptions = CustomerInputOptionsVo.getCollectionArrayFromOptionGroup(mPhoneCustomerOptions);
        new DoubleListPickerDialogBuilder(getContext())
                .setTitle("选择号码类别和地区")
                .setData(leftString, collectionFromOptions)
                .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onComfirm(int leftPosition, int rightPosition, String leftString, String rightString) {
                        // The picker's positions index mPhoneCustomerOptions directly, so its left
                        // order must match that list.
                        String leftOption = mPhoneCustomerOptions.get(leftPosition).name;
                        String leftOptionValue = mPhoneCustomerOptions.get(leftPosition).value;
                        try {
                            // If the value is not numeric, the error is reported and type keeps
                            // its old value, while the label below still shows the new name.
                            phoneForm.type = Integer.valueOf(leftOptionValue);
                        } catch (NumberFormatException e) {
                            ExceptionUtil.handException(TAG, e.getMessage());
                        }
                        // If the type has no children, the picker's own right string is shown and
                        // location is left unchanged.
                        String rightOption = rightString;
                        if (CollectionUtil.isNotEmpty(mPhoneCustomerOptions.get(leftPosition).children)) {
                            rightOption = mPhoneCustomerOptions.get(leftPosition).children.get(rightPosition).name;
                            String rightOptionValue = mPhoneCustomerOptions.get(leftPosition).children.get(rightPosition).value;
                            try {
                                phoneForm.location = Integer.valueOf(rightOptionValue);
                            } catch (NumberFormatException e) {
                                ExceptionUtil.handException(TAG, e.getMessage());
                            }
                        }
                        setTvPhoneShow(leftOption + SPECIAL + rightOption, phoneHolder.mTvPhoneType);
                        if (mOnPhoneChangeListener != null) {
                            // Reports the location even when only the type changed.
                            mOnPhoneChangeListener.onSelectPhoneType(phoneForm.location);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    private ViewGroup createEmptyPhoneView() {
        // Inflated with this layout as parent but not attached, so it gets this layout's params;
        // addNewPhoneView adds it later.
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.cu_view_phone_list_item, CustomerPhoneLayout.this, false);
        PhoneHolder holder = new PhoneHolder(viewGroup);
        // The holder is kept on the view's tag so that addNewPhoneView can fetch it without
        // another lookup.
        viewGroup.setTag(holder);
        return viewGroup;
    }

    public ArrayList<PhoneForm> getPhoneList() {
        // Returns the live list. Changing it does not redraw anything until another change
        // triggers a rebuild.
        return mPhoneFormList;
    }

    /**
     * Inner class so it can read the layout's options, listener and context; there is one per
     * inflated row.
     */
    class PhoneHolder {

        private TextView mTvPhoneType;
        private TextView mTvMobilePrompt;
        private CoverEditText mEtPhone;
        private View mDivider;
        private View mBtnDelete;

        PhoneHolder(View phoneView) {
            initSelfView(phoneView);
        }

        private void initSelfView(View phoneView) {
            mBtnDelete = phoneView.findViewById(R.id.iv_del_btn);
            mTvPhoneType = (TextView) phoneView.findViewById(R.id.tv_phone_type);
            mEtPhone = (CoverEditText) phoneView.findViewById(R.id.edt_customer_mobile);
            mTvMobilePrompt = (TextView) phoneView.findViewById(R.id.tv_mobile_prompt);
            mDivider = phoneView.findViewById(R.id.divider);
        }

        public void putPhoneForm(PhoneForm phoneForm) {
            // Both lookups key on the form's numeric type and location turned into strings, and
            // the location is looked up under its type.
            String typeValue = CustomerOptions.getNameByValue(mPhoneCustomerOptions, String.valueOf(phoneForm.type));
            String locationValue = CustomerOptions.getNameByValueAndFirst(mPhoneCustomerOptions, String.valueOf(phoneForm.type), String.valueOf(phoneForm.location));

            // An empty result falls back to the default name, so a fresh PhoneForm still shows a
            // full label with the asterisk.
            mTypeValue = TextUtils.isEmpty(typeValue) ? getContext().getString(R.string.cu_mobile2) : typeValue;

            mLocationValue = TextUtils.isEmpty(locationValue) ? getContext().getString(R.string.cu_location_prc) : locationValue;

            setTvPhoneShow(mTypeValue + SPECIAL + mLocationValue, mTvPhoneType);
            mEtPhone.setText(phoneForm.phone);
            // Fires once per row on every rebuild, so the listener receives each row's location in
            // list order.
            if (mOnPhoneChangeListener != null) {
                mOnPhoneChangeListener.onSelectPhoneType(phoneForm.location);
            }
        }
    }

    private SpannableString makeSpannable(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Subclassed only to recolour. StyleSpan ORs its style into the current one, so NORMAL
        // leaves the typeface as it was.
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL) {
            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(UIUtils.getColor(R.color.color_EC3737));
            }
        }, text.indexOf(SPECIAL), +text.indexOf(SPECIAL) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private void setTvPhoneShow(String text, TextView textView) {
        // Guards makeSpannable, which needs an asterisk; empty or plain text is set as is.
        if (TextUtils.isEmpty(text) || !text.contains(SPECIAL)) {
            textView.setText(text);
            return;
        }
        textView.setText(makeSpannable(text));
    }
}
