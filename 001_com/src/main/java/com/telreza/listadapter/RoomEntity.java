/*
 * Serializable room record with public fields; the constructor presets layoutID to the
 * list_item_housetype row layout.
 */
package com.telreza.listadapter;

import com.telreza.fxb.R;

import java.io.Serializable;

public class RoomEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int layoutID;
	public String roomId;
	public String houseId;
	public String name;
	public String area;
	public String roomCont;
	public String propertyType;
	
	public RoomEntity() {
		layoutID = R.layout.list_item_housetype;
	}
}
