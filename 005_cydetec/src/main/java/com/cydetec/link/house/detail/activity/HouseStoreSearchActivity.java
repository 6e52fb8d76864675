/*
 * Lets the user search stores by name and returns the chosen result to the screen that started it.
 * A caller opens it with startForResult and passes an initial store name, which prefills the
 * search box. Edits to the box are throttled and passed to searchAction. searchAction cancels any
 * pending request, clears the list when the text is empty, or otherwise queries HouseSourceApi and
 * shows the results in HouseStoreSearchAdapter. Tapping a row sets RESULT_OK, puts the row's
 * CustomerOptions under the "data" extra and finishes.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.HouseStoreSearchAdapter;
import com.cydetec.link.house.detail.bean.HouseKeyInfoVo;
import com.cydetec.link.house.search.bean.HouseSearchStoreVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.Collections;

import retrofit2.Response;

public class HouseStoreSearchActivity extends PluginBaseActivity {
    private static final String KEY_STORE_NAME = "key_store_name";

    /**
     * The store name is stored under KEY_STORE_NAME and read back in initView; the chosen row
     * reaches the host's onActivityResult under requestCode.
     */
    public static void startForResult(Activity host, String storeName, int requestCode) {
        Intent intent = new Intent(host, HouseStoreSearchActivity.class);
        intent.putExtra(KEY_STORE_NAME, storeName);
        host.startActivityForResult(intent, requestCode);
    }

    private HouseSourceApi houseSourceApi;
    /**
     * Holds the request in flight, if any, so that a newer query can cancel it before sending its
     * own.
     */
    private HttpCall<Result<HouseSearchStoreVo>> searchCall;

    private ProgressLayout progressLayout;

    private HouseStoreSearchAdapter adapter;

    public HouseStoreSearchActivity() {
        // The API service is created in the constructor, so it exists before onCreate and before
        // any search.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_store_search_layout);

        initView();
    }

    private void initView() {
        String storeName = getIntent().getStringExtra(KEY_STORE_NAME);

        // Finishing here sets no result, so the caller gets RESULT_CANCELED. If the analytics
        // bridge returns 1, the click is consumed and the screen stays open.
        findViewById(R.id.house_store_search_layout_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this )) return;
                finish();
            }
        });

        progressLayout = (ProgressLayout) findViewById(R.id.house_store_search_layout_pl);

        EditText searchText = (EditText) findViewById(R.id.house_store_search_layout_search_et);
        // The prefill runs before the throttle listener below is attached.
        searchText.setText(storeName);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.house_store_search_layout_cancel_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new HouseStoreSearchAdapter(this);
        adapter.setCallback(new HouseStoreSearchAdapter.Callback() {
            @Override
            public void onItemClick(int position, HouseKeyInfoVo.CustomerOptions data) {
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        // Text changes go through Throttle with a 300 interval, so a burst of typing leads to
        // fewer searches; errors from the throttle are ignored in onError.
        Throttle.onAfterTextChangedAction(searchText, 300, new ThrottleObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSuccess(TextViewAfterTextChangeEvent data) {
                searchAction(data.editable().toString());
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void searchAction(String value) {
        // Cancelling the previous call first keeps at most one search request pending at a time.
        if (searchCall != null && !searchCall.isCanceled()) {
            searchCall.cancel();
        }
        // Null or empty text clears the list and sends no request, and the progress state stays as
        // it was.
        if (TextUtils.isEmpty(value)) {
            adapter.setItems(Collections.<HouseKeyInfoVo.CustomerOptions>emptyList());
            return;
        }

        searchCall = houseSourceApi.searchHouseStore(value);
        progressLayout.showLoading();
        searchCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchStoreVo>>(this) {
            @Override
            public void onResponse(Result<HouseSearchStoreVo> response, Response<?> httpResponse, Throwable t) {
                super.onResponse(response, httpResponse, t);
                // dataCorrect is the flag inherited from LinkCallbackAdapter and is read after
                // super.onResponse has handled the reply. When it is false, the failed state is
                // shown and the previous list stays.
                if (dataCorrect) {
                    progressLayout.showContent();
                    adapter.setItems(response.data.list);
                } else {
                    progressLayout.showFailed();
                }
            }
        });
    }
}
