/*
 * Activity that shows one non-cancelable notice once a downloaded APK is ready.
 * startInstallActivity launches it with the file path stored under the extra login_apk_path, and
 * showDialog reads it back under the same key. The notice's only button passes that path to
 * UserLoginActivity.navigateToLoginWithPath and then finishes this activity. Both update dialogs
 * call startInstallActivity from their download-completion listener with the application context,
 * after their own activity has already finished.
 */
package com.cydetec.link.login.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.login.R;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

@Route("lianjiaatom://login/installDialog")
public class InstallDialog extends PluginBaseActivity {

    MyAlertDialog mDialog;

    /**
     * Does nothing for a null context or an empty path. FLAG_ACTIVITY_NEW_TASK is needed because
     * callers pass the application context rather than an activity, and Android requires that flag
     * for such launches.
     */
    public static void startInstallActivity(Context ctx, String filePath) {
        if (ctx == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent intent = new Intent(ctx, InstallDialog.class);
        intent.putExtra("login_apk_path", filePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog();
    }

    private void showDialog() {
        final Intent intent = getIntent();
        final String filePath = intent.getStringExtra("login_apk_path");
        mDialog = new MyAlertDialog(this);
        mDialog.setIcon(R.drawable.icon_alert_happy);
        mDialog.setMessage(R.string.install_apk_notice);
        mDialog.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics bridge returns 1, the click is consumed and the path is not
                // forwarded.
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }
                dialog.dismiss();
                UserLoginActivity.navigateToLoginWithPath(InstallDialog.this, filePath);
                finish();
            }
        });
        // With back and outside touches disabled, the button is the only way to close the notice.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing notice so its window is not left attached to the destroyed
        // activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
