/*
 * Drives the owner grab list: it loads pages of YuecheBean items, keeps a countdown for each
 * chance, and handles the call, add-customer and record-visit actions for an item. Network results
 * go to a main-looper Handler. The Handler merges them into mYuecheBeans and mLocalRecordDatas and
 * starts a one-second tick loop whenever the map starts out empty. Each tick reposts itself,
 * decrements every item's recall_deadline and pushes the map to the view. It reloads the list when
 * an open item runs out, and onDetach removes the pending tick.
 */
package com.torneza.newlink.ui.shangji.yueche.owner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.api.ShangjiApi;
import com.torneza.newlink.api.WorkApi;
import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.shangji.model.CheckRecallBean;
import com.torneza.newlink.ui.shangji.model.TrueOrFalse;
import com.torneza.newlink.ui.shangji.model.YuecheBean;
import com.torneza.newlink.ui.shangji.model.YuecheListBean;
import com.torneza.newlink.ui.shangji.yueche.YuecheGrabContract;
import com.torneza.newlink.ui.work.visit.RecordVisitationActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuecheOwnerGrabPresenter extends HttpPresenter<YuecheGrabContract.OwnerGrabView>
        implements YuecheGrabContract.OwnerGrabPresenter {

    private Context mContext;
    private List<YuecheBean> mYuecheBeans = new ArrayList<>();
    /**
     * Countdown state keyed by chance_id; a first insert stores the list's own bean object, so
     * decrementing it changes that bean in mYuecheBeans too. An empty map signals that the tick
     * loop must be started again.
     */
    private Map<Integer, YuecheBean> mLocalRecordDatas = new HashMap<>();
    /**
     * Last page size requested, reused when an expired item triggers an automatic reload from
     * mOffset.
     */
    private int mLimit = 0;
    private int mOffset = 0;

    private Runnable mCountDownRunnable;
    private static final int MSG_REQUEST_SUCCESS = 0x1;
    private static final int MSG_COUNT_DOWN = 0x2;

    /**
     * List merges and ticks both run here on the main looper, one message at a time.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REQUEST_SUCCESS) {
                YuecheListBean item = (YuecheListBean) msg.obj;
                int reset = msg.arg1;
                if (item.list != null) {
                    // arg1 of 1 means a full reload, so old items and their countdown state are
                    // dropped.
                    if (reset == 1) {
                        mYuecheBeans.clear();
                        mLocalRecordDatas.clear();
                    }
                    mYuecheBeans.addAll(item.list);

                    // An empty map means a first load or a reset. resetCountDownTime cancels any
                    // tick already posted before a fresh one is posted, so only one loop runs. For
                    // example, a tick that requested a reload has already reposted itself, and the
                    // reset response removes that post.
                    if (mLocalRecordDatas.size() == 0) {
                        resetCountDownTime();
                        startCountDownTime();
                    }
                    // Only chance ids not yet in the map are added, so a page appended without
                    // reset keeps the remaining time of items already counting.
                    saveDataToLocal();
                    mView.setOwnerGrabData(item, mLocalRecordDatas);
                }
            } else {
                // The next tick is posted before this tick's work, which keeps a steady one-second
                // cadence.
                startCountDownTime();
                updateItemCountTime();
            }
        }
    };

    public YuecheOwnerGrabPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Handles one tick by subtracting one from each deadline. At zero the value is clamped, and if
     * chance_status is 0 or 1 a reset reload is requested and the scan stops, so later items skip
     * this tick. For example, deadline 1 becomes 0 and triggers the reload.
     */
    private void updateItemCountTime() {
        for (int i = 0; i < mYuecheBeans.size(); i++) {
            YuecheBean item = mYuecheBeans.get(i);
            YuecheBean localItem = mLocalRecordDatas.get(item.chance_id);
            localItem.recall_deadline--;
            if (localItem.recall_deadline <= 0) {
                localItem.recall_deadline = 0;
                if (localItem.chance_status == 0 || localItem.chance_status == 1) {
                    requestOwnerGrabList(mLimit, mOffset, true);
                    break;
                }
            } else {
                mLocalRecordDatas.put(item.chance_id, localItem);
            }
        }
        mView.updateOwnerGrabCountDownTime(mLocalRecordDatas);
    }

    private void saveDataToLocal() {
        if (mYuecheBeans.size() > 0) {
            for (YuecheBean item : mYuecheBeans) {
                YuecheBean localItem = mLocalRecordDatas.get(item.chance_id);
                if (localItem == null) {
                    mLocalRecordDatas.put(item.chance_id, item);
                }
            }
        }
    }

    private void startCountDownTime() {
        mMainHandler.postDelayed(mCountDownRunnable, 1000);
    }

    /**
     * Creates the tick runnable lazily; later calls only cancel the pending post so the caller can
     * schedule a single new one.
     */
    private void resetCountDownTime() {
        if (mCountDownRunnable == null) {
            mCountDownRunnable = new Runnable() {
                @Override
                public void run() {
                    mMainHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                }
            };
        } else {
            mMainHandler.removeCallbacks(mCountDownRunnable);
        }
    }

    @Override
    public void requestOwnerGrabList(final int limit, final int offset, final boolean reset) {
        mLimit = limit;
        enqueue(ApiClient.create(ShangjiApi.YueCheApi.class).getYueCheOwnerGrabList(limit, offset),
                new SimpleCallback<Result<YuecheListBean>>() {
            @Override
            protected void onNetworkError(HttpCall<Result<YuecheListBean>> call, Throwable tr) {
                mView.showErrroState(true);
            }

            @Override
            public void onResponse(HttpCall<Result<YuecheListBean>> call, Result<YuecheListBean> response) {
                if (hasData()) {
                    Message msg = new Message();
                    msg.what = MSG_REQUEST_SUCCESS;
                    msg.obj = response.data;
                    msg.arg1 = (reset ? 1 : 0);
                    mMainHandler.sendMessage(msg);
                } else {
                    mView.showErrroState(false);
                }
            }
        });
    }

    @Override
    public void requestAddPrivateCustomer(int chance_id) {
        enqueue(ApiClient.create(CustomerApi.EnterCustomerApi.class)
                .getOwnCreateSchema(String.valueOf(chance_id), 2),
                new SimpleCallback<Result<Map<String, String>>>() {
            @Override
            public void onResponse(HttpCall<Result<Map<String, String>>> call,
                                   Result<Map<String, String>> response) {
                if (hasData()) {
                    Router.create(response.data.get("scheme")).navigate(mContext);
                } else {
                    ToastUtil.toast(mContext, Result.getErrorMsg(response,
                            mContext.getString(R.string.newhouse_net_busy)));
                }
            }
        });
    }

    @Override
    public void requestCheckReCallState(int chanceId) {
        // The last argument is 1 in the link app and 2 otherwise. Status 1 dials the returned
        // phone; any other status refreshes the list and shows the taojin_has_recycle toast.
        enqueue(ApiClient.create(ShangjiApi.TaojinApi
                .class).checkRecallStatus(chanceId, 2, CurrentAppConfig.isLinkApp() ? 1 : 2),
                new SimpleCallback<Result<CheckRecallBean>>() {
            @Override
            public void onResponse(HttpCall<Result<CheckRecallBean>> call, Result<CheckRecallBean> response) {
                if (hasData()) {
                    if (response.data.status == 1) {
                        IntentUtil.goToCall(mContext, response.data.phone);
                    } else {
                        mView.refreshCurrentList();
                        ToastUtil.toast(mContext, mContext.getString(R.string.taojin_has_recycle));
                    }
                } else {
                    ToastUtil.toast(mContext, Result.getErrorMsg(response, mContext.getString(R.string.something_wrong)));
                }
            }
        });
    }

    @Override
    public void requestCheckRecordState(final String customerId) {
        // RecordVisitationActivity opens with the customer id under "id" only when the result is
        // true; otherwise the toast text depends on CurrentAppConfig.isDeYouApp().
        enqueue(ApiClient.create(WorkApi.RecordVisitationApi.class).checkRecordState(customerId),
                new SimpleCallback<Result<TrueOrFalse>>() {
            @Override
            public void onResponse(HttpCall<Result<TrueOrFalse>> call,
                                   Result<TrueOrFalse> response) {
                if (hasData()) {
                    if (response.data.result) {
                        Bundle b = new Bundle();
                        b.putString("id", customerId);
                        IntentUtil.goToOthers(mContext, RecordVisitationActivity.class, b);
                    } else {
                        if (CurrentAppConfig.isDeYouApp()) {
                            ToastUtil.toast(mContext, R.string.record_no_valid_baobei);
                        } else {
                            ToastUtil.toast(mContext, R.string.record_visitation_check_failed);
                        }
                    }
                } else {
                    ToastUtil.toast(mContext, Result.getErrorMsg(response,
                            mContext.getString(R.string.error_no_data)));
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the tick loop so no more countdown ticks are scheduled after detaching.
        mMainHandler.removeCallbacks(mCountDownRunnable);
    }
}
