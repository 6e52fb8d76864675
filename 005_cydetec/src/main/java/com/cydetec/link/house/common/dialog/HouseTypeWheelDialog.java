/*
 * Builds an AlertDialog of four NumberPicker wheels each time show() runs, starting from the given
 * layout, or from 1/0/0/0 when none is given. Each wheel shows its count with a label, such as
 * "2厅", but keeps the plain number as its value. On OK the four values become strings in a new
 * HouseTypeBean that is passed to the callback. The dialog and wheels are null until show() runs,
 * and each call to show() builds them again.
 */
package com.cydetec.link.house.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.link.house.common.bean.HouseTypeBean;

/**
 * Picks a house's layout on four wheels (bedrooms 1-9, living rooms, kitchens and bathrooms 0-9),
 * starting at the layout given; confirm hands the callback the new layout.
 */
public class HouseTypeWheelDialog {

    public interface Callback {
        void onSelected(HouseTypeBean houseTypeBean);
    }

    /**
     * Index i labels wheel i, so this order must match the argument order of HouseTypeBean.
     */
    private static final String[] LABELS = {"室", "厅", "厨", "卫"};

    private final Context mContext;
    private final HouseTypeBean mStart;
    private final Callback mCallback;
    private final NumberPicker[] mWheels = new NumberPicker[4];
    private AlertDialog mDialog;

    public HouseTypeWheelDialog(Context context, HouseTypeBean start, Callback callback) {
        mContext = context;
        mStart = start;
        mCallback = callback;
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    /**
     * Returns null before show() has run. The index must be 0 to 3.
     */
    public NumberPicker getWheel(int index) {
        return mWheels[index];
    }

    public void show() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        String[] start = mStart == null ? new String[]{"1", "0", "0", "0"}
                : new String[]{mStart.getRoomString(), mStart.getLivingString(), mStart.getKitchenString(), mStart.getToiletString()};
        for (int i = 0; i < 4; i++) {
            NumberPicker wheel = new NumberPicker(mContext);
            int min = i == 0 ? 1 : 0;
            wheel.setMinValue(min);
            wheel.setMaxValue(9);
            // The bedroom wheel (min 1) gets 9 texts, "1室" to "9室". The other wheels get 10, "0厅"
            // to "9厅".
            String[] texts = new String[10 - min];
            for (int v = min; v <= 9; v++) {
                texts[v - min] = v + LABELS[i];
            }
            wheel.setDisplayedValues(texts);
            // The clamp keeps the parsed start value on the wheel's range. For example, 12 becomes
            // 9, and 0 on the bedroom wheel becomes 1.
            wheel.setValue(Math.max(min, Math.min(9, SafeParseUtil.parseInt(start[i], min))));
            mWheels[i] = wheel;
            root.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setView(root)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            // getValue() gives the number, not the label: a wheel showing "3室"
                            // yields "3". With no callback, OK only closes the dialog.
                            mCallback.onSelected(new HouseTypeBean(String.valueOf(mWheels[0].getValue()), String.valueOf(mWheels[1].getValue()),
                                    String.valueOf(mWheels[2].getValue()), String.valueOf(mWheels[3].getValue())));
                        }
                    }
                })
                .create();
        mDialog.show();
    }
}
