/*
 * Shows a plugin-update prompt inside its own activity, so it can be opened from any Context. The
 * static starter passes a force flag as the "type" extra, and onCreate reads it back, builds the
 * dialog and shows it. Confirming dismisses the dialog, shows a toast and kills the app process
 * two seconds later. In non-forced mode a cancel button records upgrade type 3 and finishes the
 * activity with RESULT_CANCELED.
 */
package com.cydetec.link.login.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.AppUtilKt;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.link.login.R;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 插件安装弹框
 */
public class InstallPluginDialog extends PluginBaseActivity {
    private MyAlertDialog mDialog;
    private boolean mIsForce;

    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK is set because starting an activity from a
     * non-activity Context requires it.
     */
    public static void startInstallPluginActivity(Context context, boolean isForce) {
        if (context == null) {
            return;
        }
        Intent personalIntent = new Intent(context, InstallPluginDialog.class);
        personalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        personalIntent.putExtra("type", isForce);
        context.startActivity(personalIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to non-forced, which means the cancel button is shown.
        mIsForce = getIntent().getBooleanExtra("type", false);
        mDialog = createDialog();
        mDialog.show();
    }

    private MyAlertDialog createDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setIcon(R.drawable.icon_alert_happy);
        dialog.setMessage(R.string.login_update_plugin_tip);
        // Back presses and outside taps cannot close the dialog, so in forced mode the positive
        // button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics bridge returns 1, the click ends here and nothing else is
                // done.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                dialog.dismiss();
                ToastUtilWrapper.toast(R.string.login_plugin_update_success);
                // The Handler binds to the looper of the thread running the click. The two-second
                // delay keeps the success toast visible before the process is killed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtilKt.killAppProgress();
                    }
                }, 2000);
            }
        });

        if (!mIsForce) {
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    // Cancelling tells the user the new content applies after the next restart and
                    // stores upgrade type 3. It then finishes with RESULT_CANCELED for any caller
                    // waiting on a result.
                    dialog.dismiss();
                    ToastUtil.toast(InstallPluginDialog.this, "新内容将在下次重启应用后生效");
                    SpInfoUtils.setUpgradeType(3);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed when the activity is destroyed, so its window does
        // not outlive the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected boolean needLoginVerify() {
        // No login check is made, so the prompt can appear before the user has signed in.
        return false;
    }
}
