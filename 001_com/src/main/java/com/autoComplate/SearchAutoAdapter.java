/*
 * Keeps two lists of history entries. mOriginalValues is read from SharedPreferences by
 * initSearchHistory. mObjects is the subset that performFiltering selects, and the BaseAdapter
 * methods serve it to the list view. The constructor loads the history and shows all of it; after
 * a later initSearchHistory, the shown list changes only when performFiltering runs again.
 */
package com.autoComplate;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history (SharedPreferences SEARCH_HISTORY_DB, key tableKey: the keywords joined by
 * ","), filtered by what is typed. maxMatch limits the rows shown (-1: all).
 */
public class SearchAutoAdapter extends BaseAdapter {
	public static final String SEARCH_HISTORY_DB = "search_history";

	private final Context mContext;
	private final String mTableKey;
	private final int mMaxMatch;
	private final View.OnClickListener mOnClickListener;
	private final List<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
	private final List<SearchAutoData> mObjects = new ArrayList<SearchAutoData>();

	public SearchAutoAdapter(Context context, String tableKey, int maxMatch, View.OnClickListener onClickListener) {
		mContext = context;
		mTableKey = tableKey;
		mMaxMatch = maxMatch;
		mOnClickListener = onClickListener;
		initSearchHistory();
		mObjects.addAll(mOriginalValues);
	}

	/** Reads the history again. */
	public void initSearchHistory() {
		SharedPreferences sp = mContext.getSharedPreferences(SEARCH_HISTORY_DB, 0);
		// An absent key reads as "", whose split gives one empty string, and the length check
		// below drops it; "a,,b" gives entries a and b with ids 0 and 2, since each id is the
		// split index.
		String[] history = sp.getString(mTableKey, "").split(",");
		mOriginalValues.clear();
		for (int i = 0; i < history.length; i++) {
			if (history[i].length() > 0) {
				mOriginalValues.add(new SearchAutoData().setId("" + i).setContent(history[i]));
			}
		}
	}

	/** Shows the entries containing prefix (all for ""). */
	public void performFiltering(CharSequence prefix) {
		mObjects.clear();
		// Lower-casing both the prefix and each entry makes the match ignore case.
		String p = prefix == null ? "" : prefix.toString().toLowerCase();
		for (SearchAutoData data : mOriginalValues) {
			if (p.length() == 0 || data.getContent().toLowerCase().contains(p)) {
				mObjects.add(data);
				// With maxMatch 3 and ten matching entries, only the first three in history order
				// are kept; 0 or a negative value never stops the loop.
				if (mMaxMatch > 0 && mObjects.size() >= mMaxMatch) {
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position in the filtered list, not the entry's SearchAutoData id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView; padding and text are set on every
		// call, so a reused view shows the current row.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setPadding(24, 24, 24, 24);
		view.setText(mObjects.get(position).getContent());
		return view;
	}
}
