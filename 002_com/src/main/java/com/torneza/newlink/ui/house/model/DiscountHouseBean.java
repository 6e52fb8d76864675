package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class DiscountHouseBean implements Serializable {
    /** The room (building, unit, number, frame) as the server words it. */
    public String title;
    /** The discounted price as the server words it. */
    public String price;
}
