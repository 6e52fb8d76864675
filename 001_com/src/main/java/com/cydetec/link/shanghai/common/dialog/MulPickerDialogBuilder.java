/*
 * Puts a MulPickerView, taken from a layout inflated once, into a bottom dialog for picking from
 * one to three columns of IWheelData. The constructor inflates the layout and keeps the picker
 * container, and every setData and setInitSelected overload forwards straight to it. create()
 * builds the SafeDialog, applies the title and wires cancel and submit. show() displays the
 * dialog, calls bindData on the picker and places the dialog at the bottom. Calls therefore follow
 * an order: title before create(), create() before show(), and data and initial selection before
 * show(), so that bindData sees them.
 */
package com.cydetec.link.shanghai.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.utils.DialogUtils;
import com.cydetec.link.shanghai.support.picker.MulPickerView;
import com.cydetec.link.shanghai.support.picker.interfaces.IPickerData;
import com.cydetec.link.shanghai.support.picker.interfaces.IWheelData;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 多数据选择对话框
 */
public class MulPickerDialogBuilder implements IPickerData<MulPickerDialogBuilder, IWheelData> {
    private Context mContext;
    private MulPickerCallback mPickerCallback;
    private String mTitle;
    /**
     * Held as IPickerData but cast to MulPickerView on submit and in show(), so the layout's
     * ll_picker_container must be a MulPickerView or a ClassCastException follows.
     */
    IPickerData pickerView;
    private View contentView;
    private Dialog dialog;

    public MulPickerDialogBuilder(Context context) {
        mContext = context;
        // Inflated once in the constructor, so data setters can reach the picker before any dialog
        // exists, and create() and show() work on this same view.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.mul_picker_dialog, null);
        pickerView = (IPickerData) contentView.findViewById(R.id.ll_picker_container);
    }

    public MulPickerDialogBuilder create() {
        // dialog is only assigned here, so calling show() without create() throws a
        // NullPointerException.
        dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        // mTitle is read only at this point, so setTitle has no effect once create() has run.
        if (!TextUtils.isEmpty(mTitle)) {
            SensitiveDataMonitor.monitor(mTitle);
            ((TextView) contentView.findViewById(R.id.title)).setText(mTitle);
        }


        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// An analytics result of 1 consumes the click: onCancel is not called and the
				// dialog stays open.
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Passes the SelectItem array returned by getSelectItems at the moment submit
                    // is clicked.
                    mPickerCallback.onConfirm(((MulPickerView) pickerView).getSelectItems());
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public MulPickerDialogBuilder setData(List<IWheelData> firstItems) {
        // Each setData overload forwards its arguments unchanged; the second and third columns
        // come either as flat ArrayLists or as nested lists, and each shape picks the matching
        // overload on the picker.
        pickerView.setData(firstItems);
        return this;
    }

    @Override
    public MulPickerDialogBuilder setData(List<IWheelData> firstItems, ArrayList<IWheelData> secondItems) {
        pickerView.setData(firstItems, secondItems);
        return this;
    }

    @Override
    public MulPickerDialogBuilder setData(List<IWheelData> firstItems, List<List<IWheelData>> secondItems) {
        pickerView.setData(firstItems, secondItems);
        return this;
    }

    @Override
    public MulPickerDialogBuilder setData(List<IWheelData> firstItems, List<List<IWheelData>> secondItems, ArrayList<IWheelData> thirdItems) {
        pickerView.setData(firstItems, secondItems, thirdItems);

        return this;
    }

    @Override
    public MulPickerDialogBuilder setData(List<IWheelData> firstItems, ArrayList<IWheelData> secondItems, ArrayList<IWheelData> thirdItems) {
        pickerView.setData(firstItems, secondItems, thirdItems);
        return this;
    }

    @Override
    public MulPickerDialogBuilder setData(List<IWheelData> firstItems, List<List<IWheelData>> secondItems, List<List<List<IWheelData>>> thirdItems) {
        pickerView.setData(firstItems, secondItems, thirdItems);
        return this;
    }

    @Override
    public MulPickerDialogBuilder setData(List<IWheelData> firstItems, ArrayList<IWheelData> secondItems, List<List<List<IWheelData>>> thirdItems) {
        pickerView.setData(firstItems, secondItems, thirdItems);
        return this;
    }

    @Override
    public MulPickerDialogBuilder setInitSelected(int position) {
        // The one-, two- and three-argument forms set initial positions for the first column up to
        // the third, forwarded directly to the picker.
        pickerView.setInitSelected(position);
        return this;
    }

    @Override
    public MulPickerDialogBuilder setInitSelected(int firstPosition, int secondPosition) {
        pickerView.setInitSelected(firstPosition, secondPosition);
        return this;
    }

    @Override
    public MulPickerDialogBuilder setInitSelected(int firstPosition, int secondPosition, int thirPosition) {
        pickerView.setInitSelected(firstPosition, secondPosition, thirPosition);
        return this;
    }

    public MulPickerDialogBuilder setListPickerCallback(MulPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }

    public MulPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public void show() {
        // Order here: show the dialog, bind the stored data into the picker, then place the dialog
        // at the bottom.
        dialog.show();
        MulPickerView mulPickerView = (MulPickerView) pickerView;
        mulPickerView.bindData();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    public interface MulPickerCallback {

        void onCancel();

        /**
         * Gets the selections as varargs, exactly as MulPickerView's getSelectItems returns them.
         */
        void onConfirm(MulPickerView.SelectItem... selectItems);

    }

}
