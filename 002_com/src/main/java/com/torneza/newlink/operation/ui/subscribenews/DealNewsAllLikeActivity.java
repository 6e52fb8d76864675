/*
 * Shows, as a grid of round avatars, every agent who liked one deal news item, whose id comes from
 * the launching intent's "id" extra. onCreate hides the content area, attaches an empty
 * IconGridAdapter and calls getData. getData sends one request, and its callback reveals the
 * content, writes the like count into the title and hands the returned list to the adapter. mCall
 * holds the request in flight so that a new request or onDestroy can cancel it. Tapping an avatar
 * asks for that agent's profile, and the back button closes the screen.
 */
package com.torneza.newlink.operation.ui.subscribenews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.SpreadGridView;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.newlink.operation.model.response.DealNewsAllLikeResult;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 成交新闻-所有经济人点赞 Activity
 */

public class DealNewsAllLikeActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    View mBtnBack;
    @BindView(R.id.tv_title)
    CommonTextView mAllLikeTitle;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.grid)
    SpreadGridView mIconGrid;

    /**
     * Stays null when the intent has no extras; getData treats that the same as an empty id.
     */
    private String mDealId;
    /**
     * Only the latest request is kept; it is cancelled before being replaced and when the activity
     * is destroyed.
     */
    private HttpCall<Result<DealNewsAllLikeResult>> mCall;
    private IconGridAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsalllike_layout);
        ButterKnife.bind(this);
        setTitle(R.string.news_my_news_like);
        // Stays hidden unless a response with a non-null list arrives.
        mContent.setVisibility(View.GONE);
        mBtnBack.setOnClickListener(this);
        mAdapter = new IconGridAdapter();
        mIconGrid.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields "", the same outcome as having no extras at all.
            mDealId = bundle.getString("id", "");
        }
        getData();
    }

    private void getData() {
        // Without an id no request is sent and the progress bar is never shown; a toast explains
        // why.
        if (TextUtils.isEmpty(mDealId)) {
            ToastUtil.toast(mContext, R.string.news_id_empty);
            return;
        }
        mProgressBar.show();
        // Cancelling a request still in flight keeps its response from arriving after the new one.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ApiClient.create(Api.class).getDealNesAllLikesResponse(mDealId);
        mCall.enqueue(new SimpleCallback<Result<DealNewsAllLikeResult>>() {
            @Override
            public void onResponse(HttpCall<Result<DealNewsAllLikeResult>> call,
                                   Result<DealNewsAllLikeResult> response) {
                // Dismissed for any response, before the null checks, so the bar does not stay up
                // when data is absent.
                mProgressBar.dismiss();
                if (null != response && null != response.data && null != response.data.list) {
                    mContent.setVisibility(View.VISIBLE);
                    // The format argument is the list size as text; for example, 12 likers give
                    // "12".
                    mAllLikeTitle.setText(getResources().getString(R.string.news_like_summary, response.data.list.size() + ""));
                    mAdapter.setData(response.data.list);
                }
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

    /**
     * Starts with an empty list, so getCount is 0 until setData runs.
     */
    private class IconGridAdapter extends BaseAdapter {
        private List<DealNews.AgentBean> agents = new ArrayList<>();

        public void setData(List<DealNews.AgentBean> agents) {
            // Keeps the caller's list object itself and redraws the grid.
            this.agents = agents;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return agents.size();
        }

        @Override
        public Object getItem(int position) {
            return agents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DealNews.AgentBean agent = (DealNews.AgentBean) getItem(position);

            RoundedImageView roundImageView;
            // Reuses a recycled cell only when it is already a RoundedImageView. A new cell is
            // 33dp square with a 1dp white border and a 35dp corner radius, all converted to
            // pixels.
            if (convertView != null && convertView instanceof RoundedImageView) {
                roundImageView = (RoundedImageView) convertView;
            } else {
                roundImageView = new RoundedImageView(DealNewsAllLikeActivity.this);
                roundImageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dip2px(mContext, 33), DensityUtil.dip2px(mContext, 33)));
                roundImageView.setBorderWidth(1.0f * DensityUtil.dip2px(mContext, 1));
                roundImageView.setBorderColor(getResources().getColor(R.color.white));
                roundImageView.setCornerRadius(DensityUtil.dip2px(mContext, 35));
            }
            // Set on every call, because a recycled cell would otherwise keep the click target of
            // the agent it showed before.
            roundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusUtil.askUserProfileOfMain(agent.agent_id);
                }
            });
            showIcon(roundImageView, agent);
            return roundImageView;
        }

        private void showIcon(RoundedImageView roundImageView, DealNews.AgentBean bean) {
            // Same fallback rule as AgentTinyCard: the female icon is used only when sex equals
            // AGENT_FEMALE.
            int errId = R.drawable.icon_jingjiren_nan;
            if (bean.sex == AgentTinyCard.AGENT_FEMALE) {
                errId = R.drawable.icon_jingjiren_nv;
            }
            CydetecImageLoader.loadCenterCrop(mContext, bean.getAvatar(), errId, roundImageView);
        }
    }
}
