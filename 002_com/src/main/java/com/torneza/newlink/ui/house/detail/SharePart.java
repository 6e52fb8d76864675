package com.torneza.newlink.ui.house.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.torneza.newlink.libcore.ui.share.ShareDialog;

/**
 * The house detail's share button: when the presenter has the project's share data it opens the
 * share dialog (third-party apps and SMS); a failure shows the message.
 */
public class SharePart extends TextView implements HouseDetailContract.IShareView {
    private String mProjectName;

    public SharePart(Context context) {
        this(context, null);
    }

    public SharePart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(String projectName) {
        mProjectName = projectName;
    }

    public String getProjectName() {
        return mProjectName;
    }

    @Override
    public void onShare(ShareDialog.ShareToThirdAppBean shareBean, ShareDialog.ShareToSmsBean smsBean) {
        new ShareDialog.Builder().setContext(getContext()).setShareBean(shareBean).setSmsBean(smsBean).build().show();
    }

    @Override
    public void onGetShareResultFail(String errorMsg) {
        ToastUtil.toast(getContext(), errorMsg);
    }
}
