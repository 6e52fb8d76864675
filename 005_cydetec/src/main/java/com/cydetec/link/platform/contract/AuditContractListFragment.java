package com.cydetec.link.platform.contract;

/**
 * The contracts waiting for the agent's audit ("wait") or audited ("finish"), chosen by the
 * "type_audit" argument: the contract list with its tab's filters, asked of the audit search.
 */
public class AuditContractListFragment extends ContractListFragment {
}
