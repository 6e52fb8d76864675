package com.micromsg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.telreza.db.MessageDB;
import com.telreza.listadapter.MessageEntity;

import java.util.List;

/**
 * The conversation with a building's sales manager (extra "houseId"), as the push receivers store
 * it in MessageDB; it is marked read when shown. While it is open, listView and adapter are the
 * ones the receivers add new messages to.
 */
public class MicroMsgSendActivity extends Activity {
	public static final String TAG_D = "MicroMsgSendActivity";
	public static ListView listView;
	public static MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String houseId = getIntent().getStringExtra("houseId");
		listView = new ListView(this);
		setContentView(listView);
		MessageDB db = new MessageDB(this);
		List<MessageEntity> list = db.getMsg(String.valueOf(houseId), 0);
		db.clearNewCount(String.valueOf(houseId));
		db.close();
		adapter = new MessageAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setStackFromBottom(true);
	}

	@Override
	protected void onDestroy() {
		if (listView != null && listView.getContext() == this) {
			listView = null;
			adapter = null;
		}
		super.onDestroy();
	}
}
