package com.cydetec.link.platform.self.model;

import java.io.Serializable;

/**
 * The agent's red-star tasks: how many are in progress and their award, the recommended task's
 * description and award, and the task home page.
 */
public class AgentTaskInfo implements Serializable {
    public int processJobCount;
    public float processEarnBooth;
    public float bonusBooth;
    public String jobDesc;
    public String redstarHomePageUrl;
}
