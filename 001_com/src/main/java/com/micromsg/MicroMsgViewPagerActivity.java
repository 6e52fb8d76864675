/*
 * Loads MessageChatDB's summary rows once and shows one "nickname: msg" line per contact. A tap
 * opens MicroMsgCustomerEnquiryActivity for that contact; rows and contacts keep the same order,
 * so the position picks the entry.
 */
package com.micromsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telreza.chat.MessageChatDB;
import com.telreza.chat.MessageChatEntity;
import com.telreza.chat.MicroMsgCustomerEnquiryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat contacts: the customers who wrote through WeChat (MessageChatDB's summary list); a tap
 * opens that conversation.
 */
public class MicroMsgViewPagerActivity extends Activity {
	/**
	 * Held as a field so the click handler can look up the tapped contact by position.
	 */
	final List<MessageChatEntity> contacts = new ArrayList<MessageChatEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		setContentView(list);
		MessageChatDB db = new MessageChatDB(this);
		// The database is opened before reading and closed right after the summary list is copied
		// into contacts.
		db.open();
		contacts.addAll(db.getMsg(MessageChatDB.SUMMARY));
		db.close();
		List<String> rows = new ArrayList<String>();
		for (MessageChatEntity e : contacts) {
			rows.add(e.nickname + ": " + e.msg);
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageChatEntity e = contacts.get(position);
				Intent intent = new Intent(MicroMsgViewPagerActivity.this, MicroMsgCustomerEnquiryActivity.class);
				// userId names the conversation, and the nickname goes as "title".
				intent.putExtra("userId", e.userId);
				intent.putExtra("title", e.nickname);
				startActivity(intent);
			}
		});
	}
}
