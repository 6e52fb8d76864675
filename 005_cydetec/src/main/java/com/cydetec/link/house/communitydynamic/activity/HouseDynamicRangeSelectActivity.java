/*
 * Fills a plain text list with block names from the server. First it loads the unfiltered range;
 * then, on every edit of the search box, it runs a keyword search, or reloads the unfiltered range
 * when the box is blank. mItems and the adapter are filled entry for entry, so a tapped row's
 * position picks the DynamicVo to return. load cancels the previous request before starting the
 * next.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Picks the residential block a dynamic is published for: the server's nearby blocks first, then
 * what a typed keyword finds; the chosen {@link DynamicVo} goes back under "data".
 */
public class HouseDynamicRangeSelectActivity extends PluginBaseActivity {

    private final List<DynamicVo> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private HouseSourceApi mApi;
    /**
     * The latest request; it is cancelled when a newer one is started through load.
     */
    private HttpCall<Result<ListVo<DynamicVo>>> mCall;

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HouseDynamicRangeSelectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_dynamic_range_select_layout);
        mApi = ServiceGenerator.createService(HouseSourceApi.class);
        EditText keyEt = (EditText) findViewById(R.id.house_dynamic_range_search_et);
        ListView listView = (ListView) findViewById(R.id.house_dynamic_range_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // DynamicVo is Serializable, so it fits in the result Intent. position indexes
                // mItems because both lists are filled together.
                data.putExtra("data", mItems.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        keyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // Every edit sends a request. Whitespace-only text counts as blank and reloads the
                // unfiltered range.
                load(TextUtils.isEmpty(key) ? mApi.getHouseDynamicRange(null) : mApi.searchHouseDynamicRange(key));
            }
        });
        // First load, before any typing, with a null argument.
        load(mApi.getHouseDynamicRange(null));
    }

    private void load(HttpCall<Result<ListVo<DynamicVo>>> call) {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = call;
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<DynamicVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<DynamicVo>> result, Response<?> response, Throwable t) {
                // dataCorrect is a field of the base callback, read only after its onResponse has
                // run.
                super.onResponse(result, response, t);
                // Both lists are cleared on every answer, so a failed or empty answer leaves an
                // empty list rather than the previous results.
                mItems.clear();
                mAdapter.clear();
                if (dataCorrect && result.data != null && result.data.voList != null) {
                    for (DynamicVo vo : result.data.voList) {
                        mItems.add(vo);
                        mAdapter.add(vo.name);
                    }
                }
                // Redraws even when nothing was added after the clear.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
