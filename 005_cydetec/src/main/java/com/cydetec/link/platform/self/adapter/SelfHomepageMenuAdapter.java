/*
 * Keeps its own copy of the configured menu items and fills one recycled row per item. Each row
 * shows a title, a remark, a new mark and an icon loaded from the item's image URL. A row click is
 * passed to the listener with the view, position and item. setDatas replaces the whole list and
 * refreshes the view.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;

import java.util.ArrayList;
import java.util.List;

/** The "my" page's menu: one row per configured item (icon, title, remark, new mark). */
public class SelfHomepageMenuAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConfigItemVo configItem);
    }

    private final Context mContext;
    private final List<ConfigItemVo> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public SelfHomepageMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show; null clears the menu.
     */
    public void setDatas(List<ConfigItemVo> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ConfigItemVo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setDatas calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_self_homepage_menu, parent, false);
        }
        final ConfigItemVo item = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_menu_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_menu_remark)).setText(item.remark);
        // Any nonzero isNew shows the mark and 0 hides it; because rows are reused, the GONE case
        // has to be set as well.
        convertView.findViewById(R.id.iv_menu_new).setVisibility(item.isNew == 0 ? View.GONE : View.VISIBLE);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
        ImageUtil.loadCenterCrop(mContext, item.imageUrl, R.drawable.ic_box_default, R.drawable.ic_box_default, icon);
        // Set on each bind so that a reused row reports the position and item it now shows; with
        // no listener set, clicks do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, item);
                }
            }
        });
        return convertView;
    }
}
