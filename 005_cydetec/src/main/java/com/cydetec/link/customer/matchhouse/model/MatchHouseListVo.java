package com.cydetec.link.customer.matchhouse.model;

import com.cydetec.alliance.common.model.ListVo;

/** One page of the server's MatchHouse list. */
public class MatchHouseListVo<T> extends ListVo<T> {
    /** How many favourite houses the customer has. */
    public int favoritesCount;
}
