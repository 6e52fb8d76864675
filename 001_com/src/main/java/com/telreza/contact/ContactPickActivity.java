package com.telreza.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of people to pick one from. The screen always answers result code 0 with the extras
 * "name", "phone" (empty when nothing was picked) and "sex", as its callers read them.
 */
abstract class ContactPickActivity extends Activity {
	protected final List<ContactInfo> contacts = new ArrayList<ContactInfo>();

	/** Fills contacts. */
	protected abstract void load();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		answer("", "", 0);
		load();
		List<String> rows = new ArrayList<String>();
		for (ContactInfo c : contacts) {
			rows.add(c.contactName + "  " + c.userNumber);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactInfo c = contacts.get(position);
				answer(c.contactName, c.userNumber, c.sex);
				finish();
			}
		});
		setContentView(list);
	}

	private void answer(String name, String phone, int sex) {
		Intent data = new Intent();
		data.putExtra("name", name == null ? "" : name);
		data.putExtra("phone", phone == null ? "" : phone);
		data.putExtra("sex", sex);
		setResult(0, data);
	}
}
