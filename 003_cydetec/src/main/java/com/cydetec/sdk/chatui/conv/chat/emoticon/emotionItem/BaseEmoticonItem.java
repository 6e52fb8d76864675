/*
 * Base for emoticon grid cells that inflates a view or reuses one. getView either inflates the
 * subclass's layout and stores a new ViewHolder in the view's tag, or takes a recycled view and
 * reads its holder back from that tag. It then resets the shared context and helper fields and
 * calls the subclass's onBindViewHolder, which works from mBean and the current mViewHolder. These
 * fields are overwritten on each getView call, so binding must happen inside that same call.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.listitem.GifEmoticonHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;

public abstract class BaseEmoticonItem implements EmotionItem {

    protected GifEmoticonManageBean mBean;
    protected ViewHolder mViewHolder;
    protected Context mContext;
    protected GifEmoticonHelper mHelper;

    public BaseEmoticonItem(GifEmoticonManageBean bean) {
        mBean = bean;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater, int position, @Nullable View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(getRes(), parent, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            // The cast assumes any recycled view came from the inflate branch above, which is
            // where the tag is set.
            mViewHolder = (ViewHolder) view.getTag();
        }
        mContext = view.getContext();
        // A fresh helper is built on every getView call, bound to the context of the view about to
        // be returned.
        mHelper = new GifEmoticonHelper(mContext);
        onBindViewHolder();
        return view;
    }

    @Override
    public GifEmoticonManageBean getBean() {
        return mBean;
    }

    protected abstract int getRes();

    protected abstract void onBindViewHolder();

    /**
     * One holder type serves every layout a subclass returns from getRes, and it looks up all four
     * ids in each one.
     */
    static class ViewHolder {
        protected TextView mEmojiTextView;
        protected ImageView mEmojiDeleteImg;
        protected ImageView mEmoticonImageView;
        protected TextView mEmoticonNameTextView;

        public ViewHolder(View view) {
            mEmojiTextView = ViewHelper.findView(view, R.id.tv_emoji);
            mEmojiDeleteImg = ViewHelper.findView(view, R.id.img_emoji_delete);
            mEmoticonImageView = ViewHelper.findView(view, R.id.iv_face);
            mEmoticonNameTextView = ViewHelper.findView(view, R.id.tv_name);
        }
    }
}
