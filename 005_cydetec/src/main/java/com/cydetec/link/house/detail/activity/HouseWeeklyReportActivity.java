/*
 * Shows the weekly sale reports for one house and opens each report's page in a web view. It
 * follows PluginBaseLinkActivity's template: getLayoutResId supplies the layout and initView wires
 * the list and reads the house id. getLinkCall builds the request from that id, and fillView
 * receives the resulting WeeklyReportVo. Tapping a row opens its url, marks it read in memory and
 * clears its row icon. For the first row it also posts LatestWeeklyReportReadEvent on the plugin
 * event bus.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.adapter.HouseWeeklyReportAdapter;
import com.cydetec.link.house.detail.bean.LatestWeeklyReportReadEvent;
import com.cydetec.link.house.detail.bean.WeeklyReportVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseWeeklyReportActivity extends PluginBaseLinkActivity<WeeklyReportVo> implements AdapterView.OnItemClickListener {

    private BaseDataAdapter<WeeklyReportVo.WeeklyReportItem> adapter;
    private HouseSourceApi sourceApi;

    private String houseId;
    private LinkTitleBar titleBar;

    /**
     * Both null and empty ids throw NullPointerException here, before any Intent is built.
     */
    public static void start(Context context, String houseId){
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseWeeklyReportActivity.class);
        intent.putExtra("house_id",houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_weekly_layout;
    }

    @Override
    protected HttpCall<Result<WeeklyReportVo>> getLinkCall() {
        // Reads sourceApi and houseId, which only initView assigns, so this method depends on
        // initView having run first.
        return sourceApi.getWeeklyReportList(houseId);
    }

    @Override
    protected void initView(View view) {
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        titleBar = (LinkTitleBar) findViewById(R.id.house_source_weekly_layout_title_bar);
        ListView listView = (ListView) findViewById(R.id.list);
        houseId = getIntent().getStringExtra("house_id");
        adapter = new HouseWeeklyReportAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void fillView(final WeeklyReportVo data) {
        // The title bar's right button gets a listener only when the response carries a help url;
        // otherwise no listener is set here.
        if (!TextUtils.isEmpty(data.helpUrl)) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this )) return;
                    HouseBusUtil.startCommonWebView(HouseWeeklyReportActivity.this, data.helpUrl, getString(R.string.house_source_sale_weekly_title));
                }
            });
        }
        // A null or empty list clears the adapter and replaces the content with the no-report
        // message through mProgressLayout.
        if (data.list == null || data.list.size() == 0) {
            adapter.setDatas(null);
            mProgressLayout.showNone(getString(R.string.house_no_weekly_report));
        } else {
            adapter.setDatas(data.list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
        WeeklyReportVo.WeeklyReportItem dataItem = (WeeklyReportVo.WeeklyReportItem) adapter.getItem(position);
        // A row without a url is still marked read below; only the web view is skipped.
        String url = dataItem.url;
        if (!TextUtils.isEmpty(url)) {
            HouseBusUtil.startCommonWebView(this, url, getString(R.string.house_source_sale_weekly_title));
        }
        // The row's ViewHolder tag provides the title text, whose compound drawables are cleared
        // once the item is read, without rebinding the list.
        TextView textView = ((HouseWeeklyReportAdapter.ViewHolder) view.getTag()).textView;
        if (!dataItem.isRead) {
            dataItem.isRead = true;
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Only the first row, on its first read, posts the event. Later taps skip the whole
            // block because isRead is already true.
            if (position == 0) {
                PluginEventBusUtil.post(new LatestWeeklyReportReadEvent());
            }
        }
    }

}
