package com.torneza.newlink.ui.customer.model;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.io.Serializable;
import java.util.List;

/** A delegate source (where the customer came from) with its second-level sources; an option of the source picker. */
public class DelegateVo implements Serializable, OptionDataSet {
    public String name;
    public String id;
    public List<DelegateInfoVo> childDelegateList;

    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    @Override
    public String getValue() {
        return id;
    }

    @Override
    public List<DelegateInfoVo> getSubs() {
        return childDelegateList;
    }
}
