/*
 * Lists the remarks on a customer and lets the user add one. The launch extras give an id and a
 * type. Type 0 selects the potential-customer endpoints, while paging uses the customer endpoints
 * for any other type and adding sends only for type 1. After a remark is saved, the list reloads
 * and RESULT_OK is set. The title shows the total once a non-empty page arrives with a positive
 * total.
 */
package com.cydetec.link.customer.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.adapter.CustomerRemarkAdapter;
import com.cydetec.link.customer.detail.model.RemarkInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class CustomerRemarkActivity extends PluginSimpleLinkListActivity<RemarkInfoVo>
        implements View.OnClickListener {
    /**
     * Created in initData before super.onCreate and reused for every list and add request.
     */
    private CustomerApi mCustomerApi;
    /**
     * Selects the remark endpoints and is also handed to the adapter. It is 1 when the intent
     * lacks the extra, and 0 when there is no intent at all.
     */
    private int mRemarkType;
    private LinkTitleBar mTitleBar;
    private String mId;

    // 跳转
    public static void startActivityForResult(Activity context, String id, int type) {
        // The type doubles as the request code, so the caller receives the result under a request
        // code equal to the remark type.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", type);
        Intent intent = new Intent(context, CustomerRemarkActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fields read by getLinkCall and createAdapter are set before super.onCreate, so they are
        // already in place if the base class calls those overrides during its own onCreate.
        initData();
        super.onCreate(savedInstanceState);
        // initSelfView looks up views with findViewById, so it runs only after super.onCreate.
        initSelfView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mCustomerApi = ServiceGenerator.createService(CustomerApi.class);
        if (getIntent() != null) {
            mId = getIntent().getStringExtra("id");
            mRemarkType = getIntent().getIntExtra("type", 1);
        }
    }

    @Override
    protected void fillView(ListVo<RemarkInfoVo> result) {
        super.fillView(result);
        // The title is updated only when the page has items. An empty page leaves the previous
        // title text in place.
        if (CollectionUtil.isNotEmpty(result.voList)) {
            updateTitleBar(result.total);
        }
    }

    /**
     * 刷新标题
     *
     * @param count count
     */
    private void updateTitleBar(int count) {
        // A zero or negative total leaves the title unchanged. A total of 12, for example, is
        // formatted into cu_all_remark_number as 12.
        if (count > 0) {
            String format = getResources().getString(R.string.cu_all_remark_number);
            mTitleBar.setTitleText(String.format(format, count));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_remark;
    }

    @Override
    protected HttpCall<Result<ListVo<RemarkInfoVo>>> getLinkCall(int start, int pageSize) {
        // Type 0 pages through potential-customer remarks, and any other value, including 1, pages
        // through customer remarks, with start and pageSize passed straight through.
        if (mRemarkType == 0) {
            return mCustomerApi.getPotentialRemark(mId, start, pageSize);
        } else {
            return mCustomerApi.getCustomerRemark(mId, start, pageSize);
        }
    }

    @Override
    protected void onItemClick(View view, int position, RemarkInfoVo item) {

    }

    @Override
    protected BaseDataAdapter<RemarkInfoVo> createAdapter() {
        return new CustomerRemarkAdapter(this, R.layout.cu_remark_item, mRemarkType);
    }

    public void writeRemark() {
        // A new dialog is built on each call. Its empty-alert text is cu_remark_null, and
        // cancelling does nothing.
        new EnterTextDialogBuilder(this).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String content) {
                // Type 1 adds a customer remark and type 0 adds a potential-customer remark. Any
                // other type sends nothing.
                if (mRemarkType == 1) {
                    mCustomerApi.addCustomerRemark(mId, content)
                            .enqueue(new LinkCallbackAdapter<Result>(CustomerRemarkActivity.this) {
                                @Override
                                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                    super.onResponse(result, response, throwable);
                                    if (dataCorrect) {
                                        // On success, result.error is shown as a toast, the list
                                        // reloads, and RESULT_OK is set so the caller gets it when
                                        // this page closes.
                                        ToastUtilWrapper.toast(result.error);
                                        CustomerRemarkActivity.this.onRefresh();
                                        setResult(Activity.RESULT_OK);
                                    }
                                }
                            });
                } else if (mRemarkType == 0) {
                    mCustomerApi.addPotentialRemark(mId, content)
                            .enqueue(new LinkCallbackAdapter<Result>(CustomerRemarkActivity.this) {
                                @Override
                                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                    super.onResponse(result, response, throwable);
                                    // Same success handling as the customer branch: toast
                                    // result.error, reload the list, then set RESULT_OK.
                                    if (dataCorrect) {
                                        ToastUtilWrapper.toast(result.error);
                                        CustomerRemarkActivity.this.onRefresh();
                                        setResult(Activity.RESULT_OK);
                                    }
                                }
                            });
                }

            }

            @Override
            public void onCancel() {

            }
        }).setTitle(getResources().getString(R.string.cu_write_remark))
                .setHint(getResources().getString(R.string.cu_remark_hint))
                .setEmptyAlertText(getResources().getString(R.string.cu_remark_null))
                .show();
    }

    @Override
    public void onClick(View view) {
        // A return value of 1 from the analytics bridge stops the click here, so no dialog opens.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.cu_write_remark) {
            writeRemark();
        }
    }

    private void initSelfView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // Only the write-remark view gets this activity as its listener, so onClick has only that
        // id to handle.
        findViewById(R.id.cu_write_remark).setOnClickListener(this);
    }
}
