package com.cydetec.link.customer.matchhouse.model;

import java.io.Serializable;

/** Reply/model of the customer server: MatchHouseInfo. */
public class MatchHouseInfo implements Serializable {
}
