package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.ListVo;

/** One page of the server's CallDetail list. */
public class CallDetailListVo<T> extends ListVo<T> {
}
