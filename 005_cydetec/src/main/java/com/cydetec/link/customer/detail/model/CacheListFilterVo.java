/*
 * Holds a list of customer list filters with the moment the holder was built, and treats the list
 * as usable only while it is non-empty and was built on the current calendar day in the default
 * time zone.
 */
package com.cydetec.link.customer.detail.model;

import com.cydetec.link.customer.common.model.CustomerListFilterVo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CacheListFilterVo {
    public long timestamp;
    public List<CustomerListFilterVo> listFilter;

    public CacheListFilterVo(List<CustomerListFilterVo> listFilter) {
        super();
        this.listFilter = listFilter;
        // The stamp is epoch milliseconds. isValid compares calendar days, not elapsed time, so a
        // list built at 23:59 counts as stale one minute later.
        this.timestamp = new Date().getTime();
    }

    public boolean isValid() {
        if (listFilter == null || listFilter.size() == 0) {
            return false;
        }

        Calendar cacheCalendar = Calendar.getInstance();
        cacheCalendar.setTime(new Date(timestamp));
        Calendar currentCalendar = Calendar.getInstance();

        return cacheCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && cacheCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                && cacheCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH);
    }

}
