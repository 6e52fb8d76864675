/*
 * First-level option of a two-level picker: firstItem is its label, id as a string is its value,
 * and secondItems forms the next level.
 */
package com.torneza.newlink.fjh.model.bean;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class DoublePickerBean implements OptionDataSet {

    public String firstItem;
    public int id;
    public List<DoublePickerSecondBean> secondItems;

    @Override
    public CharSequence getCharSequence() {
        return firstItem;
    }

    @Override
    public String getValue() {
        return String.valueOf(id);
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        // Returns the list itself, or null if secondItems was never set.
        return secondItems;
    }
}
