/*
 * Serializable holder of ten public string fields for a recommended holder record, with no methods
 * or logic.
 */
package com.cydetec.link.house.maintainer.bean;

import java.io.Serializable;

public class RecommendHolderVo implements Serializable {
    public String name;
    public String code;
    public String grade;
    public String source;
    public String ucid;
    public String orgName;
    public String photo;
    public String phone;
    public String capacityHold;
    public String showNum;
}
