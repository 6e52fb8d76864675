/*
 * Holds one room type shown by HouseTypeAdapter. It is Serializable so HouseInfoAdapter can pass
 * it in a Bundle, and the constructor sets the layout ID the adapter checks for.
 */
package com.telreza.listadapter;

import com.telreza.fxb.R;

import java.io.Serializable;

public class HouseTypeEntity implements Serializable {
	/**
	 * Fixed stream version for Java serialization of this class through Bundles.
	 */
	private static final long serialVersionUID = 1L;
	
	public String imageBuildingId; // 户型表示的楼盘图片
	public String houseId; // 楼盘ID
	public String propertyType; // 楼盘类型
	public String roomCont; // 户型描述
	public String roomId; // 户型ID
	public String area; // 几平米
	public String name; // 户型名称
	public String status; // 在售 售完
	public int layoutID;// 列表item
	
	public HouseTypeEntity(){
		layoutID = R.layout.list_item_housetype;
	}
	
	@Override
	public String toString() {
		// Lists every field, layoutID included, in declaration order.
		return "HouseTypeEntity [imageBuildingId=" + imageBuildingId
				+ ", houseId=" + houseId + ", propertyType=" + propertyType
				+ ", roomCont=" + roomCont + ", roomId=" + roomId + ", area="
				+ area + ", name=" + name + ", status=" + status
				+ ", layoutID=" + layoutID + "]";
	}
	
	
}
