/*
 * Hosts a two-page pager for clue lists: page 0 is ShareClueListFragment and page 1 is
 * PublicClueListFragment. The static start helpers put a label extra in the intent to choose the
 * first page. The title bar tabs and the pager update each other: a tab tap moves the pager, and a
 * page change selects the tab. The title bar's left button closes the activity.
 */
package com.cydetec.link.customer.clue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.CrashUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.fragment.ShareClueListFragment;
import com.cydetec.link.customer.clue.fragment.PublicClueListFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ShareClueActivity extends PluginBaseActivity implements TabsTitleBar.OnSelectChangedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private TabsTitleBar mTabsTitleBar;
    private ViewPager mViewPager;
    private String[] mTabTitles;
    /**
     * Intent extra key; its value is one of the two label constants below.
     */
    private static final String EXTRA_LABEL_TYPE = "label_type";
    private static final String LABEL_PUBLIC_CLUE = "label_public_clue";
    private static final String LABEL_SHARE_CLUE = "label_share_clue";

    /**
     * Passes no extra, so the activity opens on page 0.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareClueActivity.class));
    }

    public static void startPublicClue(Context context) {
        Intent intent = new Intent(context, ShareClueActivity.class);
        intent.putExtra(EXTRA_LABEL_TYPE, LABEL_PUBLIC_CLUE);
        context.startActivity(intent);
    }

    public static void startShareClue(Context context) {
        Intent intent = new Intent(context, ShareClueActivity.class);
        intent.putExtra(EXTRA_LABEL_TYPE, LABEL_SHARE_CLUE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_share_clue);
        initView();
        // Must run after initView, because setCurrentItem needs the adapter to be set first.
        setViewPagerShow();
    }

    /**
     * Maps the label to a page: LABEL_PUBLIC_CLUE gives 1, while LABEL_SHARE_CLUE, a missing extra
     * or any other value gives 0.
     */
    private void setViewPagerShow() {
        if (getIntent() != null) {
            String labelType = getIntent().getStringExtra(EXTRA_LABEL_TYPE);
            if (LABEL_PUBLIC_CLUE.equals(labelType)) {
                mViewPager.setCurrentItem(1);
            } else if (LABEL_SHARE_CLUE.equals(labelType)) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(0);
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void initView() {
        mTabsTitleBar = (TabsTitleBar) findViewById(R.id.title_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The length of this array sets the page count, but getItem maps only positions 0 and 1.
        mTabTitles = UIUtils.getStringArray(R.array.cu_share_clue_tabs);
        mTabsTitleBar.setTabsTitle(mTabTitles);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment mTargetFragment = null;
                switch (position) {
                    case 0:
                        // FragmentPagerAdapter calls getItem only when no fragment for that
                        // position is already held by the fragment manager.
                        mTargetFragment = Fragment.instantiate(LibConfig.getContext(), ShareClueListFragment.class.getName());
                        break;
                    case 1:
                        mTargetFragment = Fragment.instantiate(LibConfig.getContext(), PublicClueListFragment.class.getName());
                        break;
                }

                if (null == mTargetFragment) {
                    // Reports any position other than 0 or 1 through CrashUtil, including the
                    // position in the message.
                    CrashUtil.throwException("当前方法报错，详见堆栈, position = " + position);
                }
                return mTargetFragment;
            }

            @Override
            public int getCount() {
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
        // Keeps the tab highlight in step with swipes.
        mTabsTitleBar.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Only the title bar's left button is handled, and it closes the activity.
        if (v.getId() == R.id.left) {
            finish();
        }
    }

    @Override
    public void onItemSelected(int position, View itemView) {
        // A tab tap moves the pager, and onPageSelected then sets the title bar's selected tab.
        mViewPager.setCurrentItem(position);
    }
}
