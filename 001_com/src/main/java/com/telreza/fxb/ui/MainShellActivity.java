/*
 * Entry activity with no UI. A home-screen launch (ACTION_MAIN) that only brings the existing task
 * to the front closes it at once. Any other launch routes to the splash screen and then closes.
 */
package com.telreza.fxb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cydetec.router2.Router;

public class MainShellActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 &&
                TextUtils.equals(getIntent().getAction(), Intent.ACTION_MAIN)) {
            //从手机桌面启动直接关闭本页面
            finish();
        } else {
            Router.create("lianjiaatom://login/splash").navigate(this);
            finish();
        }

    }
}
