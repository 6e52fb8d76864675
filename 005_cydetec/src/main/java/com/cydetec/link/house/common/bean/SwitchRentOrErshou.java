package com.cydetec.link.house.common.bean;

import java.io.Serializable;

/** Whether a house's detail is to be opened as a rental (redirect) rather than a sale. */
public class SwitchRentOrErshou implements Serializable {
    public boolean redirect;
}
