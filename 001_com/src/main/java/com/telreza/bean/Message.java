package com.telreza.bean;

import java.io.Serializable;

/** A push message: its time, its text (JSON from the server), its sender's tag, user and head picture ids. */
public class Message implements Serializable {
	private static final long serialVersionUID = 1L;

	private long time_samp;
	private String message;
	private String tag;
	private String user_id;
	private String head_id;

	public Message(long timeSamp, String message, String tag) {
		this.time_samp = timeSamp;
		this.message = message;
		this.tag = tag;
	}

	public long getTime_samp() {
		return time_samp;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTag() {
		return tag;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String userId) {
		this.user_id = userId;
	}

	public String getHead_id() {
		return head_id;
	}

	public void setHead_id(String headId) {
		this.head_id = headId;
	}

	@Override
	public String toString() {
		return "Message{time=" + time_samp + ", message=" + message + ", tag=" + tag + "}";
	}
}
