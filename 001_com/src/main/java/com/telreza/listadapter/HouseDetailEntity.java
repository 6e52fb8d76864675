package com.telreza.listadapter;

import android.content.ContentValues;

import java.io.Serializable;

/** The detail of one room's layout (户型) as the sale control popup shows it. */
public class HouseDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String area;
	public String layoutId;
	public String layoutName;
	public String orient;
	public String price;

	/**
	 * Reads the server's result keys f_layoutId, f_layoutName, f_area, f_orient and f_price; a
	 * missing key leaves its field null.
	 */
	public static HouseDetailEntity convertContentValue2HouseDataEntity(ContentValues values) {
		HouseDetailEntity e = new HouseDetailEntity();
		e.layoutId = values.getAsString("f_layoutId");
		e.layoutName = values.getAsString("f_layoutName");
		e.area = values.getAsString("f_area");
		e.orient = values.getAsString("f_orient");
		e.price = values.getAsString("f_price");
		return e;
	}
}
