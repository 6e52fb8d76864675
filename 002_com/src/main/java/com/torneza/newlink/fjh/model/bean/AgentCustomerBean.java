/*
 * A customer with phone, UCID and name, plus status and type as integer codes with no values
 * defined here.
 */
package com.torneza.newlink.fjh.model.bean;

public class AgentCustomerBean {
    /*
     * 客户的手机号
     */
    public String phone;

    /*
     * 客户的UCID
     */
    public String customer_id;

    /*
     * 客户姓名
     */

    public String name;

    public int status;
    
    public int type;
}
