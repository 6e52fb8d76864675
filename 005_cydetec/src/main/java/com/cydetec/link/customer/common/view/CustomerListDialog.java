/*
 * A list picker filled from CustomerOptions that shows each option's name.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;

import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.util.ArrayList;
import java.util.List;

public class CustomerListDialog extends ListPickerDialogBuilder {
    List<CustomerOptions> mOpionts;

    public CustomerListDialog(Context context) {
        super(context);
    }

    public ListPickerDialogBuilder setOpionts(List<CustomerOptions> opionts) {
        // The options are kept in the same order as the names, so a picked index also points to
        // the matching option. A null list would throw in the loop.
        mOpionts = opionts;
        List<String> arrayList = new ArrayList<>();
        for (CustomerOptions option : opionts) {
            arrayList.add(option.name);
        }

        setData(arrayList);
        return this;
    }
}
