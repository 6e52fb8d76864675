package com.cydetec.alliance.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * A date picker with a confirm button; the picked date goes to the listener as {year, month, day}
 * texts (month and day two digits), e.g. {"2026", "03", "07"}.
 */
public class DatePickerDialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(String[] values);
    }

    private final Context mContext;
    private final String mTag;
    private OnOptionsSelectListener mListener;
    private AlertDialog mDialog;
    private DatePicker mDatePicker;

    /** tag names the screen that asks (kept for the caller; it does not change the picker). */
    public DatePickerDialog(Context context, String tag) {
        mContext = context;
        mTag = tag;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public String getTag() {
        return mTag;
    }

    public DatePicker getDatePicker() {
        return mDatePicker;
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    public void show() {
        mDatePicker = new DatePicker(mContext);
        mDialog = new AlertDialog.Builder(mContext)
                .setView(mDatePicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onOptionsSelect(new String[]{
                                    String.valueOf(mDatePicker.getYear()),
                                    String.format(Locale.US, "%02d", mDatePicker.getMonth() + 1),
                                    String.format(Locale.US, "%02d", mDatePicker.getDayOfMonth())});
                        }
                    }
                })
                .create();
        mDialog.show();
    }
}
