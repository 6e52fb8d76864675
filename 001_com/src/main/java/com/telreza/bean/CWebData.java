/*
 * Turns server replies wrapped in ResponseData into Android ContentValues lists and into the app's
 * building, car, card, record and finance entity objects. Two sources are read. getResponsedata is
 * a list of row maps, and each row becomes one object. getResult is a single map whose string
 * values may themselves hold JSON array text, which is parsed a second time with org.json. Many
 * row converters also read f_totalCount from the result map and copy it into each entity they
 * build. Every method is static and the class keeps no state, apart from the image files the
 * building converter caches under F.BUILDING_PIC_PATH and the city that setCityTag stores in the
 * app's preferences.
 */
package com.telreza.bean;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ImageView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.common.util.Cn2Spell;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.TimeUtil;
import com.telreza.common.util.VerificationUtil;
import com.telreza.didi.DDAddrEntity;
import com.telreza.didi.DDCityEntity;
import com.telreza.didi.DDLocEntity;
import com.telreza.fxb.FinancialService;
import com.telreza.fxb.FinancialServiceboolean;
import com.telreza.listadapter.AchieveEntity;
import com.telreza.listadapter.BalanceEntity;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.CarBuildingInfoEntity;
import com.telreza.listadapter.CarLookEntity;
import com.telreza.listadapter.CarOrderEntity;
import com.telreza.listadapter.CarOrderInfoEntity;
import com.telreza.listadapter.CardBuildingEntity;
import com.telreza.listadapter.CardEntity;
import com.telreza.listadapter.DistributeEntity;
import com.telreza.listadapter.DmFodderEntity;
import com.telreza.listadapter.EmployeeDmEntity;
import com.telreza.listadapter.ForecastEntity;
import com.telreza.listadapter.HouseInfoEntity;
import com.telreza.listadapter.LookQrEntity;
import com.telreza.listadapter.PremisesCardEntity;
import com.telreza.listadapter.RankingEntity;
import com.telreza.listadapter.RecordEntity;
import com.telreza.listadapter.Room;
import com.telreza.listadapter.SignRecordEntity;
import com.telreza.location.City;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.img.task.PicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static converters and keeps no fields, so its methods can be called in any order and
 * from any caller without setup.
 */
public class CWebData {

	/**
	 * Copies each row map from getResponsedata into its own ContentValues, keeping row order.
	 * Every value is cast to String, so a row holding any other type throws ClassCastException.
	 * The literal text "null" is stored as an empty string rather than dropped, so the key still
	 * exists in the row. For example, {name:"null", id:"7"} becomes {name:"", id:"7"}. A null data
	 * yields an empty list.
	 */
	public static List<ContentValues> convertResponseData2ContentValues(
			ResponseData data) {
		List<ContentValues> listContentValues = new ArrayList<ContentValues>();
		if (data != null) {
			data.getResult();
			List<Map<String, Object>> responsedata = data.getResponsedata();
			for (Map<String, Object> map : responsedata) {
				ContentValues initialValues = new ContentValues();
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					String value = (String) entry.getValue();
					if (value.equals("null")) {
						value = "";
					}
					initialValues.put(entry.getKey(), value);
				}
				listContentValues.add(initialValues);
			}
		}
		return listContentValues;
	}

	/**
	 * Flattens the single result map into one ContentValues. The fsuccess and fmessage status
	 * entries are skipped, and entries whose text is "null" are left out entirely, unlike
	 * convertResponseData2ContentValues, which keeps them as empty strings. Many methods below
	 * rely on this: an array field that is missing or "null" fails their containsKey test, and
	 * they return an empty list. For a null data the result is an empty ContentValues, never null.
	 */
	public static ContentValues convertResultData2ContentValues(
			ResponseData data) {
		ContentValues initialValues = new ContentValues();
		if (data != null) {
			Map<String, Object> result = data.getResult();
			for (Map.Entry<String, Object> entry : result.entrySet()) {
				// The cast happens before the key test, so even the fsuccess and fmessage entries
				// must hold String values or a ClassCastException is thrown.
				String value = (String) entry.getValue();
				if (!entry.getKey().equals("fsuccess")
						&& !entry.getKey().equals("fmessage")) {
					if (!value.equals("null")) {
						initialValues.put(entry.getKey(), value);
					}
				}
			}
		}
		return initialValues;
	}

	/**
	 * Reads the result field responsedata, which carries a JSON array as text, and turns each
	 * element into a ContentValues holding f_content, f_premisesId and f_time. A field that is
	 * absent from an element or set to JSON null is left out of that row rather than stored as
	 * empty. Numbers in the JSON come back from getString as their text form, so "f_premisesId":
	 * 12 is stored as "12". A JSONException stops parsing and the rows already added are returned,
	 * which is none when the text itself is not an array.
	 */
	public static List<ContentValues> convertFollowupResult2ContentValues(
			ResponseData data) {

		List<ContentValues> listContentValues = new ArrayList<ContentValues>();
		ContentValues contentValues = convertResultData2ContentValues(data);
		if (contentValues.containsKey("responsedata")) {
			String str_array_json = contentValues
					.getAsString("responsedata");
			try {
				JSONArray jsonArray = new JSONArray(str_array_json);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						// opt returns the element untyped. An element that is not a JSON object
						// makes this cast throw ClassCastException, which the JSONException
						// handler below does not catch.
						JSONObject subJsonObject = (JSONObject) jsonArray.opt(j);
						ContentValues initValues = new ContentValues();
						if (!subJsonObject.isNull("f_content")) {
							initValues.put("f_content", subJsonObject.getString("f_content"));
							}
						if (!subJsonObject.isNull("f_premisesId")) {
								initValues.put("f_premisesId", subJsonObject.getString("f_premisesId"));
							}
						if (!subJsonObject.isNull("f_time")) {
							initValues.put("f_time", subJsonObject.getString("f_time"));
							}
						// A row is added even when none of the three fields is present, so the
						// list length equals the array length.
						listContentValues.add(initValues);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listContentValues;
	}
	
	/**
	 * Uses the same pattern as the follow-up converter, but on the dataVideo array. For each
	 * element it copies video_url, video_type, video_icon and video_desc. Absent or JSON-null
	 * fields are left out of that row, and a JSONException returns the rows built so far.
	 */
	public static List<ContentValues> convertVideoResult2ContentValues(
			ResponseData data) {

		List<ContentValues> listContentValues = new ArrayList<ContentValues>();
		ContentValues contentValues = convertResultData2ContentValues(data);
		if (contentValues.containsKey("dataVideo")) {
			String str_array_json = contentValues
					.getAsString("dataVideo");
			try {
				JSONArray jsonArray = new JSONArray(str_array_json);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject subJsonObject = (JSONObject) jsonArray.opt(j);
						ContentValues initValues = new ContentValues();
						if (!subJsonObject.isNull("video_url")) {
							initValues.put("video_url", subJsonObject.getString("video_url"));
							}
						if (!subJsonObject.isNull("video_type")) {
								initValues.put("video_type", subJsonObject.getString("video_type"));
							}
						if (!subJsonObject.isNull("video_icon")) {
							initValues.put("video_icon", subJsonObject.getString("video_icon"));
							}
						if (!subJsonObject.isNull("video_desc")) {
							initValues.put("video_desc", subJsonObject.getString("video_desc"));
							}
						// Each element gives exactly one row, even an empty object, so row
						// positions line up with array positions.
						listContentValues.add(initValues);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listContentValues;
	}

	/**
	 * Applies the same element-by-element copy to the dataPano array, keeping pano_name, pano_url,
	 * pano_layout and pano_pic as text. Missing fields are omitted, and a missing or "null"
	 * dataPano yields an empty list.
	 */
	public static List<ContentValues> convert360PicResult2ContentValues(
			ResponseData data) {

		List<ContentValues> listContentValues = new ArrayList<ContentValues>();
		ContentValues contentValues = convertResultData2ContentValues(data);
		if (contentValues.containsKey("dataPano")) {
			String str_array_json = contentValues
					.getAsString("dataPano");
			try {
				JSONArray jsonArray = new JSONArray(str_array_json);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject subJsonObject = (JSONObject) jsonArray.opt(j);
						ContentValues initValues = new ContentValues();
						if (!subJsonObject.isNull("pano_name")) {
							initValues.put("pano_name", subJsonObject.getString("pano_name"));
							}
						if (!subJsonObject.isNull("pano_url")) {
								initValues.put("pano_url", subJsonObject.getString("pano_url"));
							}
						if (!subJsonObject.isNull("pano_layout")) {
							initValues.put("pano_layout", subJsonObject.getString("pano_layout"));
							}
						if (!subJsonObject.isNull("pano_pic")) {
							initValues.put("pano_pic", subJsonObject.getString("pano_pic"));
							}
						listContentValues.add(initValues);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listContentValues;
	}

	/**
	 * Applies the same copy to the dataLayout array, keeping only layoutId and layoutStr as text
	 * for each element. An element with neither still yields an empty row.
	 */
	public static List<ContentValues> convert360PicLayoutResult2ContentValues(
			ResponseData data) {

		List<ContentValues> listContentValues = new ArrayList<ContentValues>();
		ContentValues contentValues = convertResultData2ContentValues(data);
		if (contentValues.containsKey("dataLayout")) {
			String str_array_json = contentValues
					.getAsString("dataLayout");
			try {
				JSONArray jsonArray = new JSONArray(str_array_json);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject subJsonObject = (JSONObject) jsonArray.opt(j);
						ContentValues initValues = new ContentValues();
						if (!subJsonObject.isNull("layoutId")) {
							initValues.put("layoutId", subJsonObject.getString("layoutId"));
							}
						if (!subJsonObject.isNull("layoutStr")) {
								initValues.put("layoutStr", subJsonObject.getString("layoutStr"));
							}
						listContentValues.add(initValues);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listContentValues;
	}
	
	/**
	 * Builds the building list for one premises from two result fields. imgUrlList is an array of
	 * {picUrl} objects: every picUrl is collected, and its image is cached locally when it is
	 * missing. buildingList is an array of building objects: roomList becomes Room objects, and
	 * all other keys fill the entity's text and count fields. Every entity receives the same
	 * listImgUrl instance, so a change made through one entity is seen by all. With no buildings
	 * but some images, a single entity carrying only the image list is returned; with neither, the
	 * list is empty.
	 */
	public static ArrayList<HouseInfoEntity> convertResponseData2HouseInfoEntity(
			ResponseData data) {
		
		// Filled once from imgUrlList and then shared by reference with every entity built below,
		// so it must be complete before the building loop starts.
		List<String> listImgUrl = new ArrayList<String>();
		
		//获取本楼盘所有图片的链接地址
		ContentValues contentValues = convertResultData2ContentValues(data);
		// This branch is skipped when imgUrlList is absent or was "null", because
		// convertResultData2ContentValues drops such entries; listImgUrl then stays empty.
		if(contentValues.containsKey("imgUrlList")) {
	    //数据以json array格式传过来，需单独解析，然后拼装
		String str_array_json = contentValues.getAsString("imgUrlList");
		try {
			JSONArray jsonArray = new JSONArray(str_array_json);
			if (jsonArray != null) {
				for(int j = 0; j < jsonArray.length(); j++) {
					JSONObject subJsonObject = (JSONObject) jsonArray.opt(j);
					if (!subJsonObject.isNull("picUrl")) {
						 String picUrl = subJsonObject.getString("picUrl");
						 listImgUrl.add(picUrl);
						 // listImgUrl keeps the raw server path, while the download address is
						 // that path appended to HttpUtils.WEB_PATH.
						 String imageUri = HttpUtils.WEB_PATH + picUrl;
						 
						 // The cache file is named after the last "/" segment, so "img/2/plan.jpg"
						 // is stored as F.BUILDING_PIC_PATH + "plan.jpg". Two URLs ending in the
						 // same file name map to one cache file, and the second is skipped once
						 // the first file exists.
						 String[] splitStrings = imageUri.split("/");
						 if(splitStrings.length > 0) {
							 String fileName = splitStrings[splitStrings.length - 1];
							 File iconFile = new File(F.BUILDING_PIC_PATH + fileName);
							 // An existing file is never refreshed; only names not yet on disk are
							 // fetched and written through PicUtil.getbitmapAndwrite.
							 if (!iconFile.exists()) {
								 PicUtil.getbitmapAndwrite(imageUri, F.BUILDING_PIC_PATH +  fileName);
							  }
						 }
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		
		ArrayList<HouseInfoEntity> listHouseInfoEntities = new ArrayList<HouseInfoEntity>();
		if (contentValues.containsKey("buildingList")) {
			String building = contentValues.getAsString("buildingList");
			try {
				JSONArray jsonArray = new JSONArray(building);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject subJsonObject = (JSONObject) jsonArray.opt(j);
						// One HouseInfoEntity is built per array element. roomValues collects that
						// building's plain fields so they can be read by name after the key loop,
						// whatever order the keys arrive in.
						HouseInfoEntity entity = new HouseInfoEntity();
						ContentValues roomValues = new ContentValues();
						Iterator<String> keys = subJsonObject.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// getString returns any value as text, so for roomList this is the
							// array serialized back to JSON, which is parsed again just below.
							String value = subJsonObject.getString(key);
							
							if (key.equals("roomList")) {
								// This inner handler catches every Exception, so a malformed
								// roomList only loses the remaining rooms of this building. The
								// rest of this building and all later buildings still load.
								try {
								JSONArray jsonArray2 = new JSONArray(value);
								if (jsonArray2 != null) {
									for (int m = 0; m < jsonArray2.length(); m++) {
										JSONObject jsonObject = (JSONObject) jsonArray2.opt(m);
										Room room = new Room();
										// Each room field is set only when it is present and not
										// JSON null; missing ones keep the Room defaults, and the
										// room is added either way.
										if (!jsonObject.isNull("roomid")) {
											room.roomid = jsonObject.getString("roomid");
										}
										if (!jsonObject.isNull("price")) {
											room.price = jsonObject.getString("price");
										}
										if (!jsonObject.isNull("area")) {
											room.area = jsonObject.getString("area");
										}
										if (!jsonObject.isNull("cont")) {
											room.cont = jsonObject.getString("cont");
										}
										if (!jsonObject.isNull("sales")) {
											room.sales = jsonObject.getString("sales");
										}
										if (!jsonObject.isNull("name")) {
											room.name = jsonObject.getString("name");
										}
										
										entity.roomList.add(room);
									}
								}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							} else {
								// Every key except roomList, including picUrl, is kept here for
								// the field assignments after the loop.
								roomValues.put(key, value);
							}
							

							//相关的图片根据链接并缓存到本地
							if (key.equals("picUrl")) {
								 String imageUri = HttpUtils.WEB_PATH + value;
								 
								 String[] splitStrings = imageUri.split("/");
								 // Unlike the imgUrlList loop, an empty picUrl is skipped here, so
								 // no download is attempted for a building without a plan image.
								 // Naming and caching otherwise follow the same last-segment rule.
								 if(value.length() > 0 && splitStrings.length > 0) {
									 String fileName = splitStrings[splitStrings.length - 1];
									 File iconFile = new File(F.BUILDING_PIC_PATH + fileName);
									 if (!iconFile.exists()) {
										 PicUtil.getbitmapAndwrite(imageUri, F.BUILDING_PIC_PATH +  fileName);
									  }
								 }
								
							}
						}
						
					//楼盘基本数据
						entity.houseName = roomValues.getAsString("name");
						entity.time_kaipan = roomValues.getAsString("openTime");
						entity.time_ruzhu = roomValues.getAsString("settleTime");
						entity.hasDetail = roomValues.getAsString("hasDetail");
						entity.buildId = roomValues.getAsString("buildId");
						// floorNum and houseNum each go through Integer.valueOf inside their own
						// try block. A missing value or non-integer text such as "12.5" leaves the
						// entity's default count and does not stop the other fields.
						try {
							entity.floor_count = Integer.valueOf(roomValues.getAsString("floorNum"));
						} catch (Exception e) {
							e.printStackTrace();
						}
	                    try {
	                    	entity.house_count = Integer.valueOf(roomValues.getAsString("houseNum"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						entity.ratio = roomValues.getAsString("ratio");
						// The plan image keeps the raw server path, not the local cache path; a
						// reader has to build the cache name with the same last-segment rule.
						entity.img_plan = roomValues.getAsString("picUrl");
						
					//该楼盘所有的图片数据
						entity.listImgUrl = listImgUrl;
						
						listHouseInfoEntities.add(entity);
					}
				}
				
			} catch (JSONException e) {
				// A JSONException here ends the building loop; entities already added are kept,
				// and the placeholder step below still runs.
				e.printStackTrace();
			}
		}
		
		//没有数据
		if (listImgUrl.size() > 0 && listHouseInfoEntities.size() == 0) {
			// This placeholder has no building fields set, only the shared image list, so callers
			// can still show pictures.
			HouseInfoEntity entity = new HouseInfoEntity();
			entity.listImgUrl = listImgUrl;
			listHouseInfoEntities.add(entity);
		}
		
		return listHouseInfoEntities;
	}

	/**
	 * Copies the dataUnit array element by element, keeping f_unitId, f_unitName and f_count as
	 * text. Absent or JSON-null fields are omitted, and a JSONException returns the rows built so
	 * far.
	 */
	public static List<ContentValues> convertSaleControlResult2ContentValues(
			ResponseData data) {

		List<ContentValues> listContentValues = new ArrayList<ContentValues>();
		ContentValues contentValues = convertResultData2ContentValues(data);
		if (contentValues.containsKey("dataUnit")) {
			String str_array_json = contentValues
					.getAsString("dataUnit");
			try {
				JSONArray jsonArray = new JSONArray(str_array_json);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject subJsonObject = (JSONObject) jsonArray.opt(j);
						ContentValues initValues = new ContentValues();
						if (!subJsonObject.isNull("f_unitId")) {
							initValues.put("f_unitId", subJsonObject.getString("f_unitId"));
							}
						if (!subJsonObject.isNull("f_unitName")) {
								initValues.put("f_unitName", subJsonObject.getString("f_unitName"));
							}
						if (!subJsonObject.isNull("f_count")) {
							initValues.put("f_count", subJsonObject.getString("f_count"));
							}
						listContentValues.add(initValues);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listContentValues;
	}
	
	/**
	 * Builds one RankingEntity per row. f_totalCount is read through String.valueOf, so a missing
	 * key becomes the text "null" and Integer.parseInt throws NumberFormatException before any row
	 * is processed. f_index and f_ranking must also be integer text. The other listed keys are
	 * copied as strings, f_psUrl goes to headImgUrl, and unknown keys are ignored.
	 */
	public static ArrayList<RankingEntity> convertResponseData2RankingEntity(
			ResponseData data) {
		ArrayList<RankingEntity> rankingEntityList = new ArrayList<RankingEntity>();
		if (data != null) {
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				List<Map<String, Object>> responsedata = data.getResponsedata();
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						RankingEntity rankingEntity = new RankingEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("f_brkName".equals(key)) {
								rankingEntity.brkName = value;
							} else if ("f_psUrl".equals(key)) {
								rankingEntity.headImgUrl = value;
							} else if ("f_accId".equals(key)) {
								rankingEntity.accId = value;
							} else if ("f_dbName".equals(key)) {
								rankingEntity.disbName = value;
							} else if ("f_num".equals(key)) {
								rankingEntity.count = value;
							} else if ("f_index".equals(key)) {
								rankingEntity.index = Integer.parseInt(value);
							} else if ("f_ranking".equals(key)) {
								rankingEntity.ranking = Integer.parseInt(value);
							}
							// The same total is written on each entry pass of the row; a row map
							// with no entries would keep the entity's default.
							rankingEntity.totalCount = totalCount;
						}
						rankingEntityList.add(rankingEntity);
					}
				}
		}
		return rankingEntityList;
	}
	
	/**
	 * Builds one DistributeEntity per row. f_isBrower, f_distri and f_brower are parsed as
	 * integers and throw NumberFormatException on other text. The remaining listed keys stay as
	 * text, and the result map's f_totalCount is copied into each entity as in the ranking
	 * converter.
	 */
	public static ArrayList<DistributeEntity> convertResponseData2DistributeEntity(
			ResponseData data) {
		ArrayList<DistributeEntity> distributeEntityList = new ArrayList<DistributeEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						DistributeEntity distributeEntity = new DistributeEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("f_dmID".equals(key)) {
								distributeEntity.dmID = value;
							} else if ("f_dmImgUrl".equals(key)) {
								distributeEntity.dmImgUrl = value;
							} else if ("f_name".equals(key)) {
								distributeEntity.name = value;
							} else if ("f_theme".equals(key)) {
								distributeEntity.theme = value;
							} else if ("f_issueTime".equals(key)) {
								distributeEntity.issueTime = value;
							} else if ("f_isBrower".equals(key)) {
								distributeEntity.isBrower = Integer.parseInt(value);
							}  else if ("f_distri".equals(key)) {
								distributeEntity.distri = Integer.parseInt(value);
							} else if ("f_brower".equals(key)) {
								distributeEntity.brower = Integer.parseInt(value);
							} else if ("f_record".equals(key)) {
								distributeEntity.record = value;
							} else if ("f_disId".equals(key)) {
								distributeEntity.disId = value;
							} else if ("f_degest".equals(key)) {
								distributeEntity.degest = value;
							}
							distributeEntity.totalCount = totalCount;
						}
						distributeEntityList.add(distributeEntity);
					}
				}
		}
		return distributeEntityList;
	}
	
	/**
	 * Keeps only address and spec from each row. There is no total count here, so the result map
	 * needs no f_totalCount.
	 */
	public static ArrayList<DDLocEntity> convertResponseData2DDLocEntity(
			ResponseData data) {
		ArrayList<DDLocEntity> entityList = new ArrayList<DDLocEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						DDLocEntity entity = new DDLocEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("address".equals(key)) {
								entity.address = value;
							} else if ("spec".equals(key)) {
								entity.spec = value;
							}
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	
	/**
	 * Builds one CarLookEntity per row. cstSex is turned into a label: "1" gives "(男)", any other
	 * integer such as "0" or "2" gives "(女)", and non-integer text throws. canReturn and isCarBack
	 * use Boolean.parseBoolean, so only "true" in any letter case is true and "1" is false. status
	 * and phoneRule must be integer text.
	 */
	public static ArrayList<CarLookEntity> convertResponseData2CarLookEntity(
			ResponseData data) {
		ArrayList<CarLookEntity> entityList = new ArrayList<CarLookEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						CarLookEntity entity = new CarLookEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("carActivityId".equals(key)) {
								entity.carActivityId = value;
							} else if ("distribRecordId".equals(key)) {
								entity.distribRecordId = value;
							} else if ("prePropertyName".equals(key)) {
								entity.prePropertyName = value;
							} else if ("cstName".equals(key)) {
								entity.cstName = value;
							} else if ("cstPhone".equals(key)) {
								entity.cstPhone = value;
							} else if ("cstSex".equals(key)) {
								entity.cstSex = Integer.parseInt(value)==1 ? "(男)":"(女)";
							} else if ("brokerName".equals(key)) {
								entity.brokerName = value;
							} else if ("brokerPhone".equals(key)) {
								entity.brokerPhone = value;
							} else if ("disName".equals(key)) {
								entity.disName = value;
							} else if ("canReturn".equals(key)) {
								entity.canReturn = Boolean.parseBoolean(value);
							} else if ("status".equals(key)) {
								entity.status = Integer.parseInt(value);
							} else if ("remainTime".equals(key)) {
								entity.remainTime = value;
							} else if ("channelName".equals(key)) {
								entity.channelName = value;
							} else if ("channelPhone".equals(key)) {
								entity.channelPhone = value;
							} else if ("salePhone".equals(key)) {
								entity.salePhone = value;
							} else if ("carCityName".equals(key)) {
								entity.carCityName = value;
							} else if ("carCityId".equals(key)) {
								entity.carCityId = value;
							} else if ("isCarBack".equals(key)) {
								entity.isCarBack = Boolean.parseBoolean(value);
							} else if ("phoneRule".equals(key)) {
								entity.phoneRule = Integer.parseInt(value);
							}
							entity.totalCount = totalCount;
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	
	/**
	 * Reads one order from the result map, not from the rows. It returns null only when data or
	 * its result map is null; otherwise it always returns an entity, even one with no matching
	 * keys. cstSex uses the same "1" rule as the car look converter, carType must be integer text,
	 * and canReturn uses Boolean.parseBoolean. The fsuccess and fmessage entries match no branch
	 * and are ignored.
	 */
	public static CarOrderEntity convertResponseData2CarOrderEntity(
			ResponseData data) {
		if (data != null) {
				Map<String, Object> map = data.getResult();
				if (map != null) {
					CarOrderEntity entity = new CarOrderEntity();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("carName".equals(key)) {
							entity.carName = value;
						} else if ("carPhone".equals(key)) {
							entity.carPhone = value;
						} else if ("prePropertyName".equals(key)) {
							entity.prePropertyName = value;
						} else if ("cstName".equals(key)) {
							entity.cstName = value;
						} else if ("cstPhone".equals(key)) {
							entity.cstPhone = value;
						} else if ("cstSex".equals(key)) {
							entity.cstSex = Integer.parseInt(value)==1 ? "(男)":"(女)";
						} else if ("serverPhone".equals(key)) {
							entity.serverPhone = value;
						} else if ("useCarTime".equals(key)) {
							entity.useCarTime = value;
						} else if ("meetTime".equals(key)) {
							entity.meetTime = value;
						} else if ("getOnAddress".equals(key)) {
							entity.getOnAddress = value;
						} else if ("getOffAddress".equals(key)) {
							entity.getOffAddress = value;
						} else if ("amount".equals(key)) {
							entity.amount = value;
						} else if ("canReturn".equals(key)) {
							entity.canReturn = Boolean.parseBoolean(value);
						} else if ("carType".equals(key)) {
							entity.carType = Integer.parseInt(value);
						} else if ("brokerName".equals(key)) {
							entity.brokerName = value;
						} else if ("brokerPhone".equals(key)) {
							entity.brokerPhone = value;
						} else if ("rideName".equals(key)) {
							entity.rideName = value;
						} else if ("ridePhone".equals(key)) {
							entity.ridePhone = value;
						} else if ("createTime".equals(key)) {
							entity.createTime = value;
						} else if ("carTimeDur".equals(key)) {
							entity.carTimeDur = value;
						} else if ("useCar".equals(key)) {
							entity.useCar = value;
						} else if ("unlockPhone".equals(key)) {
							entity.unlockPhone = value;
						} else if ("start_name".equals(key)) {
							entity.start_name = value;
						} else if ("end_name".equals(key)) {
							entity.end_name = value;
						} else if ("carActivityId".equals(key)) {
							entity.carActivityId = value;
						}
					}
					return entity;
				}
		}
		return null;
	}
	
	/**
	 * Builds DDCityEntity rows from carCityId and name. pinyin is derived from name through
	 * Cn2Spell.converterToFirstSpell, so a row without name also has no pinyin.
	 */
	public static ArrayList<DDCityEntity> convertResponseData2DDCityEntity(
			ResponseData data) {
		ArrayList<DDCityEntity> entityList = new ArrayList<DDCityEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						DDCityEntity entity = new DDCityEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("carCityId".equals(key)) {
								entity.carCityId = value;
							} else if ("name".equals(key)) {
								entity.name = value;
								entity.pinyin = Cn2Spell.converterToFirstSpell(value);
							}
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	
	/**
	 * The lowercase server key displayname fills displayName. lng and lat are kept as text, so
	 * callers must parse them before any numeric use.
	 */
	public static ArrayList<DDAddrEntity> convertResponseData2DDAddrEntity(
			ResponseData data) {
		ArrayList<DDAddrEntity> entityList = new ArrayList<DDAddrEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						DDAddrEntity entity = new DDAddrEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("displayname".equals(key)) {
								entity.displayName = value;
							} else if ("address".equals(key)) {
								entity.address = value;
							} else if ("lng".equals(key)) {
								entity.lng = value;
							} else if ("lat".equals(key)) {
								entity.lat = value;
							}
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	
	
	//dmFodder
	public static ArrayList<DmFodderEntity> convertResponseData2DmFodderntity(
			ResponseData data) {
		// f_userCount fills useCount, while browseCount and used arrive without the f_ prefix.
		// used is parsed with Boolean.parseBoolean and stored as 1 or 0, so "true" gives 1 and
		// "yes" gives 0. Both counts must be integer text.
		ArrayList<DmFodderEntity> dmFodderEntityList = new ArrayList<DmFodderEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						DmFodderEntity dmFodderEntity = new DmFodderEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("f_dmFodderID".equals(key)) {
								dmFodderEntity.dmFodderID = value;
							} else if ("f_dmFodderImgUrl".equals(key)) {
								dmFodderEntity.dmFodderImgUrl = value;
							} else if ("f_theme".equals(key)) {
								dmFodderEntity.theme = value;
							} else if ("f_createTime".equals(key)) {
								dmFodderEntity.createTime = value;
							} else if ("f_userCount".equals(key)) {
								dmFodderEntity.useCount = Integer.parseInt(value);
							}  else if ("browseCount".equals(key)) {
								dmFodderEntity.browseCount = Integer.parseInt(value);
							}  else if ("f_degest".equals(key)) {
								dmFodderEntity.content = value;
							}  else if ("used".equals(key)) {
								dmFodderEntity.isBrower = Boolean.parseBoolean(value) ? 1 : 0;
							}
							// isUsing starts false for every entity, whatever the server sends,
							// along with the shared total count.
							dmFodderEntity.isUsing = false;
							dmFodderEntity.totalCount = totalCount;
						}
						dmFodderEntityList.add(dmFodderEntity);
					}
				}
		}
		return dmFodderEntityList;
	}
	
	
	//premisesCard
	public static ArrayList<PremisesCardEntity> convertResponseData2PrsCardEntity(
			ResponseData data) {
		// icon fills dmImgUrl and cardId fills dmId. isHasCard is set in the same step, true only
		// when VerificationUtil.verificationIsEmptyStr does not report the cardId empty. A row
		// without cardId keeps the entity default.
		ArrayList<PremisesCardEntity> entityList = new ArrayList<PremisesCardEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						PremisesCardEntity entity = new PremisesCardEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("icon".equals(key)) {
								entity.dmImgUrl = value;
							} else if ("cardId".equals(key)) {
								entity.dmId = value;
								entity.isHasCard = !VerificationUtil.verificationIsEmptyStr(value);
							} else if ("name".equals(key)) {
								entity.name = value;
							}
							entity.totalCount = totalCount;
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	//signRecord
	public static ArrayList<SignRecordEntity> convertResponseData2SignRecordEntity(
			ResponseData data) {
		// Builds SignRecordEntity rows. addressType must be integer text, while remark, address
		// and createTime stay as strings.
		ArrayList<SignRecordEntity> entityList = new ArrayList<SignRecordEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						SignRecordEntity entity = new SignRecordEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("addressType".equals(key)) {
								entity.addressType = Integer.parseInt(value);
							} else if ("remark".equals(key)) {
								entity.remark = value;
							} else if ("address".equals(key)) {
								entity.address = value;
							} else if ("createTime".equals(key)) {
								entity.createTime = value;
							}
							entity.totalCount = totalCount;
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	
	/**
	 * Builds one BuildingEntity per row. premisesId fills houseId and sale_tag fills saleTag.
	 * isOnline and isPart use Boolean.parseBoolean, and carLook must be integer text. Flags such
	 * as hasVideo, has360Video and isSupport stay as raw strings.
	 */
	public static ArrayList<BuildingEntity> convertResponseData2DynPrsEntity(
			ResponseData data) {
		ArrayList<BuildingEntity> entityList = new ArrayList<BuildingEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						BuildingEntity entity = new BuildingEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("houseName".equals(key)) {
								 entity.houseName = value;
							} else if ("img_s".equals(key)) {
								 entity.img_s = value;
							} else if ("plate".equals(key)) {
								 entity.plate = value;
							} else if ("sale_tag".equals(key)) {
								 entity.saleTag = value;
							} else if ("isOnline".equals(key)) {
								 entity.bOnline = Boolean.parseBoolean(value);
							} else if ("hasVideo".equals(key)) {
								 entity.hasVideo = value;
							} else if ("activity".equals(key)) {
			                     entity.activity = value;
							} else if ("propertyType".equals(key)) {
			                     entity.propertyType = value;
							} else if ("premisesId".equals(key)) {
			                     entity.houseId = value;
							} else if ("dateType".equals(key)) {
			                     entity.dateType = value;
							} else if ("isSupport".equals(key)) {
			                     entity.isSupport = value;
							} else if ("has360Video".equals(key)) {
			                     entity.has360Video = value;
							} else if ("isPart".equals(key)) {
			                     entity.isPart = Boolean.parseBoolean(value);
							} else if ("carLook".equals(key)) {
			                     entity.carLook = Integer.parseInt(value);
							} else if ("supCheck".equals(key)) {
								// supCheck is true only for the exact text "1", so "true" or "01"
								// gives false.
								entity.isSupCheck = "1".equals(value);
							}else if ("carActivityId".equals(key)) {
								entity.carActivityId = value;
							}
							entity.totalCount = totalCount;
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	
	/**
	 * Builds RecordEntity rows from the f_ prefixed keys. f_proPeriod fills protectPeriod and
	 * f_status must be integer text; broker and customer names and phones stay as text.
	 */
	public static ArrayList<RecordEntity> convertResponseData2RecordEntity(
			ResponseData data) {
		ArrayList<RecordEntity> recordEntityList = new ArrayList<RecordEntity>();
		if (data != null) {
			List<Map<String, Object>> responsedata = data.getResponsedata();
			int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
					"f_totalCount")));
			if (responsedata != null && responsedata.size() > 0) {
				for (Map<String, Object> map : responsedata) {
					RecordEntity recordEntity = new RecordEntity();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("f_premisesName".equals(key)) {
							recordEntity.premisesName = value;
						} else if ("f_brokerName".equals(key)) {
							recordEntity.brkName = value;
						} else if ("f_brokerPhone".equals(key)) {
							recordEntity.brkPhone = value;
						} else if ("f_customerName".equals(key)) {
							recordEntity.cstName = value;
						} else if ("f_customerPhone".equals(key)) {
							recordEntity.cstPhone = value;
						} else if ("f_recordTime".equals(key)) {
							recordEntity.recordTime = value;
						} else if ("f_proPeriod".equals(key)) {
							recordEntity.protectPeriod = value;
						} else if ("f_status".equals(key)) {
							recordEntity.status = Integer.parseInt(value);
						}
						recordEntity.totalCount = totalCount;
					}
					recordEntityList.add(recordEntity);
				}
			}
		}
		return recordEntityList;
	}

	/**
	 * Builds BalanceEntity rows. f_status must be integer text. f_amount is parsed only when
	 * VerificationUtil.verificationIsNumber accepts it; otherwise amount keeps its default instead
	 * of throwing.
	 */
	public static ArrayList<BalanceEntity> convertResponseData2BalanceEntity(
			ResponseData data) {
		ArrayList<BalanceEntity> balanceEntityList = new ArrayList<BalanceEntity>();
		if (data != null) {
			List<Map<String, Object>> responsedata = data.getResponsedata();
			int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
					"f_totalCount")));
			if (responsedata != null && responsedata.size() > 0) {
				for (Map<String, Object> map : responsedata) {
					BalanceEntity balanceEntity = new BalanceEntity();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("f_premisesName".equals(key)) {
							balanceEntity.premisesName = value;
						} else if ("f_brokerName".equals(key)) {
							balanceEntity.brkName = value;
						} else if ("f_brokerPhone".equals(key)) {
							balanceEntity.brkPhone = value;
						} else if ("f_customerName".equals(key)) {
							balanceEntity.cstName = value;
						} else if ("f_customerPhone".equals(key)) {
							balanceEntity.cstPhone = value;
						} else if ("f_buildingName".equals(key)) {
							balanceEntity.buildingName = value;
						} else if ("f_roomNum".equals(key)) {
							balanceEntity.roomNum = value;
						} else if ("f_signDate".equals(key)) {
							balanceEntity.signDate = value;
						} else if ("f_status".equals(key)) {
							balanceEntity.status = Integer.parseInt(value);
						} else if ("f_amount".equals(key)) {
							if (VerificationUtil.verificationIsNumber(value)) {
								balanceEntity.amount = Integer.parseInt(value);
							}
						}
						balanceEntity.totalCount = totalCount;
					}
					balanceEntityList.add(balanceEntity);
				}
			}
		}
		return balanceEntityList;
	}

	/**
	 * Builds EmployeeDmEntity rows. f_distri fills pfCount, f_brower fills ydCount and f_rec fills
	 * dhCount, all kept as text rather than parsed.
	 */
	public static ArrayList<EmployeeDmEntity> convertResponseData2EmployeeDmEntity(
			ResponseData data) {
		ArrayList<EmployeeDmEntity> entityList = new ArrayList<EmployeeDmEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						EmployeeDmEntity entity = new EmployeeDmEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("f_brokerName".equals(key)) {
								entity.brkName = value;
							} else if ("f_distri".equals(key)) {
								entity.pfCount = value;
							} else if ("f_brower".equals(key)) {
								entity.ydCount = value;
							} else if ("f_rec".equals(key)) {
								entity.dhCount = value;
							} else if ("f_rec".equals(key)) {
								entity.dhCount = value;
							} 
							entity.totalCount = totalCount;
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}

	/**
	 * Builds one LookQrEntity per row from both f_ prefixed and unprefixed keys. f_sex,
	 * f_submitDisCount, f_typeCount, f_picCount and status must be integer text. f_prsId fills
	 * premisesId, editable fills eidtable, and yjDate is converted as noted below. The rest are
	 * copied as text, and every entity gets the shared f_totalCount.
	 */
	public static ArrayList<LookQrEntity> convertResponseData2LookQrEntity(
			ResponseData data) {
		ArrayList<LookQrEntity> entityList = new ArrayList<LookQrEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						LookQrEntity entity = new LookQrEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("f_premisesName".equals(key)) {
								entity.premisesName = value;
							} else if ("f_customerName".equals(key)) {
								entity.cstName = value;
							} else if ("f_customerPhone".equals(key)) {
								entity.cstPhone = value;
							} else if ("f_brokerName".equals(key)) {
								entity.brkName = value;
							} else if ("f_brokerPhone".equals(key)) {
								entity.brkPhone = value;
							} else if ("f_auditTime".equals(key)) {
								entity.auditTime = value;
							} else if ("f_sex".equals(key)) {
								entity.sex = Integer.parseInt(value);
							} else if ("f_distriName".equals(key)) {
								entity.distriName = value;
							} else if ("f_disRecordId".equals(key)) {
								entity.disRecordId = value;
							} else if ("f_submitDisCount".equals(key)) {
								entity.submitDisCount = Integer.parseInt(value);
							} else if ("f_signDate".equals(key)) {
								entity.signDate = value;
							}else if ("f_roomNum".equals(key)) {
								entity.roomNum = value;
							} else if ("f_buildingName".equals(key)) {
								entity.buildingName = value;
							} else if ("f_typeCount".equals(key)) {
								entity.typeCount = Integer.parseInt(value);
							} else if ("f_picCount".equals(key)) {
								entity.picCount = Integer.parseInt(value);
							} else if ("f_proPeriod".equals(key)) {
				                entity.proPeriod = value;
				            } else if ("f_prsId".equals(key)) {
								entity.premisesId = value;
							} else if ("f_proPeriod".equals(key)) {
				                entity.proPeriod = value;
				            } else if ("f_prsId".equals(key)) {
								entity.premisesId = value;
							} else if ("editable".equals(key)) {
				                entity.eidtable = value;
				            } else if ("yjDate".equals(key)) {
				                // yjDate must be whole-number text for Long.parseLong. It is
				                // stored already formatted by TimeUtil.getTimeToMinute.
				                entity.yjDate = TimeUtil.getTimeToMinute(Long.parseLong(value));
				            } else if ("uname".equals(key)) {
				                entity.uname = value;
				            } else if ("utel".equals(key)) {
				                entity.utel = value;
				            } else if ("sysno".equals(key)) {
				                entity.sysno = value;
				            } else if ("status".equals(key)) {
				                entity.status = Integer.parseInt(value);
				            } else if ("cardNo".equals(key)) {
				                entity.cardNo = value;
				            } else if ("conId".equals(key)) {
				                entity.conId = value;
				            } else if ("conName".equals(key)) {
				                entity.conName = value;
				            } else if ("conPhone".equals(key)) {
				                entity.conPhone = value;
				            } else if ("lookId".equals(key)) {
				                entity.lookId = value;
				            }
							
							entity.totalCount = totalCount;
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	
	/**
	 * Returns pendingNum from the result map as an int. It is 0 only when data is null; a missing
	 * key becomes the text "null" and throws NumberFormatException.
	 */
	public static int convertResponseDataPendingNum(ResponseData data) {
		int pendingNum = 0;
		if (data != null) {
			pendingNum = Integer.parseInt(String.valueOf(data.getResult().get(
					"pendingNum")));
		}
		return pendingNum;
	}

	/**
	 * Fills Selection objects through their setters, with all five fields kept as raw strings.
	 * supCheck stays as text here, unlike the building converter, which turns it into a boolean.
	 */
	public static ArrayList<Selection> convertResponseData2SelectionEntity(
			ResponseData data) {
		ArrayList<Selection> selectionList = new ArrayList<Selection>();
		if (data != null) {
			List<Map<String, Object>> responsedata = data.getResponsedata();
			if (responsedata != null && responsedata.size() > 0) {
				for (Map<String, Object> map : responsedata) {
					Selection selection = new Selection();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("id".equals(key)) {
							selection.setId(value);
						} else if ("name".equals(key)) {
							selection.setName(value);
						} else if ("isSupport".equals(key)) {
							selection.setIsSupport(value);
						} else if ("supCheck".equals(key)) {
							selection.setSupCheck(value);
						}else if ("days".equals(key)) {
							selection.setDays(value);
						}
					}
					selectionList.add(selection);
				}
			}
		}
		return selectionList;
	}
	
	/**
	 * Fills City objects with name and pinyin. Unlike the city converter above, pinyin comes from
	 * the server rather than being derived from the name.
	 */
	public static ArrayList<City> convertResponseData2CityEntity(
			ResponseData data) {
		ArrayList<City> selectionList = new ArrayList<City>();
		if (data != null) {
			List<Map<String, Object>> responsedata = data.getResponsedata();
			if (responsedata != null && responsedata.size() > 0) {
				for (Map<String, Object> map : responsedata) {
					City city = new City();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("name".equals(key)) {
							 city.setName(value);
						} else if ("pinyin".equals(key)) {
							 city.setPinyi(value);
						}
					}
					selectionList.add(city);
				}
			}
		}
		return selectionList;
	}

	public static boolean submitChangePwd(String oldPwd, String newPwd) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("OldPwd", oldPwd);
			jsonObject.put("NewPwd", newPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static boolean submitChangePhone(String newPhone, String verCode) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("newPhone", newPhone);
			jsonObject.put("verCode", verCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static boolean submitRequestVerCode(String newPhone) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("newPhone", newPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static boolean updateMyInfo(String phone, String name, int sex) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("name", name);
			jsonObject.put("sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static boolean submitAuthInfo(String name, String company,
			ImageView idcard, ImageView card) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", name);
			jsonObject.put("company", company);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Reads one car building info object from the result map, returning null when data or the map
	 * is null. The four text fields pass through VerificationUtil.emptyRtnStr with an empty-string
	 * fallback. supportReturn uses Boolean.parseBoolean.
	 */
	public static CarBuildingInfoEntity convertResponseData2CarBuildingInfoEntity(
			ResponseData data) {
		if (data != null) {
				Map<String, Object> map = data.getResult();
				if (map != null) {
					CarBuildingInfoEntity entity = new CarBuildingInfoEntity();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("amountLimit".equals(key)) {
							entity.amountLimit = VerificationUtil.emptyRtnStr(value, "");
						} else if ("useCar".equals(key)) {
							entity.useCar = VerificationUtil.emptyRtnStr(value, "");
						} else if ("actDuration".equals(key)) {
							entity.actDuration = VerificationUtil.emptyRtnStr(value, "");
						} else if ("instruction".equals(key)) {
							entity.instruction = VerificationUtil.emptyRtnStr(value, "");
						} else if ("supportReturn".equals(key)) {
							entity.supportReturn = Boolean.parseBoolean(value);
						}
					}
					return entity;
				}
		}
		return null;
	}
	
	/**
	 * Reads one car order info object from the result map, returning null when data or the map is
	 * null. driverLevel is parsed as a double and status as an int. Coordinates flat, flng, tlat
	 * and tlng stay as text, and carType stays as text here, while the order converter parses it
	 * as an int.
	 */
	public static CarOrderInfoEntity convertResponseData2CarOrderInfoEntity(
			ResponseData data) {
		if (data != null) {
				Map<String, Object> map = data.getResult();
				if (map != null) {
					CarOrderInfoEntity entity = new CarOrderInfoEntity();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("driverName".equals(key)) {
							entity.driverName = value;
						} else if ("driverPhone".equals(key)) {
							entity.driverPhone = value;
						} else if ("driverCarType".equals(key)) {
							entity.driverCarType = value;
						} else if ("driverCard".equals(key)) {
							entity.driverCard = value;
						} else if ("driverIcon".equals(key)) {
							entity.driverIcon = value;
						} else if ("driverLevel".equals(key)) {
							entity.driverLevel = Double.parseDouble(value);
						} else if ("driverNum".equals(key)) {
							// Empty counts are skipped. Text with a decimal point is cut at the
							// first ".", so "35.0" and "35.7" both give 35, truncated rather than
							// rounded, while "35" is parsed directly.
							if (!VerificationUtil.verificationIsEmptyStr(value)){
								if (value.indexOf(".") != -1) {
									entity.driverNum = Integer.parseInt(value.substring(0, value.indexOf(".")));
								} else {
									entity.driverNum = Integer.parseInt(value);
								}
							}
						} else if ("distance".equals(key)){
							entity.distance = value;
						} else if ("status".equals(key)){
							entity.status = Integer.parseInt(value);
						} else if ("carCityId".equals(key)){
							entity.carCityId = value;
						} else if ("flat".equals(key)){
							entity.flat = value;
						}else if ("flng".equals(key)){
							entity.flng = value;
						}else if ("tlat".equals(key)){
							entity.tlat = value;
						}else if ("tlng".equals(key)){
							entity.tlng = value;
						} else if("carType".equals(key)) {
							entity.carType = value;
						}
					}
					return entity;
				}
		}
		return null;
	}
	
	/**
	 * Registers newCity as a one-element tag array through the push SDK's PushManager.setTag, logs
	 * the returned code, and stores the city through setBaiduCityTag. An empty string does nothing
	 * at all. newCity must not be null, because isEmpty is called on it first.
	 */
	public static void setCityTag(Context context, String newCity){
    	if(!newCity.isEmpty()){
    		//设置Tag
    		Tag tag = new Tag();
    		tag.setName(newCity);
    		Tag[] tags = new Tag[]{tag};
    		int returnValue = PushManager.getInstance().setTag(context, tags);
    		L.v("城市标签设置返回值" + returnValue);
    		PushApplication.getInstance().getSpUtil().setBaiduCityTag(newCity);
    	}
    }
	
	/**
	 * Builds one CardBuildingEntity per row. premisesId fills houseId, deadlines fills address,
	 * and img_s fills imageBuildingId. discount, price and activity are stored only when their
	 * text is not "null", so those fields otherwise keep the entity defaults.
	 */
	public static ArrayList<CardBuildingEntity> convertResponseData2CardBuildingEntity(
			ResponseData data) {
		ArrayList<CardBuildingEntity> buildingEntityList = new ArrayList<CardBuildingEntity>();
		if(data != null){
			List<Map<String, Object>> responsedata = data.getResponsedata();
			if (responsedata != null && responsedata.size() > 0 ) {
				for(Map<String, Object> map : responsedata){
					CardBuildingEntity buildingEntity = new CardBuildingEntity();
					for(Map.Entry<String, Object> entry : map.entrySet()){
						String key = entry.getKey();
						String value = (String)entry.getValue();
						if("propertyType".equals(key)){
							 buildingEntity.propertyType = value;
						} else if("premisesId".equals(key)){
							 buildingEntity.houseId = value;
						} else if("houseName".equals(key)){
							 buildingEntity.houseName = value;
						} else if("sale_tag".equals(key)){
							 buildingEntity.saleTag = value;
						} else if("discount".equals(key) && !"null".equals(value)){
							 buildingEntity.discount = value;
						} else if("deadlines".equals(key)){
							 buildingEntity.address = value;
						} else if("price".equals(key) && !"null".equals(value)){
							 buildingEntity.price = value;
						} else if("propertyName".equals(key)){
							 buildingEntity.propertyName = value;
						} else if ("activity".equals(key) && !"null".equals(value)) {
			                     buildingEntity.activity = value;
						} else if("shareUrl".equals(key)){
							 buildingEntity.shareUrl = value;
						} else if("img_s".equals(key)) {
							 buildingEntity.imageBuildingId = value;
						}
					}
					buildingEntityList.add(buildingEntity);
				}
			}
		}
		return buildingEntityList;
	}
	
	/**
	 * Builds AchieveEntity rows. status must be integer text and price is parsed with
	 * Double.parseDouble, so "1234.5" gives 1234.5. year, time, names and roomStr stay as text.
	 */
	public static ArrayList<AchieveEntity> convertResponseData2AchieveEntity(
			ResponseData data) {
		ArrayList<AchieveEntity> achieveEntityList = new ArrayList<AchieveEntity>();
		if(data != null){
			List<Map<String, Object>> responsedata = data.getResponsedata();
			if (responsedata != null && responsedata.size() > 0 ) {
				for(Map<String, Object> map : responsedata){
					AchieveEntity achieveEntity = new AchieveEntity();
					for(Map.Entry<String, Object> entry : map.entrySet()){
						String key = entry.getKey();
						String value = (String)entry.getValue();
						if("year".equals(key)){
							achieveEntity.year = value;
						} else if("time".equals(key)){
							achieveEntity.time = value;
						} else if("premisesName".equals(key)){
							achieveEntity.premisesName = value;
						} else if("name".equals(key)){
							achieveEntity.name = value;
						} else if("status".equals(key)){
							achieveEntity.status = Integer.parseInt(value);
						} else if("roomStr".equals(key)){
							achieveEntity.roomStr = value;
						} else if("price".equals(key)){
		                     achieveEntity.price = Double.parseDouble(value);
						}
					}
					achieveEntityList.add(achieveEntity);
				}
			}
		}
		return achieveEntityList;
	}
	
	/**
	 * Builds CardEntity rows. f_default must be integer text. f_id fills cardBgId while f_cardBgId
	 * fills defaultCardBgId, so the two ids come from different keys.
	 */
	public static ArrayList<CardEntity> convertResponseData2CardEntity(
			ResponseData data) {
		ArrayList<CardEntity> entityList = new ArrayList<CardEntity>();
		if(data != null){
			List<Map<String, Object>> responsedata = data.getResponsedata();
			if (responsedata != null && responsedata.size() > 0 ) {
				for(Map<String, Object> map : responsedata){
					CardEntity entity = new CardEntity();
					for(Map.Entry<String, Object> entry : map.entrySet()){
						String key = entry.getKey();
						String value = (String)entry.getValue();
						if("f_default".equals(key)){
							entity.defaultFlag = Integer.parseInt(value);
						} else if("f_url".equals(key)){
							entity.url = value;
						} else if("f_id".equals(key)){
							entity.cardBgId = value;
						} else if("f_cardBgId".equals(key)){
							entity.defaultCardBgId = value;
						}
					}
					entityList.add(entity);
				}
			}
		}
		return entityList;
	}

	/**
	 * Builds one ForecastEntity per row. id fills distribId, phonenumber fills phone, f_properiod
	 * fills deadlines and f_name fills houseName. The time_ keys fill the matching date fields.
	 * propertyType, productStatus (into jrStatus), forbidStatus and custInvLevel must be integer
	 * text, isAllowApply uses Boolean.parseBoolean, and f_status stays as text.
	 */
	public static ArrayList<ForecastEntity> convertResponseData2ForecastEntity(
			ResponseData data) {
		ArrayList<ForecastEntity> entityList = new ArrayList<ForecastEntity>();
		if (data != null) {
				List<Map<String, Object>> responsedata = data.getResponsedata();
				int totalCount = Integer.parseInt(String.valueOf(data.getResult().get(
						"f_totalCount")));
				if (responsedata != null && responsedata.size() > 0) {
					for (Map<String, Object> map : responsedata) {
						ForecastEntity entity = new ForecastEntity();
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							String key = entry.getKey();
							String value = (String) entry.getValue();
							if ("id".equals(key)) {
								entity.distribId = value;
							} else if ("name".equals(key)) {
								entity.name = value;
							} else if ("phonenumber".equals(key)) {
								entity.phone = value;
							} else if ("f_properiod".equals(key)) {
				                entity.deadlines = value;
				            } else if ("rcheckdate".equals(key)) {
				                entity.rcheckdate = value;
				            } else if ("houseId".equals(key)) {
				                entity.houseId = value;
				            } else if ("f_name".equals(key)) {
				                entity.houseName = value;
				            }else if ("time_forecast".equals(key)) {
				                entity.createTime = value;
				            }else if ("time_daikan".equals(key)) {
				                entity.dateDaikan = value;
				            }else if ("time_banka".equals(key)) {
				            	entity.dateBanka = value;
				            }else if ("time_rengou".equals(key)) {
				                entity.dateRengou = value;
				            }else if ("time_qianyue".equals(key)) {
				            	entity.dateQianyue = value;
				            }else if ("time_jieyong".equals(key)) {
				                entity.dateJieyong = value;
				            }else if ("f_status".equals(key)) {
				                entity.status = value;
				            }else if ("f_buildName".equals(key)) {
				                entity.buildName = value;
				            }else if ("f_code".equals(key)) {
				                entity.code = value;
				            }else if ("f_roomNum".equals(key)) {
				                entity.roomNum = value;
				            }else if ("propertyType".equals(key)) {
				                entity.propertyType = Integer.parseInt(value);
				            }else if ("productStatus".equals(key)) {
				                entity.jrStatus = Integer.parseInt(value);
				            }else if ("isAllowApply".equals(key)) {
				                entity.isAllowApply = Boolean.parseBoolean(value);
				            }else if ("forbidStatus".equals(key)) {
				                entity.forbidStatus = Integer.parseInt(value);
				            }else if ("custInvLevel".equals(key)) {
				                entity.custInvLevel = Integer.parseInt(value);
				            }
							entity.totalCount = totalCount;
						}
						entityList.add(entity);
					}
				}
		}
		return entityList;
	}
	
	/**
	 * Reads the finance service dates and contents from the result map as text. The three mort and
	 * housing keys fill fields prefixed new. Returns null only when data or the map is null;
	 * absent keys leave their fields at the defaults.
	 */
	public static FinancialService convertResponseData2FinancialService(
			ResponseData data) {
		if (data != null) {
				Map<String, Object> map = data.getResult();
				if (map != null) {
					FinancialService service = new FinancialService();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("mortEndDate".equals(key)) {
							service.newMortEndDate = value;
						} else if("mortContent".equals(key)) {
							service.newMortContent = value;
						}else if("mortCreditEndDate".equals(key)) {
							service.newMortCreditEndDate = value;
						}else if("mortCreditContent".equals(key)) {
							service.newMortCreditContent = value;
						}else if("housingEndDate".equals(key)) {
							service.newHousingEndDate = value;
						}else if("homeEnjoyEndDate".equals(key)) {
							service.homeEnjoyEndDate = value;
						}else if("zybEndDate".equals(key)) {
							service.zybEndDate = value;
						}
					}
					return service;
				}
		}
		return null;
	}
	
	
	/**
	 * Each flag is trimmed and read with Boolean.valueOf, so " true " and "TRUE" give true while
	 * "1" gives false. Values must be non-null strings, since trim is called on them. Flags whose
	 * keys are absent keep the entity defaults.
	 */
	public static FinancialServiceboolean convertResponseData2FinancialServiceboolean(
			ResponseData data) {
		if (data != null) {
				Map<String, Object> map = data.getResult();
				if (map != null) {
					FinancialServiceboolean serviceboolean = new FinancialServiceboolean();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = (String) entry.getValue();
						if ("isSetNewMort".equals(key)) {
							serviceboolean.isSetNewMort = Boolean.valueOf(value.trim());
						} else if("isSetNewMortCredit".equals(key)) {
							serviceboolean.isSetNewMortCredit = Boolean.valueOf(value.trim());
						}else if("isSetNewHousing".equals(key)) {
							serviceboolean.isSetNewHousing = Boolean.valueOf(value.trim());
						}else if("isSetHomeEnjoy".equals(key)) {
							serviceboolean.isSetHomeEnjoy = Boolean.valueOf(value.trim());
						}else if("isSetZyb".equals(key)) {
							serviceboolean.isSetZyb = Boolean.valueOf(value.trim());
						}			
					}
					return serviceboolean;
				}
		}
		return null;
	}
	
	/**
	 * Parses the result field named by key as a JSON array of objects. Every value of every
	 * element becomes its own ContentValues stored under the outer key, and the inner key names
	 * are dropped. For example, with key "tags" and [{"a":"x","b":"y"}], two rows result,
	 * {tags:"x"} and {tags:"y"}. A missing or "null" field gives an empty list, and a
	 * JSONException returns the rows built so far.
	 */
	public static List<ContentValues> getNativeJsonData(ResponseData data, String key) {

		List<ContentValues> listContentValues = new ArrayList<ContentValues>();
		ContentValues contentValues = convertResultData2ContentValues(data);
		if (contentValues.containsKey(key)) {
			String str_array_json = contentValues
					.getAsString(key);
			try {
				JSONArray jsonArray = new JSONArray(str_array_json);
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject subJsonObject = (JSONObject) jsonArray.opt(j);
					Iterator<String> keys = subJsonObject.keys();

					while (keys.hasNext()) {
						String k = keys.next();
						String value = subJsonObject.getString(k);
						// A new ContentValues is made per value, not per element, so an element
						// with three fields adds three rows.
						ContentValues initValues = new ContentValues();
						initValues.put(key, value);
						listContentValues.add(initValues);
					}
                }

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listContentValues;
	}
}
