/*
 * Reads the app's own versionName from the package manager and shows it in the about_version text.
 * When the lookup throws or the name is null, the version is shown as an empty string.
 */
package com.cydetec.link.platform.self;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.link.platform.R;

/** About Link (routes lianjiaatom://platform/aboutLink, about/link): the app's name and version. */
public class AboutAllianceActivity extends PluginBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_alliance);
        TextView version = (TextView) findViewById(R.id.tv_version);
        // Stays empty if getPackageInfo throws, so the text below still gets a value.
        String name = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        version.setText(getString(R.string.about_version, name == null ? "" : name));
    }
}
