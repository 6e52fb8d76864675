/*
 * Renders one DealNews entry as a three-part card: update() fills the title, then the ranking,
 * source, period, date and agent-card section, then the like bar. A tap on the like icon flips the
 * like state at once, animates the icon, disables the icon and passes the request to
 * NewsLikeHelper. onLikeResult then either rolls the icon back or adds or removes the current user
 * in the like list and redraws the bar, and re-enables the icon. mDealNews is the caller's object
 * and is changed in place (is_liked, like_num, like_agent). A tap on the bottom bar, which is
 * clickable only while like_num is positive, opens DealNewsAllLikeActivity with the news id.
 */
package com.torneza.newlink.operation.ui.subscribenews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.R2;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/***
 * 订阅消息列表-item
 */
public class SubscribeListItemView extends LinearLayout implements NewsLikeHelper.LikeResultListener, View.OnClickListener {

    @BindView(R2.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R2.id.tv_order_info)
    CommonTextView mTvOrderInfo;
    @BindView(R2.id.tv_src_name)
    CommonTextView mTvSrcName;
    @BindView(R2.id.tv_cost_name)
    CommonTextView mTvCostName;
    @BindView(R2.id.tv_dealtime_name)
    CommonTextView mTvDealtimeName;
    @BindView(R2.id.middle_layout)
    LinearLayout mMiddleLayout;
    @BindView(R2.id.icon_like)
    ImageView mIconLike;
    @BindView(R2.id.icon_like_layout)
    FrameLayout mIconLikeLayout;
    @BindView(R2.id.tv_like_summary)
    CommonTextView mTvLikeSummary;
    @BindView(R2.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R2.id.agent_icon_container)
    LinearLayout mAgentIconContainer;
    @BindView(R2.id.tv_news_time)
    CommonTextView mTvNewsTime;
    @BindView(R2.id.tv_news_title)
    CommonTextView mTvNewsTitle;
    @BindView(R2.id.card_container)
    LinearLayout mCardContainer;
    /**
     * Set from dealNews.is_liked == 1 on each update and flipped on tap before the result arrives;
     * this is the state sent to the helper.
     */
    private boolean mIsLiked = false;

    /**
     * Reference to the caller's bean, not a copy, so like changes written here are visible to
     * whoever holds the same object.
     */
    private DealNews mDealNews;
    private NewsLikeHelper mLikeHelper;

    public SubscribeListItemView(Context context) {
        this(context, null);
    }

    public SubscribeListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * ButterKnife.bind must come after inflate because it looks up ids in the inflated children;
     * the click listener and helper are set up once here, so repeated update() calls add no extra
     * listeners.
     */
    private void initView() {
        inflate(getContext(), R.layout.subscribe_listitem_layout, this);
        ButterKnife.bind(this);
        mIconLikeLayout.setOnClickListener(this);
        mLikeHelper = new NewsLikeHelper();
        mLikeHelper.setLikeResultListener(this);
    }

    /**
     * Must run before any click, since onClick, handleLike and updateLikeView all dereference
     * mDealNews.
     */
    public void update(DealNews dealNews) {
        mDealNews = dealNews;
        updateNewsTop(dealNews);
        updateNewsMiddle(dealNews);
        updateNewsBottom(dealNews);
    }

    private void updateNewsTop(DealNews dealNews) {
        // title_extra is appended straight after resblock_name with no separator.
        if (StringUtil.isNotEmpty(dealNews.title_extra)) {
            mTvNewsTitle.setText(dealNews.resblock_name + dealNews.title_extra);
        } else {
            mTvNewsTitle.setText(dealNews.resblock_name);
        }
    }

    private void updateNewsMiddle(DealNews news) {
        updateAgentCard(news);

        String monthTxt = "";
        SpannableStringBuilder feiruanSsb = new SpannableStringBuilder();
        // Only a positive parsed today_rank produces the first segment.
        int todayState = SafeParseUtil.parseInt(news.today_rank);
        // Start index of the highlight in the month segment: 7 when that segment begins with the
        // one-character separator, 6 when it stands alone, so the same characters are highlighted
        // in both cases.
        int monthSize = 7;
        if (todayState > 0) {
            monthTxt = getResources().getString(R.string.news_item_info1, news.today_rank);
            SpannableStringBuilder span1 =
                    new SpannableStringBuilder(monthTxt);
            // Highlights from index 7 up to, but not including, the last character; for a
            // 10-character text that is indices 7 and 8.
            span1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5c3c")), 7, monthTxt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feiruanSsb.append(span1);
        }
        if (SafeParseUtil.parseInt(news.month_rank) > 0) {

            String monthNum = news.month_rank;
            String txt = "";
            // The separator is added only when the today segment was already added.
            if (!TextUtils.isEmpty(monthTxt)) {
                txt += "，";
            } else {
                monthSize = 6;
            }
            txt += getResources().getString(R.string.news_item_info2, monthNum);
            SpannableStringBuilder span2 =
                    new SpannableStringBuilder(txt);
            // The end index length-1 again leaves the final character in the default color.
            span2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5c3c")), monthSize, txt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feiruanSsb.append(span2);
        }

        // With neither rank positive the builder stays empty and the whole row is hidden.
        if (TextUtils.isEmpty(feiruanSsb.toString())) {
            mTvOrderInfo.setVisibility(GONE);
        } else {
            mTvOrderInfo.setVisibility(VISIBLE);
            mTvOrderInfo.setText(feiruanSsb);
        }

        // Empty source, period or time each fall back to the same zanwu string resource.
        if (!TextUtils.isEmpty(news.customer_src)) {
            mTvSrcName.setText(news.customer_src);
        } else {
            mTvSrcName.setText(getResources().getString(R.string.zanwu));
        }

        if (!TextUtils.isEmpty(news.order_period)) {
            mTvCostName.setText(news.order_period);
        } else {
            mTvCostName.setText(getResources().getString(R.string.zanwu));
        }

        if (!TextUtils.isEmpty(news.order_time)) {
            SimpleDateFormat sdf = DateUtil.getSafeSimpleDateFormat("yyyy-MM-dd");
            // order_time is read as seconds since the epoch and multiplied by 1000 to get
            // milliseconds, e.g. "1500" becomes 1500000 ms.
            String date = sdf.format(new Date(SafeParseUtil.parseLong(news.order_time) * 1000L));
            mTvDealtimeName.setText(date);
        } else {
            mTvDealtimeName.setText(getResources().getString(R.string.zanwu));
        }
    }

    /**
     * The container is cleared first because the same view is refilled on every update. The left
     * slot always shows agent 0. The right slot gets an empty View for one agent, a second card
     * for two, and a name list for three or more.
     */
    private void updateAgentCard(DealNews news) {
        mCardContainer.removeAllViews();
        if (news.agent_list == null || news.agent_list.size() == 0) {
            return;
        }

        int agentNum = news.agent_list.size();
        View card = null;
        View listView = null;
        if (agentNum == 1) {
            card = new AgentTinyCard(getContext());
            ((AgentTinyCard)card).update(news.agent_list.get(0));
            listView = new View(getContext());
        } else if (agentNum == 2) {
            card = new AgentTinyCard(getContext());
            ((AgentTinyCard)card).update(news.agent_list.get(0));
            listView = new AgentTinyCard(getContext());
            ((AgentTinyCard)listView).update(news.agent_list.get(1));
        } else {
            card = new AgentTinyCard(getContext());
            ((AgentTinyCard)card).update(news.agent_list.get(0));
            listView = initNameListView(news.agent_list);
        }
        // Zero width with weight 1 on both sides splits the row into equal halves, so a lone agent
        // card still takes only half the width.
        LinearLayout.LayoutParams lp1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp2 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp1.weight = 1f;
        lp2.weight = 1f;
        mCardContainer.addView(card, lp1);
        lp2.leftMargin = DensityUtil.dip2px(getContext(), 12);
        mCardContainer.addView(listView, lp2);
    }

    /**
     * Rows start at index 1 because agent 0 is already in the left card, and stop before index 6.
     * For example, 8 agents gives nameNum 6 and rows for indices 1 to 5, while 3 agents gives rows
     * for indices 1 and 2.
     */
    private View initNameListView(List<DealNews.AgentBean> agentList) {
        LinearLayout nameListContainer = new LinearLayout(getContext());
        nameListContainer.setOrientation(LinearLayout.VERTICAL);
        nameListContainer.setBackgroundResource(R.drawable.subscribe_card_bg);
        nameListContainer.setGravity(Gravity.CENTER_VERTICAL);
        nameListContainer.setPadding(DensityUtil.dip2px(getContext(), 12), 0, 0, 0);
        int size = agentList.size();
        int nameNum = 6;
        if (size <= 6) {
            nameNum = agentList.size();
        }
        for (int i = 1; i < nameNum; i++) {
            DealNews.AgentBean agentBean = agentList.get(i);
            String area = agentBean.district_name;
            String region = agentBean.group_name;
            // Both parts present gives "district-group"; otherwise the two are joined directly.
            if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(region)) {
                region = area + "-" + region;
            } else {
                region = area + region;
            }
            CommonTextView tv = new CommonTextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_12));
            tv.setTextColor(Color.parseColor("#e5ffffff"));
            if (!TextUtils.isEmpty(region)) {
                region = "  (" + region + ")";
            }
            tv.setText(agentBean.agent_name + region);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Rows after the first get a 5dp gap only when the list has fewer than 5 agents (2 or
            // 3 rows); longer lists are packed with no gap.
            if (agentList.size() < 5 && i > 1) {
                lp.topMargin = DensityUtil.dip2px(getContext(), 5);
            } else {
                lp.topMargin = 0;
            }
            nameListContainer.addView(tv, lp);
        }
        return nameListContainer;
    }

    /**
     * The like bar is redrawn before mIsLiked and the icon are reset from the model.
     */
    private void updateNewsBottom(DealNews dealNews) {
        updateLikeInfoLayout(dealNews);
        mIsLiked = dealNews.is_liked == 1;
        if (mIsLiked) {
            mIconLike.setImageResource(R.drawable.zan_red);
        } else {
            mIconLike.setImageResource(R.drawable.zan_grey);
        }
    }

    private void updateLikeInfoLayout(DealNews dealNews) {
        // A null like_agent means no likes at all, which hides the avatars and makes the bar
        // non-clickable. An empty list still goes on to check like_num.
        if (dealNews.like_agent == null) {
            mAgentIconContainer.setVisibility(GONE);
            mTvLikeSummary.setText(getResources().getString(R.string.news_no_like));
            mBottomLayout.setOnClickListener(null);
            return;
        }
        // Old avatars are removed because this runs on every update and again after each
        // successful like result.
        mAgentIconContainer.removeAllViews();
        if (dealNews.like_agent.size() > 0) {
            mAgentIconContainer.setVisibility(VISIBLE);
            displayLikeAgentsIcon(dealNews.like_agent);
        } else {
            mAgentIconContainer.setVisibility(GONE);
        }

        if (dealNews.like_num > 0) {
            String likeTip = getResources().getString(R.string.news_like_summary, dealNews.like_num);
            SpannableStringBuilder span = new SpannableStringBuilder(likeTip);
            // Highlights from the start up to length-7, so the last seven characters of the
            // formatted text keep the default color.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5c3c")), 0, likeTip.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLikeSummary.setText(span);
            // The bar opens the full like list only while like_num is positive; otherwise its
            // listener is cleared.
            mBottomLayout.setOnClickListener(this);
        } else {
            mTvLikeSummary.setText(getResources().getString(R.string.news_no_like));
            mBottomLayout.setOnClickListener(null);
        }
    }

    /**
     * At most the first three likers are shown as 29dp avatars. Each one after the first is pulled
     * 5dp left so they overlap. sex 2 selects the female placeholder and anything else the male
     * one.
     */
    private void displayLikeAgentsIcon(List<DealNews.AgentBean> agents) {
        int avaNum = 3;
        if (agents.size() <= 3) {
            avaNum = agents.size();
        }
        for (int i = 0; i < avaNum; i++) {
            DealNews.AgentBean agentBean = agents.get(i);
            int sex = agentBean.sex;
            int placeHolder ;
            if (sex == 2) {
                placeHolder = R.drawable.icon_jingjiren_nv;
            } else {
                placeHolder = R.drawable.icon_jingjiren_nan;
            }
            RoundedImageView ava = initImageView();
            CydetecImageLoader.loadCenterCrop(getContext(), agentBean.getAvatar(), placeHolder, ava);

            LayoutParams lp = new LayoutParams(DensityUtil.dip2px(getContext(), 29), DensityUtil.dip2px(getContext(), 29));
            if (i > 0) {
                lp.leftMargin = -DensityUtil.dip2px(getContext(), 5);
            }
            mAgentIconContainer.addView(ava, lp);
        }
    }

    /**
     * Avatar with a 1dp white border and a 35dp corner radius.
     */
    private RoundedImageView initImageView() {
        RoundedImageView avaView = new RoundedImageView(getContext());
        avaView.setBorderWidth(1f * DensityUtil.dip2px(getContext(), 1));
        avaView.setBorderColor(getResources().getColor(R.color.white));
        avaView.setCornerRadius(DensityUtil.dip2px(getContext(), 35));
        return avaView;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The like layout is disabled right after the request is started and is re-enabled only in
        // onLikeResult, which blocks a second tap while a request is pending.
        if (viewId == R.id.icon_like_layout) {
            handleLike();
            view.setEnabled(false);
        } else if (viewId == R.id.bottom_layout) {
            Bundle bundle = new Bundle();
            // The news id is passed as a string under the key "id".
            bundle.putString("id", String.valueOf(mDealNews.id));
            Intent intent = new Intent(getContext(), DealNewsAllLikeActivity.class);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }

    /**
     * Optimistic update: the state and icon change before the helper reports back, and
     * onLikeResult reverts them on failure.
     */
    private void handleLike() {
        mIsLiked = !mIsLiked;
        updateLikeView(mIsLiked);
        mLikeHelper.handle(mIsLiked, mDealNews);
    }

    /**
     * Writes is_liked into the model as well as the icon, so both agree; the bounce animation
     * plays on every call, rollbacks included.
     */
    private void updateLikeView(boolean isLike) {
        if (isLike) {
            mDealNews.is_liked = 1;
            mIconLike.setImageResource(R.drawable.zan_red);
        } else {
            mDealNews.is_liked = 0;
            mIconLike.setImageResource(R.drawable.zan_grey);
        }
        likeViewAnim(mIconLike);
    }

    /**
     * isLiked is the state that was requested. On failure the opposite state is restored in both
     * the field and the icon. On success the like count and avatars are updated. The icon is
     * re-enabled in both cases.
     */
    @Override
    public void onLikeResult(boolean isLiked, boolean success) {
        if (!success) {
            mIsLiked = !isLiked;
            updateLikeView(!isLiked);
        } else {
            mIsLiked = isLiked;
            handleMyPlaceHolder(isLiked);
        }
        mIconLikeLayout.setEnabled(true);
    }

    /**
     * A like increments like_num and appends the current user at the end of like_agent, so the
     * user's avatar shows only if they are among the first three. An unlike decrements like_num
     * and removes every entry whose agent_id matches the user's.
     */
    private void handleMyPlaceHolder(boolean isLiked) {
        if (mDealNews == null) {
            return;
        }
        if (mDealNews.like_agent == null) {
            mDealNews.like_agent = new ArrayList<>();
        }
        DealNews.AgentBean thisAgentBean = transMySelf();
        if (isLiked) {
            mDealNews.like_num ++;
            mDealNews.like_agent.add(thisAgentBean);
        } else {
            mDealNews.like_num --;
            Iterator<DealNews.AgentBean> iterator = mDealNews.like_agent.iterator();
            while (iterator.hasNext()) {
                if (thisAgentBean.agent_id.equals(iterator.next().agent_id)) {
                    iterator.remove();
                }
            }
        }
        updateLikeInfoLayout(mDealNews);
    }

    /**
     * Builds a bean for the logged-in user from stored login info. agent_id stays "" when there is
     * no login info. "F" maps to sex 2 and anything else to 1, matching the placeholder choice in
     * displayLikeAgentsIcon.
     */
    private DealNews.AgentBean transMySelf() {
        DealNews.AgentBean agentBean = new DealNews.AgentBean();
        agentBean.agent_id = "";
        AgentInfoVo infoVo = BaseSharedPreferences.getInstance().getLoginResultInfo();
        if (infoVo != null) {
            agentBean.agent_id = infoVo.id;
            agentBean.agent_name = infoVo.name;
            agentBean.setAvatar(infoVo.avatar);
            agentBean.sex = "F".equals(infoVo.sex) ? 2 : 1;
        }
        return agentBean;
    }

    /**
     * Two-stage bounce: 300ms scaling 1→1.5→0.9 on both axes, then, when that ends, 100ms from 0.9
     * back to 1. The listener is attached after start(), but it still receives the end callback
     * because the animation finishes on later frames.
     */
    private void likeViewAnim(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_Y, 1F, 1.5F, 0.9F),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1F, 1.5F, 0.9F));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9F, 1F),
                        ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9F, 1F));
                animatorSet.setDuration(100);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Calls quit on the helper when the view leaves the window; mLikeHelper is created in
     * initView, so it is normally non-null here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLikeHelper != null) {
            mLikeHelper.quit();
        }
    }

}
