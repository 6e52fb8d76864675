/*
 * Shows a full-width list of option labels, optionally paired with a parallel array of ids, and
 * reports taps to up to two listeners. On each tap, the position listener runs first. Then, if an
 * OnSelectListener is set, the label is stored for getShowText and the listener receives the id if
 * ids were given, or the label otherwise. init chooses the adapter form once, based on whether ids
 * are present, and highlights row 0.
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
public class LeftFilterView extends RelativeLayout implements ViewBaseAction {

    private ListView mListView;

    private TextAdapter adapter;
    // 选项改变监听
    private OnSelectListener mOnSelectListener;
    private OnSelectPositionListener mOnSelectPositionListener;
    private String[] items = null;
    /**
     * A parallel array indexed by the same tap position as items, so it needs at least as many
     * entries as items.
     */
    private String[] itemIds = null;
    private String showText = "item1";
    /**
     * Holds the id from the last tap, updated only when ids exist and an OnSelectListener is set.
     */
    private String showId = "";
    /**
     * Records the last value passed to setSelectedPosition. The row-0 highlight in init does not
     * go through it and leaves it at its default of 0.
     */
    private int selectedPosition;

    public LeftFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LeftFilterView(Context context, String[] items) {
        super(context);
        this.items = items;
        init(context);
    }

    /**
     * Both arrays are assigned before init, because init reads itemIds to decide which TextAdapter
     * constructor to use.
     */
    public LeftFilterView(Context context, String[] items, String[] itemIds) {
        super(context);
        this.items = items;
        this.itemIds = itemIds;
        init(context);
    }

    public LeftFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_distance, this, true);
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));

        mListView = (ListView) findViewById(R.id.listView);
        // The choice is made once here. The ids-aware adapter is used only when itemIds was
        // non-null at construction.
        if(itemIds != null) {
            adapter = new TextAdapter(context, this.items, this.itemIds, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        }else {
            adapter = new TextAdapter(context, this.items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        }
        adapter.setTextSize(17);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (mOnSelectPositionListener != null) {
                    // Called before showText changes, so getShowText still returns the previous
                    // label inside this listener.
                    mOnSelectPositionListener.getPosition(position);
                }
                if (mOnSelectListener != null) {
                    showText = items[position];
                    // Example: with items {"不限","A"} and ids {"0","7"}, tapping row 1 sets
                    // showText to "A" and showId to "7", then calls getValue("7","A").
                    if(itemIds != null) {
                        showId = itemIds[position];
                        mOnSelectListener.getValue(showId, items[position]);
                    }else {
                        // Without ids, the label serves as both the value and the display text.
                        mOnSelectListener.getValue(items[position], items[position]);
                    }
                }
            }

        });
        adapter.setSelectedPosition(0);
    }

    /**
     * The adapter and the field receive the same position; showText and showId are not changed.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        adapter.setSelectedPosition(selectedPosition);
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
     * Despite its name, the first parameter carries an id when ids were supplied, or the label
     * otherwise, not a row index.
     */
    public interface OnSelectListener {
        public void getValue(String position, String showText);
    }


}
