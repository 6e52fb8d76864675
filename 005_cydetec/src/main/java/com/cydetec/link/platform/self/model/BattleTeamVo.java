package com.cydetec.link.platform.self.model;

import java.io.Serializable;

/** A member of the agent's battle team; self marks the agent himself. */
public class BattleTeamVo implements Serializable {
    public String id;
    public String name;
    public String avatar = "";
    public String mobile;
    public boolean self;
    /** 0: a member, else the team leader. */
    public int teamLeader;
}
