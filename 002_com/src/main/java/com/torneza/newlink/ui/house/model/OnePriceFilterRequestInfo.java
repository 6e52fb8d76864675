package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class OnePriceFilterRequestInfo implements Serializable {
    public String frame_id;
    public String property_type;
    public String resblock_id;
    public String sell_status_id;
}
