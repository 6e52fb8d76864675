/*
 * Shows one agent as a compact card with a name line, a district-group line, a store-manager line
 * and a round avatar. Every constructor chains to the three-argument one, which inflates
 * agent_tiny_card into this view and binds the fields. A caller then passes an AgentBean to
 * update, which fills the three texts and hands the avatar to displayIcon. displayIcon styles the
 * image, sets a tap that asks for the agent's profile, and loads the avatar with a fallback
 * drawable chosen by sex.
 */
package com.torneza.newlink.operation.ui.subscribenews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;

public class AgentTinyCard extends LinearLayout {

    /**
     * Value of AgentBean.sex that selects the female fallback avatar; DealNewsAllLikeActivity also
     * reads it through this class.
     */
    public static final int AGENT_FEMALE = 2;

    @BindView(R.id.tv_agent_name)
    CommonTextView mTvAgentName;
    @BindView(R.id.tv_agent_group)
    CommonTextView mTvAgentGroup;
    @BindView(R.id.icon_agent)
    RoundedImageView mAgentIcon;
    @BindView(R.id.tv_agent_manager)
    CommonTextView mTvAgentManager;

    public AgentTinyCard(Context context) {
        this(context, null);
    }

    public AgentTinyCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgentTinyCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.agent_tiny_card, this);
        // Binding must follow inflate, because the bound fields are looked up among the views the
        // layout has just added.
        ButterKnife.bind(this);
    }

    public void update(DealNews.AgentBean bean) {
        mTvAgentName.setText(bean.agent_name);
        // Builds the group line: with both parts present it is district-group, so "East" and
        // "Store 3" give "East-Store 3"; otherwise the non-empty part is used alone.
        String al_name = bean.district_name;
        if (!TextUtils.isEmpty(al_name)
                && !TextUtils.isEmpty(bean.group_name)) {
            al_name += "-" + bean.group_name;
        } else {
            al_name = TextUtils.isEmpty(al_name) ? bean.group_name : al_name;
        }
        // With both district and group empty the result can be null or empty, so the text is
        // cleared explicitly instead of keeping an earlier update's value.
        if (!TextUtils.isEmpty(al_name)) {
            mTvAgentGroup.setText(al_name);
        } else {
            mTvAgentGroup.setText("");
        }
        if (!TextUtils.isEmpty(bean.store_manager)) {
            mTvAgentManager.setText(getResources().getString(R.string.news_item_agent_manager, bean.store_manager));
        } else {
            // With no manager name, the same format string is filled with the zanwu resource, so
            // the label stays in place.
            mTvAgentManager.setText(getResources().getString(R.string.news_item_agent_manager,
                    getResources().getString(R.string.zanwu)));
        }
        displayIcon(mAgentIcon, bean);
    }

    private void displayIcon(RoundedImageView imageView, final DealNews.AgentBean agent) {
        // The fallback is the male icon by default and switches to the female icon only when sex
        // equals AGENT_FEMALE.
        int errId = R.drawable.icon_jingjiren_nan;
        if (agent.sex == AGENT_FEMALE) {
            errId = R.drawable.icon_jingjiren_nv;
        }
        initIcon(imageView);
        // The listener captures this agent, so a later update replaces the profile target.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtil.askUserProfileOfMain(agent.agent_id);
            }
        });
        CydetecImageLoader.loadCenterCrop(getContext(), agent.getAvatar(), errId, imageView);
    }

    private void initIcon(RoundedImageView imageView) {
        // The 1dp border and 35dp corner radius are both converted to pixels for the current
        // screen density.
        imageView.setBorderWidth(1.0f * DensityUtil.dip2px(getContext(), 1));
        imageView.setBorderColor(getResources().getColor(R.color.white));
        imageView.setCornerRadius(DensityUtil.dip2px(getContext(), 35));
    }
}
