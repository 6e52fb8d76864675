package com.telreza.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Opens the camera (request 1, the picture goes to F.CAMERA_PATH/temp.jpg), the album (request 2)
 * and the crop screen (request 3, the cropped bitmap comes back as the extra "data").
 */
public class CameraAndAlbum {
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_ALBUM = 2;
	public static final int REQUEST_ZOOM = 3;

	/** useSdCard: the picture is written to F.CAMERA_PATH/temp.jpg (else only a thumbnail returns). */
	public static void GetCamera(Context context, boolean useSdCard) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (useSdCard) {
			File dir = new File(F.CAMERA_PATH);
			dir.mkdirs();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.jpg")));
		}
		((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
	}

	public static void GetAlbum(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_ALBUM);
	}

	public static void startPhotoZoom(Uri uri, Activity activity, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_ZOOM);
	}

	/** The file path of a content or file Uri; null when it has none. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
