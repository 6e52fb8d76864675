/*
 * Shows one customer's remarks as a paged list, opens a screen for writing a new remark, and
 * reloads the list when that screen returns. initIntentData reads the customer id, the entry point
 * and the follow flag from its bundle. setContentView then uses the entry point to decide whether
 * the write button is shown. getDatas fetches one page of 20 and passes the total and rows to the
 * base list. Both the back button and system back set RESULT_OK before finishing.
 */
package com.torneza.newlink.ui.customer.detail.remark;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.model.CustomDetailRemarkListVo;
import com.torneza.newlink.ui.customer.model.NewHouseRemarkInfoVo;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class CustomerRemarkListActivity extends BaseListActivityL {

    public static final int REQUEST_WRITE_REMARK = 5;
    public static final String REMARK_LIST_FROM = "remarkListFrom";
    public static final String IS_FOLLOW = "is_follow";
    public static final int FROM_CUSTOMER_DETAIL = 1; // 来自客源详情
    public static final int FROM_SHAREPOOL = 2;  // 来自公共池

    @BindView(R.id.btn_back)
    LinearLayout mBtnBack;
    @BindView(R.id.ll_write_remark)
    LinearLayout mLlWriteRemark;

    private HttpCall<Result<CustomDetailRemarkListVo>> reamrkCall;
    private String customerId;
    private int fromInt = FROM_CUSTOMER_DETAIL; // 默认客源详情
    private boolean mIsfollow = true;

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        customerId = savedInstanceState.getString("customerId");
        // getInt has no default here, so a missing key yields 0 rather than the field's initial
        // value; 0, like FROM_CUSTOMER_DETAIL, leaves the write button shown.
        fromInt = savedInstanceState.getInt(REMARK_LIST_FROM);
        // Defaults to true, so a caller that omits the flag lets the user write remarks.
        mIsfollow = savedInstanceState.getBoolean(IS_FOLLOW, true);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_customer_remark_list);
        ButterKnife.bind(this);
        // This check runs after ButterKnife.bind so mLlWriteRemark is bound, and it needs fromInt
        // to be already read for the entry point to count.
        if (FROM_SHAREPOOL == fromInt) {
            mLlWriteRemark.setVisibility(View.GONE);
        }
        setTitle(R.string.customer_detail_remark_list_title);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        mLlWriteRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A customer who is not followed gets a toast instead of the write screen.
                if (!mIsfollow) {
                    ToastUtil.toast(mContext, getString(R.string.unattend_notice));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 2);
                    bundle.putString("customerId", customerId);
                    IntentUtil.goToOthersForResult(mContext, WriteCustomRemarkActivity.class, bundle, REQUEST_WRITE_REMARK);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new CustomerRemarkListAdapter(this);
    }

    @Override
    protected void getDatas() {
        // Cancelling the previous request keeps a late response for an older page or refresh from
        // reaching setDatas after a newer request.
        if (reamrkCall != null) {
            reamrkCall.cancel();
        }
        // With an empty customer id no request is made and setDatas is not called.
        if (StringUtil.isNotEmpty(customerId)) {
            // The page size is 20 and the offset is pageIndex*20, so page index 2 asks for 20 rows
            // starting at offset 40.
            reamrkCall = ApiClient.create(CustomerApi.DetailApi.class).getCustomerRemarkList(customerId, 20, getPageIndex() * 20);
            reamrkCall.enqueue(new SimpleCallback<Result<CustomDetailRemarkListVo>>() {
                @Override
                public void onResponse(HttpCall<Result<CustomDetailRemarkListVo>> call, Result<CustomDetailRemarkListVo> response) {
                    // setDatas is called on every response, with an empty list when the response,
                    // its data or its list is missing; the total is only updated when data is
                    // present.
                    List<NewHouseRemarkInfoVo> list = new ArrayList<>();
                    if (response != null && response.data != null) {
                        setTotalSize(response.data.total);
                        if (CollectionUtil.isNotEmpty(response.data.list)) {
                            list = response.data.list;
                        }
                    }
                    setDatas(list);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending callback from running after the activity is gone.
        if (reamrkCall != null) {
            reamrkCall.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the write screen, including a cancel, triggers a reload.
        if (requestCode == REQUEST_WRITE_REMARK) {
            onLoadingRefresh();
        }
    }

}
