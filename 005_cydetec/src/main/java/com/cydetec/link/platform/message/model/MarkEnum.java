package com.cydetec.link.platform.message.model;

import java.io.Serializable;
import java.util.List;

/** What a user can be marked as (types and companies), and whether the user is blocked. */
public class MarkEnum implements Serializable {
    public List<MarkEnumTypeItem> markEnum;
    public List<MarkEnumCompanyItem> company;
    public boolean blocked;
}
