package com.torneza.newlink.ui.agent.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseAgentItem implements Serializable {
    public String sex;
    public int type;
    public String avatar;
    public String positionName;
    public String orgName;
    public String name;
    public String id;
    public String level;
    public String usercode;
    public String mobile;
    public int selected;
    public String getName() { return name; }
    public int getSelected() { return selected; }
}
