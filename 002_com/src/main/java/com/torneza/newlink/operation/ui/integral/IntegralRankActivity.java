/*
 * Shows ranking cards and statistic bars, either for the user alone or compared with another agent
 * whose id comes from the intent extra "compareId". getPageCall requests the data for mAgentId,
 * and updateUI sends the result to handSelf when mAgentId is null or to handVs otherwise. Both
 * paths share the same three adapters and toggle the same views, so every visibility they touch is
 * set on every call. Clicking a top rank card opens the honor list at a tab chosen from the card's
 * tag.
 */
package com.torneza.newlink.operation.ui.integral;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseOldLoadActivity;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.IntegralRankBean;
import com.torneza.newlink.operation.model.response.IntegralRankResult;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route("lianjiaatom://newhouse/agent/integralrank")
public class IntegralRankActivity extends BaseOldLoadActivity<IntegralRankResult>
        implements FullListView.OnItemClickListener {

    @BindView(R.id.tv_title)
    CommonTextView mTvTitle;
    @BindView(R.id.btn_list_detail)
    CommonTextView mBtnListDetail;
    @BindView(R.id.fl_rank_explain)
    FrameLayout mFlRankExplain;
    @BindView(R.id.flv_rank)
    FullListView mFlvRank;
    @BindView(R.id.tv_hint)
    CommonTextView mTvHint;
    @BindView(R.id.ll_rank_alert)
    LinearLayout mLlRankAlert;
    @BindView(R.id.ll_rank_evaluate_vs)
    LinearLayout mLlRankEvaluateVs;
    @BindView(R.id.divider_vs_list)
    View mDividerVsList;
    @BindView(R.id.flv_rank_evaluate)
    FullListView mFlvRankEvaluate;
    @BindView(R.id.flv_rank_evaluate_other)
    FullListView mFlvRankEvaluateOther;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.ll_agent_header)
    LinearLayout mLlAgentHeader;
    @BindView(R.id.tv_agent_name)
    CommonTextView mTvAgentName;
    @BindView(R.id.tv_agent_detail)
    CommonTextView mTvAgentDetail;
    @BindView(R.id.tv_self_rank)
    CommonTextView mTvSelfRank;
    @BindView(R.id.tv_self_rank_name)
    CommonTextView mTvSelfRankName;
    @BindView(R.id.tv_other_rank)
    CommonTextView mTvOtherRank;
    @BindView(R.id.tv_other_rank_name)
    CommonTextView mTvOtherRankName;
    @BindView(R.id.tv_rank_evaluate)
    CommonTextView mTvRankEvaluate;
    @BindView(R.id.tv_time)
    CommonTextView mTvTime;

    /**
     * Top rank cards: the user's own ranks in self mode, the competitor's ranks in compare mode.
     */
    private IntegralRankTopAdapter mRankTopAdapter;
    /**
     * Receives the withBar statistics; mRankOtherAdapter below receives the withoutBar ones.
     */
    private IntegralRankAdapter mRankAdapter;
    private IntegralRankAdapter mRankOtherAdapter;
    /**
     * Id of the agent to compare with; an empty extra is turned into null, so null alone means the
     * user's own page.
     */
    private String mAgentId;
    /**
     * "mine" or "TA", set by digPv and reused by digClick for every click event.
     */
    private String pageType;

    @Override
    protected HttpCall<Result<IntegralRankResult>> getPageCall() {
        // Passes mAgentId as is, so the own page requests with null.
        return ApiClient.create(Api.class).getIntegralRankData(mAgentId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_integral_rank;
    }

    @Override
    protected void init() {

        // Binds the annotated view fields; every view access below needs this to happen first.
        ButterKnife.bind(this);

        mAgentId = mIntentData.getString("compareId");
        if (TextUtils.isEmpty(mAgentId)) {
            mAgentId = null;
        }
        digPv(mAgentId);

        setTitle(R.string.title_integral_rank);
        mBtnListDetail.setVisibility(View.VISIBLE);
        mBtnListDetail.setText(R.string.string_list_detail);

        mRankTopAdapter = new IntegralRankTopAdapter(this);
        mFlvRank.setOnItemClickListener(this);
        mFlvRank.setAdapter(mRankTopAdapter);

        // The second argument is true in compare mode; the third tells the withBar adapter (true)
        // from the withoutBar one (false).
        mRankAdapter = new IntegralRankAdapter(this,mAgentId != null,true);
        mRankOtherAdapter = new IntegralRankAdapter(this,mAgentId != null,false);
        mFlvRankEvaluate.setAdapter(mRankAdapter);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlvRankEvaluate.getLayoutParams();
        // 5dp top margin in compare mode, none otherwise.
        params.topMargin = mAgentId != null ? DensityUtil.dip2px(this, 5):0;

        mFlvRankEvaluateOther.setAdapter(mRankOtherAdapter);
        // The divider drawable also depends on the mode.
        if (mAgentId == null){
            mFlvRankEvaluateOther.setDividerDrawable(getResources().getDrawable(R.drawable.hdivider_15_transparent));
        }else {
            mFlvRankEvaluateOther.setDividerDrawable(getResources().getDrawable(R.drawable.hdivider_19_transparent));
        }
    }

    /**
     * An empty or null ucid counts as the own page ("mine"); anything else counts as "TA". The
     * result is stored for later click events.
     */
    private void digPv(String ucid){
        if(TextUtils.isEmpty(ucid)){
            pageType = "mine";
        }else{
            pageType = "TA";
        }

        DigStatisticsManager.savePvEventWithAction("my/creditdetail", new DigActionParams.Builder()
                .put("page_type", pageType)
                .build());
    }

    /**
     * Records click action 10012 with the page type and the tag of the tapped rank card.
     */
    private void digClick(String type) {
        DigActionParams.Builder builder = new DigActionParams.Builder();
        builder.put("linkxinfangapp_click", "10012");
        builder.put("page_type", pageType);
        builder.put("rank_tab", type);

        DigStatisticsManager.saveClickEventWithAction("my/creditdetail", builder.build());
    }

    /**
     * Without self data the whole scroll view is hidden. Otherwise the comparison views are hidden
     * first, and each statistics list is shown only when it is non-empty.
     */
    private void handSelf(@NonNull IntegralRankResult rsp) {
        if (rsp.self == null) {
            mScrollView.setVisibility(View.GONE);
            return;
        }

        mRankTopAdapter.setData(rsp.self.rank);

        // Shows the check period dates when present, otherwise a fixed text.
        if (rsp.self.period!=null){
            mTvTime.setText(getString(R.string.string_integral_rank_check_period,rsp.self.period.startDate,rsp.self.period.endDate));
        }else{
            mTvTime.setText(R.string.string_integral_rank_check_period1);
        }
        mTvRankEvaluate.setText(R.string.string_rank_evaluate);
        mFlRankExplain.setVisibility(View.VISIBLE);
        mLlRankEvaluateVs.setVisibility(View.GONE);
        mDividerVsList.setVisibility(View.GONE);
        mFlvRankEvaluate.setVisibility(View.GONE);
        mFlvRankEvaluateOther.setVisibility(View.GONE);
        if (rsp.self.statistics!=null){
            if (CollectionUtil.isNotEmpty(rsp.self.statistics.withBar)){
                mRankAdapter.setData(rsp.self.statistics.withBar);
                mFlvRankEvaluate.setVisibility(View.VISIBLE);
            }
            if (CollectionUtil.isNotEmpty(rsp.self.statistics.withoutBar)){
                mRankOtherAdapter.setData(rsp.self.statistics.withoutBar);
                mFlvRankEvaluateOther.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns without changing any view when either side is missing. Otherwise it shows the
     * competitor header, the competitor's top ranks, a head-to-head on the first self rank, and
     * interleaved bar lists.
     */
    private void handVs(@NonNull IntegralRankResult rsp) {
        if (rsp.competitor == null || rsp.self == null) {
            return;
        }

        IntegralRankBean.AgentInfoBean agentInfo = rsp.competitor.agentInfo;
        if (agentInfo == null) {
            mLlAgentHeader.setVisibility(View.GONE);
        }else {
            CydetecImageLoader.loaderCircleCenterInside(this, agentInfo.avatar, R.drawable.icon_jingjiren_nan, R.drawable.icon_jingjiren_nan, mIvAvatar);
            mTvAgentName.setText(agentInfo.name);
            // Joins organisation and position, e.g. "Org  |  Position".
            mTvAgentDetail.setText(String.format("%s  |  %s", agentInfo.orgName, agentInfo.positionName));
            mLlAgentHeader.setVisibility(View.VISIBLE);
        }

        mRankTopAdapter.setData(rsp.competitor.rank);
        mTvRankEvaluate.setText(R.string.string_rank_evaluate_vs);

        // Only the first self rank is compared. Its counterpart is found with indexOf, so matching
        // follows RankBean's equals; without a match the other-rank texts keep their previous
        // values.
        if (CollectionUtil.isNotEmpty(rsp.self.rank) && CollectionUtil.isNotEmpty(rsp.competitor.rank)) {
            IntegralRankBean.RankBean rankBean = rsp.self.rank.get(0);
            mTvSelfRank.setText(String.valueOf(rankBean.value));
            mTvSelfRankName.setText(getString(R.string.str_my,rankBean.name));
            int otherIndex = rsp.competitor.rank.indexOf(rankBean);
            if (otherIndex != -1){
                IntegralRankBean.RankBean otherBean = rsp.competitor.rank.get(otherIndex);
                mTvOtherRank.setText(String.valueOf(otherBean.value));
                mTvOtherRankName.setText(getString(R.string.str_others,otherBean.name));
            }
        }

        mFlRankExplain.setVisibility(View.GONE);
        mLlRankEvaluateVs.setVisibility(View.VISIBLE);
        mDividerVsList.setVisibility(View.VISIBLE);
        // Each competitor bar is followed by the equal self bar, if one exists. Competitor [A, B]
        // with self [B, C] gives [A, B(competitor), B(self)], and C is dropped. A list stays null
        // when either side or the competitor list is empty.
        List<IntegralRankBean.BarBean> withBarList = null;
        List<IntegralRankBean.BarBean> withOutBarList = null;
        if (rsp.self.statistics!=null && rsp.competitor.statistics!=null){

            if (rsp.self.statistics.withBar!=null && rsp.competitor.statistics.withBar!=null){
                for (IntegralRankBean.BarBean bean : rsp.competitor.statistics.withBar) {
                    if (withBarList == null){
                        withBarList = new ArrayList<>();
                    }
                    withBarList.add(bean);
                    int indexOf = rsp.self.statistics.withBar.indexOf(bean);
                    if (indexOf != -1){
                        withBarList.add(rsp.self.statistics.withBar.get(indexOf));
                    }
                }
            }
            if (rsp.self.statistics.withoutBar!=null && rsp.competitor.statistics.withoutBar!=null){
                for (IntegralRankBean.BarBean bean : rsp.competitor.statistics.withoutBar) {
                    if (withOutBarList == null){
                        withOutBarList = new ArrayList<>();
                    }
                    withOutBarList.add(bean);
                    int indexOf = rsp.self.statistics.withoutBar.indexOf(bean);
                    if (indexOf != -1){
                        withOutBarList.add(rsp.self.statistics.withoutBar.get(indexOf));
                    }
                }
            }
        }
        // The adapters may receive null here.
        mRankAdapter.setData(withBarList);
        mRankOtherAdapter.setData(withOutBarList);
    }

    @Override
    protected void updateUI(@NonNull IntegralRankResult rsp) {
        // The mode comes from mAgentId alone.
        if (mAgentId == null) {
            handSelf(rsp);
        } else {
            handVs(rsp);
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }

    /**
     * Records action 10011 and opens the honor list without an index extra.
     */
    @OnClick(R.id.btn_list_detail)
    public void onClick() {
        DigStatisticsManager.saveClickEventWithAction("my/creditdetail", new DigActionParams.Builder()
                .put("linkxinfangapp_click","10011")
                .build());
        IntentUtil.goToOthers(mContext, IntegralHonorListActivity.class);
    }

    /**
     * The tag is the card's item name, set by IntegralRankTopAdapter. Shop, area and city map to
     * tabs 0, 1 and 2. Any other name keeps index 0.
     */
    @Override
    public void clickItem(View view, int position) {
        String type = (String) view.getTag();
        digClick(type);
        int index = 0;
        if (getString(R.string.shop_flag).equals(type)) {
            index = 0;
        } else if (getString(R.string.area_flag).equals(type)) {
            index = 1;
        } else if (getString(R.string.city_flag).equals(type)) {
            index = 2;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        IntentUtil.goToOthers(mContext, IntegralHonorListActivity.class, bundle);
    }

    /**
     * Inflates a new view for every item and does not reuse earlier ones. It shows each rank's
     * value and name.
     */
    private static class IntegralRankTopAdapter extends FullListAdapter<IntegralRankBean.RankBean> {

        IntegralRankTopAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(ViewGroup parent, int position, IntegralRankBean.RankBean item) {
            View convertView = mInflate.inflate(R.layout.view_integral_rank_layout,parent,false);
            TextView tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

            tvRank.setText(String.valueOf(item.value));
            tvTitle.setText(item.name);
            // The name doubles as the tag that clickItem reads, so tab selection depends on names
            // matching the flag strings.
            convertView.setTag(item.name);

            return convertView;
        }
    }
}
