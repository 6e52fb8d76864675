package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** Reply/model of the customer server: HouseVoteSelectListVo. */
public class HouseVoteSelectListVo implements Serializable {
}
