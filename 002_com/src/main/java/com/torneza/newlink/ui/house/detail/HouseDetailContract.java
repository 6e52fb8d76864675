package com.torneza.newlink.ui.house.detail;

import com.com.homelink.newlink.libbase.base.IBaseLoadView;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;

/** The house detail screen and its presenter: loading the detail, following, sharing. */
public interface HouseDetailContract {

    interface View extends IBaseLoadView<NewHouseResBlockDetailBean> {
    }

    interface Present {
        void getHouseResponse(String projectId);

        void follow(String id, boolean follow);

        void getShareResponse(String id);
    }

    /** Told the follow state after a follow request; errorMsg null when it succeeded. */
    interface IFollowView {
        void updateFollowState(boolean follow, String errorMsg);
    }

    interface IShareView {
        void onShare(ShareDialog.ShareToThirdAppBean shareBean, ShareDialog.ShareToSmsBean smsBean);

        void onGetShareResultFail(String errorMsg);
    }
}
