/*
 * Shows one full-width list of string options and reports each tap to up to two listeners. One
 * receives only the position; the other receives the tapped label, which also becomes the value of
 * getShowText. The list, adapter and background are built once in init during construction, and
 * the first row is highlighted. Only the constructor that takes a String[] supplies data; the XML
 * constructors pass the adapter a null items field.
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
public class Left2FilterView extends RelativeLayout implements ViewBaseAction {

    private ListView mListView;

    private TextAdapter adapter;
    // 选项改变监听
    private OnSelectListener mOnSelectListener;
    private OnSelectPositionListener mOnSelectPositionListener;
    private String[] items = null;
    /**
     * Stays "item1" until a tap happens while an OnSelectListener is set; nothing else updates it.
     */
    private String showText = "item1";

    public Left2FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Left2FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The same array reference is used to build the adapter and to look up the tapped label, so
     * both read the same entries.
     */
    public Left2FilterView(Context context, String[] items) {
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
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left2));

        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, this.items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The position listener runs before showText changes, so calling getShowText from
                // it still returns the previous label.
                if (mOnSelectPositionListener != null) {
                    mOnSelectPositionListener.getPosition(position);
                }
                // showText is assigned only inside this check, so taps made without an
                // OnSelectListener leave getShowText unchanged.
                if (mOnSelectListener != null) {
                    showText = items[position];
                    // This view has no separate ids, so both arguments are the same label.
                    mOnSelectListener.getValue(items[position], items[position]);
                }
            }

        });
        // Highlights row 0 only. showText keeps its initial value until a real tap.
        adapter.setSelectedPosition(0);
    }

    /**
     * Passes the position straight to the adapter; showText and the listeners are untouched, so
     * getShowText can disagree with the highlighted row.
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
     * The first argument is the selected value and the second is the display text. This view
     * always passes the same string for both.
     */
    public interface OnSelectListener {
        public void getValue(String distance, String showText);
    }


}
