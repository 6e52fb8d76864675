/*
 * Serializable data for one activity row: text fields default to empty strings, imageUrl starts
 * null, and layoutID tells ActivityAdapter which row layout to build.
 */
package com.telreza.listadapter;

import com.telreza.fxb.R;

import java.io.Serializable;

public class ActivityEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// layout resource used by ActivityAdapter for this item
	public int layoutID = R.layout.list_item_activity;

	public String title = "";

	public String issueTime = "";

	public String validTime="";

	public String detail = "";

	public String imageUrl;

	public String fileName = "";

	public String fileUrl = "";

	public String activityId = "";



}
