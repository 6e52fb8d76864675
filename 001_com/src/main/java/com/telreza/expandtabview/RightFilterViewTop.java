/*
 * Same single-choice string list as Right2FilterView, with the same layout, background and
 * TextAdapter settings, plus two additions. One is a second listener that receives the clicked row
 * index. The other is a public method that moves the adapter's selected position from outside.
 * Each listener is called on a click only if it has been set, and the value listener is called
 * before the position listener.
 */
package com.telreza.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telreza.fxb.R;

public class RightFilterViewTop extends RelativeLayout implements ViewBaseAction {
	private String[] items = null;
	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	/**
	 * Updated only inside the value-listener branch, so a click reported only to the position
	 * listener leaves getShowText returning the old text.
	 */
	private String showText = "item1";
	private OnSelectPositionListener mOnSelectPositionListener;
	
	public RightFilterViewTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RightFilterViewTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RightFilterViewTop(Context context, String[] items) {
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
		adapter = new TextAdapter(context, items,
				R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17.0f);

		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					showText = items[position];
					// Passes the clicked string twice, as distance and as showText.
					mOnSelectListener.getValue(items[position], items[position]);
				}
				// Runs whether or not a value listener is set, so a caller may register only this
				// one.
				if (mOnSelectPositionListener != null) {
					mOnSelectPositionListener.getPosition(position);
				}
			}
		});

		// Starts with index 0 selected; setSelectedPosition can change it later.
		adapter.setSelectedPosition(0);
	}

	/**
	 * This method only hands the index to the adapter; it calls neither listener itself and does
	 * not update showText.
	 */
	public void setSelectedPosition(int position) {
		adapter.setSelectedPosition(position);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
	
	public void setOnSelectPositionListener(OnSelectPositionListener selectPositionListener) {
		mOnSelectPositionListener = selectPositionListener;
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
