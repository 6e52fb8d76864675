/*
 * Shows the receivers the server recommends for a customer and submits the one the user picks.
 * startForResult passes a FetchRecommendBrokerVo under the "data" extra, and initView reads it
 * before the base list setup runs. That value is both the query for the list and the source of the
 * customer data that is sent on commit. A receiver can be picked by tapping a list row, which asks
 * for confirmation first, or from the search screen's result. Both paths go through
 * commitSysBroke, which posts the choice and then finishes with BACK_FOR_RESULT.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.input.adapter.CustomerReceiverListAdapter;
import com.cydetec.link.customer.input.model.FetchRecommendBrokerVo;
import com.cydetec.link.customer.input.model.SaveAndRecommendVo;
import com.cydetec.link.customer.input.model.SysBrokerInfoVo;
import com.cydetec.link.customer.input.util.CustomerInputUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class CustomerChooseReceiverActivity extends PluginSimpleLinkListActivity<SysBrokerInfoVo> {
    /**
     * Request code passed to startActivityForResult; callers match it in their own
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 8912;
    /**
     * Result code set after a successful recommendation. It is a custom value, not RESULT_OK, so
     * callers must compare against this constant.
     */
    public static final int BACK_FOR_RESULT = 100;
    /**
     * Holds the "data" extra. It is serialized as the list query in getLinkCall and supplies
     * customerVO and resultCode to commitSysBroke.
     */
    private FetchRecommendBrokerVo mFetchBrokerVo;
    private LinkTitleBar mTitleBar;
    private ProgressLayout mProgressLayout;

    /**
     * Does nothing if either argument is null. The vo travels as a Serializable extra under
     * "data".
     */
    public static void startForResult(Activity activity, FetchRecommendBrokerVo fetchBrokerVo) {
        if (activity == null || fetchBrokerVo == null) {
            return;
        }
        Intent intent = new Intent(activity, CustomerChooseReceiverActivity.class);
        intent.putExtra("data", fetchBrokerVo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_customer_recevier_list;
    }

    @Override
    protected void initView(View rootView) {
        mTitleBar = findViewById(R.id.title_bar);
        mProgressLayout = findViewById(R.id.progress_layout);
        // Reads the Intent before super.initView, so mFetchBrokerVo is already set while the base
        // class does its setup.
        initIntentData(getIntent());
        super.initView(rootView);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is swallowed and the search screen
                // is not opened.
                if (AnalyticsEventsBridge.onViewClick(v,this) == 1) {
                    return;
                }
                // The search screen sends its pick back through onActivityResult below.
                CustomerReceiverSearchActivity.startForResult(CustomerChooseReceiverActivity.this, mFetchBrokerVo);
            }
        });
        mProgressLayout.setNoContentInfo(getString(R.string.cu_choose_receiver_none_hint));
        // 表头提示
        TextView textView = new TextView(this);
        textView.setText("以下是系统给您推荐的接收人");
        textView.setTextColor(getResources().getColor(R.color.main_text_sub));
        int x = getResources().getDimensionPixelSize(R.dimen.padding_20);
        int y = getResources().getDimensionPixelSize(R.dimen.padding_10);
        textView.setPadding(x, y, x, y);
        mListView.addHeaderView(textView);
    }

    private void initIntentData(Intent intent) {
        mFetchBrokerVo = (FetchRecommendBrokerVo) intent.getSerializableExtra("data");
    }

    @Override
    protected HttpCall<Result<ListVo<SysBrokerInfoVo>>> getLinkCall(int page, int pageSize) {
        String json = CustomerInputUtil.correctHoder(GsonUtils.toJson(mFetchBrokerVo));
        return ServiceGenerator.createService(CustomerApi.class).getRecommendBroker(json);
    }

    @Override
    protected BaseDataAdapter<SysBrokerInfoVo> createAdapter() {
        return new CustomerReceiverListAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, final SysBrokerInfoVo data) {
        DialogUtils.showComfirmDialog(this, getString(R.string.cu_is_sure_to_recommend), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }
                // data is captured as final, so the id of the row tapped when the dialog opened is
                // the one committed.
                commitSysBroke(data.id);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK from the search screen. The chosen id is read from the "id"
        // extra and goes through the same commit path as a list tap.
        if (requestCode == CustomerReceiverSearchActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String id = data.getStringExtra("id");
            commitSysBroke(id);
        }
    }

    /**
     * Returns without any request when id is null or empty. Otherwise it copies customerVO, and
     * resultCode into returnCode, from mFetchBrokerVo and adds the target id.
     */
    private void commitSysBroke(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        final MyProgressBar progressBar = new MyProgressBar(this);
        SaveAndRecommendVo reqVo = new SaveAndRecommendVo();
        reqVo.customerVO = mFetchBrokerVo.customerVO;
        reqVo.returnCode = mFetchBrokerVo.resultCode;
        reqVo.targetBrokerUid = id;
        progressBar.show();
        String json = CustomerInputUtil.correctHoder(GsonUtils.toJson(reqVo));
        ServiceGenerator.createService(CustomerApi.class).saveAndRecommendBroker(json).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The progress bar is dismissed whatever the outcome. Only when dataCorrect holds
                // after super.onResponse are the toast and result set.
                progressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(R.string.cu_recommend_success);
                    CustomerChooseReceiverActivity.this.setResult(BACK_FOR_RESULT);
                    // finish runs 1000 ms after the success toast rather than immediately. The
                    // result code is already set by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CustomerChooseReceiverActivity.this.finish();
                        }
                    }, 1000);
                }
            }
        });
    }
}
