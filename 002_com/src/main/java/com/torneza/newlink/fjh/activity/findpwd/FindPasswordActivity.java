/*
 * Hosts the password-recovery screen by reading an optional phone number in initIntentData and
 * then placing a RegisterFindPasswordFragment in find-password mode (type 2) over the content
 * view, unless one is already attached.
 */
package com.torneza.newlink.fjh.activity.findpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torneza.newlink.fjh.activity.register.RegisterFindPasswordFragment;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://newhouse/find/password")
public class FindPasswordActivity extends BaseActivity {

    public static final String EXTRA_PHONE_KEY = "phone_key";

    private String mPhoneNumber;

    /**
     * Launches the screen with a bare intent that carries no extras.
     */
    public static void startFindPasswordActivity(Context context) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        mPhoneNumber = savedInstanceState.getString(EXTRA_PHONE_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelp help = FragmentHelp.newInstance(getSupportFragmentManager());
        // The existence check keeps a fragment that the fragment manager restores after recreation
        // from being added a second time on top of it.
        if (!help.checkFragmentExist(RegisterFindPasswordFragment.class)) {
            help.addFragment(android.R.id.content, RegisterFindPasswordFragment.newInstance(2, mPhoneNumber), false);
        }
    }
}
