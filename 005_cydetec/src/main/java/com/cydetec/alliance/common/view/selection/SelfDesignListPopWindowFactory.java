/*
 * Extends the list popup with a bottom section of min and max fields and a confirm button for a
 * custom integer range. Confirm validates in order: both fields non-empty, both parse as int, min
 * not below mMin, max not above mMax, and min not above max. Each failure shows a toast and leaves
 * the popup open with the previous selection intact. A valid range sets mSelectedIndex to
 * INDEX_SELF_DESIGN, stores a min-max title with mUnit, notifies the listener and dismisses.
 * getMinValue and getMaxValue read the fields live rather than the confirmed range.
 */
package com.cydetec.alliance.common.view.selection;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SelfDesignListPopWindowFactory extends ListPopWindowFactory {
    private static final String TAG = "SelfDesignListPopWindowFactory";

    private EditText mMinEditText;
    private EditText mMaxEditText;
    private OnSelfDesignCompletedListener mOnSelfDesignCompletedListener;
    private int mMin;
    private int mMax;
    private String mUnit;
    private String mSelfDesignTitle;

    public SelfDesignListPopWindowFactory(SelectionTabGroup tabGroup, String[] arrayResourceId, OnItemClickListener onItemClickListener, @NonNull OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        // Defaults to bounds 0 to Integer.MAX_VALUE with no unit, so only a negative min fails the
        // range check. Text beyond int range already fails parsing.
        this(tabGroup, arrayResourceId, 0, Integer.MAX_VALUE, "", onItemClickListener, onSelfDesignCompletedListener);
    }

    public SelfDesignListPopWindowFactory(SelectionTabGroup tabGroup, String[] arrayResourceId, int min, int max, String unit, OnItemClickListener onItemClickListener, @NonNull OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        super(tabGroup, arrayResourceId, onItemClickListener);
        mOnSelfDesignCompletedListener = onSelfDesignCompletedListener;
        mMin = min;
        mMax = max;
        mUnit = unit;
    }

    /**
     * Reads the field's current text, not the last confirmed value, and needs addBottomView to
     * have run first. It returns 0 for empty or non-integer text such as "12a", which cannot be
     * told apart from a typed "0".
     */
    public int getMinValue() {
        try {
            String minText = mMinEditText.getText().toString();
            if (TextUtils.isEmpty(minText)) {
                return 0;
            }
            return Integer.valueOf(minText);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rules as getMinValue, applied to the max field.
     */
    public int getMaxValue() {
        try {
            String maxText = mMaxEditText.getText().toString();
            if (TextUtils.isEmpty(maxText)) {
                return 0;
            }
            return Integer.valueOf(maxText);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getTabTitle() {
        // -2 marks a confirmed custom range. For example, confirming "100" and "200" with unit "m"
        // gives "100-200m". Edits to the fields show only once confirmed.
        if (mSelectedIndex == INDEX_SELF_DESIGN) {
            return mSelfDesignTitle;
        }
        return super.getTabTitle();
    }

    @Override
    protected void addBottomView(ViewStub viewStub, final PopupWindow popupWindow) {
        // A ViewStub can be inflated only once, so this runs once for each popup built.
        viewStub.setLayoutResource(R.layout.self_design_layout);
        View selfDesignView = viewStub.inflate();

        mMinEditText = (EditText) selfDesignView.findViewById(R.id.min);
        mMaxEditText = (EditText) selfDesignView.findViewById(R.id.max);

        selfDesignView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // The first failing check toasts and returns, so nothing is applied and the popup
                // stays open.
                String minText = mMinEditText.getText().toString();
                if (TextUtils.isEmpty(minText)) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
                    return;
                }
                String maxText = mMaxEditText.getText().toString();
                if (TextUtils.isEmpty(maxText)) {
                    ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
                    return;
                }

                // If parsing throws, the entry is reported as out of range and nothing is applied.
                int minValue = 0;
                int maxValue = 0;
                try {
                    minValue = Integer.valueOf(minText);
                    maxValue = Integer.valueOf(maxText);
                } catch (NumberFormatException e) {
                    ExceptionUtil.handException(TAG, e.getMessage());
                    ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                    return;
                }
                // Together with the min-above-max check, this puts both values inside the bounds.
                // For example, with bounds 0 to 1000, "50" and "1200" fail here, while "2000" and
                // "500" pass here but fail the next check.
                if (minValue < mMin || maxValue > mMax) {
                    ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                    return;
                }

                if (minValue > maxValue) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
                    return;
                }
                // State is set before dismiss so the dismiss-triggered title refresh already shows
                // the new range.
                mSelectedIndex = INDEX_SELF_DESIGN;
                mSelfDesignTitle = minValue + "-" + maxValue + mUnit;
                mOnSelfDesignCompletedListener.onSelfDesignCompleted(minValue, maxValue);
                popupWindow.dismiss();
            }
        });
        // Focusable lets the EditTexts take keyboard input. Pan mode shifts the window so the
        // keyboard does not cover the fields, and outside touches dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setOutsideTouchable(true);
    }

    public interface OnSelfDesignCompletedListener {
        /**
         * Called only with a confirmed range where min is not above max and both lie within the
         * configured bounds.
         */
        void onSelfDesignCompleted(int min, int max);
    }
}
