/*
 * Runs the authenticator setup as a three-page ViewPager made of the start, verify and PIN
 * fragments. The steps move forward and back through stepNext and stepBack, which receive the
 * class of the step that is currently showing. A caller can begin at a given page through the
 * "index" extra. Moving past the last page opens AuthenticatorActivity and closes this screen.
 */
package com.cydetec.link.platform.authenticator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingPinFragment;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingStartFragment;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingVerifyFragment;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route("lianjiaatom://platform/authenticatorSetting")
public class AuthSettingActivity extends PluginBaseActivity implements AuthStepInterface {

    private MyViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Page order is the order of this list, and stepNext and stepBack look up positions in it by
     * class.
     */
    private List<Class> mFragmentClasses;
    private List<Fragment> mFragments;

    /**
     * 从第一步开始
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AuthSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param index 从第index步开始
     */
    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, AuthSettingActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_setting);
        bindView();

        //锁定ViewPager左右滑动
        mViewPager.toggleLock();
        mFragments = new ArrayList<>();
        mFragmentClasses = new ArrayList<>();
        mFragmentClasses.add(AuthSettingStartFragment.class);
        mFragmentClasses.add(AuthSettingVerifyFragment.class);
        mFragmentClasses.add(AuthSettingPinFragment.class);
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each time the adapter asks for a page, a fragment is created by class name and
                // added to mFragments.
                Fragment fragment = Fragment.instantiate(AuthSettingActivity.this,
                        mFragmentClasses.get(position).getName());
                mFragments.add(fragment);
                return fragment;
            }
            @Override
            public int getCount() {
                return mFragmentClasses.size();
            }
        };
        mViewPager.setAdapter(mPagerAdapter);

        // The index defaults to 0. An index outside 0..2 is ignored, so the pager stays on the
        // first page. resetPin passes 1 to start on the verify page.
        int index = getIntent().getIntExtra("index", 0);
        if (index >= 0 && index < mFragmentClasses.size()) {
            mViewPager.setCurrentItem(index);
        }
    }

    private void bindView() {
        mViewPager = (MyViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void stepNext(Class curFragmentClass) {
        // indexOf returns -1 for a class that is not in the list, which gives nextIndex 0 and
        // moves to the first page. From the PIN page, index 2, nextIndex becomes 3, which equals
        // the size, so setup ends.
        int curIndex = mFragmentClasses.indexOf(curFragmentClass);
        int nextIndex = curIndex + 1;
        if (nextIndex < mFragmentClasses.size()) {
            mViewPager.setCurrentItem(nextIndex);
        } else {  //setting结束了
            // CLEAR_TOP together with SINGLE_TOP reuses an AuthenticatorActivity that is already
            // in the task instead of stacking a second one.
            AuthenticatorActivity.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
        }
    }

    @Override
    public void stepBack(Class curFragmentClass) {
        int curIndex = mFragmentClasses.indexOf(curFragmentClass);
        // On the first page preIndex is -1, so the call falls through to the normal back handling
        // and leaves the screen.
        int preIndex = curIndex - 1;
        if (preIndex >= 0) {
            mViewPager.setCurrentItem(preIndex);
        } else {  //第一步, 返回键可以有效的回退
            onBackPressed();
        }
    }

}
