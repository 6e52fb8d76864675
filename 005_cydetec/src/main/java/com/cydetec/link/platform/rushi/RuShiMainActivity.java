/*
 * Runs the cameraman home screen as a bottom-tab activity. On creation it builds tabs from the
 * config list returned by PlatformBusUtil.getTab(), then selects the tab index read from the
 * launching intent; later intents reaching onNewIntent select again the same way. Each config
 * item's actionUrl chooses both the fragment and the icon, and an item whose URL maps to no
 * fragment gets no tab. Changing tabs refreshes the home fragment when it is resumed, and leaving
 * takes two back presses within two seconds.
 */
package com.cydetec.link.platform.rushi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkTabsActivity;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.rushi.fragment.RuShiHomeFragment;
import com.cydetec.link.platform.rushi.fragment.RuShiMeFragment;
import com.cydetec.link.platform.rushi.fragment.RuShiOrderFragment;
import com.cydetec.router2.annotation.Route;

import java.util.List;

/**
 * @description：摄影师的首页
 */

@Route({
        "lianjiaatom://platform/rushiMain",
        "lianjiaatom://rushi/orderlist"
})
public class RuShiMainActivity extends PluginBaseLinkTabsActivity {
    // Intent extra key for the tab index; getIndexFromIntent reads it before looking at any URI
    // query parameter.
    public static final String EXTRA_TAB = "extra_tab";

    public static final int TAB_HOME = 0;
    public static final int TAB_ORDER = 1;
    public static final int TAB_ME = 2;
    // Sentinel meaning no index was found yet; getIndexFromIntent replaces it with TAB_HOME before
    // returning.
    public static final int TAB_INVALID = -1;

    // Time in milliseconds of the first back press of a pending exit; 0 means no press is pending.
    private long mLastBackTime;

    public static void startActivity(Context context) {
        startActivity(context, TAB_HOME);
    }

    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, RuShiMainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    // Unlike the other overloads this sets no EXTRA_TAB, so the tab comes from a URI parameter or
    // falls back to TAB_HOME.
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RuShiMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rushi_main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tabs are added first because setCurrentIndex selects among them by position, so an index
        // means whatever tab sits at that position after config order and skipped items.
        addTabs();
        setCurrentIndex(getIndexFromIntent(getIntent()));
        setSwipeBackEnable(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setCurrentIndex(getIndexFromIntent(intent));
    }

    // Resolves the tab in order: the EXTRA_TAB extra, then the "index" query parameter of a data
    // URI with the app's scheme, then TAB_HOME. For example, no extra and a URI with index=2 gives
    // 2, while index=abc fails to parse and gives TAB_HOME. The result is not range-checked.
    private int getIndexFromIntent(Intent intent) {
        if (intent == null) {
            return TAB_HOME;
        }

        int index = TAB_INVALID;

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            index = bundle.getInt(EXTRA_TAB, TAB_INVALID);
        }

        if (index == TAB_INVALID) {

            Uri data = intent.getData();

            // The query parameter is read only when the URI scheme equals the scheme string
            // resource; any other scheme leaves the index unresolved.
            if (data != null && TextUtils.equals(data.getScheme(), getString(R.string.scheme_lianjialink))) {

                String tab = data.getQueryParameter("index");

                if (!TextUtils.isEmpty(tab)) {
                    try {
                        index = Integer.valueOf(tab);
                    } catch (NumberFormatException e) {
                        index = TAB_INVALID;
                    }
                }
            }
        }

        // Reached with no extra, no matching URI, or an empty or non-numeric parameter.
        if (index == TAB_INVALID) {
            index = TAB_HOME;
        }

        return index;
    }

    /**
     * 添加选项卡
     */
    protected void addTabs() {
        List<ConfigItemVo> tabItemVos = PlatformBusUtil.getTab();
        // With a null or empty tab config the user is sent to login, shown a failure toast, and
        // this activity finishes.
        if (tabItemVos == null || tabItemVos.size() == 0) {
            NewCommonBusUtil.startLoginActivity(this, null);
            ToastUtilWrapper.toast(R.string.get_info_failed);
            finish();
            return;
        }

        // 填充选项卡
        for (int i = 0; i < tabItemVos.size(); i++) {
            ConfigItemVo itemVo = tabItemVos.get(i);

            // Items whose actionUrl yields no fragment are skipped, so tab positions can differ
            // from positions in the config list.
            Fragment frag = getTabFragment(this, itemVo.actionUrl);
            if (frag != null) {
                addTab(frag, intTabView(itemVo.title, getTabImageID(itemVo.actionUrl)));
            }
        }
    }

    // Inflates one bottom tab with no parent view, giving the title a selector color list so its
    // color can follow the tab's state.
    private View intTabView(String title, int lcImageID) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_bottom, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_tab);
        TextView tv = (TextView) view.findViewById(R.id.tv_tab);

        tv.setTextColor(getResources().getColorStateList(R.color.tab_bottom_rs_selector));
        tv.setText(title);
        iv.setImageResource(lcImageID);

        return view;
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // Looks up the home fragment under its class name as tag and refreshes it only when it
        // exists and is resumed.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(RuShiHomeFragment.class.getName());
        if (fragment instanceof RuShiHomeFragment && fragment.isResumed()) {
            ((RuShiHomeFragment) fragment).onRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // A first press, or one 2000 ms or more after the recorded one, only records the time and
        // prompts. A press within 2000 ms clears the timer and runs the default back action.
        // Presses at 1000 and 2500 exit; at 1000 and 3200 the second press just prompts again.
        if (mLastBackTime == 0 || curTime - mLastBackTime >= 2000) {
            mLastBackTime = curTime;
            ToastUtilWrapper.toast(R.string.exit_app_prompt);
        } else {
            mLastBackTime = 0;

            // 退出整个APP
            super.onBackPressed();
        }
    }

    // Maps a tab actionUrl to a new fragment instance and returns null for unknown URLs; actionUrl
    // must be non-null because equals is called on it.
    private Fragment getTabFragment(Context context, String actionUrl) {
        if (actionUrl.equals("lianjiaatom://tab/rushi/index")) {
            return Fragment.instantiate(context, RuShiHomeFragment.class.getName());
        } else if (actionUrl.equals("lianjiaatom://tab/rushi/order")) {
            return Fragment.instantiate(context, RuShiOrderFragment.class.getName());
        } else if (actionUrl.equals("lianjiaatom://tab/rushi/center")) {
            return Fragment.instantiate(context, RuShiMeFragment.class.getName());
        } else if (actionUrl.equals("lianjiaatom://tab/msg")) {
            // Building the message list fragment can throw; the error is printed and null is
            // returned, so that tab is left out.
            try {
                return FragmentRouterUtil.createMessageListFragment(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    // Uses the same URL mapping as getTabFragment to pick the icon, with a default drawable for
    // unknown URLs.
    private int getTabImageID(String actionUrl) {
        if (actionUrl.equals("lianjiaatom://tab/rushi/index")) {
            return R.drawable.ic_rs_home_selector;
        } else if (actionUrl.equals("lianjiaatom://tab/rushi/order")) {
            return R.drawable.ic_rs_order_selector;
        } else if (actionUrl.equals("lianjiaatom://tab/rushi/center")) {
            return R.drawable.ic_rs_me_selector;
        } else if (actionUrl.equals("lianjiaatom://tab/msg")) {
            return R.drawable.icon_news_selector;
        } else {
            return R.drawable.chat_place_default;
        }
    }
}
