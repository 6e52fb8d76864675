package com.telreza.fxb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.telreza.common.util.F;

import java.io.File;

/**
 * The older version's "录制视频" screen, which AddFyActivity opens (request 5) to record a DM's
 * video: the camera records into F.DMMAKE_VIDEO_PATH/VID_DM_MAKE.mp4, the file AddFyActivity
 * reads, and a finished recording answers 1002; a cancelled one answers nothing.
 */
public class RecordVideo2Activity extends TitleOnlyActivity {
	private static final int REQUEST_VIDEO = 1;

	@Override
	protected String screenTitle() {
		return "录制视频";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		File dir = new File(F.DMMAKE_VIDEO_PATH);
		dir.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "VID_DM_MAKE.mp4")));
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VIDEO) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(1002);
			}
			finish();
		}
	}
}
