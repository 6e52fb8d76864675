package com.cydetec.link.customer.clue.model;

import java.io.Serializable;

/** Reply/model of the customer server: PotentialPhoneVo. */
public class PotentialPhoneVo implements Serializable {
}
