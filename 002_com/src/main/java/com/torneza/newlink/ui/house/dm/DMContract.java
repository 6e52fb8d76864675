/*
 * The view gets either both built share payloads or a failure message; the presenter starts the
 * request with the project and dynamic ids.
 */
package com.torneza.newlink.ui.house.dm;

import com.com.homelink.newlink.libbase.base.BaseView;
import com.torneza.newlink.libcore.ui.share.ShareDialog;

/** Sharing a house dynamic (DM) page. */
public interface DMContract {

    interface View extends BaseView {
        void onShare(ShareDialog.ShareToThirdAppBean shareBean, ShareDialog.ShareToSmsBean smsBean);

        void onGetShareResultFail(String msg);
    }

    interface Present {
        void getShareData(String projectId, String dynamicId);
    }
}
