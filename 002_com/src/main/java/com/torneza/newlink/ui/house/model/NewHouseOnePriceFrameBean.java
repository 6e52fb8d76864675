package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseOnePriceFrameBean implements Serializable {
    public String frameNameKey;
    public String filterName;
    public String name;
    public String saleStatusTxt;
    public String saledNum;
    public String allNum;
    public String buildArea;
    public String structure;
    public String showAreaDesc;
    public String priceMin;
    public String priceMax;
    public String img;
}
