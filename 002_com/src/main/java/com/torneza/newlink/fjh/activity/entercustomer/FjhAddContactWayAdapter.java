/*
 * Adapter for the extra phone rows on the add-customer form. Entry 0 of mInfos is left out, so
 * each row position maps to list index position + 1. Each row writes edits straight back into its
 * PhoneForm. It reports text changes, type taps and deletes to OnHandlePhoneListener, and
 * rule-switch toggles to onRuleSwitchChangeListener. Type 7 marks a rule-enabled number and type 1
 * a plain one. A one-shot flag set through isUserChangePhoneType clears a row's input the next
 * time that row is built.
 */
package com.torneza.newlink.fjh.activity.entercustomer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.torneza.newlink.ui.customer.model.PhoneForm;
import com.cydetec.common.ui.utils.UIUtil;

public class FjhAddContactWayAdapter extends FullListAdapter<PhoneForm> {

    private onRuleSwitchChangeListener mOnRuleSwitchChangeListener;
    private boolean mRuleSwitch = false;
    /**
     * -1 means no row is currently marked as changed.
     */
    private int mPhoneTypeChangedPosition = -1;
    private boolean mUserChangedPhoneType = false;
    /**
     * Overwritten by every getView call, so it refers to the most recently built row's checkbox.
     */
    private CheckBox mInputRuleSwitch;

    public interface OnHandlePhoneListener {
        void phoneChanged(EditText etPhoneNum, CharSequence content,
                          int start, int count, boolean ruleNum);

        void deletePhone(int position, PhoneForm info);

        void selectPhoneType(
                TextView tvPhoneType, int typePosition, PhoneForm phoneInfo);

    }

    private OnHandlePhoneListener mOnHandlePhoneListener;

    public FjhAddContactWayAdapter(Context context,
                                   OnHandlePhoneListener listener, onRuleSwitchChangeListener changeListener) {
        super(context);
        mOnHandlePhoneListener = listener;
        mOnRuleSwitchChangeListener = changeListener;
        String typeList[] = context.getResources().getStringArray(
                R.array.phone_type);

    }

    @Override
    public int getCount() {
        // Entry 0 is skipped, so a list of 3 gives 2 rows, and a list of 0 or 1 gives none.
        if (mInfos == null) {
            return 0;
        }
        if (mInfos.size() < 2) {
            return 0;
        }
        return mInfos.size() - 1;
    }

    @Override
    public PhoneForm getItem(int position) {
        if (mInfos == null) {
            return null;
        }
        if (mInfos.size() < 2) {
            return null;
        }
        // Same offset as getCount: position 0 returns mInfos.get(1).
        return mInfos.get(position + 1);
    }

    @Override
    public View getView(ViewGroup parent, final int position,
                        final PhoneForm info) {
        View view = mInflate.inflate(R.layout.item_add_contact_way, parent,
                false);
        ImageView ivDelete = (ImageView) findViewById(view,
                R.id.btn_delete_phone);
        final RelativeLayout rlTelInputRule = (RelativeLayout) findViewById(view,
                R.id.rl_tel_input_rule);
        final TextView tvPhoneType = (TextView) findViewById(view,
                R.id.tv_phone_type);
        final EditText etPhoneNum = (EditText) findViewById(view,
                R.id.et_phone_num);
        mInputRuleSwitch = (CheckBox) findViewById(view, R.id.cb_input_rule_switch);
        // Toggling sets type to 7 when checked and 1 when unchecked, and stores ruleOpen to match.
        mInputRuleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mRuleSwitch = isChecked;
                if (mRuleSwitch) {
                    mInfos.get(position + 1).type = 7;
                } else {
                    mInfos.get(position + 1).type = 1;
                }
                mInfos.get(position + 1).ruleOpen = mRuleSwitch;
                if (mOnRuleSwitchChangeListener != null) {
                    mOnRuleSwitchChangeListener.onRuleSwitchChanged(isChecked, etPhoneNum);
                }
            }
        });

        // The listener is already attached, so a change of state here fires it, which rewrites
        // type and ruleOpen and notifies the rule-switch listener.
        if (mInfos.get(position + 1).type == 7) {
            mInputRuleSwitch.setChecked(true);
        } else {
            mInputRuleSwitch.setChecked(false);
        }
        // The text is set before the watcher is added, so filling in a stored number does not
        // trigger phoneChanged.
        etPhoneNum.setText(info.phone);
        etPhoneNum.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(String s) {
                // Keeps the PhoneForm in step with the field on every edit.
                info.phone = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (mOnHandlePhoneListener != null) {
                    mOnHandlePhoneListener.phoneChanged(etPhoneNum,
                            s, start, count, mInfos.get(position + 1).ruleOpen);
                }

            }

        });

        tvPhoneType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnHandlePhoneListener != null) {
                    mOnHandlePhoneListener
                            .selectPhoneType(tvPhoneType, position + 1, info);
                }
            }
        });

        // Only types 1 and 7 show the rule row; for any other type, ruleOpen is forced off so that
        // phoneChanged receives false.
        if (info.type != 1 && info.type != 7) {
            rlTelInputRule.setVisibility(View.GONE);
            mInfos.get(position + 1).ruleOpen = false;
        } else {
            rlTelInputRule.setVisibility(View.VISIBLE);
        }

        //如果是用户二次主动修改电话类型，清空输入框内容
        if (mUserChangedPhoneType && mPhoneTypeChangedPosition == position) {
            etPhoneNum.setText("");
            mUserChangedPhoneType = false;
        }
        //设置类型
        tvPhoneType.setText(getTypeStr(info.type));

        ivDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnHandlePhoneListener != null) {
                    mOnHandlePhoneListener.deletePhone(position + 1, info);
                }
            }
        });

        return view;
    }

    /**
     * Has to be called before the list is redrawn, because getView reads both values while
     * building rows.
     */
    public void isUserChangePhoneType(boolean b, int mChangePosition) {
        mUserChangedPhoneType = b;
        mPhoneTypeChangedPosition = mChangePosition;

    }

    /**
     * Maps types 1 to 5 to their labels. Any other value, including 7, gets the local label.
     */
    private String getTypeStr(int type) {
        String mPhoneToNetStr;
        switch (type) {
            case 1:
                mPhoneToNetStr = UIUtil.getString(mContext, R.string.enter_customer_phone_local);
                break;
            case 2:
                mPhoneToNetStr = UIUtil.getString(mContext, R.string.enter_customer_phone_live_hosue);
                break;
            case 3:
                mPhoneToNetStr = UIUtil.getString(mContext, R.string.enter_customer_phone_office);
                break;
            case 4:
                mPhoneToNetStr = UIUtil.getString(mContext, R.string.enter_customer_phone_hongkang);
                break;
            case 5:
                mPhoneToNetStr = UIUtil.getString(mContext, R.string.enter_customer_phone_remote);
                break;
            default:
                mPhoneToNetStr = UIUtil.getString(mContext, R.string.enter_customer_phone_local);
                break;
        }
        return mPhoneToNetStr;
    }

    /**
     * Called on each toggle of a row's rule checkbox with that row's phone field, including
     * toggles caused by setChecked in getView.
     */
    public interface onRuleSwitchChangeListener {
        public void onRuleSwitchChanged(boolean isChecked, EditText mEtPhoneNum);

    }
}
