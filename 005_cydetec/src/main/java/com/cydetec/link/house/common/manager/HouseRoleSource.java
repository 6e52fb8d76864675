package com.cydetec.link.house.common.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a String that names where a house came from (a role or a channel, e.g. "链家"). */
@Retention(RetentionPolicy.SOURCE)
public @interface HouseRoleSource {
}
