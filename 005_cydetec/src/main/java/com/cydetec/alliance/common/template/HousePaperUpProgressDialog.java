/*
 * Builds its layout in code: a count text, a horizontal bar and a cancel text, stacked vertically.
 * It cannot be closed by back or by touching outside it. Each progress setter stores its value and
 * redraws all three views from the current pair, so current and total can be set in any order.
 */
package com.cydetec.alliance.common.template;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The upload progress dialog: "index / total" with a bar, and a cancel text. */
public class HousePaperUpProgressDialog extends Dialog {
    private final TextView mText;
    private final ProgressBar mBar;
    private final TextView mCancel;
    private int mCurrent;
    private int mTotal;

    public HousePaperUpProgressDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mText = new TextView(context);
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mCancel = new TextView(context);
        mCancel.setText(android.R.string.cancel);
        mCancel.setPadding(0, pad, 0, 0);
        root.addView(mText);
        root.addView(mBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(mCancel);
        setContentView(root);
        // With cancelling turned off, the cancel text, once given a listener, is the dialog's own
        // way to close itself.
        setCancelable(false);
    }

    public void setCurrentProgress(int current) {
        mCurrent = current;
        update();
    }

    public void setTotalProgress(int total) {
        mTotal = total;
        update();
    }

    public void setOnCancelListener(final View.OnClickListener listener) {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, and with a null
                // listener the click only closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private void update() {
        // The max is at least 1 so a total of 0 still gives a valid bar. Example: current 3 and
        // total 0 shows "3 / 0" with the progress clamped to the max of 1.
        mBar.setMax(Math.max(mTotal, 1));
        mBar.setProgress(mCurrent);
        mText.setText(mCurrent + " / " + mTotal);
    }
}
