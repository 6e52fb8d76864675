package com.cydetec.link.platform.self.model;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;

/** The roles the agent may switch to (voList) and the current one. */
public class RoleListVo extends ListVo<RoleVo> implements Serializable {
    public RoleVo currentRole;
}
