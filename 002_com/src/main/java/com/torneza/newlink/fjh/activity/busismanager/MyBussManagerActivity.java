/*
 * Screen that loads the verified salesman record and shows it. The base load activity is given the
 * request from getPageCall and the layout from getLayoutResId. It then passes the loaded record to
 * updateUI, which fills in the name and a labelled phone line. The call icon only gets a dial
 * action when a phone number is present, and ButterKnife binding in init supplies the three view
 * fields.
 */
package com.torneza.newlink.fjh.activity.busismanager;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.fjh.activity.Api;
import com.torneza.newlink.fjh.model.VerifiedSalemanInfo;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.com.homelink.newlink.libbase.util.SpanHelper;
import com.torneza.newlink.libcore.base.BaseOldLoadActivity;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.plugin.newlink.R;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://agent/businessmanager")
public class MyBussManagerActivity extends BaseOldLoadActivity<VerifiedSalemanInfo> {
    @BindView(R.id.iv_call)
    ImageView mIvCall;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    /**
     * Creates a new Api proxy for each page load instead of caching one.
     */
    @Override
    protected HttpCall<Result<VerifiedSalemanInfo>> getPageCall() {
        return ApiClient.create(Api.class).getVerifiedSalemanInfo();
    }

    @Override
    protected int getLayoutResId() {
        return com.torneza.newlink.manager.R.layout.activity_verifiedsalemaninfo;
    }

    @Override
    protected void init() {
        // The bound views are null until this runs, so updateUI depends on init having run first.
        ButterKnife.bind(this);
    }

    @Override
    protected void updateUI(@NonNull final VerifiedSalemanInfo data) {
        mTvName.setText(data.saleman_name);

        SpanHelper spanHelper = SpanHelper.newInstance(mTvPhone)
                .append("联系电话：");

        // With an empty or null phone, only the label is shown and the call icon gets no click
        // listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(data.saleman_phone)) {
            spanHelper.append(SpanBuilder.span(data.saleman_phone).color(getResources().getColor(com.torneza.newlink.manager.R.color.color_666666)));
            mIvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goToCall(mContext,data.saleman_phone);
                }
            });
        }

        // The spans appended above are applied to mTvPhone only at this point.
        spanHelper.commit();

    }


}
