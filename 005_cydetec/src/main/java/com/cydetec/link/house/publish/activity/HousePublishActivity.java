/*
 * Lists the publish items of one house, loaded through the request built in getLinkCall from the
 * "house_id" extra. Each item offers modify, which opens HousePublishLookActivity for a result,
 * and cancel, which asks for a reason and calls removeVisitTime. After either one succeeds, the
 * screen sets RESULT_OK for its own caller and reloads the list.
 */
package com.cydetec.link.house.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.HousePublishAdapter;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;

import retrofit2.Response;

/**
 * Acts as its adapter's Callback, so row clicks come back to onModifyClick and onCancelClick.
 */
public class HousePublishActivity extends PluginBaseLinkActivity<HousePublishItemVo> implements HousePublishAdapter.Callback {

    /**
     * Request code for the modify screen; onActivityResult checks it.
     */
    private static final int REQUEST_CODE = 1;
    private String houseId;
    /**
     * Created when the field is initialised and created again in initView.
     */
    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    /**
     * Throws IllegalArgumentException for a null activity or empty id, so a bad launch fails here
     * rather than sending the list request with no house id.
     */
    public static void starForResultWithHouseId(Activity context, String houseId, int requestCode) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        Intent intent = new Intent(context, HousePublishActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_publish_layout;
    }

    @Override
    protected HttpCall<Result<HousePublishItemVo>> getLinkCall() {
        // Uses the houseId that initView read from the intent.
        return houseSourceApi.getHousePublishItemList(houseId);
    }

    @Override
    protected void initView(View view) {
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected void fillView(@NonNull HousePublishItemVo item) {
        // A null or empty list shows the none state; otherwise each fill sets a new layout manager
        // and adapter, so a reload replaces the previous rows.
        if (item.list == null || item.list.size() == 0) {
            mProgressLayout.showNone();
        } else {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            HousePublishAdapter housePublishAdapter = new HousePublishAdapter(this, item.list);
            housePublishAdapter.setCallback(this);
            recyclerView.setAdapter(housePublishAdapter);
        }
    }

    @Override
    public void onModifyClick(int position, HousePublishItemVo.PublishItem item) {
        HousePublishLookActivity.startActivityForResult(this, houseId, item, REQUEST_CODE);
    }

    @Override
    public void onCancelClick(int position, HousePublishItemVo.PublishItem item) {
        showVisitTimeCancelDialog(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the modify screen triggers a reload; every other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResultAndRefresh();
        }
    }

    private void setResultAndRefresh() {
        // The result is set before reloading, so the caller is told of the change however this
        // screen is closed.
        setResult(RESULT_OK);
        performRequest(true);
    }

    /**********************以下是取消带看**********************/
    private void showVisitTimeCancelDialog(final HousePublishItemVo.PublishItem item) {
        new EnterTextDialogBuilder(this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String inputText) {
                        // The typed reason, limited to 200 characters by the dialog, is sent along
                        // with the house id and visit time id.
                        houseSourceApi.removeVisitTime(houseId, item.visitTimeId, inputText)
                                .enqueue(new LinkCallbackAdapter<Result>(HousePublishActivity.this) {
                                             @Override
                                             public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                                 super.onResponse(result, response, throwable);
                                                 // Refreshes only when the callback reports correct
                                                 // data; otherwise the list stays as it was.
                                                 if (dataCorrect) {
                                                     setResultAndRefresh();
                                                 }
                                             }
                                         }
                                );
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setTitle(getResources().getString(R.string.house_publish_remove_visit_time_title))
                .setHint(getResources().getString(R.string.house_publish_remove_visit_time_reason))
                .setTextMaxLength(200).show();
    }
}
