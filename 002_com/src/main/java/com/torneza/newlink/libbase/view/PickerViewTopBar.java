/*
 * Builds the picker's top bar in code and exposes its views through ITopBar, so the picker can
 * attach its own click handling to cancel and confirm and set the title text. The three TextViews
 * sit in one horizontal LinearLayout, with the title taking the leftover width.
 */
package com.torneza.newlink.libbase.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.topbar.ITopBar;

/**
 * The plug-in's picker top bar: cancel on the left, title in the middle, confirm on the right.
 */
public class PickerViewTopBar implements ITopBar {

    private final LinearLayout mBar;
    private final TextView mBtnCancel;
    private final TextView mTitle;
    private final TextView mBtnConfirm;

    public PickerViewTopBar(ViewGroup parent) {
        // parent only supplies the Context; the bar is not added to it.
        Context context = parent.getContext();
        // 12 dp in pixels, truncated by the cast; at density 3.0 this gives 36.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBtnCancel = text(context, "取消", pad);
        mBtnCancel.setTextColor(Color.parseColor("#9297a6"));
        mTitle = text(context, "", pad);
        mTitle.setTextColor(Color.parseColor("#222222"));
        mBtnConfirm = text(context, "确定", pad);
        mBtnConfirm.setTextColor(Color.parseColor("#3072f6"));
        mBar.addView(mBtnCancel);
        // Width 0 with weight 1 lets the title fill the space between the buttons, which keeps
        // confirm at the right edge while the title text stays centered.
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mBar.addView(mBtnConfirm);
    }

    private static TextView text(Context context, String s, int pad) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    @Override
    public View getTopBarView() {
        return mBar;
    }

    @Override
    public View getBtnCancel() {
        return mBtnCancel;
    }

    @Override
    public View getBtnConfirm() {
        return mBtnConfirm;
    }

    @Override
    public TextView getTitleView() {
        return mTitle;
    }
}
