package com.torneza.newlink.manager.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class SubscribeInfo implements Serializable {
    public String customer_name;
    public String achievements;
    public String resblock_type;
    public String resblock_name;
    public String subscribe_date;
    public String deal_no;
    public List<String> tags;
    public List<String> mainAgentNames;
    public List<String> noMainAgentNames;
    public List<String> getMainAgentNames() { return mainAgentNames; }
    public List<String> getNoMainAgentNames() { return noMainAgentNames; }
}
