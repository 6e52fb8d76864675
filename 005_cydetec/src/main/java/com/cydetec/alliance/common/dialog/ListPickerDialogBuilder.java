/*
 * Adapts the Shanghai module's list picker to this package's callback type. The overridden setters
 * only narrow the return type, so chained calls keep this class, and setListPickerCallback wraps
 * the callback in one of the parent's type. fillPicker is a shared static helper that the
 * double-list builder uses to load each NumberPicker wheel.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * The Shanghai module's one-wheel picker (com.cydetec.link.shanghai.common.dialog.ListPickerDialogBuilder)
 * with the common library's callback: submit hands the picked text and its index to onComfirm.
 */
public class ListPickerDialogBuilder extends com.cydetec.link.shanghai.common.dialog.ListPickerDialogBuilder {

    public ListPickerDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public ListPickerDialogBuilder setData(List<String> items) {
        super.setData(items);
        return this;
    }

    @Override
    public ListPickerDialogBuilder setInitSelected(int position) {
        super.setInitSelected(position);
        return this;
    }

    @Override
    public ListPickerDialogBuilder setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public ListPickerDialogBuilder setListPickerCallback(final ListPickerCallback callback) {
        // A null callback stays null; otherwise onConfirm is forwarded to onComfirm with the same
        // value and index.
        super.setListPickerCallback(callback == null ? null
                : new com.cydetec.link.shanghai.common.dialog.ListPickerDialogBuilder.ListPickerCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onConfirm(String value, int index) {
                callback.onComfirm(value, index);
            }
        });
        return this;
    }

    /** Puts the texts on the wheel and selects position (clamped into the list). */
    static void fillPicker(NumberPicker picker, List<String> items, int position) {
        // Displayed values are cleared before the range changes, so the old array never has to
        // match the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list gives the range 0..0 with no texts.
        picker.setMaxValue(Math.max(0, items.size() - 1));
        picker.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the wheel's inner text field, so it cannot be edited by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clamps the position: with 4 items, 7 becomes 3 and -2 becomes 0.
        picker.setValue(Math.max(0, Math.min(position, items.size() - 1)));
    }

    /** onCancel comes only from the cancel button. */
    public interface ListPickerCallback {

        default void onCancel() {
        }

        void onComfirm(String value, int index);
    }
}
