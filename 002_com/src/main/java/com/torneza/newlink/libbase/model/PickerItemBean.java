package com.torneza.newlink.libbase.model;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.io.Serializable;
import java.util.List;

/**
 * One option of the pickers, read from the raw *_picker_data JSON: shown name, value sent to the
 * server, and the options of the next column.
 */
public class PickerItemBean implements OptionDataSet, Serializable {
    public String itemName;
    public int value;
    public List<PickerItemBean> subs;

    @Override
    public CharSequence getCharSequence() {
        return itemName;
    }

    @Override
    public String getValue() {
        return String.valueOf(value);
    }

    @Override
    public List<PickerItemBean> getSubs() {
        return subs;
    }
}
