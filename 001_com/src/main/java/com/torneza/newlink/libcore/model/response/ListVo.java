package com.torneza.newlink.libcore.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list reply: the items in voList, total the count of all items on the server.
 */
public class ListVo<T> implements Serializable {
    public int total;
    public List<T> voList;
    /** Whether the server holds more items after this page. */
    public boolean more;
}
