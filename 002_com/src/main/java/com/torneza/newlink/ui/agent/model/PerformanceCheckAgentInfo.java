package com.torneza.newlink.ui.agent.model;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class PerformanceCheckAgentInfo implements Serializable {
    public boolean permission;
    public String message;
}
