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

import java.util.List;

/**
 * Bottom dialog with one wheel of texts: a title, cancel and submit. Submit hands the picked text
 * and its index to the callback.
 */
public class ListPickerDialogBuilder {
    private Context mContext;
    private List<String> mItems;
    private int mInitPosition;
    private ListPickerCallback mPickerCallback;
    private String mTitle;
    private Dialog mDialog;

    public ListPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public ListPickerDialogBuilder setData(List<String> items) {
        mItems = items;
        return this;
    }

    public ListPickerDialogBuilder setInitSelected(int position) {
        mInitPosition = position;
        return this;
    }

    public ListPickerDialogBuilder setListPickerCallback(ListPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }

    public ListPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** Builds a new dialog from the current fields on each call. With no items nothing is shown. */
    public void show() {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.alliance_list_picker_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        final NumberPicker picker = (NumberPicker) contentView.findViewById(R.id.wheelview);
        fillPicker(picker, mItems, mInitPosition);

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerCallback != null) {
                    int index = picker.getValue();
                    mPickerCallback.onComfirm(mItems.get(index), index);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = dialog;
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    /** Puts the texts on the wheel and selects position (clamped into the list). */
    static void fillPicker(NumberPicker picker, List<String> items, int position) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        picker.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setValue(Math.max(0, Math.min(position, items.size() - 1)));
    }

    /** onCancel comes only from the cancel button. */
    public interface ListPickerCallback {

        default void onCancel() {
        }

        void onComfirm(String value, int index);
    }
}
