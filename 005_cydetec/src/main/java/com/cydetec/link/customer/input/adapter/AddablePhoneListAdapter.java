/*
 * Adapter for an editable list of phone entries, where each row has a type/location label, a
 * number field and, on every row but the first, a delete button. bindView reuses a ViewHolder kept
 * in the row's tag and writes edits straight back into the bound PhoneForm: the picker dialog sets
 * type and location, and a TextWatcher sets the number. initPhone seeds the rows from a loaded
 * form. addEmptyPhone appends blank rows, up to three, and refuses while any row's number is
 * empty. All methods share the inherited mData list and call notifyDataSetChanged after changing
 * it.
 */
package com.cydetec.link.customer.input.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 电话信息的添加列表
 */
public class AddablePhoneListAdapter extends ResourceListAdapter<PhoneForm> {

    public AddablePhoneListAdapter(Context context) {
        super(context, R.layout.cu_view_phone_list_item);
    }

    @Override
    public void bindView(View v, final int position, final PhoneForm item) {
        // The holder is cached in the view tag so a recycled row skips the findViewById lookups.
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null){
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        holder.setDatas(item);
        // Row 0 gets a fixed padding_20 left padding. Other rows restore the padding captured when
        // the holder was built, because a recycled view may still carry row 0's padding.
        if (position == 0){
            holder.mDelBtn.setVisibility(View.GONE);
            holder.mPhoneText.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.padding_20), 0, 0, 0);
        }else {
            holder.mDelBtn.setVisibility(View.VISIBLE);
            holder.mPhoneText.setPadding(holder.mPhoneTextPaddingLeft, holder.mPhoneText.getPaddingTop(), holder.mPhoneText.getPaddingRight(), holder.mPhoneText.getPaddingBottom());
            holder.mDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is dropped here.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Removes by the position captured at bind time, then rebinds every row so the
                    // remaining rows get fresh positions and listeners.
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        final ViewHolder finalHolder = holder;
        holder.mPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Stored type and location are 1-based and the wheels are 0-based. For example,
                // type 2 opens the left wheel at index 1. Location 0 means unset and opens at
                // index 0, as does type when item.isEmpty() is true.
                int initType = 0;
                int initLocation = 0;
                if (!item.isEmpty()){
                    initType = item.type - 1;
                }
                if (item.location != 0) {
                    initLocation = item.location - 1;
                }
                List<String> typeData = Arrays.asList(mContext.getResources().getStringArray(R.array.cu_phone_type));
                // The array has 10 slots and the loop fills one per entry of cu_phone_type, so
                // that array must hold at most 10 entries. Slots past the type count stay null.
                ArrayList<String>[] str = new ArrayList[10];//要有最大值
                List<String> list =Arrays.asList(mContext.getResources().getStringArray(R.array.cu_phone_location));
                ArrayList<String> locations = new ArrayList<>();
                locations.addAll(list);
                // Every type slot points at the same location list object.
                for (int i = 0; i < typeData.size(); i++) {
                    str[i] = locations;
                }
                new DoubleListPickerDialogBuilder(mContext)
                        .setTitle("选择号码类别和地区")
                        .setData(typeData,str)
                        .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                            @Override
                            public void onComfirm(int wheelLeftCurrentItem, int wheelRightCurrentItem, String left, String right) {
                                // Stores wheel index + 1 so that 0 keeps meaning unset. For
                                // example, wheel indexes 0 and 2 give type 1 and location 3.
                                finalHolder.mPhoneText.setText(left + "/" + right);
                                item.type = wheelLeftCurrentItem + 1;
                                item.location = wheelRightCurrentItem + 1;
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .setInitSelected(initType, initLocation)
                        .show();
            }
        });
        // The old watcher must come off before setText. Otherwise setText would fire the watcher
        // of the previously bound item and overwrite its phone with this item's number.
        if (holder.mNumberWatcher != null) {
            holder.mNumberEdt.removeTextChangedListener(holder.mNumberWatcher);
        }
        holder.mNumberEdt.setText(item.phone);
        holder.mNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text goes straight into the item. No rebind is needed, since the field
                // already shows it.
                item.phone = s.toString().trim();
            }
        };
        holder.mNumberEdt.addTextChangedListener(holder.mNumberWatcher);
    }

    /**
     * Type 1 replaces row 0. Type 2 clears row 0 and inserts the form as row 1. Any other type
     * changes nothing. When the list has no rows yet, row 0 is added instead of replaced.
     */
    public void initPhone(PhoneForm phoneForm){
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (phoneForm.type == 1){
            if (mData.isEmpty()) {
                mData.add(phoneForm);
            } else {
                mData.set(0, phoneForm);
            }
        }else if (phoneForm.type == 2){
            if (mData.isEmpty()) {
                mData.add(new PhoneForm());
            } else {
                mData.set(0,new PhoneForm());
            }
            // Inserting at index 1 shifts later rows down. For example, [A, B] with a type 2 form
            // F becomes [empty, F, B].
            mData.add(1, phoneForm);
        }
        notifyDataSetChanged();

    }

    /** 添加空的电话输入view */
    public void addEmptyPhone() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // At most three rows. For example, with two rows both filled a third is added, but any
        // empty number shows cu_phone_num_limit and adds nothing.
        if (mData.size() < 3){
            for (PhoneForm form : mData) {
                if (TextUtils.isEmpty(form.phone)){
                    ToastUtilWrapper.toast(R.string.cu_phone_num_limit);
                    return;
                }
            }
            mData.add(new PhoneForm());
            notifyDataSetChanged();
        }else {
            ToastUtilWrapper.toast(R.string.cu_phone_size_limit);
        }
    }
    /**
     * Non-static so setDatas can reach the adapter's mContext.
     */
    public class ViewHolder{
        public ImageView mDelBtn;
        public TextView mPhoneText;
        public EditText mNumberEdt;
        private int mPhoneTextPaddingLeft;
        private CharSequence mDefaultPhoneText;
        private TextWatcher mNumberWatcher;
        ViewHolder(View v){
            mDelBtn = (ImageView) v.findViewById(R.id.iv_del_btn);
            mPhoneText = (TextView) v.findViewById(R.id.tv_phone_type);
            // The layout's original padding and label are captured once, before any bind changes
            // them, so later binds can restore them.
            mPhoneTextPaddingLeft = mPhoneText.getPaddingLeft();
            mDefaultPhoneText = mPhoneText.getText();
            mNumberEdt = (EditText) v.findViewById(R.id.edt_customer_mobile);
        }
        public void setDatas(PhoneForm form){
            // Only types 1 and 2 set a type label. For other types the label shows the layout's
            // original text.
            switch (form.type){
                case 1:
                    mPhoneText.setText(mContext.getString(R.string.cu_mobile));
                    break;
                case 2:
                    mPhoneText.setText("住宅/大陆");
                    break;
                default:
                    mPhoneText.setText(mDefaultPhoneText);
                    break;
            }
        }
    }
}
