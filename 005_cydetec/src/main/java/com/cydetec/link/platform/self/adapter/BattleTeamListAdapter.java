/*
 * Binds each team member row of a list: avatar, name, and chat and call icons. Every tappable part
 * forwards to one OnItemClickListener that receives the tapped view, the row position and the
 * item, so the caller tells the actions apart by view. The id given to the constructor marks whose
 * name is drawn green. Rows are recycled, so bindView sets every listener, colour and visibility
 * again on each bind. The listener is expected to be set through setOnItemClickListener before a
 * row is tapped.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.BattleTeamVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * desc : 联盟队列适配器
 */
public class BattleTeamListAdapter extends ResourceListAdapter<BattleTeamVo> {

    /**
     * Receives every tap from every row; the view argument identifies which element was touched.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Id of the member whose name is highlighted; it is compared with each item's id through
     * equals, so it must not be null.
     */
    private String mId;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public BattleTeamListAdapter(Context context, String id) {
        super(context, R.layout.view_battle_team_adapter);
        this.mId = id;
    }

    @Override
    public void bindView(View view, final int position, BattleTeamVo item) {
        // The holder is cached in the view tag so findViewById runs once per inflated row, not on
        // every bind.
        ItemHolder tag = (ItemHolder) view.getTag();
        if (tag == null) {
            tag = new ItemHolder(view);
            view.setTag(tag);
        }
        final ItemHolder holder = tag;
        // Captured as final so the click handlers below report this row's item and position, even
        // when the row view is later rebound to another item.
        final BattleTeamVo battleTeamVo  = getItem(position);
        holder.mRlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the listener is
                // not called; each handler in this adapter uses the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnItemClickListener.onItemClick(holder.mRlDetail, position, battleTeamVo);
            }
        });
        // An empty avatar string shows the default image; otherwise the URL is loaded
        // circle-cropped, with the default image as both placeholder and error image.
        if (!battleTeamVo.avatar.isEmpty()) {
            ImageUtil.loadCenterCropWithCircle(mContext, battleTeamVo.avatar,
                    UIUtils.getDrawable(R.drawable.img_avatar_new), UIUtils.getDrawable(R.drawable.img_avatar_new),
                    tag.mIvAvator);
        } else {
            tag.mIvAvator.setImageResource(R.drawable.img_avatar_new);
        }
        holder.mIvAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnItemClickListener.onItemClick(holder.mIvAvator, position, battleTeamVo);
            }
        });
        holder.mTvName.setText(StringUtil.trim(battleTeamVo.name));
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnItemClickListener.onItemClick(holder.mTvName, position, battleTeamVo);
            }
        });
        // The matching member's name is green and all others are dark. Both branches set a colour,
        // so a recycled row does not keep the highlight.
        if (mId.equals(battleTeamVo.id)) {
            holder.mTvName.setTextColor(UIUtils.getColor(R.color.new_light_green));
        } else {
            holder.mTvName.setTextColor(UIUtils.getColor(R.color.new_deep_black));
        }
        // Rows whose self flag is set hide chat and call. Both visibility states are set
        // explicitly because a recycled row may have shown the other state.
        if (!battleTeamVo.self) {
            holder.mIvChat.setVisibility(View.VISIBLE);
            holder.mIvCall.setVisibility(View.VISIBLE);
            holder.mIvChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(holder.mIvChat, position, battleTeamVo);
                }
            });
            holder.mIvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(holder.mIvCall, position, battleTeamVo);
                }
            });
        } else {
            holder.mIvChat.setVisibility(View.GONE);
            holder.mIvCall.setVisibility(View.GONE);
        }

        // The divider shows on every row except the last. With getCount() of 3, positions 0 and 1
        // show it and position 2 hides it.
        holder.mIvDivider.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, BattleTeamVo obj);
    }

    /**
     * Holds the child views of one row so binding does not search the layout again.
     */
    public static class ItemHolder {
        private RelativeLayout mRlDetail;
        private ImageView mIvAvator;
        private TextView mTvName;
        private ImageView mIvCall;
        private ImageView mIvChat;
        private ImageView mIvDivider;

        public ItemHolder(View view) {
            mRlDetail = (RelativeLayout) view.findViewById(R.id.rl_detail);
            mIvAvator = (ImageView) view.findViewById(R.id.iv_avatar);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvCall = (ImageView) view.findViewById(R.id.iv_call);
            mIvChat = (ImageView) view.findViewById(R.id.iv_chat);
            mIvDivider = (ImageView) view.findViewById(R.id.iv_divider);
        }
    }
}
