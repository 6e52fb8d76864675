/*
 * Serializable model for a potential-customer clue, holding contact details, the last contact
 * time, recommendation tags and the owning broker uid.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.TagItemVo;

import java.io.Serializable;
import java.util.List;

public class PotentialClueVo implements Serializable {
    private static final long serialVersionUID = 2093279256160107123L;
    /**
     * Int type codes; this class neither sets nor checks them against customerType.
     */
    public static final int TYPE_IM = 3;
    public static final int TYPE_PULL = 6;
    public static final int TYPE_RECOMMEND = 7;
    public static final int TYPE_LIU_ZI = 8;

    public String id;
    public String name;
    public String phone;
    public String contactedTime;
    public List<TagItemVo> tags; // 潜客推荐 标签
    public String ucid; // 潜客推荐的UCID
    public int customerType;
    public String brokerUid;
}
