/*
 * Reads the history from MessageDB once in onCreate and keeps it in history. It builds one "name:
 * content" row per entry in the same order, so a tapped position indexes the matching entry.
 */
package com.micromsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telreza.db.MessageDB;
import com.telreza.listadapter.MessageHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/** The conversations kept in MessageDB, latest message of each; a tap opens the conversation. */
public class MicroMsgTabActivity extends Activity {
	/**
	 * Kept as a field so the click handler can map a row position back to its entry.
	 */
	final List<MessageHistoryEntity> history = new ArrayList<MessageHistoryEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		setContentView(list);
		MessageDB db = new MessageDB(this);
		List<MessageHistoryEntity> h = db.getHistoryMsg(this);
		db.close();
		// A null history leaves the list empty.
		if (h != null) {
			history.addAll(h);
		}
		List<String> rows = new ArrayList<String>();
		for (MessageHistoryEntity e : history) {
			rows.add(e.name + ": " + e.content);
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MicroMsgTabActivity.this, MicroMsgSendActivity.class);
				// The entry's userId goes as "houseId", the extra that MicroMsgSendActivity reads.
				intent.putExtra("houseId", history.get(position).userId);
				startActivity(intent);
			}
		});
	}
}
