/*
 * A developer screen that shows the current API base URL and lets the user switch servers. The
 * custom, develop, preline and test buttons each lead to a confirmation dialog. Confirming calls
 * changeDomain, which stores the domain through UriConfig, opens the login flow and closes this
 * screen. Other buttons list the loaded plugin versions, open PackageConfigPreviewActivity or
 * throw a crash. Click handlers and the current-address label are wired by
 * ProjectModeActivity_ViewBinding, so handler names and view ids must stay in step with that
 * class.
 */
package com.telreza.fxb.config;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telreza.fxb.R;
import com.com.homelink.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.i.Factory;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Map;
import java.util.Set;

public class ProjectModeActivity extends FragmentActivity {

    /**
     * Selectors for changeEnv. Only the RELEASE, QA and PREVIEW values map to a UriConfig
     * environment.
     */
    private static final int TYPE_CUSTOM = 0;
    private static final int TYPE_MOCK = 1;
    private static final int TYPE_DEV = 2;
    private static final int TYPE_QA = 3;
    private static final int TYPE_PREVIEW = 4;
    private static final int TYPE_RELEASE = 5;

    /**
     * Set by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.env_current)
    TextView vAddrCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_mode);
        // Must follow setContentView, because binding looks up the required views in the inflated
        // layout and throws if any are missing.
        ButterKnife.bind(this);

        vAddrCurrent.setText(UriConfig.getLinkUriBase());
    }

    @OnClick(R.id.env_cus)
    void changeEnv2Cus() {
        // Final so the anonymous button listener can read the typed text.
        final EditText editText = new EditText(this);
        editText.setHint("http");
        editText.setTextColor(Color.BLACK);
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage("输入自定义环境")
                .setView(editText)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When the analytics bridge returns 1, the handler stops before
                                // any domain change.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                // The input is trimmed, and blank input changes nothing.
                                String domain = editText.getText().toString().trim();
                                if (!TextUtils.isEmpty(domain)) {
                                    if (domain.startsWith("http://") || domain.startsWith("https://")) {
                                        changeDomain(domain);
                                    } else {
                                        domain = "http://" + domain;
                                        changeDomain(domain);
                                    }
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    @OnClick(R.id.env_develop)
    void changeEnv2Dev() {
        // The preset URL for each environment comes from UriConfig and is confirmed in a dialog
        // before it is applied.
        String domain = UriConfig.getOriginDomain(UriConfig.ENV_DEBUG);
        showChangeDialog(domain);
    }

    @OnClick(R.id.env_preline)
    void changeEnv2Pre() {
        String domain = UriConfig.getOriginDomain(UriConfig.ENV_PRE);
        showChangeDialog(domain);
    }

    @OnClick(R.id.env_test)
    void changeEnv2Test() {
        String domain = UriConfig.getOriginDomain(UriConfig.ENV_QA);
        showChangeDialog(domain);
    }

    /**
     * The domain is final so the confirm listener can use it after this method returns.
     */
    private void showChangeDialog(final String domain) {
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage("确认使用\n" + domain)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                changeDomain(domain);
                            }
                        })
                .setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * The domain is stored before the login screen opens, so the next screens use the new base.
     * finish removes this screen from the back stack.
     */
    private void changeDomain(String domain) {
        UriConfig.setDomain(domain);
        BusUtil.goToLogin(this);
        finish();
    }

    /**
     * The CUSTOM, MOCK and DEV values fall to the default branch, which leaves the environment
     * unchanged but still restarts the login flow.
     */
    private void changeEnv(int envType) {
        switch (envType) {
            case TYPE_RELEASE:
                UriConfig.setEnvType(UriConfig.ENV_RELEASE);
                break;
            case TYPE_QA:
                UriConfig.setEnvType(UriConfig.ENV_QA);
                break;
            case TYPE_PREVIEW:
                UriConfig.setEnvType(UriConfig.ENV_PRE);
                break;
            default:
                break;
        }
        BusUtil.goToLogin(this);
        finish();
    }

    @OnClick(R.id.btn_version)
    public void onVersion() {
        showPluginVersion();
    }

    @OnClick(R.id.btn_package_config)
    public void onPackageConfig() {
        Intent intent = new Intent(this, PackageConfigPreviewActivity.class);
        startActivity(intent);
    }

    private void showPluginVersion() {
        // Expects a map from plugin name to version. Each entry becomes one centered row, in the
        // map's iteration order.
        Map<String, String> pluginInfo = Factory.getLoadedPluginInfo();
        Set<String> keySet = pluginInfo.keySet();
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        for (String pluginName : keySet) {
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            // getDimension already returns pixels, so the PX unit stops the size from being scaled
            // twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_15dp));
            tv.setTextColor(getResources().getColor(R.color.color_666666));
            tv.setText(pluginName + "  :  " + pluginInfo.get(pluginName));
            ll.addView(tv);
        }
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage("插件版本一览")
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        });
        // The view is set after the builder chain, and the dialog is made non-cancelable, so only
        // the positive button closes it.
        dialog.setView(ll);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @OnClick(R.id.btn_on_crash)
    void onCrash() {
        // Throws on the main thread from a click handler, so the exception is uncaught.
        throw new RuntimeException("debug crash.");
    }
}
