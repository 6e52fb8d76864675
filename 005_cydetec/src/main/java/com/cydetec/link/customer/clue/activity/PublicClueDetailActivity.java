/*
 * Shows one public-pool lead, loaded by the id in the "clueId" extra. Header fields and the
 * refresh action are handed to PublicClueDetailPresenter, and its refresh callback reloads the
 * data through performRequest. Each load also rebuilds a three-tab pager of ClueRemarkFragment
 * pages from the lead's history list. A valuation row is shown only for one clue type. Selected
 * tab positions are passed to a listener that fragments can register.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ViewPagerForScrollView;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.fragment.ClueRemarkFragment;
import com.cydetec.link.customer.clue.model.ClueRemarkListVo;
import com.cydetec.link.customer.clue.model.PublicClueDetailVo;
import com.cydetec.link.customer.common.CustomerApi;

import java.util.ArrayList;

/**
 * 公海详情页面
 * 具体逻辑在{@link PublicClueDetailPresenter}中。此类用于初始化各种View，并设置对于请求结果的监听
 */
public class PublicClueDetailActivity extends PluginBaseLinkActivity<PublicClueDetailVo> {

    /**
     * Created in initView(View) with the clue id, and given each loaded detail in fillView.
     */
    private PublicClueDetailPresenter mPCDetailPresenter;
    private LinearLayout mLayoutValuation;
    private TextView mTvValuation;
    private View mDivider;

    //页面的头部
    private WhiteTabHost mTabStrip;
    private ViewPagerForScrollView mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Stays null if the launch intent has no extras, because the catch in initView(View) leaves it
     * unset.
     */
    private String mClueId;
    public static final String EXTRA_CLUE_ID = "clueId";

    /**
     * Static, so it holds the id given by the most recent start call and can go into the crash log
     * when the intent's extras cannot be read.
     */
    private static String mTraceId;

    public static void startPublicClueDetailActivity(Fragment srcFragment, String clueId) {
        // A null source, a fragment with no activity, or an empty id launches nothing.
        if (srcFragment == null || srcFragment.getActivity() == null || TextUtils.isEmpty(clueId)) {
            return;
        }

        mTraceId = clueId;
        Intent intent = new Intent(srcFragment.getActivity(), PublicClueDetailActivity.class);
        intent.putExtra(EXTRA_CLUE_ID, clueId);
        srcFragment.getActivity().startActivity(intent);
    }

    public static void startPublicClueDetailActivity(Activity srcActivity, String clueId) {
        if (srcActivity == null || TextUtils.isEmpty(clueId)) {
            return;
        }
        mTraceId = clueId;
        Intent intent = new Intent(srcActivity, PublicClueDetailActivity.class);
        intent.putExtra(EXTRA_CLUE_ID, clueId);
        srcActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_public_clue_detail;
    }

    @Override
    protected HttpCall<Result<PublicClueDetailVo>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class)
                .getPublicClueDetail(mClueId);
    }

    @Override
    protected void initView(View parentView) {
        try{
            // A missing extras bundle throws a NullPointerException here. It is logged with
            // mTraceId, and setup goes on with a null id.
            mClueId = getIntent().getExtras().getString(EXTRA_CLUE_ID);
        }catch (Exception e){
            Crashlytics.logException(new Exception(e + "  getIntent().getExtras() is null and traceId is"+ mTraceId));
        }

        mTabStrip = (WhiteTabHost) findViewById(R.id.tab_strip);
        mViewPager = (ViewPagerForScrollView) findViewById(R.id.viewpager);

        mPCDetailPresenter = new PublicClueDetailPresenter(this, parentView, mClueId);
        mPCDetailPresenter.setOnRefreshListener(new PublicClueDetailPresenter.OnRefreshDataListener() {
            // Lets the presenter ask for a fresh load of this page's data.
            @Override
            public void onRefreshData() {
                performRequest();
            }
        });
        // Created here, before any load, so fillView can clear and refill it.
        mClueRemarkData = new ArrayList<>();

        mLayoutValuation = (LinearLayout) findViewById(R.id.ll_valuation);
        mTvValuation = (TextView) findViewById(R.id.tv_valuation);
        mDivider = findViewById(R.id.divider_valuation);

    }

    @Override
    protected void fillView(@NonNull PublicClueDetailVo vo) {
        mPCDetailPresenter.fillView(vo);

        //设置内需、备注
        mClueRemarkData.clear();
        // Replaces the shared history list in place; the fragments built by RemarkPagerAdapter
        // read this list.
        mClueRemarkData.addAll(vo.historyList);
        // A new adapter is set on every load, so the tabs are rebuilt from the refreshed history.
        mViewPager.setAdapter(new RemarkPagerAdapter(getSupportFragmentManager()));
        mTabStrip.setupWithViewPager(mViewPager);
        // Removes the listener from the previous load before adding a new one, so repeated reloads
        // do not stack page listeners.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Nothing is forwarded until a listener has been registered.
                if (mListener != null) {
                    mListener.updateMediaStatus(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        //判断是否展示详情信息中的估价入口
        if("3".equals(vo.clueTypeCode) && !TextUtils.isEmpty(vo.valuation)){
            mLayoutValuation.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mTvValuation.setText(vo.valuation);
        }else{
            mLayoutValuation.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * History entries shared by all tab pages, filled from vo.historyList on each load.
     */
    private ArrayList<ClueRemarkListVo> mClueRemarkData;

    private class RemarkPagerAdapter extends FragmentPagerAdapter {

        public RemarkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles for the three tabs; any other position gets an empty title.
            switch (position) {
                case 0:
                    return UIUtils.getString(R.string.all);
                case 1:
                    return UIUtils.getString(R.string.cu_public_demand_title);
                case 2:
                    return UIUtils.getString(R.string.cu_public_remark_title);
                default:
                    return "";
            }
        }

        @Override
        public Fragment getItem(final int position) {

            //构建传递的参数
            Bundle bundle = new Bundle();
            // Each page gets its position as "type" and the full history list as "data", and
            // ClueRemarkFragment picks what to show from the type.
            bundle.putInt("type", position);
            bundle.putSerializable("data", mClueRemarkData);
            //创建fragment并传递参数
            Fragment fragment = new ClueRemarkFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the titles in getPageTitle.
            return 3;
        }



    }

    public void setUpdateFragmentLisener(UpdateFragmentListener lisener){
        this.mListener = lisener;
    }

    /**
     * Receives the index of the selected remark tab each time the user changes pages.
     */
    public interface UpdateFragmentListener {
        void updateMediaStatus(int position);
    }
    private UpdateFragmentListener mListener;

}
