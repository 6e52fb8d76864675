package com.cydetec.link.house.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.link.house.R;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;

/**
 * Shows one publish (visit time) entry of a house; opened from the publish list to look at the
 * entry before changing it.
 */
public class HousePublishLookActivity extends PluginBaseActivity {

    public static void startActivityForResult(Activity activity, String houseId, HousePublishItemVo.PublishItem item, int requestCode) {
        Intent intent = new Intent(activity, HousePublishLookActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra("data", item);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_publish_look_layout);
        HousePublishItemVo.PublishItem item = (HousePublishItemVo.PublishItem) getIntent().getSerializableExtra("data");
        if (item == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.house_publish_look_title_tv)).setText(item.title);
        ((TextView) findViewById(R.id.house_publish_look_time_tv)).setText(item.visitTime);
        ((TextView) findViewById(R.id.house_publish_look_creator_tv)).setText(item.creatorName);
        ((TextView) findViewById(R.id.house_publish_look_remark_tv)).setText(item.remark);
    }
}
