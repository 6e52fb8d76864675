/*
 * Holds a house record from the shared list model together with an isChecked flag. Both travel
 * with the object when it is serialized.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

/** Reply/model of the customer server: HouseVoteSelectListVo. */
public class HouseVoteSelectListVo implements Serializable {
    public HouseSourceListVo houseInfo;
    public boolean isChecked;
}
