package com.telreza.bean;

import java.io.Serializable;

/** A push contact: its user id, channel id and nick. */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String channelId;
	private String nick;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
