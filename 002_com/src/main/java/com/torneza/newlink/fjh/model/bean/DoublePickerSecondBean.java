/*
 * Second-level picker option: secondItem is its label and id as a string is its value.
 */
package com.torneza.newlink.fjh.model.bean;

import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class DoublePickerSecondBean implements OptionDataSet {

    public String secondItem;
    public int id;

    @Override
    public CharSequence getCharSequence() {
        return secondItem;
    }

    @Override
    public String getValue() {
        return String.valueOf(id);
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        // Returns null because this is the last level and has no sub-options.
        return null;
    }
}
