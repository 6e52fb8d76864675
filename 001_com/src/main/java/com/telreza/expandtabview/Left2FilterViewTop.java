/*
 * Shows one full-width list of string options on the choosearea_bg_right background and reports
 * each tap to up to two listeners. One receives the position; the other receives the tapped label,
 * which is also stored for getShowText. init builds the list and adapter once during construction
 * and highlights row 0. Only the String[] constructor supplies data; the XML constructors give the
 * adapter a null items field.
 */
package com.telreza.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telreza.fxb.R;

/**
 * item 充满的view
 *
 */
public class Left2FilterViewTop extends RelativeLayout implements ViewBaseAction {

    private ListView mListView;

    private TextAdapter adapter;
    // 选项改变监听
    private OnSelectListener mOnSelectListener;
    private OnSelectPositionListener mOnSelectPositionListener;
    private String[] items = null;
    /**
     * Holds "item1" until a tap happens with an OnSelectListener set, and is updated only at that
     * point.
     */
    private String showText = "item1";

    public Left2FilterViewTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Left2FilterViewTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The array is kept by reference and serves both as the adapter's data and as the lookup for
     * the tapped label.
     */
    public Left2FilterViewTop(Context context, String[] items) {
        super(context);
        this.items = items;
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_distance, this, true);
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right));

        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, this.items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Runs before showText is updated, so getShowText called from this listener still
                // returns the earlier label.
                if (mOnSelectPositionListener != null) {
                    mOnSelectPositionListener.getPosition(position);
                }
                // Without an OnSelectListener, a tap neither updates showText nor reports a label.
                if (mOnSelectListener != null) {
                    showText = items[position];
                    // There are no ids here, so the label is passed as both the value and the
                    // display text.
                    mOnSelectListener.getValue(items[position], items[position]);
                }
            }

        });
        // Only the first row is highlighted at build time; showText stays "item1" until a tap.
        adapter.setSelectedPosition(0);
    }

    /**
     * Changes the highlight only. showText is not updated, so it can point to a different row than
     * the one highlighted.
     */
    public void setSelectedPosition(int position) {
        adapter.setSelectedPosition(position);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public void setOnSelectPositionListener(OnSelectPositionListener onSelectPositionListener) {
        this.mOnSelectPositionListener = onSelectPositionListener;
    }

    @Override
    public void hideMenu() {

    }

    @Override
    public void showMenu() {

    }

    /**
     * Both arguments carry the same label when called from this view.
     */
    public interface OnSelectListener {
        public void getValue(String distance, String showText);
    }


}
