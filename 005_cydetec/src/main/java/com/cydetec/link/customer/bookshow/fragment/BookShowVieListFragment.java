/*
 * Shows a paged list of pooled booking records from BookShowApi.getBookPool and opens a detail
 * screen when a row is tapped. The fragment is registered on the plugin event bus from initView
 * until onDestroyView. A BookShowListUpdateEvent replaces the conversation id and reloads the
 * list. After each load that returns a list, the unread count of that conversation is cleared.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowVieDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowVieListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.link.customer.common.bus.CustomerMethodRouterUtil;
import com.cydetec.plugin.alliance.event.BookShowListUpdateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookShowVieListFragment extends BaseLinkListFragment<OldBookShowVo> {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Conversation id, first read from the "id" argument and later replaced by update events. Null
     * or empty means no unread count is cleared.
     */
    private String mConvId;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (getArguments() != null) {
            mConvId = getArguments().getString("id");
        }
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_old_bookshow_fragment_vie_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBookShowList(BookShowListUpdateEvent event) {
        // The id is stored before onRefresh, so the fillView that follows the reload clears the
        // unread count of the new conversation.
        mConvId = event.convId;
        onRefresh();
    }

    @Override
    protected void fillView(ListVo<OldBookShowVo> listVo) {
        super.fillView(listVo);
        // 进入页面，清空并刷新角标
        if (listVo != null && listVo.voList != null && !TextUtils.isEmpty(mConvId)) {
            CustomerMethodRouterUtil.clearIMUnreadCount(Long.valueOf(mConvId));
        }
    }

    @Override
    protected HttpCall<Result<ListVo<OldBookShowVo>>> getLinkCall(int start, int pageSize) {
        return ServiceGenerator.createService(BookShowApi.class).getBookPool(start, pageSize);
    }

    @Override
    protected BaseDataAdapter<OldBookShowVo> createAdapter() {
        return new BookShowVieListAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View view, int selectPosition, OldBookShowVo selectData) {
        // The numeric id is turned into a String by concatenating it with "".
        BookShowVieDetailActivity.startActivity(getContext(), "" + selectData.id);
    }
}
