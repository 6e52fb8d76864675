/*
 * Hosts two swipeable pages under a tab title bar, a potential-clue list at index 0 and a calls
 * list at index 1, and keeps the tabs and the pager in step in both directions. The labelType
 * extra picks the starting page, and the selectionTab extra is forwarded to the clue list as a
 * fragment argument. A reference to the calls fragment is captured when the pager creates or
 * restores it, so that tab taps can close that fragment's popup menu.
 */
package com.cydetec.link.customer.clue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.CrashUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.fragment.CustomerCallsFragment;
import com.cydetec.link.customer.clue.fragment.PotentialClueListFragment;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

@Route({"lianjiaatom://customer/clue", "lianjiaatom://customer/callList"})
public class PotentialClueActivity extends PluginBaseActivity implements TabsTitleBar.OnSelectChangedListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    // Key shared by the intent extra read here and the argument handed to
    // PotentialClueListFragment.
    public static final String EXTRA_SELECTION_TAB = "selectionTab";
    private TabsTitleBar mTabsTitleBar;
    private ViewPager mViewPager;
    private String[] mTabTitles;
    private CustomerCallsFragment mCustomerCallsFragment;
    private String mSelectionTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PotentialClueActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_potential_clue);
        initView();
        // Runs after initView so the pager already has its adapter when the current item is set.
        setViewPagerShow();
    }

    private void setViewPagerShow() {
        if (getIntent() != null) {
            String labelType = getIntent().getStringExtra("labelType");
            mSelectionTab = getIntent().getStringExtra(EXTRA_SELECTION_TAB);
            // "call" opens the calls page; "clue", any other value or a missing extra opens the
            // clue page.
            if ("call".equals(labelType)) {
                mViewPager.setCurrentItem(1);
            } else if ("clue".equals(labelType)) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(0);
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void initView() {
        mTabsTitleBar = findViewById(R.id.title_bar);
        mViewPager = findViewById(R.id.viewpager);
        mTabTitles = UIUtils.getStringArray(R.array.cu_potential_customer_tabs);
        mTabsTitleBar.setTabsTitle(mTabTitles);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {

                    case 0:
                        // mSelectionTab is read when the page is created, so the argument is only
                        // added if the extra was non-empty at that moment.
                        fragment = Fragment.instantiate(LibConfig.getContext(), PotentialClueListFragment.class.getName());
                        if (!TextUtils.isEmpty(mSelectionTab)) {
                            Bundle bundle = new Bundle();
                            bundle.putString(EXTRA_SELECTION_TAB, mSelectionTab);
                            fragment.setArguments(bundle);
                        }
                        break;
                    case 1:
                        fragment = Fragment.instantiate(LibConfig.getContext(), CustomerCallsFragment.class.getName());
                        // The reference is kept so that switching tabs can close the calls list's
                        // popup menu. It stays null until the pager instantiates this page.
                        if (fragment != null && fragment instanceof CustomerCallsFragment) {
                            mCustomerCallsFragment = (CustomerCallsFragment) fragment;
                        }
                        break;
                    default:
                        break;
                }
                // Any position other than 0 or 1 leaves fragment null and is handed to CrashUtil
                // with the position in the message.
                if (fragment == null) {
                    CrashUtil.throwException("当前方法报错，详见堆栈, position = " + position);
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter reuses a fragment already held by the FragmentManager, for
                // example after recreation, without calling getItem, so the reference is captured
                // here as well.
                Object item = super.instantiateItem(container, position);
                if (item instanceof CustomerCallsFragment) {
                    mCustomerCallsFragment = (CustomerCallsFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                // The page count follows the tab title array, while getItem builds only positions
                // 0 and 1.
                return mTabTitles.length;
            }
        });
        mTabsTitleBar.setOnSelectChangedListener(this);
        mTabsTitleBar.setOnLeftClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes move the tab highlight; onItemSelected handles the opposite direction.
        mTabsTitleBar.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.left) {
            finish();
        }
    }

    @Override
    public void onItemSelected(int position, View view) {
        // Tab taps move the pager, then close the calls list's popup if that page exists yet.
        mViewPager.setCurrentItem(position);
        if (mCustomerCallsFragment != null) {
            mCustomerCallsFragment.closePopWindowMenu();
        }
    }
}
