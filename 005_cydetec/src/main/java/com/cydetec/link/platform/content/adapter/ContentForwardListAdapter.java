/*
 * Lists forwarded articles in the shared article row, reusing bindArticle and replacing its time
 * and count.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentForwardItemVo;

/** The agent's forwarded articles with when they were last forwarded and how often. */
public class ContentForwardListAdapter extends ResourceListAdapter<ContentForwardItemVo> {

    public ContentForwardListAdapter(Context context) {
        super(context, R.layout.pl_item_content_article);
    }

    @Override
    public void bindView(View view, int position, ContentForwardItemVo item) {
        // This must run first: bindArticle writes the publish time and read count, and the next
        // two lines overwrite them with the forward time and forward count.
        ContentSearchListAdapter.bindArticle(mContext, view, item);
        ((TextView) view.findViewById(R.id.tv_content_time)).setText(item.forwardTime);
        ((TextView) view.findViewById(R.id.tv_content_read)).setText(String.valueOf(item.forwardCount));
    }
}
