/*
 * Shows one full-width list of string options on the choosearea_bg_left background and notifies up
 * to two listeners per tap. The label listener runs first and updates showText, then the position
 * listener receives the row index. Most members are public, so outside code can reach the list,
 * adapter, items array and select listener directly. init builds the view once during construction
 * and highlights row 0.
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
public class Middle2FilterViewTop extends RelativeLayout implements ViewBaseAction {

	public ListView mListView;

	public TextAdapter adapter;
	// 选项改变监听
    public OnSelectListener mOnSelectListener;
    private OnSelectPositionListener mOnSelectPositionListener;
    public String[] items = null;
    /**
     * Keeps "item1" until a tap arrives while an OnSelectListener is registered.
     */
    public String showText = "item1";

    public Middle2FilterViewTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Only this constructor supplies items; the AttributeSet constructors leave the field null
	 * when init builds the adapter.
	 */
	public Middle2FilterViewTop(Context context, String[] items) {
		super(context);
		this.items = items;
		init(context);
	}

	public Middle2FilterViewTop(Context context, AttributeSet attrs) {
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
		adapter = new TextAdapter(context, this.items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
                // Labels are read from the public items field at the moment of the tap, so
                // replacing that field without rebuilding the adapter can make them differ from
                // the rows shown.
                if (mOnSelectListener != null) {
                    showText = items[position];
                    // The value and the display text are the same string, since there are no ids.
                    mOnSelectListener.getValue(items[position], items[position]);
                }
				// The label listener has already run, so the position listener sees the updated
				// showText.
				if (mOnSelectPositionListener != null) {
					mOnSelectPositionListener.getPosition(position);
				}

			}

		});
		adapter.setSelectedPosition(0);
	}
	
	/**
	 * Moves the highlight without touching showText or calling either listener.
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
