/*
 * Shows the registration screen by placing a RegisterFindPasswordFragment built with mode 1 into
 * the shared register and find-password layout.
 */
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
        // One mode-1 RegisterFindPasswordFragment, in root_container of this layout; a restored
        // one (found under its tag) is not added again.
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_find_password);
        if (!FragmentHelp.newInstance(getSupportFragmentManager()).checkFragmentExist(RegisterFindPasswordFragment.TAG)) {
            initView();
        }
    }

    /**
     * commitAllowingStateLoss does not throw if the activity state is already saved, but the add
     * can then be lost on restore.
     */
    private void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.root_container,
                RegisterFindPasswordFragment.newInstance(1), RegisterFindPasswordFragment.TAG)
                .commitAllowingStateLoss();
    }
}
