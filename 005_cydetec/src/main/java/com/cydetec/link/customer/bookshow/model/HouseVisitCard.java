package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** Reply/model of the customer server: HouseVisitCard. */
public class HouseVisitCard implements Serializable {
}
