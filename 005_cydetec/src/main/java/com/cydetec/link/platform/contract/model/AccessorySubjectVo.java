package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

/** One party of a contract (seller, buyer, their agents, others) and its kinds of attachment. */
public class AccessorySubjectVo implements Serializable {
    public String contractId;
    public String subjectId;
    public String subjectType;
    public String subjectDisName;
    public List<AccessoryTypeVo> typeList;
}
