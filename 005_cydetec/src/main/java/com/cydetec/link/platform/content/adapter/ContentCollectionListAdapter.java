/*
 * Lists collected articles through the shared article row. bindArticle fills the common fields
 * first, and the time view is then overwritten with the collect time or an offline note.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentCollectionItemVo;

/** The agent's collected articles; an offline one (status "2") says so in place of its time. */
public class ContentCollectionListAdapter extends ResourceListAdapter<ContentCollectionItemVo> {

    public ContentCollectionListAdapter(Context context) {
        super(context, R.layout.pl_item_content_article);
    }

    @Override
    public void bindView(View view, int position, ContentCollectionItemVo item) {
        ContentSearchListAdapter.bindArticle(mContext, view, item);
        TextView time = (TextView) view.findViewById(R.id.tv_content_time);
        // With status "2" the row shows the offline string, and any other value, null included,
        // shows collectTime. Calling equals on the literal avoids a crash on a null status.
        time.setText("2".equals(item.status) ? mContext.getString(R.string.content_off_line_toast) : item.collectTime);
    }
}
