/*
 * Maps numeric codes to fixed Chinese display labels and back for property types, floor-area
 * ranges, record statuses and building image kinds, and defines two enums for authentication and
 * forecast states. Each category pairs public int constants with an int-to-label overload and a
 * label-to-int overload. Both overloads hold the same pairs, so a defined code survives a round
 * trip unchanged. The lookups keep no state and fail softly: an unknown code yields an empty
 * string, and an unknown label yields 0, the code whose label is 不限.
 */
package com.telreza.bean;

public class EnumData {
	/**
	 * Property-type codes step by 10 from 0, and ConvertPropertyType holds the label for each one.
	 */
	public final static int PropertyType_BX = 0;
	public final static int PropertyType_JZZHT =10;
	public final static int PropertyType_PTZZ =20;
	public final static int PropertyType_SP =30;
	public final static int PropertyType_JDSGY =40;
	public final static int PropertyType_HYYF =50;
	public final static int PropertyType_GY =60;
	public final static int PropertyType_BS =70;
	public final static int PropertyType_SZ =80;
	public final static int PropertyType_XJF =90;
	public final static int PropertyType_XZL=100;
	public final static int PropertyType_JJSYF =110;
	public final static int PropertyType_ZZXSPF =120;
	public final static int PropertyType_LZF =130;
	public final static int PropertyType_GJ =140;
	/**
	 * Looks the code up in a switch; any value without a case, such as 15 or -10, falls through
	 * and returns the empty string instead of throwing.
	 */
	public static String ConvertPropertyType(int type) {
		String strType = "";
		switch (type) {
		case 0:
			strType = "不限";break;
		case 10:
			strType = "建筑综合体";break;
		case 20:
			strType = "普通住宅";break;
		case 30:
			strType = "商铺";break;
		case 40:
			strType = "酒店式公寓";break;
		case 50:
			strType = "花园洋房";break;
		case 60:
			strType = "公寓";break;
		case 70:
			strType = "别墅";break;
		case 80:
			strType = "商住";break;
		case 90:
			strType = "限价房";break;
		case 100:
			strType = "写字楼";break;
		case 110:
			strType = "经济适用房";break;
		case 120:
			strType = "自住型商品房";break;
		case 130:
			strType = "廉租房";break;
		case 140:
			strType = "公建";break;
			
		}
		return strType;
	}
	/**
	 * Reverse lookup by exact string match. An unrecognised label returns 0, the same result as
	 * 不限, and a null argument throws NullPointerException because equals is called on it. The
	 * order of the checks can change freely, since no two labels are equal.
	 */
	public static int ConvertPropertyType(String strType){
		int type = 0;
		if(strType.equals("不限"))
			type = 0;
		else if(strType.equals("公建"))
			type = 140;
			else if(strType.equals("建筑综合体"))
				type = 10;
			else if(strType.equals("普通住宅"))
				type = 20;
			else if(strType.equals("商铺"))
				type = 30;
			else if(strType.equals("酒店式公寓"))
				type = 40;
			else if(strType.equals("花园洋房"))
				type = 50;
			else if(strType.equals("公寓"))
				type = 60;
			else if(strType.equals("别墅"))
				type = 70;
			else if(strType.equals("商住"))
				type = 80;
			else if(strType.equals("限价房"))
				type = 90;
			else if(strType.equals("写字楼"))
				type = 100;
			else if(strType.equals("经济适用房")){
				type = 110;
			}else if(strType.equals("自住型商品房")){
				type = 120;
			}else if(strType.equals("廉租房")){
				type = 130;
		}
		return type;
	}
	
	/**
	 * Area buckets are coded in steps of 10, and the bounds live only in the labels; for example,
	 * 30 stands for the 90-120 square-metre range.
	 */
	public final static int Area_BX = 0;
	public final static int Area_LOW_70 = 10;
	public final static int Area_70_90 = 20;
	public final static int Area_90_120 = 30;
	public final static int Area_120_140 = 40;
	public final static int Area_140_180 = 50;
	public final static int Area_HIGH_180 = 60;
	
	/**
	 * Codes without a case return the empty string.
	 */
	public static String ConvertArea(int type) {
		String strType = "";
		switch (type) {
		case 0:
			strType = "不限";break;
		case 10:
			strType = "70平米以下";break;
		case 20:
			strType = "70-90平米";break;
		case 30:
			strType = "90-120平米";break;
		case 40:
			strType = "120-140平米";break;
		case 50:
			strType = "140-180平米";break;
		case 60:
			strType = "180平米以上";break;
			
		}
		return strType;
	}
	/**
	 * Only the exact label text matches, so area text in any other format, such as "90-120"
	 * without the unit, falls back to 0.
	 */
	public static int ConvertArea(String strType){
		int type = 0;
		if(strType.equals("不限"))
			type = 0;
			else if(strType.equals("70平米以下"))
				type = 10;
			else if(strType.equals("70-90平米"))
				type = 20;
			else if(strType.equals("90-120平米"))
				type = 30;
			else if(strType.equals("120-140平米"))
				type = 40;
			else if(strType.equals("140-180平米"))
				type = 50;
			else if(strType.equals("180平米以上"))
				type = 60;
		return type;
	}
	
	/**
	 * Status codes run consecutively from 0 to 18, unlike the stepped codes above. JSInterface
	 * compares a commission status against STATUS_BX and STATUS_DJY and uses ConvertStatus to
	 * match chart row names.
	 */
	public final static int STATUS_BX = 0;
	public final static int STATUS_DSH = 1;
	public final static int STATUS_SHSB = 2;
	public final static int STATUS_SHCGWDK = 3;
	public final static int STATUS_DKDSH = 4;
	public final static int STATUS_DKSHCG = 5;
	public final static int STATUS_DKSHSB = 6;
	public final static int STATUS_YBK = 7;
	public final static int STATUS_YRG = 8;
	public final static int STATUS_YQY = 9;
	public final static int STATUS_DJY = 10;
	public final static int STATUS_YJY = 11;
	public final static int STATUS_YTK = 12;
	public final static int STATUS_BFJY = 13;
	public final static int STATUS_YXD = 14;
	public final static int STATUS_YTXD = 15;
	public final static int STATUS_YTRG = 16;
	public final static int STATUS_YTF = 17;
	public final static int STATUS_WBB = 18;

	
	/**
	 * Each code from 0 to 18 has a case; anything else returns the empty string.
	 */
	public static String ConvertStatus(int type) {
		String strType = "";
		switch (type) {
		case 0:
			strType = "不限";break;
		case 1:
			strType = "待审核";break;
		case 2:
			strType = "审核失败";break;
		case 3:
			strType = "审核成功未带看";break;
		case 4:
			strType = "带看待审核";break;
		case 5:
			strType = "带看确认成功";break;
		case 6:
			strType = "带看审核失败";break;
		case 7:
			strType = "已排号";break;
		case 8:
			strType = "已认购";break;
		case 9:
			strType = "已签约";break;
		case 10:
			strType = "待结佣";break;
		case 11:
			strType = "已结佣";break;
		case 12:
			strType = "已退号";break;
		case 13:
			strType = "部分结佣";break;
		case 14:
			strType = "已小订";break;
		case 15:
			strType = "已退小订";break;
		case 16:
			strType = "已退认购";break;
		case 17:
			strType = "已退房";break;
		case 18:
			strType = "未报备";break;

			
		}
		return strType;
	}
	/**
	 * The checks are not in numeric order (18 is tested before 13), which has no effect because
	 * the labels are unique. Unmatched text and 不限 both map to 0, and null input throws.
	 */
	public static int ConvertStatus(String strType){
		int type = 0;
		if(strType.equals("不限"))
			type = 0;
			else if(strType.equals("待审核"))
				type = 1;
			else if(strType.equals("审核失败"))
				type = 2;
			else if(strType.equals("审核成功未带看"))
				type = 3;
			else if(strType.equals("带看待审核"))
				type = 4;
			else if(strType.equals("带看确认成功"))
				type = 5;
			else if(strType.equals("带看审核失败"))
				type = 6;
			else if(strType.equals("已排号"))
				type = 7;
			else if(strType.equals("已认购"))
				type = 8;
			else if(strType.equals("已签约"))
				type = 9;
			else if(strType.equals("待结佣"))
				type = 10;
			else if(strType.equals("已结佣"))
				type = 11;
			else if(strType.equals("已退号"))
				type = 12;
			else if(strType.equals("未报备"))
				type = 18;
			else if(strType.equals("已小订"))
				type = 14;
			else if(strType.equals("已退小订"))
				type = 15;
			else if(strType.equals("已退认购"))
				type = 16;
			else if(strType.equals("已退房"))
				type = 17;
			else if(strType.equals("部分结佣"))
				type = 13;
		return type;
	}
	
	/**
	 * Building image categories, again stepped by 10, with 0 meaning no filter.
	 */
	public final static int BUILDINGIMG_BX = 0;
	public final static int BUILDINGIMG_XGT = 10;
	public final static int BUILDINGIMG_GHT = 20;
	public final static int BUILDINGIMG_SGJDT = 30;
	public final static int BUILDINGIMG_JTPT  = 40;
	public final static int BUILDINGIMG_HXT = 50;
	public final static int BUILDINGIMG_SJT=60;
	public final static int BUILDINGIMG_YBJ = 70;
    
	public static String ConvertBuildingImg(int type) {
		String strType = "";
		switch (type) {
		case 0:
			strType = "不限";break;
		case 10:
			strType = "效果图";break;
		case 20:
			strType = "规划图";break;
		case 30:
			strType = "施工进度图";break;
		case 40:
			strType = "交通配套";break;
		case 50:
			strType = "户型图";break;
		case 60:
			strType = "实景图";break;
		case 70:
			strType = "样板间";break;
			
		}
		return strType;
	}
	/**
	 * Follows the same fallback rule: an unmatched label gives 0, and null throws.
	 */
	public static int ConvertBuildingImg(String strType){
		int type = 0;
		if(strType.equals("不限"))
			type = 0;
			else if(strType.equals("效果图"))
				type = 10;
			else if(strType.equals("规划图"))
				type = 20;
			else if(strType.equals("施工进度图"))
				type = 30;
			else if(strType.equals("交通配套"))
				type = 40;
			else if(strType.equals("户型图"))
				type = 50;
			else if(strType.equals("实景图"))
				type = 60;
			else if(strType.equals("样板间"))
				type = 70;
		return type;
	}
	
	/**
	 * Video category codes start at 10, and this class has no 0 entry and no label conversion for
	 * them.
	 */
	public final static int BUILDINGVIDEO_KPKD = 10;
	public final static int BUILDINGVIDEO_SP = 20;
	public final static int BUILDINGVIDEO_QW  = 30;
	public final static int BUILDINGVIDEO_YLJG = 40;	
	public final static int BUILDINGVIDEO_HX = 50;
	public final static int BUILDINGVIDEO_YBJ = 60;
	
	/**
	 * Authentication state. The declaration order matters, because valueOf(int) maps 0..3 onto it.
	 */
	public enum AuthStatus{
		Authing,
		Authed,
		AuthFailed,
		NoAuth;
		
		/**
		 * Overloads the compiler-generated valueOf(String) with a numeric lookup whose results
		 * match ordinal(). Values outside 0..3 return null, so callers must null-check before
		 * switching on the result.
		 */
		public static AuthStatus valueOf(int value){
			AuthStatus status = null;
			switch(value){
			case 0:
				status = Authing;
				break;
			case 1:
				status = Authed;
				break;
			case 2:
				status = AuthFailed;
				break;
			case 3:
				status = NoAuth;
				break;
			}
			return status;
		}
	}
	
	/**
	 * Forecast stages in declaration order. No numeric conversion is defined here, so ordinal() (0
	 * for NoShow up to 5 for Paid) is the only built-in number.
	 */
	public enum ForecastStatus{
		NoShow,
		Showed,
		Card,
		Subscribe,
		Signed,
		Paid,
	}
}
