/*
 * Shows a list dialog of the decoration-time options from R.array.cu_decoration_time, closes it on
 * a tap and hands the tapped option's text to the IDialog listener. Each call to show builds a new
 * MyAlertDialog, keeps it in mDialog and returns it.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.customer.R;

/**
 * Asks when the customer means to decorate (one of the R.array.cu_decoration_time options) and
 * hands the picked option to the listener.
 */
public class ReportDecorationDialog {

    public interface IDialog {
        void onCheckOption(String decorationTime);
    }

    private final Context mContext;
    private final IDialog mListener;
    private MyAlertDialog mDialog;

    public ReportDecorationDialog(Context context, IDialog listener) {
        mContext = context;
        mListener = listener;
    }

    public MyAlertDialog show() {
        // The array is read once and captured as final, so the click index which picks from
        // exactly the texts the list shows.
        final String[] options = mContext.getResources().getStringArray(R.array.cu_decoration_time);
        mDialog = new MyAlertDialog(mContext);
        mDialog.setMessage(mContext.getString(R.string.cu_report_decorate))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the callback runs; with a null listener a
                        // tap only closes it.
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onCheckOption(options[which]);
                        }
                    }
                });
        mDialog.show();
        return mDialog;
    }
}
