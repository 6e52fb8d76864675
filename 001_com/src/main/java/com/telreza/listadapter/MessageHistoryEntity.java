package com.telreza.listadapter;

import java.io.Serializable;

/** The last message of one conversation, as the message history list shows it. */
public class MessageHistoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userId;
	public String name;
	public String date;
	public String content;
	public String icon;
	public int newCount;

	public MessageHistoryEntity(String userId, String name, String date, String content, String icon, int newCount) {
		this.userId = userId;
		this.name = name;
		this.date = date;
		this.content = content;
		this.icon = icon;
		this.newCount = newCount;
	}
}
