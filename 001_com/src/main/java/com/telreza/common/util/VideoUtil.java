package com.telreza.common.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/** Video helpers. */
public class VideoUtil {
	/** A frame of the video at path, or null when it cannot be read. */
	public static Bitmap createVideoThumbnail(String path) {
		try {
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
