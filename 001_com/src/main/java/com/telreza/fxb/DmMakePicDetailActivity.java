package com.telreza.fxb;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.app.PushApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.ImageUtil;

import java.util.ArrayList;

/**
 * The older version's "DM单图片" screen, which AddFyActivity opens (request 1001) for the pictures
 * picked for a DM: one row per picture of PushApplication's dmMakePicList, each with 删除. It
 * answers 1003, on which AddFyActivity shows the last picture left, or its empty state.
 */
public class DmMakePicDetailActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "DM单图片";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(1003);
		showPictures();
	}

	private void showPictures() {
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
		// the title bar and the extras stay; the rows are made again
		content.removeViews(2, content.getChildCount() - 2);
		final ArrayList<String> pictures = PushApplication.getInstance().dmMakePicList;
		for (final String name : new ArrayList<String>(pictures)) {
			if (name.isEmpty()) {
				continue;
			}
			LinearLayout row = new LinearLayout(this);
			ImageView image = new ImageView(this);
			image.setImageBitmap(ImageUtil.decodeSampledBitmapFromResource(F.DMMAKE_PIC_PATH + name, 80, 80));
			row.addView(image);
			TextView delete = new TextView(this);
			delete.setText("删除");
			delete.setPadding(16, 16, 16, 16);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pictures.remove(name);
					showPictures();
				}
			});
			row.addView(delete);
			content.addView(row);
		}
	}
}
