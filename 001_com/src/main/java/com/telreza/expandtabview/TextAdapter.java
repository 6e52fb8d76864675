/*
 * An adapter for a filter list that draws each label in its own TextView and marks one selected
 * row by its background and selected state. One shared click listener reads the row position from
 * the view's tag, makes that row the selection and then tells the listener. setSelectedPosition
 * redraws, while setSelectedPositionNoNotify only records the choice for the next draw.
 */
package com.telreza.expandtabview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * The rows of a filter list: one label a row, the selected row drawn with selectedDrawable, the
 * others with normalDrawable. A click selects the row and reports its position.
 */
public class TextAdapter extends ArrayAdapter<String> {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final Context mContext;
	private final List<String> mList;
	private String[] mIds;
	/**
	 * -1 means nothing is selected, so no row matches it in getView.
	 */
	private int selectedPos = -1;
	private String selectedText = "";
	private final int normalDrawbleId;
	private final int selectedDrawble;
	private float textSize;
	private OnItemClickListener mOnItemClickListener;
	private final View.OnClickListener onClickListener;

	public TextAdapter(Context context, List<String> listData, int sId, int nId) {
		super(context, android.R.layout.simple_list_item_1, listData);
		mContext = context;
		mList = listData;
		selectedDrawble = sId;
		normalDrawbleId = nId;
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag is rewritten in every getView call, so a recycled view reports the
				// position it currently shows.
				selectedPos = (Integer) view.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	public TextAdapter(Context context, String[] arrayData, int sId, int nId) {
		// A null array becomes an empty list instead of reaching Arrays.asList.
		this(context, Arrays.asList(arrayData == null ? new String[0] : arrayData), sId, nId);
	}

	/** ids[i] belongs to arrayData[i]; the listener of the list reports it. */
	public TextAdapter(Context context, String[] arrayData, String[] ids, int sId, int nId) {
		this(context, arrayData, sId, nId);
		mIds = ids;
	}

	public void setSelectedPosition(int pos) {
		if (mList != null && pos >= 0 && pos < mList.size()) {
			selectedPos = pos;
			selectedText = mList.get(pos);
			notifyDataSetChanged();
		}
	}

	/**
	 * pos is stored even when out of range, selectedText changes only for a valid pos, and nothing
	 * redraws until the adapter is next notified.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
		if (mList != null && pos >= 0 && pos < mList.size()) {
			selectedText = mList.get(pos);
		}
	}

	public int getSelectedPosition() {
		// Only a position past the end of the list is mapped to -1 here.
		if (mList != null && selectedPos < mList.size()) {
			return selectedPos;
		}
		return -1;
	}

	public String getSelectedText() {
		return selectedText;
	}

	/** Text size in sp. */
	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused and any other view is replaced. Every property is set
		// again below, because a reused view keeps the previous row's state.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setTag(position);
		view.setPadding(24, 24, 24, 24);
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		view.setText(mList.get(position));
		view.setBackgroundResource(position == selectedPos ? selectedDrawble : normalDrawbleId);
		view.setSelected(position == selectedPos);
		view.setOnClickListener(onClickListener);
		return view;
	}
}
