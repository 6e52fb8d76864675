package com.telreza.fxb;

import android.content.Intent;
import android.os.Bundle;

import com.telreza.app.PushApplication;

/**
 * The older version's guide ("欢迎") screen, which SplashActivity opens while the guide tag is
 * unset or the version changed: the guide counts as shown, and the login follows.
 */
public class WelcomeActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "欢迎";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushApplication.getInstance().getSpUtil().setGuideTag(true);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
