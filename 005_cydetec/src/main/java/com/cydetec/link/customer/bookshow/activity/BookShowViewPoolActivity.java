package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.fragment.BookShowVieListFragment;
import com.cydetec.link.customer.common.bus.CustomerMethodRouterUtil;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 客带看抢单页
 */
@Route("lianjiaatom://customer/bookshowPool")
public class BookShowViewPoolActivity extends PluginBaseActivity {

    private LinkTitleBar mTitleBar;

    /**
     * The record id is stored as a String under "id", and all extras are forwarded to the list
     * fragment.
     */
    public static void startActivity(Context context,String recordId) {
        Intent intent = new Intent(context, BookShowViewPoolActivity.class);
        intent.putExtra("id", recordId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_activity_book_pool);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        initView();
    }

    private void initView() {
        BookShowVieListFragment mBookShowListFragment = new BookShowVieListFragment();
        // The fragment receives every extra this activity was started with.
        mBookShowListFragment.setArguments(getIntent().getExtras());
        IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.ll_book_list, mBookShowListFragment, false);

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The right title button opens the official account named "YueDaiKan".
                CustomerMethodRouterUtil.startOfficialAccountsActivity("YueDaiKan");
            }
        });
        mTitleBar.setOnSubRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                BookShowListPagerActivity.startActivity(BookShowViewPoolActivity.this,0);
            }
        });

        // The unread count is cleared only when a long "id" extra above 0 is present. A missing
        // extra reads as 0.
        long userId = getIntent().getLongExtra("id", 0);
        if (userId > 0) {
            CustomerMethodRouterUtil.clearIMUnreadCount(userId);
        }
    }
}
