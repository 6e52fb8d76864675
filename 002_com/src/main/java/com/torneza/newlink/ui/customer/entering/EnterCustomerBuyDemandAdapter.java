/*
 * Builds a new card view for each buy demand and keeps it in step with that bean's form. The
 * constructor reads six picker lists once. getView turns the form's int codes into names with
 * nameOf and the bean's name lists into one string with join, then passes each to show. The four
 * number fields are filled by number and then write every edit straight into the same form object,
 * so there is no separate save step. A tap only goes out to the listener; the adapter changes no
 * bean on a tap.
 */
package com.torneza.newlink.ui.customer.entering;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.model.PickerItemBean;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libbase.util.StreamUtil;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.util.Tools;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDemandBean;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDemandForm;
import com.cydetec.common.utils.base.SafeParseUtil;

import java.util.List;

/**
 * The buy-demand cards of the entering form. Each card shows its demand (the names of what the
 * pickers chose) and writes the typed prices and areas into its form; a tap on one of its choice
 * fields goes to the listener with the card and the field. The first card's button adds a card,
 * the others' delete theirs; the lower part opens and closes.
 */
public class EnterCustomerBuyDemandAdapter extends FullListAdapter<NewHouseCustomerDemandBean> {

    /**
     * The listener gets the tapped view itself and can tell these apart by its id; a view left out
     * of this array gets no click handler from getView.
     */
    private static final int[] CLICKABLE = {R.id.btn_add_more_info, R.id.tv_location, R.id.tv_room_num,
            R.id.tv_towards, R.id.tv_intent_houses, R.id.tv_floor, R.id.tv_property_type, R.id.tv_demand_title,
            R.id.tv_zhiye_purpose, R.id.tv_submit_type, R.id.tv_payment_type, R.id.tv_decoration,
            R.id.tv_runzu_select, R.id.tv_customer_open_pack_up};

    private final OnItemClickListener<NewHouseCustomerDemandBean> mListener;
    /**
     * Picker lists that map the form's int codes to display names, read once in the constructor.
     */
    private final List<PickerItemBean> mBudget;
    private final List<PickerItemBean> mPurpose;
    private final List<PickerItemBean> mCheckin;
    private final List<PickerItemBean> mPayment;
    private final List<PickerItemBean> mDecoration;
    private final List<PickerItemBean> mCheckinCount;

    public EnterCustomerBuyDemandAdapter(Context context, OnItemClickListener<NewHouseCustomerDemandBean> listener) {
        super(context);
        mListener = listener;
        mBudget = load(context, R.raw.budget_picker_data);
        mPurpose = load(context, R.raw.zhiye_picker_data);
        mCheckin = load(context, R.raw.submit_picker_data);
        mPayment = load(context, R.raw.pay_picker_data);
        mDecoration = load(context, R.raw.decoration_picker_data);
        mCheckinCount = load(context, R.raw.check_in_num_picker_data);
    }

    /**
     * Reads the raw resource as a stream and lets DataUtil turn it into a list, using the
     * PickerItemBean array type.
     */
    private static List<PickerItemBean> load(Context context, int raw) {
        return DataUtil.getListData(StreamUtil.get(context, raw), PickerItemBean[].class);
    }

    /**
     * Returns the name of the first item whose value equals the code. A null list or an unmatched
     * code gives null, so show prints the please-select text: budgetType 0 reads as unset unless
     * some budget item has value 0.
     */
    private static String nameOf(List<PickerItemBean> items, int value) {
        if (items != null) {
            for (PickerItemBean item : items) {
                if (item.value == value) {
                    return item.itemName;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(ViewGroup parent, final int position, final NewHouseCustomerDemandBean bean) {
        // getView is given no recycled view, so every call inflates a new card and the watchers
        // and click handlers below never stack up on an old one.
        final View view = mInflate.inflate(R.layout.item_enter_customer_buy_demand, parent, false);
        final NewHouseCustomerDemandForm form = bean.customerDemandForm;
        ((TextView) findViewById(view, R.id.tv_demand_index)).setText(
                mContext.getString(R.string.buy_house_req, String.valueOf(position + 1)));
        ((TextView) findViewById(view, R.id.btn_add_more_info)).setText(
                position == 0 ? R.string.enter_customer_add_demand : R.string.enter_customer_delete_demand);
        show(view, R.id.tv_demand_title, nameOf(mBudget, form.budgetType));
        show(view, R.id.tv_location, join(bean.businessAreaName));
        // Null when there is no low bound, one number when low equals high, otherwise a range: low
        // "2" and high "3" show "2—3".
        String rooms = bean.bedroomLow == null ? null
                : TextUtils.equals(bean.bedroomLow, bean.bedroomHigh) ? bean.bedroomLow : bean.bedroomLow + "—" + bean.bedroomHigh;
        show(view, R.id.tv_room_num, rooms);
        show(view, R.id.tv_towards, join(bean.orientation));
        show(view, R.id.tv_floor, join(bean.floor));
        show(view, R.id.tv_property_type, join(bean.property));
        show(view, R.id.tv_intent_houses, join(bean.showIntentResblock));
        show(view, R.id.tv_zhiye_purpose, nameOf(mPurpose, form.purpose));
        show(view, R.id.tv_submit_type, nameOf(mCheckin, form.checkinType));
        show(view, R.id.tv_payment_type, nameOf(mPayment, form.paymentType));
        show(view, R.id.tv_decoration, nameOf(mDecoration, form.decorationType));
        show(view, R.id.tv_runzu_select, nameOf(mCheckinCount, form.checkinPersonCount));
        // The lower part and the toggle text both follow bean.open; the adapter only reads this
        // flag and never flips it.
        findViewById(view, R.id.ll_demand_more).setVisibility(bean.open ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(view, R.id.tv_customer_open_pack_up)).setText(
                bean.open ? R.string.enter_pack_up : R.string.enter_customer_open);

        // Each watcher holds this card's form, so typing writes into the bean at this position and
        // the form holds the latest text whenever it is read.
        number(view, R.id.et_price_low, form.expectedPriceLow, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                form.expectedPriceLow = SafeParseUtil.parseInt(s);
            }
        });
        number(view, R.id.et_price_high, form.expectedPriceHigh, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                form.expectedPriceHigh = SafeParseUtil.parseInt(s);
            }
        });
        number(view, R.id.et_area_low, form.houseAreaLow, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                form.houseAreaLow = SafeParseUtil.parseInt(s);
            }
        });
        number(view, R.id.et_area_high, form.houseAreaHigh, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                form.houseAreaHigh = SafeParseUtil.parseInt(s);
            }
        });

        // Each handler carries the position and bean this card was built with; with a null
        // listener a tap does nothing.
        for (int id : CLICKABLE) {
            findViewById(view, id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position, bean, v);
                    }
                }
            });
        }
        return view;
    }

    /**
     * A null or empty list gives null so that show puts the placeholder; otherwise Tools joins the
     * names into one string.
     */
    private static String join(List<String> names) {
        return names == null || names.isEmpty() ? null : Tools.transferListToString(names);
    }

    private void show(View card, int id, String text) {
        ((TextView) findViewById(card, id)).setText(TextUtils.isEmpty(text) ? mContext.getString(R.string.please_select) : text);
    }

    /**
     * The text is set before the watcher is added, so filling the field does not fire the watcher
     * and rewrite the form. A value of 0 shows as an empty field: houseAreaLow 0 leaves
     * et_area_low blank, while 120 shows "120".
     */
    private static void number(View card, int id, int value, SimpleTextWatcher watcher) {
        EditText editText = findViewById(card, id);
        editText.setText(value == 0 ? "" : String.valueOf(value));
        editText.addTextChangedListener(watcher);
    }
}
