package com.cydetec.link.customer.business.model;

import com.cydetec.alliance.common.model.ListVo;

/** Reply/model of the customer server: OpportunityCallsDetailVo (a share-pool call number and its calls). */
public class OpportunityCallsDetailVo extends ListVo<ShareCallVo> {
    public ShareDetailVo detail;
}
