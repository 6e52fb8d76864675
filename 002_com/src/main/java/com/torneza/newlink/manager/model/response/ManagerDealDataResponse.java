package com.torneza.newlink.manager.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class ManagerDealDataResponse implements Serializable {
    public OverviewBean overview;
    public LeftBean left;
    public RightBean right;

    /** One bar of a deal-data group: an area's or agent's name and value, the group's largest and smallest flagged. */
    public static class ManagerBean implements Serializable, com.torneza.newlink.libcore.view.hbar.HBarView.IHBarData {
        public boolean is_Area;
        public String unit;
        public String name;
        public String value;
        public boolean is_max;
        public boolean is_min;

        @Override
        public String getBarName() {
            return name;
        }

        @Override
        public float getBarValue() {
            return com.cydetec.common.utils.base.SafeParseUtil.parseFloat(value);
        }

        @Override
        public String getBarValueText() {
            return value == null ? null : unit == null ? value : value + unit;
        }

        @Override
        public boolean isBarMax() {
            return is_max;
        }

        @Override
        public boolean isBarMin() {
            return is_min;
        }
    }

    public static class ManagerBeanunit implements Serializable {
        public List<ManagerDealDataResponse.ManagerBean> list;
        public List<String> title;
        public String unit;
    }

    public static class OverviewBean implements Serializable {
        public String deal;
        public String achievements;
        public String visit_deal_ratio;
        public String last_unit_deal;
        public String last_unit_achievements;
    }

    public static class LeftBean implements Serializable {
        public String title;
        public List<ManagerDealDataResponse.ManagerBeanunit> list;
    }

    public static class RightBean implements Serializable {
        public String title;
        public List<ManagerDealDataResponse.ManagerBeanunit> list;
    }

    /** Replaces missing lists with empty ones and missing parts with empty objects, so the screens need no null checks. */
    public void filterData() {
        if (overview == null) { overview = new OverviewBean(); }
        if (left == null) { left = new LeftBean(); }
        if (right == null) { right = new RightBean(); }
    }
}
