package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;
import java.util.List;

/** The agent's customer tags: the system's tags and the agent's own (names, as the entering form sends them). */
public class NewHouseCustomerTagsVo implements Serializable {
    public List<String> sysTags;
    public List<String> customTags;
}
