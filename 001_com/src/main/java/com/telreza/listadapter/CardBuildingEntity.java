/*
 * Serializable data for one building card in a list, including which row layout to inflate.
 */
package com.telreza.listadapter;

import com.telreza.fxb.R;

import java.io.Serializable;

/**
 * 楼盘卡片数据
 *
 */
public class CardBuildingEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to list_item_building2 unless a caller overrides it.
	 */
	public int layoutID = R.layout.list_item_building2;
	public String imageBuildingId = "", imageTagId = "";
	/**
	 * Most strings start empty, but price and propertyName start null.
	 */
	public String propertyType = "", houseId = "", houseName = "", saleTag = "", discount = "", address = "", 
			price, activity = "", shareUrl = "", hasVideo = "", dmId = "", propertyName;
}
