/*
 * Draws one row per conversion step, each with a bar whose width is the step's share of a maximum
 * set from outside. setMaxValue must be called before the list renders, because getView reads it
 * for every row. A maximum of zero or less leaves every bar empty.
 */
package com.torneza.newlink.manager.ui.transbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.response.CustomerTransformedResponse;
import com.cydetec.common.utils.base.SafeParseUtil;

/**
 * Bars of the customer conversion funnel: each step's bar is as long as its count over the max
 * value (the first step's count), its name and count beside it.
 */
public class TransBarAdapter extends FullListAdapter<CustomerTransformedResponse.TransBean> {
    private int mMaxValue;

    public TransBarAdapter(Context context) {
        super(context);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    @Override
    public View getView(ViewGroup parent, int position, CustomerTransformedResponse.TransBean data) {
        View view = mInflate.inflate(R.layout.item_trans_bar, parent, false);
        ((TextView) view.findViewById(R.id.tv_trans_name)).setText(data.name);
        ((TextView) view.findViewById(R.id.tv_trans_value)).setText(data.value == null ? "--" : data.value);
        int value = SafeParseUtil.parseInt(data.value);
        // The share is the value over the maximum, clamped to 0..1. With a maximum of 200, a value
        // of 50 gives 0.25, a negative value gives 0 and 300 gives 1.
        float share = mMaxValue > 0 ? Math.min(1f, Math.max(0, value) / (float) mMaxValue) : 0;
        View bar = view.findViewById(R.id.v_trans_bar);
        // The bar and the rest view split the row by weight, share and 1 - share, at the bar's own
        // height.
        bar.setLayoutParams(new LinearLayout.LayoutParams(0, bar.getLayoutParams().height, share));
        view.findViewById(R.id.v_trans_rest).setLayoutParams(
                new LinearLayout.LayoutParams(0, bar.getLayoutParams().height, 1 - share));
        return view;
    }
}
