package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/**
 * The request for brokers to hand a new customer to: the customer's input request, the check's
 * return code, a search key word and the page.
 */
public class FetchRecommendBrokerVo implements Serializable {
    public CustomerInputReqVo customerVO;
    public int resultCode;
    public String keyword;
    public int limit;
    public int offset;
}
