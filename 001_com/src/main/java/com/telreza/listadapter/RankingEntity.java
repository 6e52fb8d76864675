package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class RankingEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String accId;
	public String brkName;
	public String count;
	public String disbName;
	public String headImgUrl;
	public int ranking;
	public int index;
	public int totalCount;
}
