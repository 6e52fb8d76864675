package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseBeyondAuditDetailVo implements Serializable {
    public String list;

    public static class BeyondAuditItem implements Serializable {
    }
}
