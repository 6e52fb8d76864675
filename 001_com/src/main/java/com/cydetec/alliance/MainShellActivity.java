/*
 * Routes each app launch once the permission step is done. Phone-state, fine-location and storage
 * permissions are requested together, and routing starts only when none is denied. A launcher
 * relaunch closes at once and a calllink URI dials. A link in either configured scheme opens the
 * main screen and replays the link after a delay. Everything else, including a link back to this
 * shell, goes to the splash route. Any denial instead shows a blocking dialog that sends the user
 * to system settings.
 */
package com.cydetec.alliance;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.bus.MainBusUtil;
import com.cydetec.alliance.util.ExceptionUtil;
import com.cydetec.alliance.util.IntentUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.common.ui.widget.MyAlertDialog;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

@Route("lianjiaatom://main/mainshell")
public class MainShellActivity extends BaseActivity {
    private static final String TAG = "MainShellActivity";

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 权限检查：判断多权限申请
        LjPermissionUtil.with(MainShellActivity.this).requestPermissions(new String[]
                {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> successPermissions, List<String> deniedPermissions) {
                        // successPermissions is read without a null check, while a null
                        // deniedPermissions counts as an empty list, which means full success. The
                        // device-ID call runs only when phone-state is granted, and its result is
                        // not kept here.
                        if (successPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                            DeviceUtil.getDeviceIDEx(getApplicationContext());
                        }

                        if (deniedPermissions == null || deniedPermissions.size() == 0) {
                            pageJumpLogic();
                        } else {
                            showPermissionDialog(deniedPermissions);
                        }
                    }
                }).begin();
    }

    //权限不足弹框
    private void showPermissionDialog(List<String> deniedPermissions) {
        // Each denied permission adds one label, in a fixed order. For example, denied location
        // and storage give two labels, joined with a full-width comma and inserted into
        // go_grant_permission.
        List<String> permissionNames = new ArrayList<String>();
        if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            permissionNames.add("电话");
        }
        if (deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionNames.add("定位");
        }
        if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionNames.add("存储");
        }

        final MyAlertDialog permissionSettingDialog = new MyAlertDialog(this);

        permissionSettingDialog.setCancelable(false);
        permissionSettingDialog.setCanceledOnTouchOutside(false);

        permissionSettingDialog.setSubTitle(R.string.request_permission).setMessage(getString(R.string.go_grant_permission, TextUtils.join("，", permissionNames)))
                .setNegativeButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the handler stops here and neither
                        // opens settings nor closes the activity.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        LjPermissionUtil.openSettingPage(MainShellActivity.this);
                        permissionSettingDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void pageJumpLogic() {

        // 如果不是初始入口，说明是重新启动，应该直接执行finish(),结束掉
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && TextUtils.equals(getIntent().getAction(), Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        Uri uri = getIntent().getData();

        if (uri != null && "calllink".equals(uri.getScheme())) {
            IntentUtils.gotoCallPhone(this, uri.toString().replace("calllink://", ""));
            finish();
            return;
        }

        // Splash is the default. Only an intent whose scheme equals one of the two scheme
        // resources can skip it, and then only when the URI does not target this shell's own
        // route.
        boolean needSplash = true;
        if (TextUtils.equals(getIntent().getScheme(), getResources().getString(R.string.scheme_lianjialink)) ||
                TextUtils.equals(getIntent().getScheme(), getResources().getString(R.string.scheme_linkalliance))) {

            needSplash = schemeIsMainShell(uri);
        }

        if (needSplash) { // 启动页
            // finish runs only when the router accepts the splash route. Otherwise the failure is
            // reported and this activity stays open.
            if (Router.create("lianjiaatom://login/splash").navigate(getBaseContext())) {
                finish();
            } else {
                ExceptionUtil.handException(TAG, "lianjiaatom://login/splash not found.");
            }
        } else { // 外部长链接
            MainBusUtil.startMainActivity(this, null);
            // 加一个延迟
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri schemeUri = MainShellActivity.this.getIntent().getData();
                    SchemeAction.doUriAction(MainShellActivity.this, schemeUri);
                }
            }, 300);
            finish();
        }
    }

    // 是否是我自己，避免Main循环调
    private boolean schemeIsMainShell(Uri uri) {
        if (uri != null && uri.toString().startsWith("lianjiaatom://main/mainshell")) {
            return true;
        }
        return false;
    }
}
