/*
 * Passes the title resource, choices and selected index straight to BaseDialog and only supplies
 * the adapter, whose row text for each choice is its name field.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;

import com.cydetec.alliance.common.model.BaseDialogBean;

import java.util.List;

/**
 * A titled list dialog of named choices ({@link BaseDialogBean}), the current one marked.
 */
public class SimpleDialog extends BaseDialog<BaseDialogBean> {

    public SimpleDialog(Context context, int titleRes, List<BaseDialogBean> items, int selected) {
        super(context, titleRes, items, selected);
    }

    @Override
    protected BaseDialogListAdapter<BaseDialogBean> initAdapter() {
        return new BaseDialogListAdapter<BaseDialogBean>(getContext()) {
            @Override
            protected String getItemData(BaseDialogBean data) {
                // Reads the field directly, so a null entry in the list fails here.
                return data.name;
            }
        };
    }
}
