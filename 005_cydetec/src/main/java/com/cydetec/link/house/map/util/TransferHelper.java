/*
 * Copies the server's filter groups, in order, into FilterBean sections with their option names
 * and values, so the side filter can show them. Groups that are null or lack a key or options are
 * skipped, and null input or a null group list gives an empty FilterBean rather than null.
 */
package com.cydetec.link.house.map.util;

import com.cydetec.link.house.map.bean.HouseMapFilterBean;
import com.cydetec.link.house.map.bean.map.FilterBean;

/**
 * Turns the server's map filter into the side filter view's sections; groups without a key or
 * options are left out.
 */
public class TransferHelper {
    public static FilterBean transfer(HouseMapFilterBean bean) {
        FilterBean filterBean = new FilterBean();
        if (bean == null || bean.filters == null) {
            return filterBean;
        }
        for (HouseMapFilterBean.FilterGroup group : bean.filters) {
            if (group == null || group.key == null || group.options == null || group.options.isEmpty()) {
                continue;
            }
            FilterBean.Section section = new FilterBean.Section();
            section.title = group.title;
            section.key = group.key;
            // Only a value of exactly 1 makes the group multiple-choice; 0 or any other value
            // means one pick at a time.
            section.multi = group.multi == 1;
            for (HouseMapFilterBean.FilterOption option : group.options) {
                FilterBean.Option o = new FilterBean.Option();
                o.name = option.name;
                o.value = option.value;
                section.options.add(o);
            }
            filterBean.sections.add(section);
        }
        return filterBean;
    }
}
