/*
 * Shows emoticon beans in RecyclerView cells for managing stickers, with an optional selection
 * icon on each cell. The adapter keeps its own copy of the data and draws each image through
 * GifEmoticonHelper. Taps and long presses are forwarded with the cell's position to
 * EmoticonSelectCallBack. Selection state is not stored here: every bind resets the icon to
 * unselected.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.listitem.GifEmoticonHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class EmoticonManagerAdapter extends RecyclerView.Adapter<EmoticonManagerAdapter.ViewHolder> {

    /**
     * Owned copy: setDatas copies into it, so later changes to the caller's list do not show here
     * until setDatas is called again.
     */
    private final List<GifEmoticonManageBean> mDataList = new ArrayList<>();
    private final Context mContext;
    private GifEmoticonHelper mHelper;
    private boolean showEmotionSelect = false;
    private EmoticonSelectCallBack mCallBack;

    public EmoticonManagerAdapter(Context context, EmoticonSelectCallBack emoticonSelectCallBack) {
        mContext = context;
        mCallBack = emoticonSelectCallBack;
        mHelper = new GifEmoticonHelper(mContext);
    }

    /**
     * Toggles the selection icon on every cell, hence a full rebind.
     */
    public void setShowEmotionSelect(boolean showEmotionSelect) {
        this.showEmotionSelect = showEmotionSelect;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list clears the adapter.
     */
    public void setDatas(@Nullable List<GifEmoticonManageBean> datas) {
        mDataList.clear();
        if(CollectionUtil.isNotEmpty(datas)) {
            mDataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<GifEmoticonManageBean> getDatas() {
        return mDataList;
    }

    /**
     * Appends at the end, so positions already captured by click listeners stay valid.
     */
    public void add(GifEmoticonManageBean data) {
        mDataList.add(data);
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * Removes the first item with the same id and returns its index, or -1 if it is absent.
     */
    private int deleteData(GifEmoticonManageBean data) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).id == data.id) {
                mDataList.remove(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by id, not by object identity; a full notify is used because several scattered
     * positions may shift.
     */
    public void del(List<GifEmoticonManageBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            deleteData(datas.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.chatui_emotion_manager_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GifEmoticonManageBean bean = mDataList.get(position);

        if (showEmotionSelect) {
            holder.mEmotionSelectImg.setVisibility(View.VISIBLE);
        } else {
            holder.mEmotionSelectImg.setVisibility(View.GONE);
        }
        // Reset on each bind because holders are recycled, so a full rebind such as
        // setShowEmotionSelect clears every icon.
        holder.mEmotionSelectImg.setSelected(false);

        mHelper.setupGifView(bean, holder.mEmotionItemImg);

        // position is captured at bind time and passed to the callback as the item index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns non-zero, the click is not passed on.
                if (AnalyticsEventsBridge.onViewClick(v, this) != 0) {
                    return;
                }

                if (mCallBack != null) {
                    mCallBack.onEmotionSelected(holder.mEmotionSelectImg, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onEmotionLongSelected(position);
                }
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // normal click on release, and onEmotionSelected runs after onEmotionLongSelected.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mEmotionItemImg;
        final ImageView mEmotionSelectImg;

        private ViewHolder(View itemView) {
            super(itemView);
            mEmotionItemImg = ViewHelper.findView(itemView, R.id.img_emotion);
            mEmotionSelectImg = ViewHelper.findView(itemView, R.id.img_emotion_select_icon);
        }
    }
}
