package com.telreza.bean;

import android.content.Context;
import android.database.Cursor;

import com.telreza.db.BuildingFeatureDb;
import com.telreza.db.UserDb;

/** Values the older screens read from the local tables, and distance helpers. */
public class CNativeData {

	/**
	 * The signed-in user's authentication state (an EnumData.AuthStatus ordinal) from the newest
	 * user row; NoAuth when there is none.
	 */
	public static int getAuthStatus(Context context) {
		int status = EnumData.AuthStatus.NoAuth.ordinal();
		UserDb db = new UserDb(context);
		try {
			db.open();
			Cursor c = db.fetchAllUserInfoData();
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						int col = c.getColumnIndex(UserDb.KEY_AUTH_STATUS);
						if (col >= 0 && !c.isNull(col)) {
							status = c.getInt(col);
						}
					}
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return status;
	}

	/** The id of the building feature of that name, "" when there is none (e.g. "不限"). */
	public static String GetFeatureId(String name, Context context) {
		String id = "";
		BuildingFeatureDb db = new BuildingFeatureDb(context);
		try {
			db.open();
			Cursor c = db.fetchIdByName(name);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						id = c.getString(c.getColumnIndex(BuildingFeatureDb.KEY_FEATURE_ID));
					}
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return id == null ? "" : id;
	}

	/** Metres between two points given as latitude and longitude in degrees (great circle). */
	public static double getGpsDistance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6378137.0;
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * r;
	}

	/** "850m" below a kilometre, else kilometres with one decimal, e.g. "12.3km". */
	public static String convertDouble2StringDistance(double metres) {
		if (metres < 1000) {
			return (int) metres + "m";
		}
		return String.format(java.util.Locale.US, "%.1fkm", metres / 1000);
	}
}
