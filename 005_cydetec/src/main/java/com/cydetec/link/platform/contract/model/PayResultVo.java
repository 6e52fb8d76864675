package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** The state of a QR-code payment order; ORDER_STATUS_SUCCESS when it is paid. */
public class PayResultVo implements Serializable {
    public static final int ORDER_STATUS_SUCCESS = 1;

    public int orderStatus;
}
