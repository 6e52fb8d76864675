/*
 * Builds one home-page feed card: a title row whose link opens the bean's URL, then a body
 * inflated from a ViewStub. setupCard sets the title on every call. It builds the body only while
 * the stub is still attached, so the footer texts, grid decoration and adapter are set up once per
 * card view. An empty bean gets MainPageCardHelper's empty state instead of the grid, and
 * validateCardInfo rejects a card info whose data is null.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.CardFactory;
import com.cydetec.link.platform.main.adapter.TuringWeeklyAdapter;
import com.cydetec.link.platform.main.card.cardinfo.TuringWeeklyCardInfo;
import com.cydetec.link.platform.main.model.TuringWeeklyCardBean;
import com.cydetec.link.platform.main.view.TuringWeeklyGridItemDecoration;
import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 测评周榜
 */
public class TuringWeeklyCard extends SimpleVHCard<TuringWeeklyCardInfo> {

    @Override
    public View createCardView(Context context, ViewGroup container) {
        return MainPageCardHelper.getView(context, container);
    }

    @Override
    protected boolean onlySetupViewOnce() {
        return true;
    }

    /**
     * feedCard gives the title text and is handed to the click listener; the bean gives the link
     * label and the target URL.
     */
    @Override
    public void setupCard(CardViewHolder vh, TuringWeeklyCardInfo cardInfo) {
        FeedCardsVo feedCard = cardInfo.feedCardsVo;
        final TuringWeeklyCardBean turingWeeklyCardBean = cardInfo.data;
        //设置标题
        MainPageCardHelper.initTitle(vh.itemView, feedCard.name, turingWeeklyCardBean.getUrlName(), turingWeeklyCardBean.getUrl(), new CardFactory.DigOnClickListener(feedCard) {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here, and neither the base
                // listener nor the navigation below runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                super.onClick(v);
                // Opens the same URL that initTitle received as the link target.
                SchemeAction.doUriAction(TuringWeeklyCard.this.getContext(), turingWeeklyCardBean.getUrl());
            }
        });
        //渲染数据
        ViewStub viewstub = (ViewStub) vh.itemView.findViewById(R.id.viewstub);
        // ViewStub.inflate removes the stub from its parent, so a null parent means an earlier
        // call already built the body; later calls change only the title, even if the data has
        // changed.
        if (viewstub.getParent() != null) {
            // An empty bean shows the empty state and returns before any grid code runs.
            if (MainPageCardHelper.isCardEmpty(turingWeeklyCardBean)) {
                MainPageCardHelper.showEmpty(viewstub);
                return;
            }

            showTuringWeekly(viewstub, turingWeeklyCardBean);
        }
    }

    /**
     * 测评周榜
     *
     * @param viewStub      viewStub
     * @param turingWeekBen 测评周榜数据
     */
    public void showTuringWeekly(ViewStub viewStub, TuringWeeklyCardBean turingWeekBen) {
        viewStub.setLayoutResource(R.layout.m_p_main_card_turing_weekly_data);
        View view = viewStub.inflate();
        // 设置左下角文案
        TextView tvLeftCotent = (TextView) view.findViewById(R.id.tv_left_bottom_content);
        String currentRole = turingWeekBen.getCurrentRole();
        // Each footer string is passed to the monitor before it is shown.
        SensitiveDataMonitor.monitor(currentRole);
        tvLeftCotent.setText(currentRole);
        // 设置右下角文案
        TextView tvRightContent = (TextView) view.findViewById(R.id.tv_right_bottom_content);
        String updateTime = turingWeekBen.getUpdateTime();
        SensitiveDataMonitor.monitor(updateTime);
        tvRightContent.setText(updateTime);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_index_list);
        // Three columns. The decoration and adapter are attached only inside this one-time
        // inflation, so repeated setupCard calls never add a second decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.addItemDecoration(new TuringWeeklyGridItemDecoration(3, 2,
                new ColorDrawable(recyclerView.getContext().getResources().getColor(R.color.main_divider))));
        // The adapter gets the RecyclerView itself along with the bean's list.
        recyclerView.setAdapter(new TuringWeeklyAdapter(recyclerView.getContext(), turingWeekBen.getList(), recyclerView));
    }

    /**
     * Only null data is rejected; a non-null but empty bean passes and is handled by isCardEmpty
     * in setupCard.
     */
    @Override
    public boolean validateCardInfo(TuringWeeklyCardInfo cardInfo) {
        return (cardInfo.data != null);
    }
}
