/*
 * Requests the project's share info and, when it comes back with data, builds both share payloads
 * from the same fields and hands them to the view in one call. The request goes through
 * HttpPresenter's enqueue, and an answer arriving after the view is gone (mView null) is dropped
 * without effect.
 */
package com.torneza.newlink.ui.house.dm;

import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.api.HouseApi;
import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.ui.house.model.NewHouseResblockShareInfo;

/**
 * Gets the project's share data and turns it into the share of a DM page: title, picture, the
 * DM address and an SMS text; a bad answer goes to onGetShareResultFail.
 */
public class DMPresent extends HttpPresenter<DMContract.View> implements DMContract.Present {

    @Override
    public void getShareData(String projectId, String dynamicId) {
        enqueue(ApiClient.create(HouseApi.class).getNewHouseResblockShareResponse(projectId),
                new SimpleCallback<Result<NewHouseResblockShareInfo>>() {
                    @Override
                    public void onResponse(HttpCall<Result<NewHouseResblockShareInfo>> call, Result<NewHouseResblockShareInfo> response) {
                        if (mView == null) {
                            return;
                        }
                        if (hasData()) {
                            NewHouseResblockShareInfo data = response.data;
                            ShareDialog.ShareToThirdAppBean shareBean = new ShareDialog.ShareToThirdAppBean();
                            // Name and property type joined by one space, each passed through
                            // StringUtil.trim; e.g. "Park Court" and "Residential" give "Park
                            // Court Residential".
                            shareBean.mTitle = StringUtil.trim(data.resblockName) + " " + StringUtil.trim(data.propertyType);
                            // A null or empty imageUrl leaves mImageUrl untouched on the new bean.
                            if (!TextUtils.isEmpty(data.imageUrl)) {
                                shareBean.mImageUrl = data.imageUrl;
                            }
                            shareBean.mWebUrl = data.DMUrl;
                            shareBean.mDesc = StringUtil.trim(data.location);
                            // The SMS text reuses the built title and appends the district and the
                            // DM address, all space-separated, e.g. "Park Court Residential
                            // Eastside" followed by the address.
                            ShareDialog.ShareToSmsBean smsBean = new ShareDialog.ShareToSmsBean(
                                    shareBean.mTitle + " " + StringUtil.trim(data.districtName) + " " + StringUtil.trim(data.DMUrl));
                            mView.onShare(shareBean, smsBean);
                        } else {
                            // The second argument is the default message handed to
                            // Result.getErrorMsg for this failure.
                            mView.onGetShareResultFail(Result.getErrorMsg(response, "获取数据失败"));
                        }
                    }
                }, true);
    }
}
