/*
 * Flattens the server's topic groups into one list of choices. A group with children contributes
 * its children; a group without children becomes a single choice with its own name and value.
 * mItems holds the flattened objects and the adapter holds their names in the same order, so a
 * tapped position returns the matching object. The list loads once, when the screen is created.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicNativeVo;
import com.cydetec.link.house.communitydynamic.bean.DynamicTopicVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Picks the topic of a dynamic from the server's topics (a group's topics, or the group itself when
 * it has none); the chosen {@link DynamicTopicNativeVo} goes back under "data".
 */
public class HouseDynamicTopicActivity extends PluginBaseActivity {

    private final List<DynamicTopicNativeVo> mItems = new ArrayList<>();

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HouseDynamicTopicActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_dynamic_topic_layout);
        ListView listView = (ListView) findViewById(R.id.house_dynamic_topic_list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // DynamicTopicNativeVo is Serializable, which lets it go into the result Intent.
                data.putExtra("data", mItems.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ServiceGenerator.createService(HouseSourceApi.class).requestDynamicTopic()
                .enqueue(new LinkCallbackAdapter<Result<ListVo<DynamicTopicVo>>>(this) {
                    @Override
                    public void onResponse(Result<ListVo<DynamicTopicVo>> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // A failed or empty answer leaves the list empty and the screen open.
                        if (!dataCorrect || result.data == null || result.data.voList == null) {
                            return;
                        }
                        // For group A with children a1 and a2 and group B with none, mItems
                        // becomes a1, a2, B, and the rows show those three names.
                        for (DynamicTopicVo group : result.data.voList) {
                            if (group.children != null && !group.children.isEmpty()) {
                                mItems.addAll(group.children);
                            } else {
                                // Only name and value of the childless group are copied, so it is
                                // returned as the same type as the other choices.
                                DynamicTopicNativeVo topic = new DynamicTopicNativeVo();
                                topic.name = group.name;
                                topic.value = group.value;
                                mItems.add(topic);
                            }
                        }
                        // Names are added after flattening, keeping adapter rows and mItems in the
                        // same order.
                        for (DynamicTopicNativeVo topic : mItems) {
                            adapter.add(topic.name);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
