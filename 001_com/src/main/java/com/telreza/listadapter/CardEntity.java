package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class CardEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cardBgId;
	public String defaultCardBgId;
	public int defaultFlag;
	public String url;
}
