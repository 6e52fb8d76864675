/*
 * Seven lists of attachment subjects, one per side or role: seller, seller owner, seller agent,
 * buyer, buyer owner, buyer agent and others.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

/** All attachments of a contract, by party. */
public class AccessoryDetailVo implements Serializable {
    public List<AccessorySubjectVo> sellerInfo;
    public List<AccessorySubjectVo> sellerOwnerInfo;
    public List<AccessorySubjectVo> sellerAgentInfo;
    public List<AccessorySubjectVo> buyerInfo;
    public List<AccessorySubjectVo> buyerOwnerInfo;
    public List<AccessorySubjectVo> buyerAgentInfo;
    public List<AccessorySubjectVo> othersInfo;
}
