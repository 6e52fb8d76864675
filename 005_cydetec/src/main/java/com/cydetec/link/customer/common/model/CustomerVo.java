package com.cydetec.link.customer.common.model;

import com.cydetec.alliance.common.model.TagItemVo;

import java.io.Serializable;
import java.util.List;

/** A customer row of the customer lists: who, the demand summary, stage, owner, rating and tags. */
public class CustomerVo implements Serializable {
    public String id;
    public String uid;
    public String name;
    /** The last follow-up stage. */
    public String lastStep;
    /** A date line: its title (name) and its date text (value). */
    public NameValue showOccupancy;
    public String brokerName;
    public String demandInfo;
    public List<String> districtList;
    /** Stars, 0 to 5. */
    public int rate;
    public List<TagItemVo> tags;
    public boolean isLj;
    public boolean isAttention;

    public static class NameValue implements Serializable {
        public String name;
        public String value;
    }
}
