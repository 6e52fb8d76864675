package com.cydetec.link.customer.business.model;

import java.io.Serializable;

/** Reply/model of the customer server: NewhouseRecommendPoolInfo (new-house customers waiting to be taken). */
public class NewhouseRecommendPoolInfo implements Serializable {
    public int total;
    /** Deadline of the earliest one, in seconds. */
    public int first_deadline;
}
