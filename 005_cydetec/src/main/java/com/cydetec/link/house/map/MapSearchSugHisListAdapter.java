/*
 * List adapter used for both suggestion and history rows, each showing one trimmed text. In
 * history mode the text is shown as is. In suggestion mode, matches of the key set through
 * setSugKey are colored, and the plain text is used when the formatter returns null.
 */
package com.cydetec.link.house.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.link.house.map.util.StringColorFomatUtil;

public class MapSearchSugHisListAdapter extends ResourceListAdapter<MapSearchSugResultVo> {

    /**
     * Fixed at construction; it chooses between plain and highlighted text.
     */
    private boolean mIsHistory;
    private String mKey;
    private Context mContext;

    public MapSearchSugHisListAdapter(Context context, boolean isHistory) {
        super(context, R.layout.house_search_history_item);
        mContext = context;
        mIsHistory = isHistory;
    }

    @Override
    public void bindView(View view, int position, MapSearchSugResultVo bean) {
        ItemHolder holder;
        // The holder is stored in the view's tag, so findViewById runs only the first time a row
        // view is created.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        fillColorText(holder.mTvSearchName, StringUtil.trim(bean.text), mIsHistory);

    }

    private void fillColorText(TextView tv, String str, boolean isHistory) {
        if (isHistory) {
            tv.setText(str);
        } else {
            // The key is null until setSugKey is called, and it is passed to the formatter as it
            // is.
            StringColorFomatUtil stringFormat = new StringColorFomatUtil(mContext, str, mKey, R.color.color_fa5741).fillColor();

            if (stringFormat != null) {
                tv.setText(stringFormat.getResult());
            } else {
                tv.setText(str);
            }
        }
    }

    public void setSugKey(String key) {
        mKey = key;
    }

    static class ItemHolder {
        TextView mTvSearchName;

        ItemHolder(View view) {
            mTvSearchName = view.findViewById(R.id.tv_search_name);
        }
    }
}
