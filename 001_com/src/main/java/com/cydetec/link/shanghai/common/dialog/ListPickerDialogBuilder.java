/*
 * Builds and shows a bottom-aligned dialog with a single WheelView of strings. The setters store
 * the title, items, initial index and callback. show() inflates a fresh view on every call, fills
 * the wheel, wires the cancel and submit buttons, shows the dialog and then places it at the
 * bottom. Each button reports through the callback, when one is set, and then dismisses.
 */
package com.cydetec.link.shanghai.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.utils.DialogUtils;
import com.cydetec.link.shanghai.common.view.WheelView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 单滚轮选择
 */
public class ListPickerDialogBuilder {
    private Context mContext;
    private List<String> mItems;
    /**
     * Index passed to setSeletion; stays 0 when setInitSelected is never called, so the wheel
     * starts on the first item.
     */
    private int mInitPosition;
    private ListPickerCallback mPickerCallback;
    private String mTitle;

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

    public void show() {
        // A new dialog and content view are built on each show(), so setter changes made between
        // two calls take effect on the next show.
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.sh_list_picker_dialog, null);

        // The title is only applied when non-empty; a null or empty title leaves the layout's own
        // title text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            SensitiveDataMonitor.monitor(mTitle);
            ((TextView) contentView.findViewById(R.id.title)).setText(mTitle);
        }

        final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheelview);
        wheelView.setItems(mItems);
        wheelView.setSeletion(mInitPosition);

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// When the analytics bridge returns 1 the click is consumed here: no callback runs
				// and the dialog stays open.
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
                    // Reads the wheel's selection at click time, e.g. confirming the third entry
                    // passes that string and index 2.
                    mPickerCallback.onConfirm(wheelView.getSeletedItem(), wheelView.getSeletedIndex());
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        DialogUtils.layoutDialogAtBottom(dialog);
    }

    /**
     * onCancel comes from the cancel button; onConfirm gets the chosen string and its index from
     * the submit button.
     */
    public interface ListPickerCallback {

        void onCancel();

        void onConfirm(String value, int index);

    }
}
