package com.photolist.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.img.task.PicUtil;

/**
 * Shows one picture (the extra "imgPath": a URL or a file) over the whole screen; a tap closes it.
 * "fromActivity" names the screen it was opened from.
 */
public class Img_FullScreenActivity extends Activity {
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(0xFF000000);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
		final String path = getIntent().getStringExtra("imgPath");
		if (path == null) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				if (path.startsWith("http")) {
					android.graphics.drawable.BitmapDrawable d = PicUtil.getcontentPic(path);
					return d == null ? null : d.getBitmap();
				}
				return BitmapFactory.decodeFile(path);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
