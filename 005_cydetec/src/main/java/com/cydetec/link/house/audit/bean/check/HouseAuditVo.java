/*
 * Holds a list of audit entries, each with a type, a name and a count.
 */
package com.cydetec.link.house.audit.bean.check;

import java.util.List;

public class HouseAuditVo {
    public List<AuditItem> list;

    public static class AuditItem {
        public String type;
        public String name;
        public int count;
    }
}
