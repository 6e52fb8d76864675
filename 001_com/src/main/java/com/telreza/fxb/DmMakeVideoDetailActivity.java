package com.telreza.fxb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.app.PushApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.VerificationUtil;
import com.telreza.common.util.VideoUtil;

/**
 * The older version's "DM单视频" screen, which AddFyActivity opens (request 1001) for the video
 * recorded for a DM (PushApplication's dmMakeVideo) with 删除. It answers 1004, on which
 * AddFyActivity shows its empty state when the video was removed.
 */
public class DmMakeVideoDetailActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "DM单视频";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(1004, new Intent());
		final String video = PushApplication.getInstance().dmMakeVideo;
		if (VerificationUtil.verificationIsEmptyStr(video)) {
			return;
		}
		final LinearLayout row = new LinearLayout(this);
		ImageView thumbnail = new ImageView(this);
		thumbnail.setImageBitmap(VideoUtil.createVideoThumbnail(F.DMMAKE_VIDEO_PATH + video));
		row.addView(thumbnail);
		TextView delete = new TextView(this);
		delete.setText("删除");
		delete.setPadding(16, 16, 16, 16);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushApplication.getInstance().dmMakeVideo = null;
				row.setVisibility(View.GONE);
			}
		});
		row.addView(delete);
		((LinearLayout) findViewById(R.id.ll_content)).addView(row);
	}
}
