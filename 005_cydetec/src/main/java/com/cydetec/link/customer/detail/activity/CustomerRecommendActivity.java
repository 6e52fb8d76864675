/*
 * Shows who recommended a customer and lets the user message or call that broker. onCreate sets
 * the layout, looks up the views, and starts one request for the id passed in the launch intent.
 * The callback fills in the broker's avatar, name line, organization, reason and time. It also
 * stores the mobile number that both buttons use. While the request runs, the progress layout
 * shows loading, then either the content or a network error.
 */
package com.cydetec.link.customer.detail.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.model.RecommendationVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class CustomerRecommendActivity extends PluginBaseActivity implements View.OnClickListener {

    private ImageView mAvator;
    private TextView mBrokerName;
    private TextView mBrokerOrganize;
    private TextView mRecommendReason;
    private TextView mRecommendTime;

    /**
     * Stays null until a load succeeds. Both buttons pass whatever value it holds at click time.
     */
    private String brokerPhone;

    private ProgressLayout mProgressLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_recommend_activity);
        initView();
        fillView();
    }

    private void fillView() {
        // Loading is shown before the request is queued, and the callback later replaces it with
        // the content or the error view.
        mProgressLayout.showLoading();
        ServiceGenerator.createService(CustomerApi.class)
                .getRecommendationCall(getIntent().getStringExtra("id"))
                .enqueue(new LinkCallbackAdapter<Result<RecommendationVo>>(this) {
                    @Override
                    public void onResponse(Result<RecommendationVo> result,
                                           Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // dataCorrect is read after super.onResponse; a failed call (no result)
                        // or a null data object shows the error view.
                        RecommendationVo vo = dataCorrect ? result.data : null;
                        if (dataCorrect && vo != null) {
                            mProgressLayout.showContent();
                            // A blank avatar URL leaves the image view as the layout defines it.
                            // Otherwise the image is loaded center-cropped into a circle, with the
                            // same drawable used as both placeholder and error image.
                            if (!StringUtil.isBlanks(vo.avatar)) {
                                ImageUtil.loadCenterCropWithCircle(CustomerRecommendActivity.this, vo.avatar,
                                        UIUtils.getDrawable(R.drawable.lib_default_ptr_rotate),
                                        UIUtils.getDrawable(R.drawable.lib_default_ptr_rotate),
                                        mAvator);
                            }
                            // A true positionStatus picks the active string, and false picks the
                            // leave string.
                            String status = vo.positionStatus ? getString(R.string.cu_status_active) : getString(R.string.cu_status_leave);
                            // For example, name A, userCode 7, positionName P and level 2 give
                            // "A(7)  ·  P2  ·  " followed by the status text. The level is joined
                            // to the position name with no space.
                            mBrokerName.setText(vo.name + "(" + vo.userCode + ")" + "  ·  " + vo.positionName + vo.level + "  ·  " + status);
                            brokerPhone = vo.mobile;
                            mBrokerOrganize.setText(vo.orgName);
                            mRecommendReason.setText(vo.recReason);
                            // The time label resource and recTime are joined directly, with
                            // nothing in between.
                            mRecommendTime.setText(getString(R.string.cu_recommend_time) + vo.recTime);
                        } else {
                            mProgressLayout.showNetError();
                        }
                    }
                });

    }


    private void initView() {
        mAvator = (ImageView) findViewById(R.id.iv_broker_avator);
        mBrokerName = (TextView) findViewById(R.id.tv_broker_name);
        mBrokerOrganize = (TextView) findViewById(R.id.tv_broker_organize);
        mRecommendReason = (TextView) findViewById(R.id.tv_recommend_reason);
        mRecommendTime = (TextView) findViewById(R.id.tv_recommend_time);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        findViewById(R.id.btn_message).setOnClickListener(this);
        findViewById(R.id.btn_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends handling here, so neither button acts
        // on that click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_message) {
            IntentUtils.gotoSendMessage(this, "", brokerPhone);
        } else if (viewId == R.id.btn_call) {
            ContactUtil.goToCall(this, brokerPhone);
        }
    }
}
