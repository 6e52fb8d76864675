/*
 * Shows a list of deal news items that have new likes, built on BaseListActivityL. The overridden
 * hooks split the work: setContentView inflates and binds the layout, getAdapter styles the list
 * and supplies an IncreasedLikesAdapter, and getDatas fetches the items and passes them to
 * setDatas. mCall keeps only one request, cancelled before a new one is sent and when the activity
 * is destroyed.
 */
package com.torneza.newlink.operation.ui.subscribenews;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.newlink.operation.model.response.IncreasedLikeResult;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.List;

public class IncreasedLikeActivity extends BaseListActivityL {

    @BindView(R.id.btn_back)
    View mBtnBack;

    private HttpCall<Result<IncreasedLikeResult>> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBtnBack is bound inside the setContentView() hook, so this line relies on
        // super.onCreate having already called that hook.
        mBtnBack.setOnClickListener(this);
        setTitle(R.string.news_my_news_like);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_newslike_layout);
        // Binding must follow the layout being set, or the bound fields would find no views.
        ButterKnife.bind(this);
    }

    @Override
    protected BaseListAdapter getAdapter() {
        ListView mList = (ListView) getAdapterView();
        // Items are separated by a divider 20dp high, converted to pixels.
        mList.setDividerHeight(DensityUtil.dip2px(mContext, 20));
        return new IncreasedLikesAdapter(this);
    }

    @Override
    protected void getDatas() {
        if (null != mCall) {
            mCall.cancel();
        }
        mCall = ApiClient.create(Api.class).getIncreasedLikesResponse();
        mCall.enqueue(new SimpleCallback<Result<IncreasedLikeResult>>() {
            @Override
            public void onResponse(HttpCall<Result<IncreasedLikeResult>> call, Result<IncreasedLikeResult> response) {
                List<DealNews> data = null;
                // A response with a non-zero errno or no data leaves data null, and null is still
                // handed to setDatas, so the base class hears back on every response.
                if (response != null && response.errno == 0 && response.data != null) {
                    data = response.data.list;
                }
                setDatas(data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mCall) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
