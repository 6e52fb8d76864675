package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;
import java.util.List;

/**
 * Groups of price-exceeding applications waiting for audit, one item per organisation.
 */
public class HouseBeyondAuditDetailVo {

    public List<BeyondAuditItem> list;

    public static class BeyondAuditItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String orgCode;
        public String orgName;
        public int count;
    }
}
