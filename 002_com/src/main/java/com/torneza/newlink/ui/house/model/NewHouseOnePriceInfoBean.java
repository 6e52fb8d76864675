package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseOnePriceInfoBean implements Serializable {
    public NewHouseOnePriceInfoBean.NewHouseOnePriceSaleInfoBean saleInfo;
    public List<NewHouseOnePriceFrameBean> frames;

    public static class NewHouseOnePriceSaleInfoBean implements Serializable {
        public String canSellHouseNum;
        public String totalHouseNum;
        public String yesterdaySellNum;
        public String pastSevenSellNum;
        public String currentMonthDellNum;
    }
}
