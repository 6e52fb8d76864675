/*
 * Holds one recommender: avatar, name, user code, position and level, mobile, organisation, and
 * the reason and time of the recommendation.
 */
package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** Reply/model of the customer server: RecommendationVo. */
public class RecommendationVo implements Serializable {
    public String avatar;
    public boolean positionStatus;
    public String name;
    public String userCode;
    public String positionName;
    public String level;
    public String mobile;
    public String orgName;
    public String recReason;
    public String recTime;
}
