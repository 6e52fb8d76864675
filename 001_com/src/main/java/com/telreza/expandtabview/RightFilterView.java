package com.telreza.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telreza.fxb.R;

/**
 * The right-hand filter list of the building tabs (features): a click reports the label and the
 * row index.
 */
public class RightFilterView extends RelativeLayout implements ViewBaseAction {
	private String[] items = null;
	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private OnSelectPositionListener mOnSelectPositionListener;
	private String showText = "item1";

	public RightFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RightFilterView(Context context, String[] items) {
		super(context);
		this.items = items;
		init(context);
	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		setBackgroundResource(R.drawable.choosearea_bg_right2);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17.0f);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					showText = items[position];
					mOnSelectListener.getValue(items[position], items[position]);
				}
				if (mOnSelectPositionListener != null) {
					mOnSelectPositionListener.getPosition(position);
				}
			}
		});
		adapter.setSelectedPosition(0);
	}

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
		void getValue(String distance, String showText);
	}

	@Override
	public void hideMenu() {
	}

	@Override
	public void showMenu() {
	}
}
