/*
 * show() builds two NumberPickers side by side, fills the left with the group texts and the right
 * with group 0's children, and refills the right wheel whenever the left one turns. Wheel values
 * are list indexes, so OK hands the listener the two current indexes. The wheels exist only after
 * show(), so setSelectOptions does nothing before it, and each show() builds new ones.
 */
package com.cydetec.alliance.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A two-level choice on two wheels (e.g. delegation source and its sub-source): turning the first
 * wheel fills the second with that group's children; confirm hands the listener {group, child}.
 */
public class WheelChooseDialog {

    /** The texts of the two wheels. */
    public interface Wrapper {
        List<String> getGroupTexts();

        List<String> getChildTexts(int group);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int[] options);
    }

    private final Context mContext;
    private final Wrapper mWrapper;
    private final String mTitle;
    private OnOptionsSelectListener mListener;
    private AlertDialog mDialog;
    private NumberPicker mGroupWheel;
    private NumberPicker mChildWheel;

    public WheelChooseDialog(Context context, Wrapper wrapper, String title) {
        mContext = context;
        mWrapper = wrapper;
        mTitle = title;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    public void show() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        mGroupWheel = new NumberPicker(mContext);
        mChildWheel = new NumberPicker(mContext);
        root.addView(mGroupWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(mChildWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        fill(mGroupWheel, mWrapper.getGroupTexts());
        // Group 0's children are read even when the group list is empty, so the wrapper must
        // answer getChildTexts(0) in that case too.
        fill(mChildWheel, mWrapper.getChildTexts(0));
        mGroupWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Refilling also turns the child wheel back to its first entry.
                fill(mChildWheel, mWrapper.getChildTexts(newVal));
            }
        });
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(root)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // With no children the wheel holds one blank entry, so the child index
                            // is 0 rather than missing.
                            mListener.onOptionsSelect(new int[]{mGroupWheel.getValue(), mChildWheel.getValue()});
                        }
                    }
                })
                .create();
        mDialog.show();
    }

    /** Turns the wheels to a choice made before ({group, child}); out-of-range values are ignored. */
    public void setSelectOptions(int[] options) {
        if (mGroupWheel == null || options == null || options.length < 2) {
            return;
        }
        // setValue does not call the change listener, so the child wheel is refilled here by hand
        // before the child index is checked against it.
        if (options[0] >= mGroupWheel.getMinValue() && options[0] <= mGroupWheel.getMaxValue()) {
            mGroupWheel.setValue(options[0]);
            fill(mChildWheel, mWrapper.getChildTexts(options[0]));
        }
        // Checked against the refilled wheel: with {2, 5} and three children in group 2, the group
        // turns to 2 and the child stays at 0.
        if (options[1] >= mChildWheel.getMinValue() && options[1] <= mChildWheel.getMaxValue()) {
            mChildWheel.setValue(options[1]);
        }
    }

    private static void fill(NumberPicker wheel, List<String> texts) {
        // Displayed values must not shrink below the current max, so they are cleared first.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty or null list still gives one blank entry with max 0, since the displayed values
        // must cover the range from min to max.
        if (texts == null || texts.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setDisplayedValues(new String[]{""});
        } else {
            wheel.setMaxValue(texts.size() - 1);
            wheel.setDisplayedValues(texts.toArray(new String[0]));
        }
        wheel.setValue(0);
    }
}
