/*
 * Hosts three OperateJournalModifyFragment pages for one house, filtered by TYPE_MODIFY_ALl,
 * "role" and "info", in a ViewPager with a sliding tab strip. Each fragment has a selected flag,
 * and one fragment holds it at a time, starting with the first. Switching pages moves the flag to
 * the new page and asks that fragment to refresh.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.adapter.OperateJournalModifyTabAdapter;
import com.cydetec.link.house.detail.fragment.OperateJournalModifyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作日志修改详情
 */
public class OperateJournalModifyActivity extends PluginBaseActivity {

    private String houseId;

    public static void starActivity(Context context,String houseId){
        Intent intent = new Intent(context,OperateJournalModifyActivity.class);
        intent.putExtra("house_id",houseId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_operate_journal_modify_layout);
        // houseId must be read before initView, which passes it to all three fragments.
        houseId = getIntent().getStringExtra("house_id");
        initView();
    }

    private void initView() {
        Fragment fragment1 = OperateJournalModifyFragment.newInstance(houseId,OperateJournalModifyFragment.TYPE_MODIFY_ALl);
        Fragment fragment2 = OperateJournalModifyFragment.newInstance(houseId, "role");
        Fragment fragment3 = OperateJournalModifyFragment.newInstance(houseId, "info");
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        // The first page is flagged by hand because ViewPager calls onPageSelected only on later
        // page changes, not for the initial page.
        final OperateJournalModifyFragment selectedFragment = (OperateJournalModifyFragment) fragments.get(0);
        selectedFragment.setSelected(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.operate_journal_modify_pager);
        viewPager.setAdapter(new OperateJournalModifyTabAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position indexes fragments in the order they were added. This matches the page
                // order because the same list is given to the tab adapter.
                OperateJournalModifyFragment fragment = (OperateJournalModifyFragment) fragments.get(position);
                // Every fragment is updated so that only the one now shown stays selected;
                // onRefresh is then called on that fragment.
                for (Fragment fragment1:fragments) {
                    ((OperateJournalModifyFragment)fragment1).setSelected(fragment.equals(fragment1));
                }
                fragment.onRefresh();
            }
        });
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip)findViewById(R.id.operate_journal_modify_tab);
        pagerSlidingTabStrip.setViewPager(viewPager);
        // 16dp is converted to pixels for the current screen density and truncated to an int
        // before it reaches the tab strip.
        pagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pagerSlidingTabStrip.setTextColorResource(R.color.main_text_sub);
        pagerSlidingTabStrip.setSelectedTextColorResource(R.color.main_color);
    }
}
