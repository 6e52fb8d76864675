/*
 * Form model for creating a potential customer; it is serializable so it can be passed between
 * screens. The no-argument constructor leaves every field at its default. The ShareDetailVo
 * constructor pre-fills the phone, the delegate source pair and the conversion channel from a
 * shared call record.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.link.customer.business.model.ShareDetailVo;
import com.cydetec.link.customer.common.model.CoverPhoneForm;
import com.cydetec.link.customer.common.model.PhoneForm;

import java.io.Serializable;
import java.util.ArrayList;

public class AddPotentialVo implements Serializable {
    private static final long serialVersionUID = 1893379671716835150L;
    /**
     * Values for convertType; only FROM_SHARE is assigned in this class.
     */
    public static final int FROM_NONE = 0;
    public static final int FROM_CALL = 20;
    public static final int FROM_SHARE = 90020;

    public String id;
    public String name;
    public ArrayList<PhoneForm> phoneList;
    public int sex;
    public String note;
    public String tags;
    public String delSourceFirst;
    public String delSourceFirstText;
    public String delSourceSecond;
    public String delSourceSecondText;
    // 客源来源渠道
    public int convertType;
    public String convertValue;

    public AddPotentialVo() {
    }

    /**
     * Builds a one-entry phone list from the shared callPhone and phoneType, and copies the parent
     * and child delegate source ids and names. convertType is set to FROM_SHARE, with the call
     * phone kept as convertValue. id, name, sex, note and tags stay unset.
     */
    public AddPotentialVo(ShareDetailVo detailVo) {
        CoverPhoneForm phoneForm = new CoverPhoneForm(true);
        phoneForm.phone = detailVo.callPhone;
        phoneForm.type = detailVo.phoneType;
        ArrayList<PhoneForm> formList = new ArrayList<>();
        formList.add(phoneForm);
        phoneList = formList;
        delSourceFirst = detailVo.delegateSourceParentId;
        delSourceFirstText = detailVo.delegateSourceParentName;
        delSourceSecond = detailVo.delegateSourceId;
        delSourceSecondText = detailVo.delegateSourceName;
        convertType = FROM_SHARE;
        convertValue = detailVo.callPhone;
    }
}
