/*
 * Shows a house's follow-up records in three tabs (all, text and sound) and lets the user write a
 * new text follow-up. onCreate reads the house id, the dialog flag and the origin from the intent.
 * initView then wires the title bar, builds one list fragment per follow-up type and attaches them
 * to the pager and tab strip. The right title button, or entering with the dialog flag set, opens
 * an input dialog, and confirmed text is posted to the server. A successful post refreshes the all
 * and text lists, and the left button's action depends on where the screen was opened from.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.follow.HouseFollowPagerAdapter;
import com.cydetec.link.house.detail.fragment.HouseFollowInfoListFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HouseFollowInformationActivity extends PluginBaseActivity {

    private PagerSlidingTabStrip mTabs;

    private DisplayMetrics mDM;
    private String mHouseId;
    private HouseFollowInfoListFragment mAllFollowFragment, mTextFollowFragment;
    private int mFrom;
    private boolean showDialogWhenEnter;

    private static final String FROM = "from";
    private static final String SHOW_DIALOG_TAG = "showDialogTag";
    /**
     * These are the origin codes stored under FROM. An intent without that extra counts as
     * FROM_DETAIL.
     */
    private static final int FROM_DETAIL = 0;
    private static final int FROM_ADD_HOUSE = 1;

    /**
     * Type codes passed to HouseFollowInfoListFragment.newInstance, one per tab. Their order
     * matches the order of the fragment list below.
     */
    private interface FOLLOW_TYPE {
        int type_all = 0;
        int type_text = 1;
        int type_sound = 2;
    }

    /**
     * A null or empty id throws a NullPointerException. Unlike the other house screens, this one
     * stores the id under the key "id", which is the key onCreate reads.
     */
    public static void starWithHouseId(Context context, String houseId, boolean showDialogTag, int from) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseFollowInformationActivity.class);
        intent.putExtra("id", houseId);
        intent.putExtra(SHOW_DIALOG_TAG, showDialogTag);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so these fields already hold their values
        // while the base class's creation runs.
        mFrom = getIntent().getIntExtra(FROM, FROM_DETAIL);
        mHouseId = getIntent().getStringExtra("id");
        showDialogWhenEnter = getIntent().getBooleanExtra(SHOW_DIALOG_TAG, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_follow_info_activity);
        mDM = getResources().getDisplayMetrics();
        initView();
    }

    private void initView() {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                writeFollowUp();
            }
        });
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opened from the detail screen, the left button just closes this screen. Opened
                // from the add-house flow, it first opens the house's detail screen and then
                // closes. Any other origin value falls through to default, and the button does
                // nothing.
                switch (mFrom) {
                    case FROM_DETAIL:
                        finish();
                        break;
                    case FROM_ADD_HOUSE:
                        CommonMethodRouterUtil.goToHouseDetailActivity(HouseFollowInformationActivity.this, mHouseId);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        // Only the all and text fragments are kept in fields, and they are the two that
        // writeFollowUp refreshes after a successful post. The sound fragment is held only by the
        // list and the adapter.
        mAllFollowFragment = HouseFollowInfoListFragment.newInstance(mHouseId, FOLLOW_TYPE.type_all);
        mTextFollowFragment = HouseFollowInfoListFragment.newInstance(mHouseId, FOLLOW_TYPE.type_text);

        HouseFollowInfoListFragment soundFollowFragment = HouseFollowInfoListFragment.newInstance(mHouseId, FOLLOW_TYPE.type_sound);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mAllFollowFragment);
        fragments.add(mTextFollowFragment);
        fragments.add(soundFollowFragment);

        HouseFollowPagerAdapter adapter = new HouseFollowPagerAdapter(getSupportFragmentManager(), fragments);

        MyViewPager pager = (MyViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTabs.setViewPager(pager);
        setTabsValue();

        // This runs after the fragments exist, so a follow-up posted from the opening dialog can
        // refresh them.
        if (showDialogWhenEnter) {
            writeFollowUp();
        }
    }

    /**
     * The dialog caps input at 500 characters. Each confirmation creates a new service and sends
     * the text with the house id through createFollowTop, while cancelling sends nothing.
     */
    private void writeFollowUp() {
        new EnterTextDialogBuilder(this).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String string) {
                ServiceGenerator.createService(HouseSourceApi.class)
                        .createFollowTop(mHouseId, string)
                        .enqueue(new LinkCallbackAdapter<Result>(HouseFollowInformationActivity.this) {
                            @Override
                            public void onResponse(Result data, Response<?> response, Throwable t) {
                                // super.onResponse runs before dataCorrect, a flag inherited from
                                // the callback adapter, is read. The toast appears and the two
                                // lists reload only when that flag is true.
                                super.onResponse(data, response, t);
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast("跟进录入成功");
                                    mAllFollowFragment.onRefresh();
                                    mTextFollowFragment.onRefresh();
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        }).setTitle(getResources().getString(R.string.house_write_followup))
                .setTextMaxLength(500)
                .show();
    }


    private void setTabsValue() {
        // Converts 16 dp to whole pixels with the metrics cached in onCreate; for example, density
        // 3.0 gives 48 px.
        mTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mDM));
        mTabs.setSelectedTextColorResource(R.color.main_color);
        mTabs.setTextColorResource(R.color.main_text_sub);
    }

}
