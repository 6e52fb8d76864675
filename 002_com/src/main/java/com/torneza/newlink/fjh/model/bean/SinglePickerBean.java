/*
 * Option for a one-level picker: pickerItem is its label and id is its value.
 */
package com.torneza.newlink.fjh.model.bean;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class SinglePickerBean implements OptionDataSet {

    public String pickerItem;
    public int id;

    @Override
    public String getValue() {
        // Turns the int id into text; for example, id 7 gives "7".
        return String.valueOf(id);
    }

    @Override
    public CharSequence getCharSequence() {
        return pickerItem;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        // null marks this option as having no sub-options.
        return null;
    }
}
