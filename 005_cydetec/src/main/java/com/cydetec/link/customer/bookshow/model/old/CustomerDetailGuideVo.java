package com.cydetec.link.customer.bookshow.model.old;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;

/** A page of a customer's arranged book-shows (bookshow) or guided shows (show); one of them is set. */
public class CustomerDetailGuideVo implements Serializable {
    public ListVo<OldBookShowVo> bookshow;
    public ListVo<CustomerShowInfoVo> show;
}
