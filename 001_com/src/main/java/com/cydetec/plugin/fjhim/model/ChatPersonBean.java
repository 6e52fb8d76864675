/*
 * Serializable record of one chat conversation row, including the peer's details, its unread count
 * and any draft.
 */
package com.cydetec.plugin.fjhim.model;

import java.io.Serializable;

public class ChatPersonBean implements Serializable {

	/**
	 * A fixed version id keeps previously serialized instances readable after changes that leave
	 * it unchanged.
	 */
	private static final long serialVersionUID = 1L;
	public long timestamp;
	public String tarUrl;
	public String name;
	public String avastarPath;
	public int usertype;
	public String convid;
	public String ucid;
	public int chatStatus;
	public String remark;
	public int unreadCount;
	public String content;
	public String orgName;
	public String sex;
	public int userStatus;
	public int messageType;
	public String msgFrom;
	public int msgStatus;
	public int draftType;
	public String draftContent;
	public long draftTime;


	public ChatPersonBean() {
	}

	/**
	 * Sets only identity and status fields. Counts, timestamps, content and draft fields keep
	 * their defaults of 0 or null.
	 */
	public ChatPersonBean(String name, String avastarPath, String ucId, String conversationId, int chatStatus, int usertype, String remark) {
		this.name = name;
		this.avastarPath = avastarPath;
		this.ucid = ucId;
		this.convid = conversationId;
		this.chatStatus = chatStatus;
		this.usertype = usertype;
		this.remark = remark;
	}

	/**
	 * Prints only unreadCount, timestamp and content.
	 */
	@Override
	public String toString() {
		return "ChatPersonBean{" +
				"unreadCount=" + unreadCount +
				", timestamp=" + timestamp +
				", content='" + content + '\'' +
				'}';
	}
}
