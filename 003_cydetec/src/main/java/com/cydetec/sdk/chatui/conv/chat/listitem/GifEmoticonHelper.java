/*
 * Picks one source for a sticker in the order gif path, then URL, then still picture path. Glide
 * loads that source into the view, with the loading drawable as its placeholder.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/** Shows a sticker: its gif (local file or URL), else its still picture. */
public class GifEmoticonHelper {
    private final Context mContext;

    public GifEmoticonHelper(Context context) {
        mContext = context;
    }

    public void setupGifView(GifEmoticonManageBean bean, ImageView imageView) {
        // With no sticker the view is emptied and nothing is loaded.
        if (bean == null) {
            imageView.setImageDrawable(null);
            return;
        }
        String source = !TextUtils.isEmpty(bean.gifPath) ? bean.gifPath
                : !TextUtils.isEmpty(bean.url) ? bean.url : bean.pngPath;
        // When all three sources are empty, the placeholder is set directly and Glide is never
        // called.
        if (TextUtils.isEmpty(source)) {
            imageView.setImageResource(R.drawable.chatui_chat_emoticon_loading_placeholder);
            return;
        }
        Glide.with(mContext).load(source)
                .placeholder(mContext.getResources().getDrawable(R.drawable.chatui_chat_emoticon_loading_placeholder))
                .into(imageView);
    }
}
