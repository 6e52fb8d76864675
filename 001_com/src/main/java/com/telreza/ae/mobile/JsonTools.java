/*
 * Turns server JSON text into app data. getResponseData flattens a response into a ResponseData
 * that holds a map of scalar fields plus a list of row maps taken from each "datas" array.
 * getChatResponseData reads only the top-level success and code. setBuildingDetailResponseData2Db
 * copies a building-detail "result" object into BuildingDetailDb, ActivityListDb and RoomListDb,
 * and fetches the images it references into F.BUILDING_PIC_PATH. Values are copied as text through
 * org.json getString, except mainCount. Parse errors are printed and swallowed, so callers get a
 * default object or a partly written database rather than an exception.
 */
package com.telreza.ae.mobile;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;

import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.db.ActivityListDb;
import com.telreza.db.BuildingDetailDb;
import com.telreza.db.RoomListDb;
import com.img.task.PicUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; each method works only on its arguments.
 */
public class JsonTools {

	private static final String TAG = "JsonTools";

	/**
	 * 把json格式的数据转变成List包Map的形式
	 */
	public static ResponseData getResponseData(String jsonString) {
		// Starts as FAIL with an empty message. The caller gets this back unchanged if any
		// JSONException is thrown, because setResult and setResponsedata run only after the whole
		// walk succeeds.
		ResponseData responseData = new ResponseData(ResponseData.FAIL, "");
		try {
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			List<Map<String, Object>> responsedata = new ArrayList<Map<String, Object>>();
			// Each top-level value must itself be a JSON object, or a string holding one. For
			// example {"r":{"fsuccess":1,"fmessage":"ok","datas":[{"id":2}]}} gives result
			// {fsuccess="1", fmessage="ok"} and responsedata [{id="2"}], because getString turns
			// numbers into text.
			JSONObject jsonObject = new JSONObject(jsonString);

			Iterator<String> iterator = jsonObject.keys();

			while (iterator.hasNext()) {
				String valueString = jsonObject.getString(iterator.next());
				JSONObject jsonObject2 = new JSONObject(valueString);

				if (jsonObject2.has(ResponseData.FLAG)) {
					((Integer) jsonObject2.get(ResponseData.FLAG)).intValue();
				}
				if (jsonObject2.has(ResponseData.RESPONSE_MSG)) {
					jsonObject2.getString(ResponseData.RESPONSE_MSG);
				}

				if (jsonObject2 != null) {
					Iterator<String> it = jsonObject2.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = jsonObject2.getString(key);
						// Only a key named "datas" is read as an array of rows; every other key,
						// FLAG and RESPONSE_MSG included, lands in the result map. A later
						// top-level object overwrites same-named keys from an earlier one, while
						// rows from all objects gather in one list.
						if (key.equals("datas")) {

							JSONArray jsonArray = new JSONArray(value);
							for (int i = 0; i < jsonArray.length(); i++) {

								Map<String, Object> eachData = new LinkedHashMap<String, Object>();
								// Each array element must be an object; any other element makes
								// this cast throw ClassCastException, which the JSONException
								// handler does not catch.
								JSONObject subJsonObject = (JSONObject) jsonArray
										.opt(i);
								Iterator<String> it2 = subJsonObject.keys();
								while (it2.hasNext()) {
									String key2 = it2.next();
									String value2 = subJsonObject
											.getString(key2);
									eachData.put(key2, value2);

								}

								responsedata.add(eachData);
							}
						} else {
							L.i(key + ":" + value);
							result.put(key, value);
						}

					}
				}

			}
			responseData.setResult(result);
			responseData.setResponsedata(responsedata);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return responseData;
	}

	public static ChatResponseData getChatResponseData(String jsonString) {
		ChatResponseData responseData = new ChatResponseData();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// The loop body runs at most once, so the keys only decide whether anything is set. An
			// empty object returns the freshly built ChatResponseData untouched; otherwise a
			// missing field becomes false or 0.
			Iterator<String> iterator = jsonObject.keys();

			while (iterator.hasNext()) {
				boolean success = false;
				int code = 0;
				if (jsonObject.has("success")) {
					// The casts require a JSON boolean and a JSON integer; a quoted "true" or "1"
					// throws ClassCastException, which is not caught here.
					success = (Boolean) jsonObject.get("success");
				}
				if (jsonObject.has("code")) {
					code = (Integer) jsonObject.get("code");
				}
				responseData.code = code;
				responseData.success = success;
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return responseData;
	}

	/**
	 * 楼盘详情信息转到数据库
	 */
	@SuppressLint("NewApi")
	public static void setBuildingDetailResponseData2Db(String houseId,
			String propertyType, String data, Context context) {
		// Expects data shaped like {"result":{...}}; a missing or null "result" writes nothing.
		// Rows are written in the order activity, building detail, rooms, so an exception stops
		// the sequence and keeps whatever was already written.
		try {
			ContentValues eachData = null;
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("result")) {
				String valueString = jsonObject.getString("result");
				JSONObject jsonObject2 = new JSONObject(valueString);
				if (jsonObject2 != null) {
					eachData = new ContentValues();
					eachData.put("premiseId", houseId);
					// Set only from the "propertyType" field when no "propertyList" exists, and
					// empty otherwise. The activity and room rows store this value as
					// propertyType, while their database objects are opened with the propertyType
					// argument.
					String tempPropertyType = "";
					if (!jsonObject2.isNull("propertyList")) {
						String strPropertyList = "";

						JSONArray jsonArray = new JSONArray(
								jsonObject2.getString("propertyList"));
						if (null != jsonArray) {
							// Joins the "type" of each list entry with commas and skips entries
							// without one, so [{"type":"A"},{},{"type":"B"}] becomes "A,B".
							for (int j = 0; j < jsonArray.length(); j++) {

								JSONObject subJsonObject = (JSONObject) jsonArray
										.opt(j);
								if (!subJsonObject.isNull("type")) {
									if (strPropertyList.isEmpty()) {
										strPropertyList = subJsonObject
												.getString("type");
									} else {
										strPropertyList = strPropertyList
												+ ","
												+ subJsonObject.getString("type");
									}
								}

							}
						}
						eachData.put("propertyType", strPropertyList);
					} else {
						if (!jsonObject2.isNull("propertyType")) {
							tempPropertyType = jsonObject2
									.getString("propertyType");
							eachData.put("propertyType",
									jsonObject2.getString("propertyType"));
						} else {
							// managerPhone is stored only when neither propertyList nor
							// propertyType is present.
							if (!jsonObject2.isNull("managerPhone")) {
								eachData.put("managerPhone",
										jsonObject2.getString("managerPhone"));
							}
						}
					}

					// The same "property" value is stored twice: here as currentproperty, and
					// further down as property.
					if (!jsonObject2.isNull("property")) {
						eachData.put("currentproperty",
								jsonObject2.getString("property"));
					}
					if (!jsonObject2.isNull("comPoli")) {
						eachData.put("comPoli",
								jsonObject2.getString("comPoli"));
					}
					// The stored path and the download both use the middle-size name from
					// F.AddMiddleSizeSuffix. The local file name is the last "/" segment of the
					// URL, and the download is skipped when that file already exists. A failed
					// download is only logged, so the row is still written.
					if (!jsonObject2.isNull("picture")) {
						eachData.put("picture",
								F.AddMiddleSizeSuffix(jsonObject2
										.getString("picture")));
						try {
							String imageUri = HttpUtils.WEB_PATH
									+ F.AddMiddleSizeSuffix(jsonObject2
											.getString("picture"));
							String[] splitStrings = imageUri.split("/");
							if (splitStrings.length > 0) {
								String fileName = splitStrings[splitStrings.length - 1];
								if (!(new File(F.BUILDING_PIC_PATH + fileName))
										.exists()) {
									PicUtil.getbitmapAndwrite(imageUri,
											F.BUILDING_PIC_PATH + fileName);
								}
							}
						} catch (Exception e) {
							L.e("buildingDetail", "预览图下载失败");
						}

					}
					if (!jsonObject2.isNull("picCount")) {
						eachData.put("picCount",
								jsonObject2.getString("picCount"));
					}
					if (!jsonObject2.isNull("policyDateS")) {
						eachData.put("policyDateS",
								jsonObject2.getString("policyDateS"));
					}
					if (!jsonObject2.isNull("policyDateE")) {
						eachData.put("policyDateE",
								jsonObject2.getString("policyDateE"));
					}
					if (!jsonObject2.isNull("endType")) {
						eachData.put("endType",
								jsonObject2.getString("endType"));
					}
					if (!jsonObject2.isNull("endDate")) {
						eachData.put("endDate",
								jsonObject2.getString("endDate"));
					}
					if (!jsonObject2.isNull("ruler")) {
						eachData.put("ruler", jsonObject2.getString("ruler"));
					}
					if (!jsonObject2.isNull("feature")) {
						eachData.put("feature",
								jsonObject2.getString("feature"));
					}

					if (!jsonObject2.isNull("buildName")) {
						eachData.put("buildName",
								jsonObject2.getString("buildName"));
					}

					if (!jsonObject2.isNull("discount")) {
						eachData.put("discount",
								jsonObject2.getString("discount"));
					}

					if (!jsonObject2.isNull("news")) {
						eachData.put("news", jsonObject2.getString("news"));
					}

					if (!jsonObject2.isNull("sellPoint")) {
						eachData.put("sellPoint",
								jsonObject2.getString("sellPoint"));
					}

					if (!jsonObject2.isNull("target")) {
						eachData.put("target", jsonObject2.getString("target"));
					}

					if (!jsonObject2.isNull("extend")) {
						eachData.put("extend", jsonObject2.getString("extend"));
					}

					if (!jsonObject2.isNull("support")) {
						eachData.put("support",
								jsonObject2.getString("support"));
					}

					if (!jsonObject2.isNull("city")) {
						eachData.put("city", jsonObject2.getString("city"));
					}

					// A price of "0" is handled like an absent price and not stored.
					if (!jsonObject2.isNull("price")
							&& !"0".equals(jsonObject2.getString("price"))) {
						eachData.put("price",
								jsonObject2.getString("price"));
					}

					if (!jsonObject2.isNull("openTime")) {
						eachData.put("openTime",
								jsonObject2.getString("openTime"));
					}

					if (!jsonObject2.isNull("inTime")) {
						eachData.put("inTime", jsonObject2.getString("inTime"));
					}

					if (!jsonObject2.isNull("sales")) {
						eachData.put("sales", jsonObject2.getString("sales"));
					}
					if (!jsonObject2.isNull("property")) {
						eachData.put("property",
								jsonObject2.getString("property"));
					}
					if (!jsonObject2.isNull("disgust")) {
						eachData.put("disgust",
								jsonObject2.getString("disgust"));
					}
					if (!jsonObject2.isNull("alias")) {
						eachData.put("alias", jsonObject2.getString("alias"));
					}
					if (!jsonObject2.isNull("address")) {
						eachData.put("address",
								jsonObject2.getString("address"));
					}
					if (!jsonObject2.isNull("develop")) {
						eachData.put("develop",
								jsonObject2.getString("develop"));
					}
					if (!jsonObject2.isNull("buildType")) {
						eachData.put("buildType",
								jsonObject2.getString("buildType"));
					}
					if (!jsonObject2.isNull("decoration")) {
						eachData.put("decoration",
								jsonObject2.getString("decoration"));
					}
					if (!jsonObject2.isNull("saleAdress")) {
						eachData.put("saleAdress",
								jsonObject2.getString("saleAdress"));
					}
					if (!jsonObject2.isNull("ageLimit")) {
						eachData.put("ageLimit",
								jsonObject2.getString("ageLimit"));
					}
					if (!jsonObject2.isNull("propertyCom")) {
						eachData.put("propertyCom",
								jsonObject2.getString("propertyCom"));
					}
					if (!jsonObject2.isNull("propertyCost")) {
						eachData.put("propertyCost",
								jsonObject2.getString("propertyCost"));
					}
					if (!jsonObject2.isNull("floorArea")) {
						eachData.put("floorArea",
								jsonObject2.getString("floorArea"));
					}
					if (!jsonObject2.isNull("buildArea")) {
						eachData.put("buildArea",
								jsonObject2.getString("buildArea"));
					}
					if (!jsonObject2.isNull("parking")) {
						eachData.put("parking",
								jsonObject2.getString("parking"));
					}
					if (!jsonObject2.isNull("afforest")) {
						eachData.put("afforest",
								jsonObject2.getString("afforest"));
					}
					if (!jsonObject2.isNull("water")) {
						eachData.put("water", jsonObject2.getString("water"));
					}
					if (!jsonObject2.isNull("power")) {
						eachData.put("power", jsonObject2.getString("power"));
					}
					if (!jsonObject2.isNull("supervis")) {
						eachData.put("supervis",
								jsonObject2.getString("supervis"));
					}
					// Stored as an int, the only field here not copied as text. A non-numeric
					// value throws JSONException and ends the method before any row is written.
					if (!jsonObject2.isNull("mainCount")) {
						eachData.put("mainCount",
								jsonObject2.getInt("mainCount"));
					}
					if (!jsonObject2.isNull("shareUrl")) {
						eachData.put("shareUrl",
								jsonObject2.getString("shareUrl"));
					}
					if (!jsonObject2.isNull("codeUrl")) {
						eachData.put("codeUrl",
								jsonObject2.getString("codeUrl"));
						// The codeUrl image, and the managerPic image below, are fetched on every
						// call with no check for an existing file.
						try {
							String imageUri = HttpUtils.WEB_PATH
									+ jsonObject2.getString("codeUrl");
							String[] splitStrings = imageUri.split("/");
							if (splitStrings.length > 0) {
								String fileName = splitStrings[splitStrings.length - 1];
								PicUtil.getbitmapAndwrite(imageUri,
										F.BUILDING_PIC_PATH + fileName);
							}
						} catch (Exception e) {
							L.e("buildingDetail", "二维码下载失败");
						}
					}

					if (!jsonObject2.isNull("gps")) {
						eachData.put("gps", jsonObject2.getString("gps"));
					}
					if (!jsonObject2.isNull("propertyId")) {
						eachData.put("propertyId",
								jsonObject2.getString("propertyId"));
					}
					if (!jsonObject2.isNull("serviceTel")) {
						eachData.put("serviceTel",
								jsonObject2.getString("serviceTel"));
					}
					if (!jsonObject2.isNull("serviceName")) {
						eachData.put("serviceName",
								jsonObject2.getString("serviceName"));
					}
					if (!jsonObject2.isNull("plotRatio")) {
						eachData.put("plotRatio",
								jsonObject2.getString("plotRatio"));
					}
					if (!jsonObject2.isNull("presell")) {
						eachData.put("presell",
								jsonObject2.getString("presell"));
					}
					if (!jsonObject2.isNull("managerId")) {
						eachData.put("managerId",
								jsonObject2.getString("managerId"));
					}
					if (!jsonObject2.isNull("online")) {
						eachData.put("online", jsonObject2.getString("online"));
					}
					if (!jsonObject2.isNull("canSell")) {
						eachData.put("canSell",
								jsonObject2.getString("canSell"));
					}
					if (!jsonObject2.isNull("managerPic")) {
						eachData.put("managerPic",
								jsonObject2.getString("managerPic"));
						try {
							String imageUri = HttpUtils.WEB_PATH
									+ jsonObject2.getString("managerPic");
							String[] splitStrings = imageUri.split("/");
							if (splitStrings.length > 0) {
								String fileName = splitStrings[splitStrings.length - 1];
								PicUtil.getbitmapAndwrite(imageUri,
										F.BUILDING_PIC_PATH + fileName);
							}
						} catch (Exception e) {
							L.e("buildingDetail", "二维码下载失败");
						}
					}

					String tempStr;
					if (!jsonObject2.isNull("activity")) {
						tempStr = jsonObject2.getString("activity");
						eachData.put("activity", tempStr);
						// deleteData clears earlier activity rows, then one row is inserted whose
						// title is the activity text.
						ActivityListDb m_ActivityListDb = new ActivityListDb(
								context, houseId, propertyType);
						m_ActivityListDb.open();
						m_ActivityListDb.deleteData();

						ContentValues activity = new ContentValues();
						activity.put("premiseId", houseId);
						activity.put("propertyType", tempPropertyType);
						activity.put("title", tempStr);
						m_ActivityListDb.open();
						m_ActivityListDb.deleteData();
						m_ActivityListDb.insertInfoData(activity);
						m_ActivityListDb.close();
					}

					BuildingDetailDb mBuildingDetailDb = new BuildingDetailDb(
							context);
					mBuildingDetailDb.open();
					// An insertInfoData result above zero is logged as success; the outcome is not
					// reported to the caller.
					if (mBuildingDetailDb.insertInfoData(eachData) > 0) {
						L.i("楼盘详情写入成功");
					} else {
						L.i("楼盘详情写入失败");
					}
					mBuildingDetailDb.close();

					// 房源信息
					if (!jsonObject2.isNull("roomList")) {
						JSONArray jsonArray = new JSONArray(
								jsonObject2.getString("roomList"));
						if (null != jsonArray) {
							RoomListDb m_RoomListDb = new RoomListDb(context,
									houseId, propertyType, true);
							m_RoomListDb.open();
							try {
							// Old rows are cleared first, so the table holds only the rooms in
							// this response. Each room object's keys become columns as text, after
							// premiseId and propertyType are added.
							m_RoomListDb.deleteData();
							for (int i = 0; i < jsonArray.length(); i++) {
								ContentValues roomList = new ContentValues();
								roomList.put("premiseId", houseId);
								roomList.put("propertyType", tempPropertyType);
								JSONObject subJsonObject = (JSONObject) jsonArray
										.opt(i);
								Iterator<String> it2 = subJsonObject.keys();
								while (it2.hasNext()) {
									String key2 = it2.next();
									String value2 = subJsonObject
											.getString(key2);
									// A non-empty picUrl is stored under its middle-size name, and
									// an empty one is stored as is. The image is fetched only when
									// the file after the last "/" is missing, e.g. ".../a/b.jpg"
									// checks "b.jpg". An exception here is not caught locally, so
									// it ends the room loop and leaves later rooms unwritten.
									if (key2.equals("picUrl")
											&& !value2.isEmpty()) {
										value2 = F.AddMiddleSizeSuffix(value2);
										roomList.put(key2, value2);
										String imageUri = HttpUtils.WEB_PATH
												+ value2;
										int lastIndex = imageUri
												.lastIndexOf("/");
										if (lastIndex > 0) {
											String fileName = imageUri
													.substring(lastIndex + 1);
											if (!(new File(
													F.BUILDING_PIC_PATH
															+ fileName))
													.exists()) {
												PicUtil.getbitmapAndwrite(
														imageUri,
														F.BUILDING_PIC_PATH
																+ fileName);
											}
										}
									} else {
										roomList.put(key2, value2);
									}

								}

								m_RoomListDb.insertInfoData(roomList);
							}
							} finally {
								m_RoomListDb.close();
							}
						}
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a file as UTF-8 and joins its lines without separators, so line breaks are lost. On
	 * any error it returns what was read so far, which is an empty string for a missing file.
	 */
	private String getJson(String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			File jsonFile = new File(fileName);
			FileInputStream fis = new FileInputStream(jsonFile);
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

}
