/*
 * Fills the shared article row layout for a list adapter. Its static bindArticle is also called by
 * the collection, forward and recommend adapters, so a change to it changes all four lists.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;

/** Rows of articles (search results, a category's articles): title, author, time, reads, cover. */
public class ContentSearchListAdapter extends ResourceListAdapter<ContentRecommendItemVo> {

    public ContentSearchListAdapter(Context context) {
        super(context, R.layout.pl_item_content_article);
    }

    @Override
    public void bindView(View view, int position, ContentRecommendItemVo item) {
        bindArticle(mContext, view, item);
    }

    /**
     * Writes the title, author, publish time and read count, then shows or hides the cover.
     * readCount goes through String.valueOf because an int passed to setText would be taken as a
     * resource id.
     */
    static void bindArticle(Context context, View view, ContentRecommendItemVo item) {
        ((TextView) view.findViewById(R.id.tv_content_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_content_author)).setText(item.author);
        ((TextView) view.findViewById(R.id.tv_content_time)).setText(item.publishTime);
        ((TextView) view.findViewById(R.id.tv_content_read)).setText(String.valueOf(item.readCount));
        ImageView cover = (ImageView) view.findViewById(R.id.iv_content_cover);
        // A null or empty cover hides the image, so the text takes the row's width.
        if (item.cover == null || item.cover.isEmpty()) {
            cover.setVisibility(View.GONE);
        } else {
            // Visibility is set back on because a recycled row may have been hidden for a
            // coverless article.
            cover.setVisibility(View.VISIBLE);
            ImageUtil.loadCenterCrop(context, item.cover, R.drawable.icon_content_pic_default,
                    R.drawable.icon_content_pic_default, cover);
        }
    }
}
