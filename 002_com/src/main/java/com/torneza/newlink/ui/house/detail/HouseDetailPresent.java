/*
 * Loads a new-house project's detail through the base loading presenter and also handles
 * follow/unfollow and share requests for it. Detail results go through BaseLoadPresent's
 * one-argument enqueue. Follow and share each pass a SimpleCallback that reports to a view
 * attached separately. Those two views live in fields set by attachFollowView and attachShareView,
 * which must be called before a follow or share response arrives. Share data becomes a third-app
 * share bean and an SMS bean, and both go to the share view in one call.
 */
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;

import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.com.homelink.newlink.libbase.base.BaseLoadPresent;
import com.com.homelink.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.newlink.ui.house.model.NewHouseResblockShareInfo;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

/**
 * The main view comes through BaseLoadPresent; the follow and share views below are extra
 * listeners that the base class does not manage.
 */
public class HouseDetailPresent extends BaseLoadPresent<NewHouseResBlockDetailBean, HouseDetailContract.View> implements HouseDetailContract.Present {

    /**
     * Null until attached, and the callbacks call them without a null check.
     */
    private HouseDetailContract.IFollowView iFollowView;
    private HouseDetailContract.IShareView iShareView;

    public void attachFollowView(HouseDetailContract.IFollowView iFollowView) {
        this.iFollowView  = iFollowView;
    }

    public void attachShareView(HouseDetailContract.IShareView iShareView) {
        this.iShareView = iShareView;
    }

    @Override
    public void getHouseResponse(String resoId) {
        // Leaves result handling to BaseLoadPresent instead of supplying a custom callback.
        enqueue(ApiClient.create(HouseApi.class).getHousesDetailResult(resoId));
    }

    /**
     * Picks the endpoint by app config. When isFjhApp() is true it uses separate follow and
     * unfollow calls; otherwise it makes one followResblock call with flag 1 or 0, so follow=false
     * sends 0. The callback reports the requested state rather than a state read back from the
     * server.
     */
    @Override
    public void follow(String id, final boolean follow) {
        HttpCall<Result> followcall;
        HouseApi houseApi = ApiClient.create(HouseApi.class);
        if (CurrentAppConfig.isFjhApp()) {
            if (follow) {
                followcall = houseApi.followProject(id);
            } else {
                followcall = houseApi.unFollowProject(id);
            }
        } else {
            followcall = ApiClient.create(HouseApi.class).followResblock(id, follow ? 1 : 0);
        }

        enqueue(followcall, new SimpleCallback<Result>() {
            @Override
            public void onResponse(HttpCall<Result> call, Result response) {
                // On failure the requested state is still passed, together with an error from
                // Result.getErrorMsg or a fixed follow-failed or unfollow-failed fallback; a null
                // message means success.
                if (isSuccess()) {
                    iFollowView.updateFollowState(follow, null);
                } else {
                    iFollowView.updateFollowState(follow, Result.getErrorMsg(response, follow ? "关注失败" : "取消关注失败"));
                }
            }
        }, true);
    }

    @Override
    public void getShareResponse(String id) {
        HttpCall<Result<NewHouseResblockShareInfo>> call = ApiClient.create(HouseApi.class).getNewHouseResblockShareResponse(id);
        enqueue(call, new SimpleCallback<Result<NewHouseResblockShareInfo>>() {
            @Override
            public void onResponse(HttpCall<Result<NewHouseResblockShareInfo>> call, Result<NewHouseResblockShareInfo> response) {
                // response.data is read only when hasData() is true. On failure the view gets the
                // server message or a fixed load-failed fallback.
                if (hasData()) {
                    NewHouseResblockShareInfo data = response.data;
                    createShareBean(data);
                } else {
                    iShareView.onGetShareResultFail(Result.getErrorMsg(response, "获取数据失败"));
                }
            }
        }, true);
    }

    /**
     * Builds both share payloads from one response and hands them to iShareView in a single
     * onShare call. For example, resblockName "A" and propertyType "B" give the title "A B".
     */
    private void createShareBean(NewHouseResblockShareInfo data) {
        ShareDialog.ShareToThirdAppBean shareBean = new ShareDialog.ShareToThirdAppBean();
        shareBean.mTitle = StringUtil.trim(data.resblockName) + " " + StringUtil.trim(data.propertyType);
        // An empty or null imageUrl leaves mImageUrl at the bean's default rather than setting it
        // to an empty string.
        if (!TextUtils.isEmpty(data.imageUrl)) {
            shareBean.mImageUrl = data.imageUrl;
        }
        shareBean.mWebUrl = data.DMUrl;
        String avgPrice = null;
        // A zero or negative average price shows the undetermined text. A positive price is passed
        // through trimPointer and followed by the unit string. The same text feeds both the share
        // description and the SMS.
        if (data.avgPrice <= 0) {
            avgPrice = LibConfig.getResources().getString(R.string.share_dm_price_undetermined);
        } else {
            avgPrice = StringUtil.trimPointer(String.valueOf(data.avgPrice)) + LibConfig.getResources().getString(R.string.share_dm_price_unit);
        }
        // The description has two lines: price and area range, then location.
        shareBean.mDesc = avgPrice + " " + StringUtil.trim(data.areaRange) + "\n" + StringUtil.trim(data.location);

        ShareDialog.ShareToSmsBean smsBean = new ShareDialog.ShareToSmsBean();
        // The SMS text is title, district, price, web URL and a source suffix, joined in that
        // order, with the URL placed directly after the price.
        smsBean.mSmsString = shareBean.mTitle + " "
                + StringUtil.trim(data.districtName) + " "
                + avgPrice
                + shareBean.mWebUrl + LibConfig.getResources().getString(R.string.from_cydetec);

        // The mini-program fields are set only when wxProgram is present; otherwise they keep the
        // bean defaults.
        if (data.wxProgram != null) {
            shareBean.miniProgramKey = data.wxProgram.accessKey;
            shareBean.miniProgramPath = data.wxProgram.page;
        }
        iShareView.onShare(shareBean, smsBean);
    }

}
