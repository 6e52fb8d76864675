/*
 * Renders one deal news entry with its new likes: a title with a colored middle, a grid of liker
 * avatars, a headline, and a sentence built from district-group, deal agents, deal date and
 * community. update is the entry point; it returns at once on null and otherwise fills each part
 * in turn. It hands the avatars to SingleIconAdapter, which caps the grid at MAX_SHOW_COUNT
 * avatars plus one ellipsis cell. The detail link opens SubscribeNewsListActivity for this news id
 * with type TYPE_NEWS_LIST_MINE.
 */
package com.torneza.newlink.operation.ui.subscribenews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类说明： 成交新闻-新增点赞
 */

public class IncreasedLikeItemView extends LinearLayout {

    /**
     * The grid shows at most this many avatars, plus one ellipsis cell when the list is longer.
     */
    public static final int MAX_SHOW_COUNT = 10;
    /**
     * Same meaning as AgentTinyCard.AGENT_FEMALE: the sex value that selects the female fallback
     * icon.
     */
    public static final int AGENT_FEMALE = 2;
    @BindView(R.id.tv_title)
    CommonTextView mIncreasedLikeTitle;
    @BindView(R.id.icon_container)
    GridView mIconContainer;
    @BindView(R.id.tv_news_title)
    CommonTextView mTvNewsTitle;
    @BindView(R.id.news_content)
    CommonTextView mNewsContent;
    @BindView(R.id.tv_detail)
    CommonTextView mTvDetail;

    private SingleIconAdapter mSingleIconAdapter;

    public IncreasedLikeItemView(Context context) {
        this(context, null);
    }

    public IncreasedLikeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncreasedLikeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.increased_likeitem_layout, this);
        ButterKnife.bind(this);
        // One adapter serves each view; later updates replace its list instead of creating a new
        // adapter.
        mSingleIconAdapter = new SingleIconAdapter();
        mIconContainer.setAdapter(mSingleIconAdapter);
    }

    public void update(final DealNews dealNews) {
        // A null item leaves every field as the previous update set it.
        if (dealNews == null) {
            return;
        }
        String likePhase = getResources().getString(R.string.news_increased_news_title, dealNews.like_agent_count);
        SpannableStringBuilder text = new SpannableStringBuilder(likePhase);
        // Colors from index 2 up to nine characters before the end, with the end exclusive; for a
        // 20-character phrase that is indices 2 through 10.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5c3c")), 2, likePhase.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIncreasedLikeTitle.setText(text);
        updateIcons(dealNews.like_agent_list);
        // The extra text is joined to the community name with no separator, and only when it is
        // non-empty.
        if (StringUtil.isNotEmpty(dealNews.title_extra)) {
            mTvNewsTitle.setText(dealNews.resblock_name + dealNews.title_extra);
        } else {
            mTvNewsTitle.setText(dealNews.resblock_name);
        }
        updateNewsContent(dealNews);
        // The listener captures this DealNews, so the id sent is always the one from the latest
        // update.
        mTvDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SubscribeNewsListActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("id", dealNews.id);
                mBundle.putInt("type", SubscribeNewsListActivity.TYPE_NEWS_LIST_MINE);
                intent.putExtras(mBundle);
                getContext().startActivity(intent);
            }
        });
    }

    private void updateIcons(List<DealNews.AgentBean> agentBeanList) {
        // Hidden for a null or empty list, so avatars from an earlier item do not linger on
        // screen.
        if (null != agentBeanList && agentBeanList.size() > 0) {
            mIconContainer.setVisibility(View.VISIBLE);
            mSingleIconAdapter.setData(agentBeanList);
        } else {
            mIconContainer.setVisibility(View.GONE);
        }
    }

    private void updateNewsContent(DealNews dealNews) {
        // 区域,分店
        String al_name = dealNews.district_name;
        // Same district-group rule as AgentTinyCard, except that an empty district with a null
        // group gives "", so al_name is never null.
        if (!TextUtils.isEmpty(al_name)
                && !TextUtils.isEmpty(dealNews.group_name)) {
            al_name += "-" + dealNews.group_name;
        } else if (TextUtils.isEmpty(al_name)) {
            al_name = dealNews.group_name == null ? "" : dealNews.group_name;
        }
        // 成交经纪人
        StringBuilder builder = new StringBuilder();
        // Empty names are skipped. "、" goes between consecutive kept names.
        for (int i = 0; i < dealNews.agent_list.size(); i++) {
            if (!TextUtils.isEmpty(dealNews.agent_list.get(i).agent_name)) {
                // Testing the builder's length instead of the index prevents a leading separator;
                // for example, names "", "A", "B" give "A、B".
                if (builder.length() > 0) {
                    builder.append("、");
                }
                builder.append(dealNews.agent_list.get(i).agent_name);
            }
        }

        // 成交时间
        String str_time = "";
        if (!TextUtils.isEmpty(dealNews.order_time)) {
            // order_time holds epoch seconds as a string and is multiplied by 1000L into the
            // milliseconds Date expects; for example, "1500000000" becomes 1500000000000.
            str_time += getResources().getString(R.string.news_at_time, DateUtil.getSafeSimpleDateFormat("yyyy年MM月dd日").format(new Date(SafeParseUtil.parseLong(dealNews.order_time) * 1000L)));
        }
        //在 小区
        String community = "";
        // An empty community name leaves "", so its slot in news_info is blank, like the time slot
        // when order_time is empty.
        if (!TextUtils.isEmpty(dealNews.resblock_name)) {
            community += getResources().getString(R.string.news_at, dealNews.resblock_name);
        }
        // 拼接区域分店、经纪人、时间和小区
        mNewsContent.setText(getResources().getString(R.string.news_info, al_name, builder.toString(),
                str_time, community));
    }

    /**
     * Starts with an empty list, so the grid has no cells before setData runs.
     */
    private class SingleIconAdapter extends BaseAdapter {
        private List<DealNews.AgentBean> agents = new ArrayList<>();

        public void setData(List<DealNews.AgentBean> agents) {
            this.agents = agents;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // More than MAX_SHOW_COUNT agents give MAX_SHOW_COUNT + 1 cells. For example, 15
            // agents give 11 cells: positions 0–9 hold avatars and position 10 holds the ellipsis.
            // Ten or fewer agents give one cell each.
            if (agents.size() > MAX_SHOW_COUNT) {
                return MAX_SHOW_COUNT + 1;
            }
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
            // A recycled RoundedImageView is reused; otherwise a new cell is built at 33dp square
            // with a 1dp white border and a 35dp corner radius, in pixels.
            if (convertView != null && convertView instanceof RoundedImageView) {
                roundImageView = (RoundedImageView) convertView;
            } else {
                roundImageView = new RoundedImageView(getContext());
                roundImageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dip2px(getContext(), 33), DensityUtil.dip2px(getContext(), 33)));
                roundImageView.setBorderWidth(1.0f * DensityUtil.dip2px(getContext(), 1));
                roundImageView.setBorderColor(getResources().getColor(R.color.white));
                roundImageView.setCornerRadius(DensityUtil.dip2px(getContext(), 35));
            }
            // Set on every bind, so a recycled cell targets the agent now at its position; the
            // ellipsis cell also opens the profile of the agent at position MAX_SHOW_COUNT.
            roundImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusUtil.askUserProfileOfMain(agent.agent_id);
                }
            });
            // 超出最大数量的位置显示省略号
            if (position < MAX_SHOW_COUNT) {
                showIcon(roundImageView, agent);
            } else {
                // The ellipsis cell shows a fixed drawable and loads no avatar.
                roundImageView.setImageResource(R.drawable.icon_shengluehao);
            }
            return roundImageView;
        }

        private void showIcon(RoundedImageView roundImageView, DealNews.AgentBean bean) {
            int errId = R.drawable.icon_jingjiren_nan;
            // The female fallback icon is used only when sex equals AGENT_FEMALE; every other
            // value gets the male icon.
            if (bean.sex == AGENT_FEMALE) {
                errId = R.drawable.icon_jingjiren_nv;
            }
            CydetecImageLoader.loadCenterCrop(getContext(), bean.getAvatar(), errId, roundImageView);
        }
    }
}
