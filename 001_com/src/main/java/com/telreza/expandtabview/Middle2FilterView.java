/*
 * Shows one full-width list of string options on the choosearea_bg_right2 background and reports
 * each tap to up to two listeners. Unlike the Left views, the label listener runs before the
 * position listener, so the position listener already sees the new showText. Most fields are
 * public, so other code can read or replace the list, adapter, items and listener directly. init
 * builds everything once during construction and highlights row 0.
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
public class Middle2FilterView extends RelativeLayout implements ViewBaseAction {

	public ListView mListView;

	public TextAdapter adapter;
	// 选项改变监听
    public OnSelectListener mOnSelectListener;
    private OnSelectPositionListener mOnSelectPositionListener;
    public String[] items = null;
    /**
     * Stays "item1" until a tap occurs with an OnSelectListener set.
     */
    public String showText = "item1";

    public Middle2FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The XML constructors never assign items, so only this one supplies data to the adapter.
	 */
	public Middle2FilterView(Context context, String[] items) {
		super(context);
		this.items = items;
		init(context);
	}

	public Middle2FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

    public String getShowText() {
        return showText;
    }

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_distance, this, true);
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right2));

        mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, this.items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
                // The handler reads the public items field at tap time rather than the array given
                // to the adapter in init, so reassigning items must keep the two in step.
                if (mOnSelectListener != null) {
                    showText = items[position];
                    // Both arguments are the same label because this view has no id array.
                    mOnSelectListener.getValue(items[position], items[position]);
                }
				// Runs after showText has been updated, so getShowText returns the tapped label
				// here when a select listener is set.
				if (mOnSelectPositionListener != null) {
					mOnSelectPositionListener.getPosition(position);
				}

			}

		});
		adapter.setSelectedPosition(0);
	}
	
	/**
	 * Changes the highlight only; showText is left as it was.
	 */
	public void setSelectedPosition(int position){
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

    public interface OnSelectListener {
        public void getValue(String distance, String showText);
    }

}
