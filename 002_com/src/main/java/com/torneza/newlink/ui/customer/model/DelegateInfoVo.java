package com.torneza.newlink.ui.customer.model;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.io.Serializable;
import java.util.List;

/** A second-level delegate source; an option of the source picker's second column. */
public class DelegateInfoVo implements Serializable, OptionDataSet {
    public String name;
    public String id;

    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    @Override
    public String getValue() {
        return id;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        return null;
    }
}
