package com.bk.list2detail;

import java.util.List;

/** The list adapter's items, in adapter position order. */
public interface IListAdapter {
    List<Object> getAllData();
}
