/*
 * Binds each dynamic to a row through a ViewHolder cached in the row's tag, so recycled rows skip
 * the view lookups. The like view does not change the data itself. Its click goes to the Callback
 * with the position, item and view, and the owner is expected to change the item and call
 * updateLikeView to redraw count and state. With no callback set, like taps do nothing.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.bean.DynamicListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 小区动态列表: author, time, block and topic, text, first picture and the like count; the like
 * view reports clicks to the {@link Callback}, which answers with {@link #updateLikeView}.
 */
public class HouseCommunityDynamicListAdapter extends ResourceListAdapter<DynamicListVo> {

    private Callback callback;

    public HouseCommunityDynamicListAdapter(Context context) {
        super(context, R.layout.house_community_dynamic_list_item);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void bindView(View view, final int position, final DynamicListVo item) {
        // The holder is made on the first bind of a row view and reused on later binds of the same
        // view.
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = new ViewHolder(view);
            view.setTag(vh);
        }
        vh.nameTv.setText(item.userName);
        vh.timeTv.setText(item.createTime);
        // Joins block and topic with a middle dot, as in "Green Court · Resale". With only one of
        // them, that one is shown alone.
        String source = item.resblockName;
        if (!TextUtils.isEmpty(item.topicName)) {
            source = TextUtils.isEmpty(source) ? item.topicName : source + " \u00B7 " + item.topicName;
        }
        vh.sourceTv.setText(source);
        vh.contentTv.setText(item.content);
        ImageUtil.loadCenterCrop(mContext, item.avatar, R.drawable.img_default, R.drawable.img_default, vh.avatarIv);
        // Only the first picture is shown. The view is hidden when there is none, so a recycled
        // row does not keep a previous row's picture visible.
        if (item.images != null && !item.images.isEmpty()) {
            vh.pictureIv.setVisibility(View.VISIBLE);
            ImageUtil.loadCenterCrop(mContext, item.images.get(0), R.drawable.img_default, R.drawable.img_default, vh.pictureIv);
        } else {
            vh.pictureIv.setVisibility(View.GONE);
        }
        updateLikeView(item, vh.likeTv);
        // Final copy, so the listener passes this row's like view to the callback.
        final TextView likeView = vh.likeTv;
        vh.likeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click before the
                // callback.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onLikeClick(position, item, likeView);
                }
            }
        });
    }

    /** Shows the like count and whether this user likes the dynamic. */
    public void updateLikeView(DynamicListVo item, TextView likeView) {
        // favorite is the count; isFavorite goes to the view's selected state.
        likeView.setText(String.valueOf(item.favorite));
        likeView.setSelected(item.isFavorite);
    }

    public interface Callback {
        void onLikeClick(int position, DynamicListVo item, TextView likeView);
    }

    private static class ViewHolder {
        ImageView avatarIv;
        TextView nameTv;
        TextView timeTv;
        TextView sourceTv;
        TextView contentTv;
        ImageView pictureIv;
        TextView likeTv;

        ViewHolder(View view) {
            avatarIv = view.findViewById(R.id.house_community_dynamic_avatar_iv);
            nameTv = view.findViewById(R.id.house_community_dynamic_name_tv);
            timeTv = view.findViewById(R.id.house_community_dynamic_time_tv);
            sourceTv = view.findViewById(R.id.house_community_dynamic_source_tv);
            contentTv = view.findViewById(R.id.house_community_dynamic_content_tv);
            pictureIv = view.findViewById(R.id.house_community_dynamic_picture_iv);
            likeTv = view.findViewById(R.id.house_community_dynamic_like_tv);
        }
    }
}
