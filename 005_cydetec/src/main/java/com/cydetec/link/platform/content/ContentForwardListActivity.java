/*
 * Lists the user's forwarded items page by page through getMyForwardList. Tapping an item opens
 * its url in a web view titled with the item title, unless its status is "2", in which case only a
 * toast is shown. The title bar's right button opens search with the "FORWARD" source. The layout
 * is shared with the collection list, so the title text is set in initView.
 */
package com.cydetec.link.platform.content;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.adapter.ContentForwardListAdapter;
import com.cydetec.link.platform.content.model.ContentForwardItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 我的转发
 */
public class ContentForwardListActivity extends PluginSimpleLinkListActivity<ContentForwardItemVo> {
    @Override
    protected HttpCall<Result<ListVo<ContentForwardItemVo>>> getLinkCall(int offset, int pageSize) {
        // The base list class supplies offset and pageSize to fetch each page of forwarded items.
        return ServiceGenerator.createService(ContentApi.class).getMyForwardList(offset, pageSize);
    }

    @Override
    protected BaseDataAdapter<ContentForwardItemVo> createAdapter() {
        return new ContentForwardListAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, ContentForwardItemVo data) {
        // Status "2" shows content_off_line_toast instead of opening the page; any other value
        // opens the web view.
        if (data.status.equals("2")) {
            ToastUtilWrapper.toast(R.string.content_off_line_toast);
        } else {
            PlatformBusUtil.startCommonWebView(this, data.url, data.title);
        }
    }

    @Override
    protected int getLayoutResId() {
        // Same layout as the collection list; the screens differ in the title set below.
        return R.layout.activity_content_forward_collection;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        LinkTitleBar titleBar = (LinkTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleText(UIUtil.getString(this, R.string.content_my_forward));
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and search is not
                // opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // "FORWARD" tells the search screen which list it was opened from.
                ContentSearchActivity.startActivity(ContentForwardListActivity.this, "FORWARD");
            }
        });

    }

    public static void startActivity(Context context) {
        // Starts the screen with no extras; everything it shows comes from the paged request.
        IntentUtils.goToActivity(context, ContentForwardListActivity.class);
    }
}
