/*
 * Shows a DM preview web page and swaps its share button for an in-app share flow. initView reads
 * the dynamic id, project name and project id from the arguments, creates the progress bar, and
 * attaches a DMPresent with this fragment as its view; onDestroyView detaches it. A "share" right
 * button, or a custom button whose click URL starts with the local share route, calls
 * doShareAction, which asks the presenter for share data with the stored ids. The DMContract.View
 * callbacks below then open the share dialog, show a failure toast, or show and hide the progress
 * bar.
 */
package com.torneza.newlink.ui.house.dm;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.libcore.ui.webview.CommonWebFragment;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.cydetec.common.ui.utils.ToastUtil;

public class DMPreviewWebFragment extends CommonWebFragment implements DMContract.View {
    /**
     * Argument keys that callers put in the bundle passed to newInstance; the dynamic id is read
     * under the literal key "dynamic_id" instead.
     */
    public static final String PROJECT_ID = "project_id";
    public static final String PROJECT_NAME = "projectName";
    private String dynamicId;
    private String projectName;
    private String projectId;

    private MyProgressBar mProgressBar;

    private DMPresent present;

    public static DMPreviewWebFragment newInstance(@NonNull Bundle args) {
        DMPreviewWebFragment fragment = new DMPreviewWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created before the presenter is attached, so showLoading and dismissLoading always have
        // a bar to act on once a share request can start.
        mProgressBar = new MyProgressBar(getActivity());
        Bundle bundle = getArguments();
        // With no arguments the three ids stay null and are passed to getShareData as null.
        if (bundle != null) {
            dynamicId = bundle.getString("dynamic_id");
            projectName = bundle.getString(DMPreviewWebFragment.PROJECT_NAME);
            projectId = bundle.getString(DMPreviewWebFragment.PROJECT_ID);

        }
        // doShareAction uses this presenter, so it must exist before any button action or custom
        // button click can run.
        present = new DMPresent();
        present.onAttach(this);
    }


    @Override
    protected RightButtonBean createRightButtonBean(@NonNull String clickUrl) {
        // Only the click URL "share" is changed. The click event, with the project name, is
        // recorded while the bean is built. The base bean's action is then replaced so that
        // tapping the button starts the in-app share.
        if ("share".equals(clickUrl)) {
            DigStatisticsManager.saveClickEventWithAction("newh/detail", new DigActionParams.Builder().put("project_name", projectName).put("linkxinfangapp_click", "10098").build());
            RightButtonBean rightButtonBean = super.createRightButtonBean(clickUrl);
            rightButtonBean.action = new Runnable() {
                @Override
                public void run() {
                    doShareAction();
                }
            };
            return rightButtonBean;
        } else {
            return super.createRightButtonBean(clickUrl);
        }
    }

    @Override
    public boolean onClickCustomButton(@NonNull RightButtonBean rightButtonBean) {
        // The null check guards startsWith. Matching by prefix means a share URL with extra query
        // text still matches. Returning true marks the click as handled, and any other URL goes to
        // the base class.
        if (rightButtonBean.clickUrl != null && rightButtonBean.clickUrl.startsWith("lianjiaatom://newhouse/dm/local/share")) {
            doShareAction();
            return true;
        } else {
            return super.onClickCustomButton(rightButtonBean);
        }


    }

    private void doShareAction() {
        // Both share entry points end here, so a share always sends the same project id and
        // dynamic id.
        present.getShareData(projectId, dynamicId);
    }

    @Override
    public void onShare(ShareDialog.ShareToThirdAppBean shareBean, ShareDialog.ShareToSmsBean smsBean) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_dm_share_layout, null);
        // Link sharing is turned off, and the dialog shows the DM share layout as its content. The
        // dialog needs the screen (getContext() here is the plug-in's context).
        new ShareDialog.Builder().setContext(getActivity())
                .setShareBean(shareBean)
                .setSmsBean(smsBean)
                .setSupportShareLink(false)
                .setContentView(contentView)
                .build().show();
    }

    @Override
    public void onGetShareResultFail(String msg) {
        // Uses the library's stored context, so the toast does not depend on this fragment still
        // being attached.
        ToastUtil.toast(LibConfig.getContext(), msg);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching after super lets the presenter drop its reference to this view once the view
        // is gone.
        present.onDetach();
    }

    @Override
    public void showLoading() {
        mProgressBar.show();
    }

    @Override
    public void dismissLoading() {
        mProgressBar.dismiss();
    }
}
