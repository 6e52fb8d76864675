/*
 * Builds each row of the integral score lists in code, with a name, an optional progress bar and
 * the score text. The constructor fixes compare mode and bar mode for the adapter's life. In
 * compare mode every odd row leaves its name blank, so each pair of rows reads under one name.
 */
package com.torneza.newlink.operation.ui.integral;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.torneza.newlink.operation.model.bean.IntegralRankBean;

/**
 * The scored items of the integral. withBar rows draw the score as a bar of its maximum; the
 * others show the number. In compare mode the rows alternate the other agent's and one's own.
 */
public class IntegralRankAdapter extends FullListAdapter<IntegralRankBean.BarBean> {
    private final boolean mCompare;
    private final boolean mWithBar;

    public IntegralRankAdapter(Context context, boolean compare, boolean withBar) {
        super(context);
        mCompare = compare;
        mWithBar = withBar;
    }

    @Override
    public View getView(ViewGroup parent, int position, IntegralRankBean.BarBean item) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Padding is 8dp converted to pixels: at density 3 that gives 24 px at the sides and 12 px
        // at the top and bottom.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        TextView name = new TextView(mContext);
        name.setText(mCompare && position % 2 == 1 ? "" : item.name);
        // The name takes weight 1 and the bar weight 2 of the width left after the score text.
        // Without a bar, the name fills all of it.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (mWithBar) {
            ProgressBar bar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            // Progress is the score as a rounded percent of its maximum, so a value of 30 out of
            // 120 gives 25. A maximum of zero or less shows an empty bar rather than dividing by
            // it.
            bar.setProgress(item.maxValue <= 0 ? 0 : Math.round(100 * item.value / item.maxValue));
            row.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        }
        TextView value = new TextView(mContext);
        value.setText(com.cydetec.common.utils.math.DecimalUtil.getValid(item.value));
        row.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
