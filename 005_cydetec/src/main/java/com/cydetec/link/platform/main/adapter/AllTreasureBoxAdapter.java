/*
 * Binds a flat list of function entries, with title rows and item rows mixed, to a RecyclerView in
 * one of two modes. Each row's type comes from the entry's isTitle flag. In editing mode a status
 * icon marks an item as locked (top five), removable (selected) or addable, and tapping it changes
 * isSelected, though an add needs the OnItemChangedListener's approval. In normal mode tapping an
 * item opens its action url, reports a still-new item to OnItemNewClickListener and posts a click
 * statistic. setData and setIsEditing both rebind every row.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.BigTreasureBoxViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class AllTreasureBoxAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ConfigItemVo> mData;
    private LayoutInflater mInflater;
    private boolean mIsEditing = false;

    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private OnItemChangedListener mOnItemChangedListener;
    private OnItemNewClickListener mOnItemNewClickListener;

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.mOnItemChangedListener = onItemChangedListener;
    }

    public void setOnItemNewClickListener(OnItemNewClickListener onItemNewClickListener) {
        mOnItemNewClickListener = onItemNewClickListener;
    }

    public AllTreasureBoxAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The caller's list is kept as given, and the click handlers set isSelected on its elements
     * directly, so the caller sees those changes.
     */
    public void setData(List<ConfigItemVo> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setIsEditing(boolean isEditing) {
        this.mIsEditing = isEditing;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == VIEW_TYPE_TITLE) {
            holder = new TitleViewHolder(mInflater.inflate(R.layout.item_title, parent, false));
        } else {
            holder = new BigTreasureBoxViewHolder(mInflater.inflate(R.layout.item_big_treasure_box, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Title rows show only their text; the type test here uses the same list index as
        // getItemViewType, so the cast matches the holder made in onCreateViewHolder.
        if (getItemViewType(position) == VIEW_TYPE_TITLE) {
            ((TitleViewHolder) holder).tvTitle.setText(mData.get(position).title);
        } else {
            final BigTreasureBoxViewHolder bigHolder = (BigTreasureBoxViewHolder) holder;
            final ConfigItemVo configItemVo = mData.get(position);

            bigHolder.tvName.setText(configItemVo.title);
            ImageUtil.loadCenterCrop(mContext, configItemVo.imageUrl,
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    LibConfig.getResources().getDrawable(R.drawable.ic_box_default),
                    bigHolder.ivIcon);

            if (mIsEditing) {
                bigHolder.ivStatus.setVisibility(View.VISIBLE);

                // isTopFive is checked first, so a top-five item shows the locked icon even if it
                // is also selected.
                if (configItemVo.isTopFive) {
                    bigHolder.ivStatus.setImageResource(R.drawable.icon_cannot_remove);
                } else if (configItemVo.isSelected) {
                    bigHolder.ivStatus.setImageResource(R.drawable.icon_remove);
                } else {
                    bigHolder.ivStatus.setImageResource(R.drawable.icon_add_item);
                }

                bigHolder.ivStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click is consumed and nothing
                        // else happens.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }

                        // The holder's current position is read instead of the bound one, because
                        // rows may have shifted since binding; a negative value means the row is
                        // detached, so the tap is ignored.
                        int targetPos = holder.getAdapterPosition();
                        if (targetPos < 0) {
                            return;
                        }
                        ConfigItemVo targetItem = mData.get(targetPos);
                        // Removal always goes ahead and the listener is told afterwards, while an
                        // add happens only if a listener is set and returns true. A top-five item
                        // is never changed by either branch.
                        if (targetItem.isSelected && !targetItem.isTopFive) {
                            targetItem.isSelected = false;

                            //刷新移除数据的状态
                            if (mOnItemChangedListener != null) {
                                mOnItemChangedListener.onItemRemoved(targetItem);
                            }

                            //更新自己数据的状态
                            notifyDataSetChanged();

                        } else if (!targetItem.isTopFive) {
                            //触发添加
                            if (mOnItemChangedListener != null && mOnItemChangedListener.onItemAdded(targetItem)) {
                                targetItem.isSelected = true;

                                //更新自己数据的状态
                                notifyDataSetChanged();
                            }
                        }
                    }
                });

                // While editing, the new badge is hidden and the row tap is cleared, so only the
                // status icon reacts.
                bigHolder.ivNew.setVisibility(View.GONE);
                bigHolder.itemView.setOnClickListener(null);

            } else {
                bigHolder.ivStatus.setVisibility(View.GONE);
                // Any isNew value other than 0 shows the badge.
                bigHolder.ivNew.setVisibility(configItemVo.isNew == 0 ? View.GONE : View.VISIBLE);
                bigHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }

                        int adjustPos = holder.getAdapterPosition();

                        if (adjustPos >= 0) {
                            ConfigItemVo clickedItemVo = mData.get(adjustPos);
                            // actionUrl must be non-null here; urls containing either of two fixed
                            // scheme prefixes open dedicated splash pages, and every other url
                            // goes to the generic scheme handler.
                            if (clickedItemVo.actionUrl.contains("lianjiaatom://zhidao/home/splash")) {
                                NewCommonBusUtil.startZhidaoSplashPage(mContext, clickedItemVo.actionUrl);
                            } else if (clickedItemVo.actionUrl.contains("lianjiaatom://office/broadcast")) {
                                NewCommonBusUtil.startLeplaySplashPage(mContext, clickedItemVo.actionUrl);
                            } else {
                                SchemeAction.doUriAction(mContext, clickedItemVo.actionUrl);
                            }
                            // Only an item still flagged new is reported, so a second tap after
                            // the flag is cleared sends nothing.
                            if (clickedItemVo.isNew != 0) {
                                if (null != mOnItemNewClickListener) {
                                    mOnItemNewClickListener.onNewClick(clickedItemVo);
                                }
                            }
                            PlatformDigStatisticsManager.postTreasureBoxClicked(clickedItemVo.hitKey, clickedItemVo.title);
                        }

                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // mData is read without a null check; this is reached only while getItemCount is above
        // zero, which needs a non-null list.
        return mData.get(position).isTitle ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemChangedListener {
        boolean onItemAdded(ConfigItemVo item);

        void onItemRemoved(ConfigItemVo item);
    }

    public interface OnItemNewClickListener {
        void onNewClick(ConfigItemVo item);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
