/*
 * Builds a bottom dialog with two NumberPicker wheels, where the right wheel's contents depend on
 * the left wheel's value. The setters only store data, initial indexes, title and callback; show()
 * reads them once and fills the wheels through ListPickerDialogBuilder.fillPicker, which also
 * clamps the indexes. Turning the left wheel refills the right one through rightOf, and submit
 * reads both wheels to build the callback arguments.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.alliance.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with two linked wheels: the left one holds the parents, the right one the
 * children of the picked parent (rightData[leftIndex]). Submit hands both indexes and texts to the
 * callback.
 */
public class DoubleListPickerDialogBuilder {
    private Context mContext;
    private List<String> mLeftData;
    /**
     * Children per parent, indexed by the left index; it may be shorter than mLeftData or hold
     * nulls, and rightOf turns those into empty lists.
     */
    private List<String>[] mRightData;
    /**
     * Both initial indexes default to 0 and are clamped by fillPicker, so out-of-range values do
     * not throw.
     */
    private int mInitLeft;
    private int mInitRight;
    private String mTitle;
    private DoubleListPickerCallback mCallback;
    /**
     * Set by show(); stays null until a dialog has been shown.
     */
    private Dialog mDialog;

    public DoubleListPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public DoubleListPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public DoubleListPickerDialogBuilder setData(List<String> leftData, List<String>[] rightData) {
        mLeftData = leftData;
        mRightData = rightData;
        return this;
    }

    public DoubleListPickerDialogBuilder setInitSelected(int left, int right) {
        mInitLeft = left;
        mInitRight = right;
        return this;
    }

    public DoubleListPickerDialogBuilder setCallback(DoubleListPickerCallback callback) {
        mCallback = callback;
        return this;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Example: with rightData of length 2, left index 2 yields an empty list, so the right wheel
     * is empty instead of throwing.
     */
    private List<String> rightOf(int left) {
        if (mRightData == null || left < 0 || left >= mRightData.length || mRightData[left] == null) {
            return new ArrayList<>();
        }
        return mRightData[left];
    }

    /** With no left items nothing is shown. */
    public void show() {
        // No dialog is created and mDialog keeps its previous value.
        if (mLeftData == null || mLeftData.isEmpty()) {
            return;
        }
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.alliance_double_list_picker_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        final NumberPicker left = (NumberPicker) contentView.findViewById(R.id.wheel_left);
        final NumberPicker right = (NumberPicker) contentView.findViewById(R.id.wheel_right);
        ListPickerDialogBuilder.fillPicker(left, mLeftData, mInitLeft);
        // Uses the left wheel's clamped value, not mInitLeft: with 4 parents and mInitLeft 9, the
        // left wheel shows index 3 and the right wheel gets the children of parent 3.
        ListPickerDialogBuilder.fillPicker(right, rightOf(left.getValue()), mInitRight);
        left.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new parent shows its children from the first one.
                ListPickerDialogBuilder.fillPicker(right, rightOf(newVal), 0);
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss; closing the dialog any other way does not
                // reach onCancel, since no cancel listener is set.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    int l = left.getValue();
                    List<String> children = rightOf(l);
                    // An empty child list reports index 0 and an empty string for the right side,
                    // for example (2, 0, the parent's text, "").
                    int r = children.isEmpty() ? 0 : right.getValue();
                    mCallback.onComfirm(l, r, mLeftData.get(l), children.isEmpty() ? "" : children.get(r));
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = dialog;
        dialog.show();
        // Bottom placement is applied after show().
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    public interface DoubleListPickerCallback {
        /**
         * A default no-op, so callers need implement only onComfirm.
         */
        default void onCancel() {
        }

        void onComfirm(int leftIndex, int rightIndex, String left, String right);
    }
}
