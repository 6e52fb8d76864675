/*
 * Shows the entries of the package.config asset as a scrolling list. The file is read into memory,
 * parsed into PackageConfigBean objects and reversed, and then each entry becomes one
 * PackageConfigItem row. If reading or parsing fails, or the list is empty, a toast is shown
 * instead.
 */
package com.telreza.fxb.config;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telreza.fxb.R;
import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class PackageConfigPreviewActivity extends FragmentActivity {

    private ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_preview);
        scroll = (ScrollView) findViewById(R.id.scroll);

        showPackageConfig();
    }

    private void showPackageConfig() {
        List<PackageConfigBean> configs = getPackageConfigs();
        // getPackageConfigs returns null after any exception, so this check covers read and parse
        // failures as well as an empty list.
        if (CollectionUtil.isEmpty(configs)) {
            ToastUtil.toast(this, "获取配置失败");
        } else {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);

            PackageConfigItem itemView;
            for (PackageConfigBean config : configs) {
                itemView = new PackageConfigItem(this);
                itemView.bindData(config);
                ll.addView(itemView);
            }

            // A ScrollView takes only one direct child, so all rows are first collected in a
            // single vertical LinearLayout.
            scroll.addView(ll);
        }
    }

    private List<PackageConfigBean> getPackageConfigs() {
        InputStream in = null;
        ByteArrayOutputStream bos = null;
        try {
            AssetManager asset = getAssets();
            in = asset.open("package.config");
            bos = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1. Only len bytes are written each time, so
            // a short final chunk adds no stale bytes.
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String configStr = new String(bos.toByteArray());
            List<PackageConfigBean> configs = DataParseUtil.getListData(configStr, PackageConfigBean[].class);
            // Reverses the list in place, so the last entry in the file is shown first. If the
            // parsed list cannot be modified, the exception is caught and the method returns null.
            Collections.reverse(configs);
            return configs;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
