package com.telreza.listadapter;

import java.io.Serializable;

/** One chat message as MessageDB stores it. */
public class MessageEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The other side's user id. */
	public String id;
	public String name;
	/** 0: a time line, 1: text, 2/5: picture, 3/6: voice. */
	public int type;
	public String value;
	public String path;
	public String time;
	/** 1 when it came from the other side. */
	public int isCome;
	/** 1 while unread. */
	public int isNew;

	public MessageEntity() {
	}

	public MessageEntity(String id, String name, int type, String value, String path, String time, int isCome,
			int isNew) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.value = value;
		this.path = path;
		this.time = time;
		this.isCome = isCome;
		this.isNew = isNew;
	}
}
