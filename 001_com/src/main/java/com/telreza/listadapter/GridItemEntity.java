package com.telreza.listadapter;

import java.io.Serializable;

/** One cell of the discover grid: its title and its picture. */
public class GridItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String title;
	private final int imageId;

	public GridItemEntity(String title, int imageId) {
		this.title = title;
		this.imageId = imageId;
	}

	public String getTitle() {
		return title;
	}

	public int getImageId() {
		return imageId;
	}
}
