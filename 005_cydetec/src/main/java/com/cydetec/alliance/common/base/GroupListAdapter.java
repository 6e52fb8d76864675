package com.cydetec.alliance.common.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 带Header的ListViewAdapter基类
 * 添加到adapter中的每组item前，插入一个null作为标题代替
 */
public abstract class GroupListAdapter<T> extends BaseDataAdapter<T> {
    /**
     * Turns a flat list of items, already ordered by group, into a list with one header row before
     * each run of items that share a group title. A null entry marks each header. getItemViewType
     * tells the two row kinds apart by that null, and each kind is inflated and bound separately.
     */
    protected final LayoutInflater mInflater;
    protected Context mContext;
    private final int mResId;

    public GroupListAdapter(Context context, int resId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResId = resId;
    }

    // item的类型
    // item普通item
    public static final int TYPE_NORMAL = 0;
    // 标题item
    public static final int TYPE_TITLE = 1;

    private List<T> mData;

    @Override
    public int getViewTypeCount() {
        return 2;//有两种类型的ItemView，一种是普通item，另一种是标题item
    }

    @Override
    public void setDatas(List<T> datas) {
        // A fresh list is built on every call, so the result never holds rows from an earlier
        // call. Empty or null input leaves zero rows.
        mData = new ArrayList<>();
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        // The first item always opens a group, so a header is placed before it unconditionally.
        mData.add(null);
        mData.add(datas.get(0));
        for (int i = 1; i < datas.size(); i++) {
            // Only adjacent items are compared: titles A, A, B give [null, a1, a2, null, b1], but
            // A, B, A give three headers, so input must be sorted by group.
            if (!TextUtils.equals(getGroupTitle(datas.get(i)), getGroupTitle(datas.get(i - 1)))) {
                // 如果两组标题不同，插入一个null作为标题
                mData.add(null);
            }
            mData.add(datas.get(i));
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the padded list, header rows included.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        View contentView;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_NORMAL:
                if (v == null) {
                    v = mInflater.inflate(mResId, parent, false);
                }
                contentView = v;
                //绑定View数据
                bindView(contentView, position, getItem(position));
                break;
            case TYPE_TITLE:
                if (v == null) {
                    v = mInflater.inflate(R.layout.list_group_title_item, parent, false);
                }
                contentView = v;
                // A header row has no data of its own; it takes its title from the next element.
                // That element is always a real item, because a null is added only right before
                // one.
                bindTitleView(contentView, getItem(1 + position));
                break;
        }
        return v;
    }

    /**
     * 标题item返回TYPE_TITLE，否则返回TYPE_NORMAL
     */
    @Override
    public int getItemViewType(int position) {
        // Relies on input items never being null themselves, or an item would be drawn as a
        // header.
        return getItem(position) == null ? TYPE_TITLE : TYPE_NORMAL;
    }

    protected abstract String getGroupTitle(T item);

    protected abstract void bindView(View v, int position, T item);

    private void bindTitleView(View v, T item) {
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTitle.setText(getGroupTitle(item));
    }
}
