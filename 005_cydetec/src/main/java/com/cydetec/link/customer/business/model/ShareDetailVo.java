package com.cydetec.link.customer.business.model;

import com.cydetec.link.customer.input.model.CustomerInputReqVo;

import java.io.Serializable;

/**
 * A call of the share pool: the calling number and its type, where it came from (delegate source,
 * parent and child), and an exception note.
 */
public class ShareDetailVo implements Serializable {
    public String callPhone;
    public int phoneType;
    public String callingNumberMsg;
    public String sourceMsg;
    public String exceptionMessage;
    public String delegateSourceParentId;
    public String delegateSourceParentName;
    public String delegateSourceId;
    public String delegateSourceName;

    /** The new-customer form of a grabbed share-pool call: its phone, its source and the pool id. */
    public static CustomerInputReqVo convertCustomerAddForm(ShareDetailVo detail, String sharedPoolId) {
        CustomerInputReqVo form = new CustomerInputReqVo();
        form.phone = detail.callPhone;
        form.phoneType = String.valueOf(detail.phoneType);
        form.delSourceFirst = detail.delegateSourceParentId;
        form.delSourceFirstValue = detail.delegateSourceParentName;
        form.delSourceSecond = detail.delegateSourceId;
        form.delSourceSecondValue = detail.delegateSourceName;
        form.callSharedId = sharedPoolId;
        form.callingNumber = detail.callPhone;
        return form;
    }
}
