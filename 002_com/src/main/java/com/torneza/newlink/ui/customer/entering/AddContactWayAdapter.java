/*
 * Builds the editable rows for a customer's extra phone numbers, hiding list entry 0 so that row n
 * shows entry n + 1. Each row writes what is typed straight back into its PhoneForm and shows the
 * label for its type code. Taps on the type and delete buttons go to the listener with the list
 * index, not the row index.
 */
package com.torneza.newlink.ui.customer.entering;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.torneza.newlink.ui.customer.model.PhoneForm;
import com.cydetec.common.ui.utils.UIUtil;

/**
 * The extra phone rows of the entering form (the FJH form's FjhAddContactWayAdapter without the
 * input-rule switch): entry 0 of the list is the main phone and is not shown, so row n is entry
 * n + 1 and the callbacks get that list index.
 */
public class AddContactWayAdapter extends FullListAdapter<PhoneForm> {

    public interface OnHandlePhoneListener {
        void deletePhone(int position, PhoneForm info);

        void selectPhoneType(TextView tvPhoneType, int typePosition, PhoneForm phoneInfo);
    }

    /**
     * May be null, in which case the type and delete taps do nothing.
     */
    private final OnHandlePhoneListener mOnHandlePhoneListener;

    public AddContactWayAdapter(Context context, OnHandlePhoneListener listener) {
        super(context);
        mOnHandlePhoneListener = listener;
    }

    @Override
    public int getCount() {
        // A null list, an empty list or one with only the main phone gives no rows. For example, 3
        // entries give 2 rows.
        return mInfos == null || mInfos.size() < 2 ? 0 : mInfos.size() - 1;
    }

    @Override
    public PhoneForm getItem(int position) {
        // Row 0 returns entry 1. Under the same guard as getCount, the result is null when there
        // are no extra entries.
        return mInfos == null || mInfos.size() < 2 ? null : mInfos.get(position + 1);
    }

    @Override
    public View getView(ViewGroup parent, final int position, final PhoneForm info) {
        // A new view is inflated on every call, so each text watcher is attached to a fresh
        // EditText and never piles up on a reused one.
        View view = mInflate.inflate(R.layout.item_add_contact_way, parent, false);
        final TextView tvPhoneType = findViewById(view, R.id.tv_phone_type);
        EditText etPhoneNum = findViewById(view, R.id.et_phone_num);
        // The input-rule row in the shared layout is always hidden here.
        findViewById(view, R.id.rl_tel_input_rule).setVisibility(View.GONE);
        // The text is set before the watcher is added, so filling the field does not fire a
        // write-back.
        etPhoneNum.setText(info.phone);
        etPhoneNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                // The PhoneForm in the list is changed in place, so the list always holds what the
                // user typed without any save step.
                info.phone = s;
            }
        });
        tvPhoneType.setText(getTypeStr(info.type));
        tvPhoneType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnHandlePhoneListener != null) {
                    // position + 1 turns the row index into the list index; for example, row 0 is
                    // reported as entry 1.
                    mOnHandlePhoneListener.selectPhoneType(tvPhoneType, position + 1, info);
                }
            }
        });
        findViewById(view, R.id.btn_delete_phone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnHandlePhoneListener != null) {
                    // The listener gets the list index, so it can remove that entry from the full
                    // list, main phone included in the count.
                    mOnHandlePhoneListener.deletePhone(position + 1, info);
                }
            }
        });
        return view;
    }

    /** Type codes 1 to 5 as their labels (others: local), as the FJH adapter shows them. */
    private String getTypeStr(int type) {
        // Codes 2 to 5 have their own labels. Code 1, 0 and any other value fall to the default
        // local label, so an unknown code still shows a label.
        switch (type) {
            case 2:
                return UIUtil.getString(mContext, R.string.enter_customer_phone_live_hosue);
            case 3:
                return UIUtil.getString(mContext, R.string.enter_customer_phone_office);
            case 4:
                return UIUtil.getString(mContext, R.string.enter_customer_phone_hongkang);
            case 5:
                return UIUtil.getString(mContext, R.string.enter_customer_phone_remote);
            default:
                return UIUtil.getString(mContext, R.string.enter_customer_phone_local);
        }
    }
}
