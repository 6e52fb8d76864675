/*
 * Feeds the gold-panning screen: the waiting list, the paged history and mine lists, grabs, the
 * contact check and the add-customer link. Each answer reaches the view only while mView is set.
 * The waiting answer is copied into mLocalDatas by id, and a main-thread handler then posts mTick
 * one second later. countDown lowers every copy and either posts again or, when a count reaches
 * zero, asks the view to reload its tab and stops posting. A new waiting answer, a history or mine
 * load and onDetach all remove the pending tick, so a new load does not leave an older chain
 * running.
 */
package com.torneza.newlink.ui.shangji.taojin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.Router;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.api.ShangjiApi;
import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.shangji.model.CheckRecallBean;
import com.torneza.newlink.ui.shangji.model.TaojinBean;
import com.torneza.newlink.ui.shangji.model.TaojinGrabBean;
import com.torneza.newlink.ui.shangji.model.TaojinListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the three lists of the gold-panning pool, grabs, and checks a grabbed chance before it is
 * contacted. The waiting list's countdowns are kept here by chance id and counted down each
 * second; when one runs out the waiting list is loaded again (the chance left the pool).
 */
public class TaojinLibraryPresenter extends HttpPresenter<TaojinLibraryContract.View>
        implements TaojinLibraryContract.Presenter {

    /**
     * Copies of the waiting rows keyed by id; the countdown lowers these, not the list's rows. The
     * same map object is handed to the view on every answer and tick.
     */
    private final Map<Integer, TaojinBean> mLocalDatas = new HashMap<>();
    /**
     * The handler is on the main looper, so ticks run on the thread that updates the view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            countDown();
        }
    };

    private Context context() {
        return LibConfig.getContext();
    }

    @Override
    public void requestTaojinBeingDataList(final boolean changeTab) {
        enqueue(ApiClient.create(ShangjiApi.TaojinApi.class).getWaitGrabList(), new SimpleCallback<Result<TaojinListBean>>() {
            @Override
            protected void onNetworkError(HttpCall<Result<TaojinListBean>> call, Throwable error) {
                // A network failure reports true to onResponseFail, while a bad answer reports
                // false.
                fail(true);
            }

            @Override
            public void onResponse(HttpCall<Result<TaojinListBean>> call, Result<TaojinListBean> result) {
                if (mView == null) {
                    return;
                }
                if (result == null || result.errno != 0 || result.data == null) {
                    fail(false);
                    return;
                }
                // Stops the running chain before the copies are replaced, so an old tick cannot be
                // left pending alongside the new chain.
                mHandler.removeCallbacks(mTick);
                mLocalDatas.clear();
                if (result.data.list != null) {
                    for (TaojinBean bean : result.data.list) {
                        // Copies leave the list's beans unchanged while the countdown runs; if two
                        // rows share an id, the later copy wins.
                        mLocalDatas.put(bean.id, bean.copy());
                    }
                }
                // An absent list counts as zero.
                mView.refreshTaojinCount(result.data.list == null ? 0 : result.data.list.size());
                mView.onGrabResponseSuccess(result.data, TaojinLibraryActivity.GRAB_TYPE_WAIT, mLocalDatas);
                // An empty pool posts no tick at all.
                if (!mLocalDatas.isEmpty()) {
                    mHandler.postDelayed(mTick, 1000);
                }
            }
        });
    }

    /** One second passed: every waiting chance loses a second; one that runs out reloads the list. */
    private void countDown() {
        if (mView == null) {
            return;
        }
        boolean ended = false;
        for (TaojinBean bean : mLocalDatas.values()) {
            if (bean.remain_time > 0) {
                // Counts already at zero stay there and do not end a round again.
                bean.remain_time--;
                // Example: counts 3 and 1 become 2 and 0, and the second one ends the round.
                ended |= bean.remain_time == 0;
            }
        }
        mView.refreshItemCountDownTime(mLocalDatas);
        // Once a count ends, no further tick is posted from here; only a new waiting answer starts
        // the chain again.
        if (ended) {
            mView.refreshCurrentTab();
        } else {
            mHandler.postDelayed(mTick, 1000);
        }
    }

    @Override
    public void requestTaojinHistoryDataList(int limit, int offset) {
        requestPage(ApiClient.create(ShangjiApi.TaojinApi.class).getHistoryList(limit, offset), TaojinLibraryActivity.GRAB_TYPE_HISTORY);
    }

    @Override
    public void requestTaojinMineDataList(int limit, int offset) {
        requestPage(ApiClient.create(ShangjiApi.TaojinApi.class).getMineList(limit, offset), TaojinLibraryActivity.GRAB_TYPE_MINE);
    }

    private void requestPage(HttpCall<Result<TaojinListBean>> call, final int tab) {
        // Leaving the waiting list stops the countdown, so it cannot ask for a reload while
        // history or mine is shown.
        mHandler.removeCallbacks(mTick);
        enqueue(call, new SimpleCallback<Result<TaojinListBean>>() {
            @Override
            protected void onNetworkError(HttpCall<Result<TaojinListBean>> call, Throwable error) {
                fail(true);
            }

            @Override
            public void onResponse(HttpCall<Result<TaojinListBean>> call, Result<TaojinListBean> result) {
                if (mView == null) {
                    return;
                }
                if (result == null || result.errno != 0 || result.data == null) {
                    fail(false);
                    return;
                }
                mView.onResponseSuccess(result.data, tab);
            }
        });
    }

    /**
     * mView may be cleared by a detach before the answer arrives.
     */
    private void fail(boolean netError) {
        if (mView != null) {
            mView.onResponseFail(netError);
        }
    }

    @Override
    public void grabGoldRequest(int id, int pannlingGrabType) {
        enqueue(ApiClient.create(ShangjiApi.TaojinApi.class).grab(id, pannlingGrabType), new SimpleCallback<Result<TaojinGrabBean>>() {
            @Override
            public void onResponse(HttpCall<Result<TaojinGrabBean>> call, Result<TaojinGrabBean> result) {
                if (mView == null) {
                    return;
                }
                // A bad answer counts as a miss: the failure dialog lets the agent grab again.
                mView.grabResponseSuccess(result != null && result.errno == 0 && result.data != null ? result.data.status : 0);
            }
        });
    }

    @Override
    public void requestCheckRecallStatus(int customerId, final int contactType, int appType, String name, String phone, String buildingName) {
        enqueue(ApiClient.create(ShangjiApi.TaojinApi.class).checkRecallStatus(customerId, contactType, appType), new SimpleCallback<Result<CheckRecallBean>>() {
            @Override
            public void onResponse(HttpCall<Result<CheckRecallBean>> call, Result<CheckRecallBean> result) {
                if (mView == null) {
                    return;
                }
                if (result != null && result.errno == 0 && result.data != null) {
                    // Status 1: contact type 1 opens the IM chat with the returned ucid, and any
                    // other type dials the returned phone.
                    if (result.data.status == 1) {
                        if (contactType == 1) {
                            IMHandler.goToChat(result.data.ucid);
                        } else {
                            // This cast requires the attached view to be a Context.
                            IntentUtil.goToCall((Context) mView, result.data.phone);
                        }
                    } else {
                        // Any other status is taken as the chance having been taken back: the tab
                        // is reloaded and a toast says so.
                        mView.refreshCurrentTab();
                        ToastUtil.toast(context(), R.string.taojin_has_recycle);
                    }
                } else {
                    // Uses the answer's error message, or the generic one when there is none.
                    ToastUtil.toast(context(), Result.getErrorMsg(result, context().getString(R.string.something_wrong)));
                }
            }
        }, true);
    }

    @Override
    public void requestAddCustomer(String customerId) {
        // Type 1: a gold-panning chance (the owner's grab list sends 2).
        enqueue(ApiClient.create(CustomerApi.EnterCustomerApi.class).getOwnCreateSchema(customerId, 1), new SimpleCallback<Result<java.util.Map<String, String>>>() {
            @Override
            public void onResponse(HttpCall<Result<java.util.Map<String, String>>> call, Result<java.util.Map<String, String>> result) {
                if (mView == null) {
                    return;
                }
                // Only an answer with a non-null scheme is routed; anything else ends in the
                // toast.
                if (result != null && result.errno == 0 && result.data != null && result.data.get("scheme") != null) {
                    Router.create(result.data.get("scheme")).navigate((Context) mView);
                } else {
                    ToastUtil.toast(context(), Result.getErrorMsg(result, context().getString(R.string.newhouse_net_busy)));
                }
            }
        }, true);
    }

    @Override
    public void onDetach() {
        // Removes the pending tick when the view detaches; countDown also stops the chain if it
        // runs with no view.
        mHandler.removeCallbacks(mTick);
        super.onDetach();
    }
}
