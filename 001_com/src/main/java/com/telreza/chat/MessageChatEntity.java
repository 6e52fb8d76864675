package com.telreza.chat;

import java.io.Serializable;

/** One message of a WeChat enquiry conversation, as MessageChatDB stores it. */
public class MessageChatEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String agentId;
	public String userId;
	public String nickname;
	/** 0: a time line, 1: a message received, 4: a message sent. */
	public int type;
	public String time;
	public String msg;
	public String hash;
	public int userType;
	public int sex;
	/** 1 when it came from the customer. */
	public int iscome;
	/** 1 while unread. */
	public int isNew;

	@Override
	public String toString() {
		return "MessageChatEntity{userId=" + userId + ", nickname=" + nickname + ", type=" + type + ", time=" + time
				+ ", msg=" + msg + "}";
	}
}
