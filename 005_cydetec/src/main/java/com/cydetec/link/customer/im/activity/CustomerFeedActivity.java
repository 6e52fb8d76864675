package com.cydetec.link.customer.im.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseRadioTabsPagerActivity;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.model.MessageFeedRequest;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.utils.CustomerSpInfoUtils;
import com.cydetec.link.customer.im.fragment.CustomerFeedFragment;
import com.cydetec.link.customer.im.fragment.NewHouseHolderFragment;
import com.cydetec.plugin.alliance.event.CustomerFeedPushEvent;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息推送的入口页面
 */
@Route("lianjiaatom://customer/feed")
public class CustomerFeedActivity extends BaseRadioTabsPagerActivity {
    /**
     * Simple name of the IPC event-bus class, kept as a constant string.
     */
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private long converstionID;

    public CustomerFeedActivity() {
        this.converstionID = 0L;
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // Bundle.getLong yields 0 when "id" is absent, and initPoint treats 0 as "no conversation
        // to clear".
        converstionID = bundle.getLong("id");
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The start time logged here is paired with logEndTime in onResume to measure time to
        // first visible frame.
        BootTimeUtil.logStartTime(this.getClass().getSimpleName());
        this.initPoint();
        // Registered in onCreate and unregistered in onDestroy, so push events only refresh the
        // dots while this activity exists.
        PluginEventBusUtil.register(this);
    }

    protected void onResume() {
        super.onResume();
        BootTimeUtil.logEndTime(this.getClass().getSimpleName());
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onCustomerFeedPushReceived(CustomerFeedPushEvent event) {
        // Each push re-reads the stored counts, so the tab dots follow new unread messages without
        // reopening the page.
        this.initPoint();
    }

    /**
     * The dots use VISIBLE (0) when the stored unread count for that tab is positive, and GONE (8)
     * otherwise.
     */
    private void initPoint() {
        // 需要清除会话未读数
        if (converstionID > 0) {
            IMProxy.clearConvUnreadCount(converstionID);
        }

        MsgPushFeedBean pushFeedData = CustomerSpInfoUtils.getCustomerPushFeedData();
        if (pushFeedData.unReadNumBuy > 0) {
            this.iv_left_point.setVisibility(0);
        } else {
            this.iv_left_point.setVisibility(8);
        }

        if (pushFeedData.unReadNumRent > 0) {
            this.iv_mid_point.setVisibility(0);
        } else {
            this.iv_mid_point.setVisibility(8);
        }

        if (pushFeedData.unReadNumNewhouse > 0) {
            this.iv_right_point.setVisibility(0);
        } else {
            this.iv_right_point.setVisibility(8);
        }

    }

    protected List<BaseRadioTabsPagerActivity.TabInfo> getTabs() {
        ArrayList<BaseRadioTabsPagerActivity.TabInfo> tabs = new ArrayList<>();
        int nextCount = 0;
        Bundle arguments;
        int tabCount;
        // Tabs are added in a fixed order: second-hand, rent, then new house. tabCount counts only
        // the tabs actually added.
        if (ManagerPredictor.hasBuy()) {
            tabCount = nextCount + 1;
            arguments = new Bundle();
            arguments.putSerializable("info", new MessageFeedRequest(80, 1));
            tabs.add(new BaseRadioTabsPagerActivity.TabInfo(R.string.cu_secondhand, CustomerFeedFragment.class, arguments));
        } else {
            tabCount = nextCount;
        }

        if (ManagerPredictor.hasRent()) {
            nextCount = tabCount + 1;
            arguments = new Bundle();
            arguments.putSerializable("info", new MessageFeedRequest(80, 2));
            tabs.add(new BaseRadioTabsPagerActivity.TabInfo(R.string.rent_string, CustomerFeedFragment.class, arguments));
            tabCount = nextCount;
        }

        if (ManagerPredictor.hasNewHouse() || ManagerPredictor.hasXinxuan()) {
            tabs.add(new BaseRadioTabsPagerActivity.TabInfo(R.string.cu_newhouse, NewHouseHolderFragment.class, (Bundle)null));
            tabCount = tabCount + 1;
        }

        // 只有一个页签时隐藏页签栏，改为显示标题
        if (tabCount == 1) {
            this.mTabBar.setVisibility(8);
            ((TextView)this.findViewById(R.id.tv_title)).setText(R.string.customer_feed);
        }

        return tabs;
    }

    protected String getAccountUcID() {
        // The account id depends only on which package channel is currently running.
        return PackageChannel.FJH.isCurrentChannel() ? "FANG_KEYUAN" : "ALLIANCE_KEYUAN";
    }


    protected void onDestroy() {
        PluginEventBusUtil.unregister(this);
        super.onDestroy();
    }
}
