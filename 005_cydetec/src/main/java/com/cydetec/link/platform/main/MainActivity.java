package com.cydetec.link.platform.main;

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
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.TabDialogsVo;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.UrlSchemeUtils;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dialog.DialogControlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's home: the bottom tabs of the stored index config (home, house, customer,
 * messages, self), each tab's fragment made by UrlSchemeUtils.getTabFragment from its action url.
 * Its routes name the tab to open: main/customer and ershou/customerlist the customer tab,
 * main/my the self tab, the others the first tab; a "tab" extra (part of an action url) wins.
 */
public class MainActivity extends PluginBaseLinkTabsActivity {
    public static final String EXTRA_TAB = "tab";

    private final List<ConfigItemVo> mTabs = new ArrayList<>();
    private long mLastBackTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_main_tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!addTabs()) {
            return;
        }
        selectTab(getIntent());
        setSwipeBackEnable(false);
        // The global dialogs (update, exam, ad, protocol, book-show) run one after the other.
        DialogControlHelper.getInstance().initDialogHandlers(this);
        // Then, tab by tab, the popups the server configured (index config "popUps").
        IndexConfigVo config = CommonMethodRouterUtil.getIndexConfigVo();
        if (config != null && config.popUps != null) {
            for (TabDialogsVo tabDialogs : config.popUps) {
                if (tabDialogs != null && tabDialogs.tabResourceCode != null) {
                    DialogControlHelper.getInstance().addConfigDialogs(this, tabDialogs);
                }
            }
        }
        DialogControlHelper.getInstance().showDialog(currentTabCode());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent);
    }

    /** Without a tab config the user goes back to login and this screen closes. */
    private boolean addTabs() {
        List<ConfigItemVo> tabs = PlatformBusUtil.getTab();
        if (tabs.isEmpty()) {
            NewCommonBusUtil.startLoginActivity(this, null);
            ToastUtilWrapper.toast(R.string.get_info_failed);
            finish();
            return false;
        }
        for (ConfigItemVo tab : tabs) {
            if (tab == null || tab.actionUrl == null) {
                continue;
            }
            Fragment fragment = UrlSchemeUtils.getTabFragment(this, tab.actionUrl);
            // A tab whose module is not there is left out.
            if (fragment != null) {
                mTabs.add(tab);
                addTab(fragment, tab.actionUrl, tabView(tab));
            }
        }
        return true;
    }

    private View tabView(ConfigItemVo tab) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_bottom, null);
        ((TextView) view.findViewById(R.id.tv_tab)).setText(tab.title);
        int icon = UrlSchemeUtils.getTabImageID(tab.imageUrl == null ? "" : tab.imageUrl);
        if (icon != -1) {
            ((ImageView) view.findViewById(R.id.iv_tab)).setImageResource(icon);
        }
        return view;
    }

    /** The index of the tab the intent asks for; 0 when it names none that is there. */
    int tabIndexOf(Intent intent) {
        String want = null;
        if (intent != null) {
            want = intent.getStringExtra(EXTRA_TAB);
            Uri data = intent.getData();
            if (TextUtils.isEmpty(want) && data != null) {
                String route = data.getHost() + data.getPath();
                if ("main/customer".equals(route) || "ershou/customerlist".equals(route)) {
                    want = UrlSchemeUtils.TAB_ACTION_URL.TAB_ACTION_CUSTOMER;
                } else if ("main/my".equals(route)) {
                    want = UrlSchemeUtils.TAB_ACTION_URL.TAB_ACTION_MY;
                }
            }
        }
        if (!TextUtils.isEmpty(want)) {
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i).actionUrl.contains(want)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void selectTab(Intent intent) {
        if (!mTabs.isEmpty()) {
            setCurrentIndex(tabIndexOf(intent));
        }
    }

    private String currentTabCode() {
        int index = getCurrentIndex();
        if (index >= 0 && index < mTabs.size() && mTabs.get(index).code != null) {
            return mTabs.get(index).code;
        }
        return "";
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // The configured dialogs of the tab just shown.
        DialogControlHelper.getInstance().showDialog(currentTabCode());
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // A second press within two seconds leaves.
        if (mLastBackTime == 0 || now - mLastBackTime >= 2000) {
            mLastBackTime = now;
            ToastUtilWrapper.toast(R.string.exit_app_prompt);
        } else {
            mLastBackTime = 0;
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        DialogControlHelper.getInstance().onDestroy();
        super.onDestroy();
    }
}
