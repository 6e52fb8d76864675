/*
 * Shows a fixed array of strings as a single-choice list and reports the clicked string to one
 * registered listener. Rows come from a TextAdapter built over the array. A click arrives through
 * the adapter's own item-click callback, which records the text that getShowText returns and
 * forwards it to OnSelectListener.
 */
package com.telreza.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telreza.fxb.R;

public class Right2FilterView extends RelativeLayout implements ViewBaseAction {
	private String[] items = null;
	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	/**
	 * Returned by getShowText until a row is clicked while a listener is set; clicks with no
	 * listener set leave it unchanged.
	 */
	private String showText = "item1";

	public Right2FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Right2FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Right2FilterView(Context context, String[] items) {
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
		
		setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right2));
		mListView = (ListView) findViewById(R.id.listView);
		// The two constructors taking an AttributeSet reach this with items still null, so only
		// the array constructor gives the adapter real rows.
		adapter = new TextAdapter(context, items,
				R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17.0f);
		
		mListView.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					// The same string goes out as both the distance and the showText argument.
					showText = items[position];
					mOnSelectListener.getValue(items[position], items[position]);
				}
			}
		});
		
		
		adapter.setSelectedPosition(0);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	public void hideMenu() {

	}

	@Override
	public void showMenu() {

	}

}
