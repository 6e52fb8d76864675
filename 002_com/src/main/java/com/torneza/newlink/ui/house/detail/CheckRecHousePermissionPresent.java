package com.torneza.newlink.ui.house.detail;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.api.HouseApi;
import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;

/**
 * Asks the server for the recommended project's detail: the agent may open it when the server
 * gives it; otherwise the server's message (or a default) says why not.
 */
public class CheckRecHousePermissionPresent extends HttpPresenter<CheckRecHousePermissonContract.View>
        implements CheckRecHousePermissonContract.Present {

    @Override
    public void checkPermission(final String projectId) {
        enqueue(ApiClient.create(HouseApi.class).getHousesDetailResult(projectId),
                new SimpleCallback<Result<NewHouseResBlockDetailBean>>() {
                    @Override
                    public void onResponse(HttpCall<Result<NewHouseResBlockDetailBean>> call, Result<NewHouseResBlockDetailBean> response) {
                        if (hasData()) {
                            mView.onCheckPermissionResult(true, projectId, null);
                        } else {
                            mView.onCheckPermissionResult(false, projectId, Result.getErrorMsg(response, "暂无权限查看该楼盘"));
                        }
                    }
                }, true);
    }
}
