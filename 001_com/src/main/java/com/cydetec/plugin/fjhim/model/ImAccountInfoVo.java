/*
 * Groups two lists of AgentInfoVo, one for message accounts and one for users.
 */
package com.cydetec.plugin.fjhim.model;

import com.torneza.newlink.libcore.model.bean.AgentInfoVo;

import java.util.List;

public class ImAccountInfoVo {
	public List<AgentInfoVo> msgAccountList;
	public List<AgentInfoVo> userList;
}
