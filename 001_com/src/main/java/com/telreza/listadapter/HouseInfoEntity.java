/*
 * Holds one building entry for HouseInfoAdapter. The constructor sets the row layout the adapter
 * checks for and creates empty lists, so roomList and listImgUrl start non-null.
 */
package com.telreza.listadapter;

import com.telreza.fxb.R;

import java.util.ArrayList;
import java.util.List;

public class HouseInfoEntity {
	public int layoutID;
	public String buildId;
	public String houseName;
	public String time_kaipan;
	public String time_ruzhu;
	public int floor_count;
	public int house_count;
	public String ratio;
	public String img_plan;
	public String huxing;
	public String huxing2;
	public int price_cov;//均价
	
	/**
	 * HouseInfoAdapter hides the sale-control button when this is null, empty or "0".
	 */
	public String hasDetail; //是否含有具体的户型信息(当为0没有，1有)
	
	public List<Room> roomList;
	
	public List<String> listImgUrl; //楼盘列表中楼盘的图片
	
	public float area; //楼盘的面积
	
	public int remain_count;//剩余户型总套数
	
	public HouseInfoEntity(){
		layoutID = R.layout.list_item_houseinfo;
		listImgUrl=new ArrayList<String>();
		roomList = new ArrayList<Room>();
	}
}
