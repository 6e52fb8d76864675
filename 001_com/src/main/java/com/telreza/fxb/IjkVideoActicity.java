package com.telreza.fxb;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The older version's "视频" player, which VideoActivity opens (request 1) with the video of the
 * page tapped (extra vid, the album's video_url): a VideoView that plays it, with the media controls.
 */
public class IjkVideoActicity extends TitleOnlyActivity {
	VideoView videoView;

	@Override
	protected String screenTitle() {
		return "视频";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tv_content).setVisibility(android.view.View.GONE);
		videoView = new VideoView(this);
		((LinearLayout) findViewById(R.id.ll_content)).addView(videoView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		videoView.setMediaController(new MediaController(this));
		String vid = getIntent().getStringExtra("vid");
		if (vid != null) {
			videoView.setVideoURI(Uri.parse(vid));
			videoView.start();
		}
	}
}
