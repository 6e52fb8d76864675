/*
 * A date-and-time field that keeps the date field's storage, validation and value handling and
 * only swaps the picker, whose result is passed to setDate.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.template.TemplateInputItemVo;

import java.util.Locale;

/**
 * 日期时间选择: the date picker, then the time; the value is "yyyy-MM-dd HH:mm".
 */
public class DateTimeInputContainer extends DateInputContainer {

    public DateTimeInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup parent) {
        super(context, item, parent);
    }

    @Override
    protected void showPicker() {
        // The confirmed values feed setDate with two-digit time parts, so hour 9 and minute 5 end
        // the text as "09:05".
        DialogUtils.showDatePicker(mContext, mPaperItem.name, 0, 0, true, true, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                // this picker gives Calendar's 0-based month
                setDate(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
