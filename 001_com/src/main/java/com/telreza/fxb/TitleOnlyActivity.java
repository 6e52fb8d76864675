package com.telreza.fxb;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telreza.app.PushApplication;

/**
 * Base of the older version's screens whose own code the first commit lacks (they are only
 * started from other screens): the title bar with the screen's title and a back button, and the
 * words among the extras it was started with listed below.
 */
public abstract class TitleOnlyActivity extends BaseActivity {

	/** The title the bar shows. */
	protected abstract String screenTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_only);
		((TextView) findViewById(R.id.tv_main_title_bar)).setText(screenTitle());
		ImageButton back = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, back);
		// the words among the extras it was started with (a building's name, a title), not ids,
		// numbers or objects
		StringBuilder sb = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (value instanceof CharSequence && value.toString().codePoints().anyMatch(Character::isIdeographic)) {
					sb.append(value).append('\n');
				}
			}
		}
		TextView content = (TextView) findViewById(R.id.tv_content);
		content.setText(sb);
		content.setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
