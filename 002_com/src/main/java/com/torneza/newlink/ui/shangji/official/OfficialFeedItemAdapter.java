/*
 * Binds each feed item into a recycled row, with title and text as given, the time formatted as
 * yyyy.MM.dd HH:mm, and a click that routes to the item's schema.
 */
package com.torneza.newlink.ui.shangji.official;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.router2.Router;
import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.ui.shangji.model.IMFeedItemModel;

/** The rows of an official account's feed: title, time and text; a row with a schema opens it. */
public class OfficialFeedItemAdapter extends BaseListAdapter<IMFeedItemModel> {

    public OfficialFeedItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every field below is set again on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_official_feed, parent, false);
        }
        final IMFeedItemModel item = getItem(position);
        TextView title = findViewById(convertView, R.id.tv_feed_title);
        TextView time = findViewById(convertView, R.id.tv_feed_time);
        TextView content = findViewById(convertView, R.id.tv_feed_content);
        title.setText(item.title);
        // time is in seconds, hence the multiplication to milliseconds. A time of zero or less
        // shows an empty text.
        time.setText(item.time <= 0 ? "" : DateUtil.getDateString(item.time * 1000L,
                DateUtil.getSafeSimpleDateFormat("yyyy.MM.dd HH:mm")));
        content.setText(item.content);
        // The listener is set to null for items without a schema, so a reused row does not keep
        // the previous item's link.
        convertView.setOnClickListener(TextUtils.isEmpty(item.schema) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates with the adapter's context field from its base class.
                Router.create(item.schema).navigate(context);
            }
        });
        return convertView;
    }
}
