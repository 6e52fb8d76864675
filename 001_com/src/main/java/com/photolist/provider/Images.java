package com.photolist.provider;

import java.util.ArrayList;
import java.util.List;

/** The picture URLs the photo screens page through. */
public class Images {
	public static final List<String> listPhotoUrls = new ArrayList<String>();
}
