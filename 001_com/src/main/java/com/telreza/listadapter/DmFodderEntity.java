package com.telreza.listadapter;

import java.io.Serializable;

public class DmFodderEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//素材ID
	public String dmFodderID;
	//图片
	public String dmFodderImgUrl;
	//主题
	public String theme;
	//使用次数
	public int useCount;
	//浏览次数
	public int browseCount;
	//是否阅读(0：未读)
	public int isBrower;
	//创建时间
	public String createTime;
	//总数
	public int totalCount;
	
	//是否使用
	public boolean isUsing;
	
	//内容
	public String content;
}
