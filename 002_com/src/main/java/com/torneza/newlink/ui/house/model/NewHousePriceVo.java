package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHousePriceVo implements Serializable {
    /** A price range of the filter in 10,000 yuan; 0 leaves that end open. */
    public int minPrice;
    public int maxPrice;
}
