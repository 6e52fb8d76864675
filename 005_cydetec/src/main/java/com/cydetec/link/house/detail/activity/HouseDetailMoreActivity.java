/*
 * Hosts two tabs of extra house detail. Each tab is a HouseDetailMoreFragment for the same house
 * and delegation type but a different section type, MAINTAIN or BASE. onCreate reads the ids from
 * the intent, and initView builds the fragments, the pager adapter and the tab strip. The fragment
 * list order fixes the tab order, so MAINTAIN is the first tab.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.adapter.housedetail.HouseDetailMorePagerAdapter;
import com.cydetec.link.house.detail.fragment.HouseDetailMoreFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class HouseDetailMoreActivity extends PluginBaseActivity {
    /**
     * These are the section type codes handed to HouseDetailMoreFragment. The Type annotation
     * below limits int values marked with it to these two codes when lint checks the source.
     */
    public static final int MAINTAIN = 1;
    public static final int BASE = 2;
    private String houseId;
    private String resblockId;
    private String mDelType;

    @IntDef({MAINTAIN, BASE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * houseId and resblockId must both be non-empty, or a NullPointerException is thrown. delType
     * is not checked and may be null.
     */
    public static void starWithId(Context context, String houseId, String delType, String resblockId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        if (TextUtils.isEmpty(resblockId)) {
            throw new NullPointerException("resblockId == null");
        }
        Intent intent = new Intent(context, HouseDetailMoreActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra("resblock_id", resblockId);
        intent.putExtra("deltype", delType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.house_source_detail_more_layout);
        houseId = getIntent().getStringExtra("house_id");
        resblockId = getIntent().getStringExtra("resblock_id");
        mDelType = getIntent().getStringExtra("deltype");
        initView();
    }

    private void initView() {
        // Guards against an intent without a house id, such as one not built by starWithId; in
        // that case the pager and tabs are left unset. resblockId is read in onCreate but is not
        // passed to either fragment.
        if (TextUtils.isEmpty(houseId)) {
            return;
        }
        Fragment maintain = HouseDetailMoreFragment.newInstanceWithId(houseId, mDelType, MAINTAIN);
        Fragment base = HouseDetailMoreFragment.newInstanceWithId(houseId, mDelType, BASE);
        List<Fragment> data = new ArrayList<>();
        data.add(maintain);
        data.add(base);
        ViewPager viewPager = (ViewPager) findViewById(R.id.house_source_more_layout_viewpager);
        HouseDetailMorePagerAdapter adapter = new HouseDetailMorePagerAdapter(getSupportFragmentManager(), data);
        viewPager.setAdapter(adapter);
        PagerSlidingTabStrip tab = (PagerSlidingTabStrip) findViewById(R.id.house_source_more_layout_tab);
        tab.setViewPager(viewPager);
        // Converts 16 dp to pixels for the current screen density, and the cast then truncates the
        // result. For example, density 2.0 gives 32 px and density 1.5 gives 24 px.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        tab.setSelectedTextColorResource(R.color.main_color);
        tab.setTextColorResource(R.color.main_text_sub);
    }

}
