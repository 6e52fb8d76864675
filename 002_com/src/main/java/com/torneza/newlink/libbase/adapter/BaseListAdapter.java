package com.torneza.newlink.libbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 *
 */
public abstract class BaseListAdapter<D> extends ArrayAdapter<D> {

    /**
     * The backing list is replaced wholesale by setDatas; count and items come from it, not from
     * ArrayAdapter's own storage.
     */
    private List<D> mInfos = new ArrayList<D>();
    protected LayoutInflater mInflater;
    protected Context context;

    public BaseListAdapter(Context context) {
        // The layout id only satisfies the ArrayAdapter constructor; getView is abstract, so
        // subclasses build their own rows.
        super(context, android.R.layout.simple_list_item_2);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public D getItem(int position) {
        // Positions past the end return null instead of throwing; negative positions still reach
        // List.get.
        if (mInfos == null || mInfos.isEmpty() || position >= mInfos.size()) {
            return null;
        }
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T findViewById(View convertView, int id) {
        return (T) convertView.findViewById(id);
    }

    public void setDatas(List<D> peroids) {
        // The caller's list is stored as given, and a null list reads as empty.
        mInfos = peroids;
        notifyDataSetChanged();
    }

    public List<D> getDatas() {
        return mInfos;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 隐藏最后一个条目的view
     *
     * @param position        在adapter中的位置信息
     * @param bottomDividView 最后一个条目底部dividerView
     */
    public void hideLastPositionView(int position, View bottomDividView) {
        bottomDividView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    public void lastPositionDividerFull(int position, View dividerView, int startMargin) { // 分割线在最后一个条目通层的处理
            // The divider height is 0.6dp converted to pixels for the device density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,0.6f));
                // The last row's divider spans the full width, and the others are inset by
                // startMargin pixels.
                if (position == getCount() - 1) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(startMargin, 0, 0, 0);
                }
                dividerView.setLayoutParams(layoutParams);
    }
}
