/*
 * Keeps a replaceable list of items behind an ArrayAdapter and answers count, item and id queries
 * from that list instead of ArrayAdapter's own storage, while subclasses build each row in
 * getView. setDatas swaps the list reference and asks the list to redraw, so later changes the
 * caller makes to that same list appear on the next notify. The two divider helpers let a
 * subclass's getView treat the last row differently, either hiding a view or letting a divider run
 * full width.
 */
package com.cydetec.link.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D> extends ArrayAdapter<D> {
    protected LayoutInflater mInflater;
    protected Context context;
    /**
     * Starts empty; setDatas may replace it with null, which getCount and getItem both treat as an
     * empty list.
     */
    private List<D> mInfos = new ArrayList<>();

    public BaseListAdapter(Context context) {
        // The row layout given to ArrayAdapter is never used for drawing, because every row comes
        // from the subclass's getView.
        super(context, android.R.layout.simple_list_item_2);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == mInfos ? 0 : mInfos.size();
    }

    @Override
    public D getItem(int position) {
        // Returns null for a null or empty list and for a position at or past the end, e.g. with 3
        // items position 3 gives null.
        return (null == mInfos || mInfos.isEmpty() || position >= mInfos.size()) ? null
                : mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when items are inserted or removed
        // above it.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    protected static <T extends View> T findViewById(View v, int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) v.findViewById(id);
    }

    public void setDatas(List<D> mInfos) {
        // Keeps the caller's list by reference, without copying it.
        this.mInfos = mInfos;
        notifyDataSetChanged();
    }

    public List<D> getDatas() {
        return mInfos;
    }

    /**
     * 最后item不显示下划线
     *
     * @param position
     * @param view
     */
    public void hideLastPositionView(int position, View view) {
        // With 4 items only position 3 hides the view; with an empty list getCount() - 1 is -1, so
        // no position hides it.
        view.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 最后位置通栏
     *
     * @param position
     * @param view
     * @param dividerWithLeft
     */
    public void lastPositionDividerFull(int position, View view, int dividerWithLeft) {
        // Fresh params on each call: full width and 0.6 dp in pixels high, replacing any margins
        // the view had before; the last row gets no left margin, the others indent by
        // dividerWithLeft pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 0.6f));
        if (position == getCount() - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(dividerWithLeft, 0, 0, 0);
        }
        view.setLayoutParams(layoutParams);
    }
}
