package com.torneza.newlink.manager.model.request;

import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class AgentFilterRequestInfo extends TimeRequestInfo implements Serializable {
    public String searchAgentId;
    public int offset;
    public int limit = 20;
}
