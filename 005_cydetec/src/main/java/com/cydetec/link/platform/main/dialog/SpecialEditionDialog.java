/*
 * Shows a full-screen festival-activity popup whose close button and body image are drawn from the
 * current festival template. Both taps are handed to callbacks that the caller sets. onClick only
 * invokes those callbacks and never dismisses the dialog itself, so closing it is up to the
 * OnCloseClick listener. The listeners are read only at click time, so they may be set before or
 * after show().
 */
package com.cydetec.link.platform.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.model.login.TemplateVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 首页显示到达的节日活动弹窗
 */
public class SpecialEditionDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvClose;
    private ImageView mIvContainer;
    private OnCloseClick mOnCloseClick;
    private OnImgClick mOnImgClick;

    public SpecialEditionDialog(Activity activity) {
        super(activity, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized to fill the screen before the content view is inflated into it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 内容界面
        setContentView(R.layout.dialog_anniversary);
        // 初始化内容界面控件的数据展示
        initView();
    }

    /**
     * Called from onCreate after setContentView, because findViewById needs the inflated layout.
     */
    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mIvContainer = (ImageView) findViewById(R.id.iv_container);
        mIvContainer.setOnClickListener(this);

        // When no festival template is current, both image views keep whatever the layout gives
        // them, and the click listeners are still attached.
        TemplateVo template = CommonMethodRouterUtil.getCurrentFestivalTemplate();
        if (template != null) {
            // The images are the template's files named activityClose.png and activityAlert.png.
            // They are loaded center-cropped with the application context from LibConfig, not the
            // dialog's activity.
            ImageUtil.loadCenterCrop(LibConfig.getContext(), PlatformMethodRouterUtil.getImgFile(template, "activityClose.png"), mIvClose);
            ImageUtil.loadCenterCrop(LibConfig.getContext(), PlatformMethodRouterUtil.getImgFile(template, "activityAlert.png"), mIvContainer);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Taps are routed by view id. If the matching listener has not been set, the tap does
        // nothing.
        if (v.getId() == R.id.iv_container) {
            if (mOnImgClick != null) {
                mOnImgClick.onImgClick();
            }
        } else if (v.getId() == R.id.iv_close) {
            if (mOnCloseClick != null) {
                mOnCloseClick.onCloseClick();
            }
        }
    }

    /**
     * Callback for a tap on the close image; the implementer decides whether to dismiss the
     * dialog.
     */
    public interface OnCloseClick {
        void onCloseClick();
    }

    public void setOnCloseClick(OnCloseClick onCloseClick) {
        mOnCloseClick = onCloseClick;
    }

    /**
     * Callback for a tap on the main activity image.
     */
    public interface OnImgClick {
        void onImgClick();
    }

    public void setOnImgClick(OnImgClick onImgClick) {
        mOnImgClick = onImgClick;
    }
}
