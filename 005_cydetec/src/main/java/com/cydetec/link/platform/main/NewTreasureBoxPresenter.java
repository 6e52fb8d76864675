/*
 * Loads, shows and saves the user's function-box configuration for a NewTreasureBoxContract.View,
 * using MainApi. loadData fetches the top-five, selected and full function lists, flattens the
 * grouped full list with a title entry before each group, and hands all three to the view.
 * saveChanges posts the selected codes, and onNewClick reports a viewed new item and then
 * broadcasts it on the plugin event bus. Each request is kept in a field so that cancelCall can
 * cancel any still live before it drops the context and view.
 */
package com.cydetec.link.platform.main;

import android.content.Context;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.event.NewClickEvent;
import com.cydetec.link.platform.main.itf.NewTreasureBoxContract;
import com.cydetec.link.platform.main.model.AllFunctionConfigVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewTreasureBoxPresenter implements NewTreasureBoxContract.Presenter {

    private Context mContext;
    private NewTreasureBoxContract.View mView;
    /**
     * One handle per request kind; starting a second request of the same kind replaces the handle,
     * so cancelCall reaches only the latest one.
     */
    private HttpCall<Result<AllFunctionConfigVo>> mAllFunctionCall;
    private HttpCall<Result> mSaveCall;
    private HttpCall<Result> mNewCall;

    public NewTreasureBoxPresenter(Context context, NewTreasureBoxContract.View mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void loadData() {
        // A fresh service and call are built on each load, so calling loadData again starts a new
        // request.
        mAllFunctionCall = ServiceGenerator.createService(MainApi.class).getAllFunction();
        mView.showLoading();
        mAllFunctionCall.enqueue(new LinkCallbackAdapter<Result<AllFunctionConfigVo>>(mContext) {
            @Override
            public void onResponse(Result<AllFunctionConfigVo> result, Response<?> response, Throwable error) {
                // dataCorrect is read right after super.onResponse, which comes first so that this
                // flag reflects the current response.
                super.onResponse(result, response, error);

                if (dataCorrect && result.data != null) {
                    List<ConfigItemVo> topFive = result.data.topFiveResources;
                    List<ConfigItemVo> selected = result.data.customResources;
                    List<AllFunctionConfigVo.ConfigItemListVo> all = result.data.totalResources;

                    // Missing top-five or selected lists become empty ones so the view never gets
                    // null; the full list is normalised by getFormattedItemList.
                    if (topFive == null)
                        topFive = new ArrayList<>();
                    if (null == selected)
                        selected = new ArrayList<>();

                    mView.handleTopFiveFunctions(topFive);
                    mView.handleSelectedFunctions(selected);
                    mView.handleAllFunctions(getFormattedItemList(all));
                    mView.showContent();
                } else
                    mView.showFailed();
            }
        });
    }

    /**
     * Flattens groups into one list: groups A with items a1, a2 and B with a null voList give [A
     * title, a1, a2, B title]. A title is added even for an empty group, and null or empty input
     * yields an empty list.
     */
    private List<ConfigItemVo> getFormattedItemList(List<AllFunctionConfigVo.ConfigItemListVo> all) {
        List<ConfigItemVo> result = new ArrayList<>();

        if (all == null || all.size() == 0)
            return result;

        for (AllFunctionConfigVo.ConfigItemListVo item : all) {
            //构造标题行VO
            ConfigItemVo titleVo = new ConfigItemVo(item.title, true);
            result.add(titleVo);
            if (item.voList != null)
                result.addAll(item.voList);
        }

        return result;
    }

    @Override
    public void saveChanges(String customResources) {
        mSaveCall = ServiceGenerator.createService(MainApi.class).saveSelectedResource(customResources);
        mView.showLoading(false);
        mSaveCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                // The view leaves its loading state before anything else, so this happens on
                // success and failure alike; onSaveComplete follows only when dataCorrect.
                mView.showContent();
                super.onResponse(result, response, error);

                if (dataCorrect) {
                    mView.onSaveComplete();
                }
            }
        });
    }

    @Override
    public void onNewClick(final ConfigItemVo item) {
        mNewCall = ServiceGenerator.createService(MainApi.class).pressNew(item.code);
        mNewCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);

                //去掉new标志
                item.isNew = 0;
                // The flag is cleared and the event posted whatever the server answered, so the
                // badge disappears even if the record failed.
                PluginEventBusUtil.post(new NewClickEvent(item));
            }
        });
    }

    @Override
    public void cancelCall() {
        if (mAllFunctionCall != null && !mAllFunctionCall.isCanceled()) {
            mAllFunctionCall.cancel();
        }

        if (mSaveCall != null && !mSaveCall.isCanceled()) {
            mSaveCall.cancel();
        }

        if (mNewCall != null && !mNewCall.isCanceled()) {
            mNewCall.cancel();
        }

        // After this the presenter holds no view or context, so it is meant to be the last call
        // made on it.
        mContext = null;
        mView = null;
    }
}
