/*
 * Holds one key record: its id, number, house, remarks, room, expiry, two organisation options and
 * a list of return reasons. Each option is a name/value pair.
 */
package com.cydetec.link.house.detail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 钥匙管理
 */

public class HouseKeyInfoVo implements Serializable {

    private static final long serialVersionUID = 1187891878310416999L;

    public String id; //钥匙id
    /**
     * keyNumber and roomNumber start at "1", so an object built in code reads "1" until they are
     * set. An object built through the no-arg constructor keeps "1" for any absent key.
     */
    public String keyNumber = "1"; //钥匙编号
    public String houseId;
    public String remarks;
    public String roomNumber = "1"; //房间号
    public String expireTime;
    public CustomerOptions orgInfo;
    public CustomerOptions agentOrgInfo;

    public List<CustomerOptions> returnReasons;

    /**
     * {"name":"忘记带钥匙","value":"1"}
     */

    public static class CustomerOptions implements Serializable {

        private static final long serialVersionUID = 2693193442556087230L;
        public String name;
        public String value;
    }

}
