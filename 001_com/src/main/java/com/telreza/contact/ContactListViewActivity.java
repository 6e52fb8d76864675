package com.telreza.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

/** Picks a person from the phone's contacts (see ContactPickActivity for the answer). */
public class ContactListViewActivity extends ContactPickActivity {
	@Override
	protected void load() {
		Cursor c = null;
		try {
			c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
			while (c != null && c.moveToNext()) {
				ContactInfo info = new ContactInfo();
				info.contactName = c.getString(0);
				info.userNumber = c.getString(1);
				contacts.add(info);
			}
		} catch (SecurityException e) {
			// no permission to read the contacts: the list stays empty
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
