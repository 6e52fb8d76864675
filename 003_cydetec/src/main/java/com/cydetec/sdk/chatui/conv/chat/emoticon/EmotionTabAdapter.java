/*
 * Drives the row of emoticon-set tabs in a RecyclerView, one tab per EmoticonTabBean. The adapter
 * keeps its own copy of the beans and a single selected emotionType, and binding compares each
 * bean's type to that value to set the icon's selected state and, for cover-image tabs, the
 * background colour. A click first selects the tab locally through setTabSelected, which rebinds
 * the whole list, then reports the tab's pageStartIndex to the callback.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.cydetec.sdk.chatui.conv.chat.emoticon
 * @Description: 表情tab
 */
public class EmotionTabAdapter extends RecyclerView.Adapter<EmotionTabAdapter.ViewHolder> {

    private final Context mContext;
    private final List<EmoticonTabBean> mDataList = new ArrayList<>();
    private EmotionTabClickCallBack mCallback;

    /**
     * Compared against each bean's emotionType; starting at -1 means a tab whose emotionType is -1
     * is drawn as selected until another type is selected.
     */
    private int mSelectedType = -1;

    public EmotionTabAdapter(Context context, EmotionTabClickCallBack callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Copies the given beans into the adapter's own list, so a null or empty argument simply
     * clears the row.
     */
    public void setDatas(@Nullable List<EmoticonTabBean> data) {
        mDataList.clear();
        if (CollectionUtil.isNotEmpty(data)) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setTabSelected(int type) {
        // Skips the full refresh when the type is unchanged, for example when the already selected
        // tab is clicked again.
        if (mSelectedType != type) {
            mSelectedType = type;
            notifyDataSetChanged();
        }
    }

    @Override
    public EmotionTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_emotion_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmotionTabAdapter.ViewHolder holder, int position) {
        final EmoticonTabBean emotionTabBean = mDataList.get(position);
        // Reset to white first because holders are recycled, and a holder last bound to a selected
        // cover-image tab would otherwise keep its highlighted background.
        holder.mEmoticonTabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.chatui_white_common));
        // Types -1 and 0 use built-in selector drawables that react to setSelected, so only the
        // other types load a cover image and mark selection with the panel background colour.
        if (emotionTabBean.emotionType == -1) {
            holder.mImgEmotionTab.setImageResource(R.drawable.chatui_emotion_tab_emoji_selector);
        } else if (emotionTabBean.emotionType == 0) {
            holder.mImgEmotionTab.setImageResource(R.drawable.chatui_emotion_tab_heart_selector);
        } else {
            CydetecImageLoader.loadCenterInside(mContext, emotionTabBean.coverUrl, R.drawable.chatui_chat_emoticon_loading_placeholder, R.drawable.chatui_chat_emoticon_loading_placeholder, holder.mImgEmotionTab);
            holder.mEmoticonTabLayout.setBackgroundColor(mContext.getResources().getColor(emotionTabBean.emotionType == mSelectedType ? R.color.chatui_chat_emoticon_panel_bg : R.color.chatui_white_common));
        }
        if (emotionTabBean.emotionType == mSelectedType) {
            holder.mImgEmotionTab.setSelected(true);
        } else {
            holder.mImgEmotionTab.setSelected(false);
        }
        holder.mImgEmotionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is skipped entirely: neither the
                // selection nor the callback happens.
                if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                    setTabSelected(emotionTabBean.emotionType);
                    if (mCallback != null) {
                        // The callback receives the page index where this set starts, not the
                        // set's type.
                        mCallback.onEmotionTabClick(emotionTabBean.pageStartIndex);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImgEmotionTab;
        final LinearLayout mEmoticonTabLayout;

        private ViewHolder(View view) {
            super(view);
            mEmoticonTabLayout = (LinearLayout) view.findViewById(R.id.ll_emotion_tab);
            mImgEmotionTab = (ImageView) view.findViewById(R.id.img_emotion_tab_item);
        }
    }
}
