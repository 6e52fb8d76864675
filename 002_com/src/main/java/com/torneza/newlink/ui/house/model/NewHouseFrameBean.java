package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseFrameBean implements Serializable {
    public String images;
    public String rooms;
    public int size;
    public long totalPrice;
    public String soldState;
    public List<String> tags;
    public String onSaleNum;
    public String vrUrl;
    public boolean selected;
}
