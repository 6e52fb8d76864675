package com.telreza.fxb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreza.fxb.R;
import com.telreza.fxb.util.UrlSchemeUtils;
import com.com.homelink.newlink.libbase.util.ImmersiveUtil;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.bus.IAuthSateCheck;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.UIConfig;
import com.torneza.newlink.libcore.model.response.ConfigItemInfoVo;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;

/**
 * The home screen. Its tabs come from UIConfig, and it shows an unread-message badge on the msg
 * tab.
 */
@Route("lianjiaatom://homepage")
public class MainActivity extends BaseTabsActivity implements IMProxy.MsgUnreadCountListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    @Nullable
    private String mCurrTab;
    private long mLastBackTime;
    private ArrayList<ConfigItemInfoVo> mTablist;
    private TextView mTvMsgPoint;
    private ImageView mIvMsgPoint;
    private IMProxy.MsgUnreadCountManager mMsgUnreadCountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveUtil.setStatusBarTranslucent(getWindow());
        ImmersiveUtil.setStatusBarDarkMode(getWindow());
        // This is created after super.onCreate has built the tabs. That is early enough, because
        // the tab listener is attached only after initTabs.
        mSateCheck = new IAuthSateCheck();
        // Opening the home runs its check once (a sign-in leaves the agent's state and city to it);
        // the state is read when the check has stored it. It is a check of its own, so a tab
        // change's check does not cancel it.
        new IAuthSateCheck().enqueue(new Runnable() {
            @Override
            public void run() {
                if (BaseSharedPreferences.getInstance().noAuth() && !isFinishing()) {
                    IAuthSateCheck.getAuthDialog(mContext).show();
                }
            }
        });

        mMsgUnreadCountManager = new IMProxy.MsgUnreadCountManager(this);
        // Registered here and unregistered in onDestroy. The sync reports the current count
        // through onMsgUnreadCountUpdated.
        mMsgUnreadCountManager.register();
        mMsgUnreadCountManager.syncTotalUnreadCount(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the saved fragment state means a recreated activity builds its tab fragments
        // again in initTabs instead of restoring the old ones.
        outState.remove("android:fragments");
        outState.remove("android:support:fragments");
    }

    @Override
    protected
    @LayoutRes
    int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initTabs() {
        mTablist = UIConfig.getInstance().getTab();
        addTabs();
        handleSelectTab(getIntent());
    }

    /**
     * The "tab" extra is matched as a substring of each tab's actionUrl, and the first match wins.
     * No extra or no match leaves the current tab unchanged.
     */
    private void handleSelectTab(Intent intent) {
        if (intent != null) {
            mCurrTab = intent.getStringExtra("tab");
            if (mCurrTab != null) {
                int size = getSelectedIndex();
                if (size != -1) {
                    setCurrentTab(size);
                }
            }
        }
    }

    private int getSelectedIndex() {
        int size = mTablist.size();
        for (int index = 0; index < size; index++) {
            String actionUrl = mTablist.get(index).actionUrl;
            if (actionUrl != null && actionUrl.contains(mCurrTab)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMsgUnreadCountManager.unregister();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long currentBackTime = System.currentTimeMillis();

        //两次退出应用时间小于两秒
        if (mLastBackTime == 0 || currentBackTime - mLastBackTime >= 2 * 1000) {
            mLastBackTime = currentBackTime;
            ToastUtil.toast(this, getResources().getString(R.string.exit_app_prompt));
        } else {
            mLastBackTime = 0;
            if (!isFinishing()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * A missing or empty tab config sends the user to login and closes this screen. Tabs whose
     * actionUrl yields no fragment are left out.
     */
    protected void addTabs() {
        ArrayList<ConfigItemInfoVo> mTabList = mTablist;
        int size = mTabList != null ? mTabList.size() : 0;
        if (size == 0) {
            BusUtil.goToLogin(mContext);
            ToastUtil.toast(this, R.string.get_info_failed);
            finish();
            return;
        }
        for (int index = 0; index < size; index++) {
            ConfigItemInfoVo tab = mTabList.get(index);
            Fragment fragment = UrlSchemeUtils.getTabFragment(mContext, tab.actionUrl);
            if (fragment != null) {
                addTab(fragment, initTabView(index, tab));
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // Selecting the last tab hides the "my" dot. Every tab change then enqueues an auth-state
        // check.
        if (getCurrentTab() == mTablist.size() - 1) {
            if (mIvMyPoint != null && mIvMyPoint.getVisibility() == View.VISIBLE) {
                mIvMyPoint.setVisibility(View.GONE);
            }
        }
        mSateCheck.enqueue(null);
    }

    private ImageView mIvMyPoint;

    private View initTabView(int index, ConfigItemInfoVo tab) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.view_tab_bottom, null);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        iv_tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        tv_tab.setText(tab.title);
        iv_tab.setImageResource(UrlSchemeUtils.getTabImageID(tab.actionUrl));

        // Only tabs whose actionUrl starts with these prefixes keep references to their badge
        // views.
        if (tab.actionUrl.startsWith("lianjiaatom://tab/my")) {
            mIvMyPoint = (ImageView) view.findViewById(R.id.iv_point);
        }

        if (tab.actionUrl.startsWith("lianjiaatom://tab/msg")) {
            mTvMsgPoint = (TextView) view.findViewById(R.id.tv_point);
            mIvMsgPoint = (ImageView) view.findViewById(R.id.iv_point);
        }

        return view;
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handIntent(intent);
    }

    private void handIntent(Intent intent) {
        handleSelectTab(intent);
    }

    private IAuthSateCheck mSateCheck;

    /**
     * Both badges are hidden first, and only a positive count shows the text badge, for example 7
     * shows "7" and 120 shows "···". Without a msg tab nothing changes.
     */
    private void initMsgUnReadPointView(int count) {
        if (mTvMsgPoint != null) {
            mTvMsgPoint.setVisibility(View.GONE);
            mIvMsgPoint.setVisibility(View.GONE);
            if (count > 0) {
                mTvMsgPoint.setVisibility(View.VISIBLE);
                if (count > 99) {
                    mTvMsgPoint.setText("···");
                } else {
                    mTvMsgPoint.setText("" + count);
                }
            }
        }
    }

    @Override
    public void onMsgUnreadCountUpdated(int realCount) {
        initMsgUnReadPointView(realCount);
    }

}
