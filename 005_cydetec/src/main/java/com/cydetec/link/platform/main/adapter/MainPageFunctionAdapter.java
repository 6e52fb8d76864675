/*
 * Binds a grid of configured function entries and sends each click to a destination. bindData
 * shows the new badge, icon and title in the text color given at construction, and always hides
 * the status icon. A click routes by actionUrl. Two scheme patterns open dedicated splash pages.
 * Any other URL goes through an auth check that runs the URI action only from its hasAuth
 * callback. After routing, the click notifies the new-item listener when one is set and posts two
 * click statistics.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.auth.IAuthSateCheck;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.BaseRecyclerAdapter;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.newdig.event.impl.ClickEvent;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.BigTreasureBoxViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class MainPageFunctionAdapter extends BaseRecyclerAdapter<ConfigItemVo, BigTreasureBoxViewHolder> {

    private OnItemNewClickListener mOnItemNewClickListener;
    private int mTextColor;

    public MainPageFunctionAdapter(Context context, List<ConfigItemVo> data, RecyclerView recyclerView, int textColor) {
        super(context, data, recyclerView);
        mTextColor = textColor;
    }

    public void setOnItemNewClickListener(OnItemNewClickListener onItemNewClickListener) {
        mOnItemNewClickListener = onItemNewClickListener;
    }

    @Override
    public BigTreasureBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mInflater, mContext and mData come from BaseRecyclerAdapter and are not declared in this
        // class.
        return new BigTreasureBoxViewHolder(mInflater.inflate(R.layout.item_big_treasure_box, parent, false));
    }

    @Override
    public void bindData(final BigTreasureBoxViewHolder holder, int position, ConfigItemVo bean) {
        // Any nonzero isNew shows the badge; only 0 hides it.
        holder.ivNew.setVisibility(bean.isNew == 0 ? View.GONE : View.VISIBLE);
        ImageUtil.loadCenterCrop(mContext, bean.imageUrl, LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                LibConfig.getResources().getDrawable(R.drawable.ic_box_default), holder.ivIcon);
        holder.tvName.setText(bean.title);
        holder.tvName.setTextColor(mTextColor);
        holder.ivStatus.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped before any routing.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The position is read at click time rather than captured at bind time, so it
                // follows later item moves. A negative value means the holder is no longer bound
                // to an item.
                final int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                final ConfigItemVo item = mData.get(position);

                // The match uses contains, so the pattern may appear anywhere in actionUrl, and
                // the first matching branch wins.
                if (item.actionUrl.contains("lianjiaatom://zhidao/home/splash")) {
                    //跳转知道
                    NewCommonBusUtil.startZhidaoSplashPage(mContext, item.actionUrl);
                } else if (item.actionUrl.contains("lianjiaatom://office/broadcast")) {
                    //跳转乐播
                    NewCommonBusUtil.startLeplaySplashPage(mContext, item.actionUrl);
                } else {
                    // Navigation for all other URLs happens only inside hasAuth. If that callback
                    // is never invoked, nothing opens.
                    IAuthSateCheck.checkFjhAuthState(mContext, item.actionUrl, new IAuthSateCheck.IAuthStateListener() {
                        @Override
                        public void hasAuth() {
                            SchemeAction.doUriAction(mContext, item.actionUrl);
                        }
                    });
                }
                // The listener is told after any branch has started navigating, including the auth
                // path, whose callback may not have run yet.
                if (item.isNew != 0 && mOnItemNewClickListener != null) {
                    mOnItemNewClickListener.onNewClick(item);
                }

                // Both statistics are posted for every click that reaches this point, whether or
                // not navigation happened.
                PlatformDigStatisticsManager.postTreasureBoxClicked(item.hitKey, item.title);
                new ClickEvent("20760").action().setTitle(item.title).builder().post();
            }
        });
    }

    public interface OnItemNewClickListener {
        void onNewClick(ConfigItemVo bean);
    }
}
