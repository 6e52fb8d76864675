/*
 * Serializable row model for a building list. The constructor presets layoutID to
 * list_item_building, the only layout BuildingAdapter_NoUse binds. Most string fields default to
 * empty, while price, mainType, propertyName, has360Video, activity, img_s and plate stay null
 * until assigned. toString joins the fields into one bracketed string.
 */
package com.telreza.listadapter;

import com.telreza.fxb.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuildingEntity implements Serializable{
	public BuildingEntity(){
		// Without this preset the adapter would skip binding the row, since it checks layoutID
		// against this layout.
		layoutID = R.layout.list_item_building;
	}
	/**
	 * 楼盘信息
	 */
	private static final long serialVersionUID = 1L;
	public int layoutID;	
	/**
	 * The adapter uses only the last '/'-separated part as a file name under F.BUILDING_PIC_PATH.
	 */
	public String imageBuildingId = ""; // 楼盘图片
	public String imageTagId = ""; // 标志图片
	public String propertyType = "";
	public String houseId = "";      //楼盘Id	
	public String houseName = "";
	/**
	 * Read by the adapter as "longitude,latitude"; any other shape means no distance is computed.
	 */
	public String gps = "";
	public String saleTag = "";
	public String discount = "";
	public String address = "";
	public String phone = "";	
	public boolean bOnline = false;
	/**
	 * The adapter concatenates price and propertyName directly, so a null shows as "null".
	 */
	public String price;
	public String mainType;	
	public String propertyName;
	public String dateType = ""; //0：认购截止  其他：签约截止
	public String hasVideo = ""; //是否有视频
	public String has360Video; //是否有360视频	
	public String activity;
	
	public String fileMd5 = "";
	/**
	 * The adapter uses this both to build the download URL and to derive the local zip name.
	 */
	public String fileUrl = "";
	public String fileSize = "";
	
	/**
	 * Starts empty rather than null, so callers can put entries without a check.
	 */
	public Map<String, String> mapBuildingIdandName = new HashMap<String, String>();
	
	public String customerName = "";
	public String customerPhone = "";
	public int customerSex = 2;
	
	public boolean isTop = false;
	public String isSupport = "";
	public boolean brokerSupport = false;
	public boolean isPart = false;
	public String addr = "";
	public int carLook = 0;
	public boolean isSupCheck = false;
	public String carActivityId ="";

	public String img_s;
	public String plate;
	public int totalCount;
	
	@Override
	public String toString() {
		return "BuildingEntity [imageBuildingId=" + imageBuildingId
				+ ", imageTagId=" + imageTagId + ", propertyType="
				+ propertyType + ", houseId=" + houseId + ", houseName="
				+ houseName + ", gps=" + gps + ", saleTag=" + saleTag
				+ ", discount=" + discount + ", address=" + address
				+ ", phone=" + phone + ", bOnline=" + bOnline + ", price=" + price + ", mainType="
				+ mainType + ", propertyName=" + propertyName + ", dateType=" 
				+ dateType + ", hasVideo=" + hasVideo + ", has360Video=" + has360Video 
				+ ", activity=" + activity + ", fileMd5=" + fileMd5 + ", fileUrl="
				+ fileUrl + ", fileSize=" + fileSize + ", layoutID=" + layoutID 
				+ ", mapBuildingIdandName=" + mapBuildingIdandName + ", customerName=" + customerName 
				+ ", customerPhone=" + customerPhone + ", customerSex=" + customerSex + ", isTop=" 
				+ isTop + ", isSupport=" + isSupport + ", brokerSupport=" + brokerSupport 
				+ ", isPart=" + isPart + ", addr=" + addr + ", carLook=" + carLook + ", isSupCheck="
				+ isSupCheck + ", carActivityId=" + carActivityId + ", img_s=" + img_s + ", plate="
				+ plate + ", totalCount=" + totalCount + "]";
	}
}
