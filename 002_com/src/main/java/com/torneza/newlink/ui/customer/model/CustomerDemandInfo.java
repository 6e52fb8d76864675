package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CustomerDemandInfo implements Serializable {
    /** One line of the customer's demand (district, price, frame, …) as the server words it. */
    public String title;
    public String content;
}
