package com.torneza.newlink.fjh.activity.register;

import android.os.Bundle;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.torneza.newlink.manager.R;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://newhouse/register")
public class UserRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        // Adds a mode-1 RegisterFindPasswordFragment over android.R.id.content when the helper
        // finds none for this activity class. initView adds a second instance into root_container.
        super.onCreate(bundle);
        FragmentHelp fragmentHelp = FragmentHelp.newInstance(getSupportFragmentManager());
        if(!fragmentHelp.checkFragmentExist(UserRegisterActivity.class)) {
            fragmentHelp.addFragment(android.R.id.content,RegisterFindPasswordFragment.newInstance(1),false);
        }
        // Must come before initView, because root_container is inside this layout.
        setContentView(R.layout.activity_register_find_password);
        initView();
    }

    private void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.root_container,
                RegisterFindPasswordFragment.newInstance(1), RegisterFindPasswordFragment.TAG)
                .commitAllowingStateLoss();
    }
}
