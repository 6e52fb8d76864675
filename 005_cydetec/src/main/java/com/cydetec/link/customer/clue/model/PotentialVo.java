/*
 * Plain model for a potential customer, holding name, creation time, remark and tags.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

public class PotentialVo {
    public String id;
    public String name;
    public String createTime;
    public String remark;
    public List<TagItemVo> tags;
}
