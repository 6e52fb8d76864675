package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/** A new customer tag of the agent's own. */
public class CustomerInputLabelVo implements Serializable {
    public String label;
}
