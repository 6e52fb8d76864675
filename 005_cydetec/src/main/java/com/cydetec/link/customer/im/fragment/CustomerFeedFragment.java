/*
 * Shows customer message feed items one page at a time, fetched with the request passed in the
 * "info" argument and drawn by CustomerFeedAdapter. BaseListFragment calls getDatas for each page.
 * The callback resets the stored unread count for the request's type, posts a
 * CustomerFeedPushEvent, works out the page count and hands the rows to setDatas. Row clicks come
 * back to onItemClick, which opens the item's action URL. The pending call is kept so that
 * onDestroy can cancel it.
 */
package com.cydetec.link.customer.im.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.alliance.common.base.BaseListFragment;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MessageFeedRequest;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.utils.CustomerSpInfoUtils;
import com.cydetec.link.customer.im.adapter.CustomerFeedAdapter;
import com.cydetec.plugin.alliance.event.CustomerFeedPushEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CustomerFeedFragment extends BaseListFragment<MsgFeedBean, Result<ListVo<MsgFeedBean>>>
        implements OnItemClickListener<MsgFeedBean> {

    MessageFeedRequest mRequest;
    private HttpCall<Result<ListVo<MsgFeedBean>>> mMsgFeedCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootTimeUtil.logStartTime(this.getClass().getSimpleName());
        Bundle args = getArguments();
        if (args != null) {
            // mRequest stays null when no arguments are set, and getDatas reads it.
            mRequest = (MessageFeedRequest) args.getSerializable("info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_msg_feed_list, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(int position, MsgFeedBean item, View view) {
        if (item == null) {
            ToastUtilWrapper.toast(R.string.error_no_data);
        } else {
            if (item.actionUrl != null) {
                Uri uri = Uri.parse(item.actionUrl);
                // Adds customerTabIndex=0 to the item's URL before SchemeAction handles it. Items
                // without an actionUrl are ignored.
                uri = uri.buildUpon().appendQueryParameter("customerTabIndex", String.valueOf(0)).build();
                SchemeAction.doUriAction(getActivity(), uri);
            }
        }
    }

    @Override
    protected BaseListAdapter<MsgFeedBean> getAdapter() {
        // The fragment itself is the click listener, so clickable rows reach onItemClick.
        return new CustomerFeedAdapter(getActivity(), this);
    }

    @Override
    protected void getDatas() {
        mRequest.limit = 20;
        // The page size is fixed at 20 and the offset counts whole pages, so page index 2 asks for
        // rows 40 to 59.
        mRequest.offset = getPageIndex() * mRequest.limit;
        mMsgFeedCall = ServiceGenerator.createService(CustomerApi.class).getMsgFeedResult(CollectionUtil.parseBean2Map(mRequest));
        mMsgFeedCall.enqueue(new LinkCallbackAdapter<Result<ListVo<MsgFeedBean>>>(getPluginContext()) {
            @Override
            public void onResponse(Result<ListVo<MsgFeedBean>> result, Response<?> response, Throwable exception) {
                super.onResponse(result, response, exception);
                List<MsgFeedBean> datas = new ArrayList<>();
                // Total pages start at 0 and the row list starts empty, so a failed or empty
                // response still reaches setDatas with no rows.
                setTotalPages(0);
                if (dataCorrect && result.data != null && result.data.voList != null && result.data.voList.size() > 0) {
                    MsgPushFeedBean customerMsgData = CustomerSpInfoUtils.getCustomerPushFeedData();
                    // Type 1 clears unReadNumBuy and any other type clears unReadNumRent. The
                    // change is saved before the event is posted.
                    if (mRequest.type == 1) {
                        customerMsgData.unReadNumBuy = 0;
                    } else {
                        customerMsgData.unReadNumRent = 0;
                    }
                    CustomerSpInfoUtils.setCustomerPushFeedData(customerMsgData);
                    PluginEventBusUtil.post(new CustomerFeedPushEvent(mRequest.type));
                    // Fewer than 20 rows means this page is the last: at page index 3 with 7 rows,
                    // total pages becomes 4. A full page takes the count from the server's total
                    // instead.
                    if (result.data.voList.size() < 20) {
                        setTotalPages(getPageIndex() + 1);
                    } else {
                        setTotalPages(getTotalPages(result.data.total));
                    }
                    datas.addAll(result.data.voList);

                }
                setDatas(datas);
                BootTimeUtil.logEndTime(CustomerFeedFragment.this.getClass().getSimpleName());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMsgFeedCall != null) {
            // Cancels a request still pending when the fragment is destroyed.
            mMsgFeedCall.cancel();
        }
    }
}
