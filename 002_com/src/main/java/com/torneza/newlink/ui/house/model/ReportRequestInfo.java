/*
 * Copies a private customer into a serializable report request: id, name, sex as text, and the
 * customer's phones in two parallel forms. Plain numbers go into phones and typed entries into
 * phoneWrapList, with the backup phone appended last to both.
 */
package com.torneza.newlink.ui.house.model;

import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.cydetec.common.utils.base.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新房报备私客选中的电话项
 */
public class ReportRequestInfo implements Serializable {
    private static final long serialVersionUID = -3955552278739034926L;
    /**
     * 私客的客户id
     */
    public String customerId;
    /**
     * 私客的姓名
     */
    public String name;
    /**
     * 私客的性别
     */
    public String sex;
    /**
     * 经纪人选中的电话项--只包含电话
     */
    public ArrayList<String> phones;
    /**
     * 带有电话类型的列表--备用电话的类型为-1
     */
    public List<PhoneWrap> phoneWrapList;

    /**
     * Leaves every field null, to be filled by the caller.
     */
    public ReportRequestInfo() {
    }

    /**
     * privateCustomerBean must not be null, as its fields are read directly.
     */
    public ReportRequestInfo(NewHousePrivateCustomerBean privateCustomerBean) {
        customerId = privateCustomerBean.customerId;
        name = privateCustomerBean.name;
        // String concatenation turns the sex value into text whatever its type.
        sex = privateCustomerBean.sex + "";
        // The lists are created only when there is at least one listed phone or a non-empty backup
        // phone; otherwise phones and phoneWrapList stay null, not empty.
        if ((privateCustomerBean.phoneList != null && privateCustomerBean.phoneList.size() > 0) || StringUtil.isNotEmpty(privateCustomerBean.backupPhone)) {
            phones = new ArrayList<>();
            phoneWrapList = new ArrayList<>();
            if (privateCustomerBean.phoneList != null) {
                for (PhoneWrap item : privateCustomerBean.phoneList) {
                    phones.add(item.phone);
                }
                // phoneWrapList holds a copy of the customer's list, so the backup entry added
                // below does not appear in privateCustomerBean.phoneList.
                phoneWrapList.addAll(privateCustomerBean.phoneList);
            }
            // 备用电话，类型为 -1
            if (StringUtil.isNotEmpty(privateCustomerBean.backupPhone)) {
                // Example: listed phones p1 and p2 plus backup b give phones [p1, p2, b] and three
                // wrapped entries, the last one for b.
                phones.add(privateCustomerBean.backupPhone);
                PhoneWrap tt = new PhoneWrap(privateCustomerBean.backupPhone);
                tt.type = -1;
                phoneWrapList.add(tt);
            }
        }
    }
}
