/*
 * Shows a full-screen ad dialog for one HomeAdInfo that the user cannot cancel. It loads the ad
 * image, and a tap on the image opens the ad's h5Url through SchemeAction and then posts a click
 * statistic with the ad's activityStage. The close view is the only control that dismisses it. The
 * ad and context given to the constructor are read later by onCreate's click handlers.
 */
package com.cydetec.link.platform.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.model.platform.HomeAdInfo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 首页显示到达的广告对话框
 */
public class HomeAdDialog extends SafeDialog{
    /**
     * The ad to display. Its imageUrl, h5Url and activityStage are read in onCreate and in the
     * image tap handler, so it must not be null by then.
     */
    private HomeAdInfo mAdInfo;
    private Context mContext;

    private View ivClose;
    private ImageView ivImage;

    public HomeAdDialog(@NonNull Context context, HomeAdInfo adInfo) {
        super(context, R.style.ad_dialog_style);
        mAdInfo = adInfo;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_act_layout);

        // The window is stretched to MATCH_PARENT in both directions after setContentView, so the
        // dialog's layout covers the whole screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // With both calls, neither a touch outside the content nor the back key dismisses the
        // dialog; the close view's dismiss() is the way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ivClose = findViewById(R.id.iv_close_window);
        ivImage = (ImageView) findViewById(R.id.iv_activity_image);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });

        // img_default serves as both the placeholder and the error image, so the view shows it
        // while loading and if the load fails.
        ImageUtil.loadFitCenter(mContext, mAdInfo.imageUrl, R.drawable.img_default, R.drawable.img_default, ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Navigation runs before the statistic is posted, and the dialog is not dismissed
                // by this tap.
                SchemeAction.doUriAction(mContext, mAdInfo.h5Url);
                PlatformDigStatisticsManager.postHomeAdClickEvent(mAdInfo.activityStage);
            }
        });
    }
}
