/*
 * Holds a deal-data answer: headline figures in overview, and two titled parts, left and right,
 * each a list of groups whose bars are ManagerBean items. ManagerBean implements
 * HBarView.IHBarData, so the bar view reads name, value, text and the max/min flags from it
 * directly. filterData works on the parts in place, dropping null groups and groups without a bar
 * list; it leaves overview untouched.
 */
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
            // The value arrives as a string and is parsed here with SafeParseUtil on each call, so
            // what an unparsable or null value gives is whatever that helper returns.
            return com.cydetec.common.utils.base.SafeParseUtil.parseFloat(value);
        }

        @Override
        public String getBarValueText() {
            // A missing value gives null whatever the unit; otherwise the unit is appended when
            // present: value "12.5" with unit "%" gives "12.5%", with no unit just "12.5".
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

    /** Drops groups without bars; a missing overview, left or right part stays missing (its block hides). */
    public void filterData() {
        // Each part is handled only when present, so a part the answer left out stays null.
        if (left != null) { left.list = groups(left.list); }
        if (right != null) { right.list = groups(right.list); }
    }

    /**
     * Returns null for a null list, so the part keeps its null. Otherwise it builds a new list of
     * the groups that are non-null and carry a bar list; a group whose list is empty but present
     * is kept. Example: [g1, null, g3 with null list] gives [g1].
     */
    private static List<ManagerBeanunit> groups(List<ManagerBeanunit> list) {
        if (list == null) { return null; }
        List<ManagerBeanunit> kept = new java.util.ArrayList<>();
        for (ManagerBeanunit unit : list) {
            if (unit != null && unit.list != null) { kept.add(unit); }
        }
        return kept;
    }
}
