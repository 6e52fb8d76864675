package com.autoComplate;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import com.telreza.db.CompanyDb;

/**
 * Suggests the partner companies (the local company_info table) whose names match what was
 * typed. A suggestion reads "name-brename-jianpin-code"; column names the one the row shows.
 */
public class AutoCompleteAdater extends SimpleCursorAdapter {
	private final Context mContext;
	private CompanyDb mDb;

	public AutoCompleteAdater(Context context, int layout, Cursor c, String column, int textViewId) {
		super(context, layout, c, new String[]{column}, new int[]{textViewId}, 0);
		mContext = context;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		if (mDb == null) {
			mDb = new CompanyDb(mContext);
			mDb.open();
		}
		return mDb.query(constraint == null ? "" : constraint.toString());
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CompanyDb.KEY_FULL_NAME)) + "-"
				+ cursor.getString(cursor.getColumnIndex(CompanyDb.KEY_ABBR_NAME)) + "-"
				+ cursor.getString(cursor.getColumnIndex(CompanyDb.KEY_ABBR_SPELL)) + "-"
				+ cursor.getString(cursor.getColumnIndex(CompanyDb.KEY_SERIAL));
	}
}
