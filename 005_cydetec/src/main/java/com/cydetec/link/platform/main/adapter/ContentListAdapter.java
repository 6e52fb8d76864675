/*
 * Shows content cards in a list, using one of three row layouts chosen by how many images each
 * item has. setDatas keeps the caller's list and refreshes the view. getView asks getItemViewType
 * for the layout and hands off to the matching builder. Each builder reuses a recycled row and the
 * holder kept in its tag, fills the shared text fields through fillBaseView, sets its own images,
 * and then posts a card-shown statistic. Because the holders extend one base class, fillBaseView
 * can fill all three layouts.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.ContentCardBean;
import com.cydetec.link.platform.main.model.ContentTagEnum;
import com.cydetec.link.platform.view.TagTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ContentListAdapter extends BaseDataAdapter<ContentCardBean> {

    /**
     * These three type values and VIEW_TYPE_COUNT must stay in step: ListView expects every
     * getItemViewType result to lie in 0 to getViewTypeCount() - 1.
     */
    public static final int TYPE_NO_PIC = 0;
    public static final int TYPE_ONE_PIC = 1;
    public static final int TYPE_THREE_PICS = 2;
    public static final int VIEW_TYPE_COUNT = 3;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ContentCardBean> mData;

    public ContentListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void setDatas(List<ContentCardBean> data) {
        // The list is stored by reference, so changes the caller makes to it later show up on the
        // next layout pass.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ContentCardBean getItem(int position) {
        // Returns null for a position at or beyond the count. Every builder checks for null before
        // filling a row.
        return getCount() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // listView/gridView
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position );

        // ListView only passes in a convertView that was recycled from the same view type, so each
        // builder can cast the tag to its own holder class.
        switch (getItemViewType(position)) {
            case TYPE_NO_PIC: return getNoPicView(position, convertView, parent);
            case TYPE_ONE_PIC: return getOnePicView(position, convertView, parent);
            case TYPE_THREE_PICS: return getThreePicsView(position, convertView, parent);
            default: return null;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Gives ListView one recycle pool per layout, so a no-picture row is never handed to the
        // three-picture builder.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only counts 0 and 1 get their own layouts; any other value, for example 2 or 5, falls
        // through to the three-picture layout. With img_count 2, the three-picture builder then
        // finds that pic is not of size 3 and shows default images.
        if (mData.get(position).img_count == 0) {
            return TYPE_NO_PIC;
        } else if (mData.get(position).img_count == 1) {
            return TYPE_ONE_PIC;
        } else {
            return TYPE_THREE_PICS;
        }
    }

    private View getNoPicView(int position, View converView, ViewGroup parent) {
        View view = converView;
        if (view == null) {
            view = mInflater.inflate(R.layout.card_content_no_pic, parent, false);
        }
        // A row made by this adapter gets its holder only once, so later binds skip the
        // findViewById lookups.
        if (view.getTag() == null) {
            view.setTag(new BaseContentViewHolder(view));
        }
        BaseContentViewHolder holder = (BaseContentViewHolder)view.getTag();
        ContentCardBean data = getItem(position);
        if (data != null) {
            fillBaseView(holder, data);
            // This posts for every bind of a non-null item, so scrolling a card back into view
            // reports it again.
            PlatformDigStatisticsManager.postContentSelectionCardShowed(data.content_id, data.position);
        }

        return view;
    }

    private View getOnePicView(int position, View converView, ViewGroup parent) {
        View view = converView;
        if (view == null) {
            view = mInflater.inflate(R.layout.card_content_one_pic, parent, false);
        }
        if (view.getTag() == null) {
            view.setTag(new OnePicViewHolder(view));
        }
        OnePicViewHolder holder = (OnePicViewHolder)view.getTag();
        ContentCardBean data = getItem(position);
        if (data != null) {
            fillBaseView(holder, data);
            // The image loads only when pic holds exactly one URL; otherwise the ImageView shows
            // the default picture.
            if (data.pic != null && data.pic.size() == 1) {
                ImageUtil.loadCenterCrop(mContext, data.pic.get(0), UIUtils.getDrawable(R.drawable.icon_content_pic_default), UIUtils.getDrawable(R.drawable.icon_content_pic_default), holder.mIvPic);
            } else {
                holder.mIvPic.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_content_pic_default));
            }
            PlatformDigStatisticsManager.postContentSelectionCardShowed(data.content_id, data.position);
        }

        return view;
    }

    private View getThreePicsView(int position, View converView, ViewGroup parent) {
        View view = converView;
        if (view == null) {
            view = mInflater.inflate(R.layout.card_content_three_pics, parent, false);
        }
        if (view.getTag() == null) {
            view.setTag(new ThreePicsViewHolder(view));
        }

        ThreePicsViewHolder holder = (ThreePicsViewHolder)view.getTag();
        ContentCardBean data = getItem(position);
        if (data != null) {
            fillBaseView(holder, data);
            // Images load only when there are exactly three URLs. Otherwise all three views are
            // reset to the default, so a recycled row never keeps images from an earlier item.
            if (data.pic != null && data.pic.size() == 3) {
                ImageUtil.loadCenterCrop(mContext, data.pic.get(0), UIUtils.getDrawable(R.drawable.icon_content_pic_default), UIUtils.getDrawable(R.drawable.icon_content_pic_default), holder.mIvPic1);
                ImageUtil.loadCenterCrop(mContext, data.pic.get(1), UIUtils.getDrawable(R.drawable.icon_content_pic_default), UIUtils.getDrawable(R.drawable.icon_content_pic_default), holder.mIvPic2);
                ImageUtil.loadCenterCrop(mContext, data.pic.get(2), UIUtils.getDrawable(R.drawable.icon_content_pic_default), UIUtils.getDrawable(R.drawable.icon_content_pic_default), holder.mIvPic3);
            } else {
                holder.mIvPic1.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_content_pic_default));
                holder.mIvPic2.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_content_pic_default));
                holder.mIvPic3.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_content_pic_default));
            }
            PlatformDigStatisticsManager.postContentSelectionCardShowed(data.content_id, data.position);
        }

        return view;
    }

    private void fillBaseView(BaseContentViewHolder holder, ContentCardBean data) {
        // The title gets a fixed tag label only when is_guide is nonzero. A value of 0 passes an
        // empty label.
        holder.mTvTitle.setContent(data.title, data.is_guide == 0 ? "" : "导购");

        ContentTagEnum tagEnum = ContentTagEnum.getTagEnum(data.article_tag);
        // The tag is hidden when the code maps to no enum or to an enum with an empty name. Every
        // branch sets visibility because rows are recycled and may still carry the previous item's
        // state.
        if(tagEnum == null){
            holder.mTvTag.setVisibility(View.GONE);
        } else if(TextUtils.isEmpty(tagEnum.tagName)){
            holder.mTvTag.setVisibility(View.GONE);
        } else {
            holder.mTvTag.setVisibility(View.VISIBLE);
            holder.mTvTag.setText(tagEnum.tagName);
            holder.mTvTag.setTextColor(tagEnum.textColor);
        }

        holder.mTvAuthor.setText(data.prirevio_name);
        holder.mTvTime.setText(data.show_time);
        holder.mTvReadCount.setText(data.read_count);
    }

    /**
     * Holds the view lookups shared by all three layouts; each layout must contain these ids.
     */
    public static class BaseContentViewHolder {
        public View mItemView;
        public TagTextView mTvTitle;
        public TextView mTvTag;
        public TextView mTvAuthor;
        public TextView mTvTime;
        public TextView mTvReadCount;

        public BaseContentViewHolder(View itemView) {
            mItemView = itemView;
            mTvTitle = (TagTextView) mItemView.findViewById(R.id.tv_title);
            mTvTag = (TextView) mItemView.findViewById(R.id.tv_tag);
            mTvAuthor = (TextView) mItemView.findViewById(R.id.tv_author);
            mTvTime = (TextView) mItemView.findViewById(R.id.tv_time);
            mTvReadCount = (TextView) mItemView.findViewById(R.id.tv_read_count);
        }
    }

    /**
     * Adds the single image view used by the one-picture layout.
     */
    public static class OnePicViewHolder extends BaseContentViewHolder {
        public ImageView mIvPic;

        public OnePicViewHolder(View itemView) {
            super(itemView);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * Adds the three image views used by the three-picture layout, filled in pic order 0, 1, 2.
     */
    public static class ThreePicsViewHolder extends BaseContentViewHolder {
        public ImageView mIvPic1;
        public ImageView mIvPic2;
        public ImageView mIvPic3;

        public ThreePicsViewHolder(View itemView) {
            super(itemView);
            mIvPic1 = (ImageView) itemView.findViewById(R.id.iv_pic1);
            mIvPic2 = (ImageView) itemView.findViewById(R.id.iv_pic2);
            mIvPic3 = (ImageView) itemView.findViewById(R.id.iv_pic3);
        }
    }
}
