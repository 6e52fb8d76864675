package com.telreza.bean;

import java.io.Serializable;

/** A push message: its time, its text (JSON from the server) and its sender's tag. */
public class Message implements Serializable {
	private static final long serialVersionUID = 1L;

	private long timeSamp;
	private String message;
	private String tag;

	public Message(long timeSamp, String message, String tag) {
		this.timeSamp = timeSamp;
		this.message = message;
		this.tag = tag;
	}

	public long getTimeSamp() {
		return timeSamp;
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
}
