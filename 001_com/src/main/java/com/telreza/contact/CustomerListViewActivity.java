/*
 * Lists the customers stored on the device for ContactPickActivity to show and answer from: load
 * copies each CustomerDb row's name, phone and sex into a ContactInfo.
 */
package com.telreza.contact;

import android.database.Cursor;

import com.telreza.db.CustomerDb;

/** Picks one of the customers kept on this device (see ContactPickActivity for the answer). */
public class CustomerListViewActivity extends ContactPickActivity {
	@Override
	protected void load() {
		CustomerDb db = new CustomerDb(this);
		db.open();
		Cursor c = db.fetchAllData();
		try {
			while (c != null && c.moveToNext()) {
				ContactInfo info = new ContactInfo();
				info.contactName = c.getString(c.getColumnIndex(CustomerDb.KEY_NAME));
				info.userNumber = c.getString(c.getColumnIndex(CustomerDb.KEY_PHONE));
				info.sex = c.getInt(c.getColumnIndex(CustomerDb.KEY_SEX));
				contacts.add(info);
			}
		} finally {
			if (c != null) {
				c.close();
			}
			// This sits in finally, so the database closes even when reading a row throws.
			db.close();
		}
	}
}
