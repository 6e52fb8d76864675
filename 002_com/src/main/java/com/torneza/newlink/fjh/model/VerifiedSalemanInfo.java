package com.torneza.newlink.fjh.model;

/**
 * 验证经纪人信息
 */

public class VerifiedSalemanInfo {

    /**
     * saleman_name : 经纪人姓名
     * saleman_id : uc_id
     * saleman_phone : 经纪人电话
     */

    public String saleman_name;
    public String saleman_id;
    /**
     * Kept as a string, so leading zeros and separators are preserved.
     */
    public String saleman_phone;
}
