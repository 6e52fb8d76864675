/*
 * Shows a full-screen ad dialog built from a HomeAdInfo. The user can close it, or tap the image
 * to open the ad's h5Url and post a click statistic. onCreate sets the layout, stretches the
 * window to match its parent, and makes the dialog non-cancelable, so that only the close view
 * dismisses it. It then loads the image and wires both click listeners. The context and info given
 * to the constructor are kept for use in onCreate and in the listeners.
 */
package com.cydetec.link.platform.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeAdDialog extends SafeDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HomeAdInfo mAdInfo;
    private ImageView ivImage;
    private View ivClose;
    private Context mContext;

    public HomeAdDialog(Context context, HomeAdInfo info) {
        // The dialog style resource controls the look, while the window size is set later in
        // onCreate.
        super(context, R.style.m_p_ad_dialog_style);
        mAdInfo = info;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12043, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_p_dialog_home_act_layout);

        Window window = getWindow();
        // The attributes are changed after setContentView, so the full-width and full-height sizes
        // apply to the window that holds the layout.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        // Together these calls ignore both outside touches and the back key, so the close view is
        // the only way to dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ivClose = findViewById(R.id.iv_close_window);
        ivImage = (ImageView) findViewById(R.id.iv_activity_image);

        ivClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as consumed and the rest
                // of the handler is skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12044, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        // The same default drawable serves as both placeholder and error image; mAdInfo must be
        // non-null here.
        ImageUtil.loadFitCenter(mContext, mAdInfo.imageUrl, R.drawable.m_c_img_default, R.drawable.m_c_img_default, ivImage);

        ivImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12045, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The link is opened first, then the click is recorded with the ad's
                // activityStage; the dialog itself stays open.
                SchemeAction.doUriAction(mContext, mAdInfo.h5Url);
                PlatformDigStatisticsManager.postHomeAdClickEvent(mAdInfo.activityStage);
            }
        });
    }
}
