/*
 * A paged list of private new-house customers, extended with a registration flag and the remaining
 * quota.
 */
package com.torneza.newlink.ui.customer.model;

import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.ListVo;

public class CustomerListVo extends ListVo<NewHousePrivateCustomerBean> {

    /**
     * 其他团队是否能打开公客池注册界面
     */
    public int registerEnabled;

    /**
     * 剩余配额
     */
    public long remainingQuota;
}
