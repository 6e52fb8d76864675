/*
 * Shows a paged list of system messages for one message type, given as an int extra. initView
 * reads the type into mType, sets the title and the official account that the right title button
 * opens, and clears a conversation's unread count when a nonzero "id" extra is present.
 * getLinkCall builds the request for a page and size by sending mType to MessageApi, so it relies
 * on initView having run first. SimpleListAdapter binds each MsgFeedBean into one row, and tapping
 * an item does nothing.
 */
package com.cydetec.link.platform.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

@Route("lianjiaatom://platform/simpleMessage")
public class SimpleMessageActivity extends PluginSimpleLinkListActivity<MsgFeedBean> {
    @Override
    protected BaseDataAdapter<MsgFeedBean> createAdapter() {
        return new SimpleListAdapter(this);
    }

    /**
     * Intent key for the message type; initView falls back to 0 when it is absent, which matches
     * neither type constant.
     */
    public static final String EXTRA_TYPE = "type";

    /**
     * Passes no conversation id, so initView skips clearing the unread count.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, SimpleMessageActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The id is stored as a long under "id"; an id of 0 is treated the same as no id.
     */
    public static void startActivity(Context context, int type, long id) {
        Intent intent = new Intent(context, SimpleMessageActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private int mType;

    @Override
    protected void initView(View root) {
        super.initView(root);
        // With an unknown type, no switch case matches, so the title is left as the layout sets it
        // and the account id stays as initialized.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        LinkTitleBar titleBar = root.findViewById(R.id.title_bar);
        String officialAccountId = "";
        switch (mType) {
            case TYPE_BUILD_DICTIONARY://楼王字典
                titleBar.setTitleText(getString(R.string.building_dictionary));
                officialAccountId = "REDS_MESSAGE";//楼王字典
                break;
            case TYPE_CYDETEC_SHOP://链家商城
                titleBar.setTitleText(getString(R.string.cydetec_shop));
                officialAccountId = "LMALL_ORDER";//链家商城
                break;
        }
        // The unread count is cleared only for a nonzero id.
        if (getIntent().getLongExtra("id", 0) != 0) {
            IMProxy.clearConvUnreadCount(getIntent().getLongExtra("id", 0));
        }
        titleBar.setRightView(R.drawable.icon_zhuye, null);
        // The anonymous listener can capture only an effectively final local, and
        // officialAccountId is reassigned inside the switch, so it is copied here.
        final String finalOfficialAccountId = officialAccountId;
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and the account page
                // is not opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                IMProxy.goToOfficialAccountDetailActivity(SimpleMessageActivity.this, finalOfficialAccountId);
            }
        });
        titleBar.setRightViewVisible(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.simple_message_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<MsgFeedBean>>> getLinkCall(int page, int size) {
        // The page and size from the caller go to the server unchanged, together with the type
        // chosen in initView.
        return ((MessageApi) ServiceGenerator.createService(MessageApi.class)).getSystemMessageList(mType, page, size);
    }

    @Override
    protected void onItemClick(View view, int position, MsgFeedBean msgFeedBean) {

    }

    /**
     * These values are matched in initView's switch and also sent to the server as the message
     * type.
     */
    public static final int TYPE_BUILD_DICTIONARY = 50;
    public static final int TYPE_CYDETEC_SHOP = 60;

    class SimpleListAdapter extends ResourceListAdapter<MsgFeedBean> {
        public SimpleListAdapter(Context mContext) {
            super(mContext, R.layout.simple_message_item);
        }

        @Override
        public void bindView(View root, int position, MsgFeedBean data) {
            // The holder is cached in the row's tag, so findViewById runs only the first time a
            // row view is bound and reused rows skip the lookups.
            ViewHolder holder = (ViewHolder) root.getTag();
            if (holder == null) {
                holder = new ViewHolder(root);
                root.setTag(holder);
            }
            holder.mType.setText(data.key);
            holder.mTimeStamp.setText(DateUtil.getDateString(data.time, null, ""));
            holder.mContent.setText(data.info);
        }

        class ViewHolder {
            public TextView mType;
            public TextView mTimeStamp;
            public TextView mContent;

            ViewHolder(View root) {
                mType = root.findViewById(R.id.tv_type);
                mTimeStamp = root.findViewById(R.id.tv_timestamp);
                mContent = root.findViewById(R.id.tv_content);
            }
        }
    }
}
