package com.cydetec.link.customer.im.model;

import java.io.Serializable;

/** Reply/model of the customer server: HouseVRInfo. */
public class HouseVRInfo implements Serializable {
}
