/*
 * Router entry point that opens a share screen. A routed call with title, description, web URL,
 * image URL, SMS text and mini-program id and path is turned into Intent extras. These use the
 * same key constants, so ShareTransActivity can read them back. The screen opens only when a top
 * activity is known; otherwise the call does nothing.
 */
package com.torneza.newlink.libcore.ui.share;

import android.app.Activity;
import android.content.Intent;

import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.annotation.Route;

public class ShareBrideg {
    public static final String SHARE_TITLE_KEY = "tile";
    public static final String SHARE_DISCRIPTION_KEY = "discription";
    public static final String SHARE_WEBURL_KEY = "weburl";
    public static final String SHARE_IMAGE_KEY = "imgurl";
    public static final String SHARE_SMSCONTENT_KEY = "smsContent";
    public static final String SHARE_MINIPROGRAMID_KEY = "miniProgramId";
    public static final String SHARE_MINIPROGRAMPATH_KEY = "miniProgramPath";

    @Route("lianjiaatom://newhouse/method/openShareByRouter")
    public static void openShareByRouter(
            @Param(SHARE_TITLE_KEY) String title,
            @Param(SHARE_DISCRIPTION_KEY) String description,
            @Param(SHARE_WEBURL_KEY) String webUrl,
            @Param(SHARE_IMAGE_KEY) String thumbUrl,
            @Param(SHARE_SMSCONTENT_KEY) String smsContent,
            @Param(SHARE_MINIPROGRAMID_KEY) String miniProgramId,
            @Param(SHARE_MINIPROGRAMPATH_KEY) String miniProgramPath
    ) {
        // The top activity is needed for the null check and for the transition call. With no
        // activity on top, nothing is started.
        Activity topActivity = TopActivityLifecycleCallBack.getInstance().getTopActivity();
        if (topActivity != null) {
            Intent intent = new Intent(topActivity, ShareTransActivity.class);
            intent.putExtra(SHARE_TITLE_KEY, title);
            intent.putExtra(SHARE_DISCRIPTION_KEY, description);
            intent.putExtra(SHARE_WEBURL_KEY, webUrl);
            intent.putExtra(SHARE_IMAGE_KEY, thumbUrl);
            intent.putExtra(SHARE_SMSCONTENT_KEY, smsContent);
            intent.putExtra(SHARE_MINIPROGRAMID_KEY, miniProgramId);
            intent.putExtra(SHARE_MINIPROGRAMPATH_KEY, miniProgramPath);
            // The flag allows the start from LibConfig's context, which need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibConfig.getContext().startActivity(intent);
            // Passing 0 for both animations makes the share screen appear without a transition.
            topActivity.overridePendingTransition(0, 0);
        }
    }

}
