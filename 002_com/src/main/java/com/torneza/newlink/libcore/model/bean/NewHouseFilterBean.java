package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseFilterBean implements Serializable {
    public int parentPosition;
    public int position;
    public String name;
    public int selected;
    public String minValue;
    public String maxValue;
    public String value;
    public String agent_status;
    public String agent_status_text;
}
