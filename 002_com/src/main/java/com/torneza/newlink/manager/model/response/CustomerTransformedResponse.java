package com.torneza.newlink.manager.model.response;

import com.torneza.newlink.ui.house.model.NewHouseRecommendResblockInfo;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CustomerTransformedResponse implements Serializable {
    public List<TransBean> list;

    /** One step of the conversion funnel: its name and its count. */
    public static class TransBean implements Serializable {
        public String name;
        public String value;
    }
    public String customer_deal_rate;
    public String customer_register_rate;
    public String register_visit_rate;
    public String visit_deal_rate;
    public String three_days_visit_rate;
    public String seven_days_visit_rate;
    public String fifteen_days_visit_rate;
}
