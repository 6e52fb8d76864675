package com.cydetec.link.platform.contract.model;

/** A contract waiting for (or done with) the agent's audit: a contract row with the audit step. */
public class AuditContractVo extends ContractVo {
    public String auditNodeName;
    public String auditTime;
}
