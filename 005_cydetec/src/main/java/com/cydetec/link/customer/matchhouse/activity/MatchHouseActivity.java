/*
 * Match-house screen for one customer: a two-page pager of InputVisitSuggestionFragment built with
 * parameters 1 and 2. It can be started straight from a CustomerInfoVo. It can also start from an
 * ID: the simple customer info is fetched first behind a progress bar, and the screen opens only
 * on a valid response. For non-managers, updateFavoritesCount shows the favorite count on the
 * title bar's right side. Tapping that view opens CustomerFavoriteHouseActivity with this screen's
 * id, type, userId and name extras.
 */
package com.cydetec.link.customer.matchhouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.matchhouse.fragment.InputVisitSuggestionFragment;
import com.cydetec.link.customer.matchhouse.fragment.IntentionDistrictFragment;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Registered with the router, so the screen can be opened by route as well as by the static
 * starters.
 */
@Route("lianjiaatom://customer/matchhouse")
public class MatchHouseActivity extends PluginBaseActivity implements InputVisitSuggestionFragment.FavoritesChangeListener {

    /**
     * Tab indexes used by page titles, fragment creation and the "index" extra; TAB_INDEX_DISTRICT
     * maps to IntentionDistrictFragment.
     */
    public final static int TAB_INDEX_INPUT_SUG = 0;
    public final static int TAB_INDEX_SYSTEM_SUG = 1;
    public final static int TAB_INDEX_DISTRICT = 2;

    private WhiteTabHost mTabStrip;
    private LinkTitleBar mTitleBar;
    private ViewPager mViewPager;

    /**
     * 用户是否是店长
     */
    private boolean mIsManager;

    /**
     * Starts on the input-suggestion tab with extras taken straight from userInfo; "type" comes
     * from getFirstDelType and "need_send" from isLj.
     */
    public static void startActivity(Context context, CustomerInfoVo userInfo) {
        Intent intent = new Intent(context, MatchHouseActivity.class);
        intent.putExtra("id", userInfo.id);
        intent.putExtra("userId", userInfo.uid);
        intent.putExtra("need_send", userInfo.isLj);
        intent.putExtra("name", userInfo.name);
        intent.putExtra("index", TAB_INDEX_INPUT_SUG);
        intent.putExtra("type", userInfo.getFirstDelType());
        context.startActivity(intent);
    }

    /**
     * Shows a progress bar and fetches the uid and name for id, then opens the screen on initPage
     * with the given delType.
     */
    public static void startActivity(final Context context, final String id, final boolean isLj, final int delType, final int initPage) {
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        ServiceGenerator.createService(CustomerApi.class).getSimpleCustomerInfo(id)
                .enqueue(new LinkCallbackAdapter<Result<CustomerInfoVo>>(context) {
                    @Override
                    public void onResponse(Result<CustomerInfoVo> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // When the caller is a finishing Activity, the callback returns before
                        // dismissing the progress bar or starting anything.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        progressBar.dismiss();
                        // Only a correct response with data opens the screen; otherwise the bar is
                        // dismissed and nothing opens.
                        if (dataCorrect && result != null && result.data != null) {
                            Intent intent = new Intent(context, MatchHouseActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("need_send", isLj);
                            intent.putExtra("index", initPage);
                            intent.putExtra("userId", result.data.uid);
                            intent.putExtra("name", result.data.name);
                            intent.putExtra("type", delType);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cu_activity_share_pool);
        mViewPager = findViewById(R.id.viewpager);
        mTabStrip = findViewById(R.id.tab_strip);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleText(UIUtils.getString(R.string.cu_match_house));

        initView();
    }

    private void initView() {
        // Read once here; the title-bar setup below and updateFavoritesCount both use this stored
        // value.
        mIsManager = CommonMethodRouterUtil.isManager();

        List<Fragment> fragmentList = new ArrayList<>();
        // Only indexes 0 and 1 are built, so the pager holds the two suggestion pages.
        fragmentList.add(createFragmentByIndex(0));
        fragmentList.add(createFragmentByIndex(1));
        MatchHousePagerAdapter myPagerAdapter = new MatchHousePagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(myPagerAdapter);

        int index = getIntent().getIntExtra("index", TAB_INDEX_INPUT_SUG);
        // Indexes outside 0..2 fall back to TAB_INDEX_INPUT_SUG; for example -1 or 5 becomes 0,
        // while 1 stays 1.
        mViewPager.setCurrentItem(index < TAB_INDEX_INPUT_SUG || index > TAB_INDEX_DISTRICT ? TAB_INDEX_INPUT_SUG : index);
        mTabStrip.setupWithViewPager(mViewPager);
        // Managers get no favorite-list entry on the title bar.
        if (!mIsManager) {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // ExtraUtil reads the customer id using the keys "id" and "customerId"; type
                    // defaults to 1 when absent, and the favorite screen checks that value for its
                    // booking button.
                    CustomerFavoriteHouseActivity.startActivity(MatchHouseActivity.this,
                            ExtraUtil.getString(getIntent().getExtras(), "id", "customerId"), getIntent().getIntExtra("type",
                                    1), getIntent().getStringExtra("userId"),
                            getIntent().getStringExtra("name"));
                }
            });
        }
    }

    private static class MatchHousePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        MatchHousePagerAdapter(FragmentManager fm, List<Fragment> collections) {
            super(fm);
            this.pages = collections;
        }

        @Override
        public Fragment getItem(int position) {
            return this.pages.get(position);
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are chosen by tab index; unknown positions reuse the input-suggestion title.
            switch (position) {
                case TAB_INDEX_INPUT_SUG:
                    return UIUtils.getString(R.string.cu_input_visit_sug_title);
                case TAB_INDEX_SYSTEM_SUG:
                    return UIUtils.getString(R.string.cu_system_sug_title);
                case TAB_INDEX_DISTRICT:
                    return UIUtils.getString(R.string.cu_intention_district_title);
                default:
                    return UIUtils.getString(R.string.cu_input_visit_sug_title);
            }
        }

    }

    /**
     * 根据tab index构造fragment
     *
     * @return 对应的fragment，未知index返回null
     */
    private Fragment createFragmentByIndex(int index) {
        // Both suggestion tabs use the same fragment class and differ only by parameter 1 or 2;
        // unknown indexes return null.
        switch (index) {
            case TAB_INDEX_INPUT_SUG:
                return InputVisitSuggestionFragment.newInstanceWithParameters(1);
            case TAB_INDEX_SYSTEM_SUG:
                return InputVisitSuggestionFragment.newInstanceWithParameters(2);
            case TAB_INDEX_DISTRICT:
                return new IntentionDistrictFragment();
            default:
                return null;
        }
    }

    /***
     * 意向列表fragment通知房源个数更新
     * @param count 意向房源个数
     */
    @Override
    public void updateFavoritesCount(int count) {
        // Shown only for non-managers, the same users who get the right-click listener; count
        // fills the cu_favorite_count format string.
        if (!mIsManager) {
            mTitleBar.setRightView(0, getString(R.string.cu_favorite_count, count));
        }

    }
}
