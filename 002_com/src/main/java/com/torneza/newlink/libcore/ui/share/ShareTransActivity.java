/*
 * Opens the shared ShareDialog from a routed activity: the intent's extras become a third-app
 * share bean and an SMS bean, and dismissing the dialog finishes the activity without a transition
 * animation.
 */
package com.torneza.newlink.libcore.ui.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torneza.newlink.libcore.util.ThemeHelper;
import com.ke.lanvanix.loader.a.PluginFragmentActivity;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://newhouse/trans/share")
public class ShareTransActivity extends PluginFragmentActivity implements DialogInterface.OnDismissListener {
    /**
     * setTheme runs before super.onCreate so that the theme is in place before any views are
     * created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // add theme here
        setTheme(ThemeHelper.getCurrentAppTheme());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With a null intent no dialog is shown, so nothing triggers onDismiss and the activity
        // stays open.
        if (null != intent) {
            String title = intent.getStringExtra("tile");
            String discription = intent.getStringExtra("discription");
            String weburl = intent.getStringExtra("weburl");
            String imgurl = intent.getStringExtra("imgurl");
            String smsContent = intent.getStringExtra("smsContent");
            String miniProgramId = intent.getStringExtra("miniProgramId");
            String miniProgramPath = intent.getStringExtra("miniProgramPath");
            ShareDialog.ShareToThirdAppBean shareToThirdAppBean = new ShareDialog.ShareToThirdAppBean(title, discription, weburl, imgurl, miniProgramId, miniProgramPath);
            ShareDialog shareDialog = new ShareDialog.Builder()
                    .setContext(this)
                    .setShareBean(shareToThirdAppBean)
                    .setSmsBean(new ShareDialog.ShareToSmsBean(smsContent))
                    .setSupportShareLink(true)
                    .build();
            // Ties the activity's lifetime to the dialog: dismissing the dialog calls finish.
            shareDialog.setOnDismissListener(this);
            shareDialog.show();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // 屏蔽跳转动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

}
