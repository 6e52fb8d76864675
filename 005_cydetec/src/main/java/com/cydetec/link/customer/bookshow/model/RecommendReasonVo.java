/*
 * Groups a list of recommendation-reason labels under one category name for Java serialization.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class RecommendReasonVo implements Serializable {

    public String className;//string 推荐理由分类
    public List<RecommendReasonLabels> labels;//array 标签列表
}
