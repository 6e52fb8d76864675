/*
 * Describes one broker a new customer can be handed to: identity, picture, level, organisation and
 * mobile, whether the broker can accept, and two counts.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/** Reply/model of the customer server: SysBrokerInfoVo. */
public class SysBrokerInfoVo implements Serializable {
    public String id;
    public String img;
    public String name;
    public String level;
    public String orgName;
    public boolean canAccept;
    public int show30;
    public int transfer90;
    public String mobile;
}
