/*
 * Holds the channel list after the first successful answer and keeps mCall while a request runs,
 * so repeated calls do not start a second request. Only one listener is kept, so among the item
 * views sharing this object, the one that called setListener last receives the answers.
 */
package com.torneza.newlink.ui.work.visit;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.api.WorkApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;

import java.util.List;

/**
 * The channels a visit can be recorded under (id and name), loaded once per presenter and shared
 * by the record's item views: the listener set last hears start() and end(channels, true), or
 * end(null, false) on a bad answer.
 */
public class ChannelPresent {

    private IGetData<List<NewHouseAgentItem>> mListener;
    private List<NewHouseAgentItem> mChannels;
    private HttpCall<Result<List<NewHouseAgentItem>>> mCall;

    public void setListener(IGetData<List<NewHouseAgentItem>> listener) {
        mListener = listener;
    }

    public void getChannelData() {
        if (mListener != null) {
            mListener.start();
        }
        // With a cached list the answer is immediate and no request is sent.
        if (mChannels != null) {
            if (mListener != null) {
                mListener.end(mChannels, true);
            }
            return;
        }
        // While a request is running the caller gets start() only. Whichever listener is set when
        // the answer arrives receives end().
        if (mCall != null) {
            return;
        }
        mCall = ApiClient.create(WorkApi.RecordVisitationApi.class).getChannelList();
        mCall.enqueue(new SimpleCallback<Result<List<NewHouseAgentItem>>>() {
            @Override
            public void onResponse(HttpCall<Result<List<NewHouseAgentItem>>> call, Result<List<NewHouseAgentItem>> result) {
                // Clearing mCall before the result check lets a failed load be retried by the next
                // getChannelData.
                mCall = null;
                boolean ok = result != null && result.errno == 0 && result.data != null;
                if (ok) {
                    mChannels = result.data;
                }
                if (mListener != null) {
                    mListener.end(ok ? result.data : null, ok);
                }
            }
        });
    }

    /**
     * Drops the listener and cancels a running request. The cached list is kept.
     */
    public void onDetach() {
        mListener = null;
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }
}
