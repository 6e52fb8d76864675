package com.telreza.bean;

import java.io.Serializable;

/** One notice of the news centre, as NewsDB stores it. */
public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int type;
	public String message;
	public String imgUrl;
	public long time;
	/** 1 while unread. */
	public int isNew;

	public NewsItem() {
	}

	public NewsItem(int type, String message, String imgUrl, long time, int isNew) {
		this.type = type;
		this.message = message;
		this.imgUrl = imgUrl;
		this.time = time;
		this.isNew = isNew;
	}

	public NewsItem(int id, int type, String message, String imgUrl, long time, int isNew) {
		this(type, message, imgUrl, time, isNew);
		this.id = id;
	}
}
