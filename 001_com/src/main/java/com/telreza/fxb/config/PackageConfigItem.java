/*
 * A list row that inflates item_config_package into itself and fills five labels from a
 * PackageConfigBean. The constructor runs init first, so the labels exist before bindData is
 * called.
 */
package com.telreza.fxb.config;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreza.fxb.R;
import com.cydetec.common.utils.system.AppUtil;

public class PackageConfigItem extends RelativeLayout {

    private TextView name;
    private TextView version;
    private TextView branch;
    private TextView buildtype;
    private TextView commit;

    public PackageConfigItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's children directly under this view, which
        // lets the findViewById calls below find them.
        inflate(getContext(), R.layout.item_config_package, this);
        name = findViewById(R.id.name);
        version = findViewById(R.id.version);
        branch = findViewById(R.id.branch);
        buildtype = findViewById(R.id.buildtype);
        commit = findViewById(R.id.commit);
    }

    /**
     * The entry named "host" shows the running app's version name instead of config.version. Null
     * fields are shown as the text "null" through string concatenation.
     */
    public void bindData(PackageConfigBean config) {
        name.setText("名称：" + config.name);
        if ("host".equals(config.name)) {
            version.setText("版本：" + AppUtil.getVersionName(getContext()));
        } else {
            version.setText("版本：" + config.version);
        }
        branch.setText("分支：" + config.branch);
        buildtype.setText("编译类型：" + config.buildtype);
        commit.setText("commit：" + config.latest_version);
    }
}
