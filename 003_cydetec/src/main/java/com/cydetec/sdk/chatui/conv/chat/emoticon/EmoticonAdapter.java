/*
 * List adapter that shows each GifEmoticonManageBean as a row holding its PNG image, read from the
 * local file at pngPath, and its name. It reuses recycled rows through a ViewHolder stored in the
 * view's tag, so views are looked up once per inflated row.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;

import java.io.File;
import java.util.List;

class EmoticonAdapter extends
        BaseListAdapter<GifEmoticonManageBean> {

    EmoticonAdapter(Context context, List<GifEmoticonManageBean> data) {
        super(context);
        setDatas(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics bridge is notified on every getView call, for recycled rows as well as new
        // ones.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_chat_emoticon_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    static class ViewHolder {
        private ImageView mEmoticonImageView;
        private TextView mEmoticonNameTextView;

        public ViewHolder(View itemView) {
            mEmoticonImageView = ViewHelper.findView(itemView, R.id.iv_face);
            mEmoticonNameTextView = ViewHelper.findView(itemView, R.id.tv_name);
        }
    }

    private void onBindViewHolder(ViewHolder holder, int position) {
        GifEmoticonManageBean emoticon = getItem(position);
        // The same placeholder drawable is used while loading and when loading fails.
        CydetecImageLoader.loadCenterInside(mContext, new File(emoticon.pngPath), R.drawable.chatui_chat_emoticon_loading_placeholder,
                R.drawable.chatui_chat_emoticon_loading_placeholder, holder.mEmoticonImageView);
        holder.mEmoticonNameTextView.setText(emoticon.name);
    }

}
