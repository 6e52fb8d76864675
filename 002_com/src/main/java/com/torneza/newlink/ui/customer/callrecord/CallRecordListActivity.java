/*
 * Lists up to fifty recent call numbers and returns the tapped one to its caller. onCreate wires
 * the adapter and starts the asynchronous load, loadFinished fills the list and toggles the empty
 * view, and onItemClick sets RESULT_OK with the contact and finishes.
 */
package com.torneza.newlink.ui.customer.callrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.ui.customer.contact.ContactsHelper;
import com.torneza.newlink.ui.customer.model.ContactInfo;

import java.util.List;

/** The phone's latest calls; the one tapped goes back to the entering form as "info". */
public class CallRecordListActivity extends BaseActivity
        implements OnItemClickListener<ContactInfo>, ContactsHelper.IResult<ContactInfo> {

    /**
     * Passed to loadCallRecord as the cap on distinct numbers, not on call-log rows.
     */
    private static final int MAX_RECORDS = 50;

    private CallRecordAdapter mAdapter;
    private ContactsHelper mContactsHelper;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record_list);
        setTitle(R.string.call_record_title);
        mEmptyView = findViewById(R.id.tv_empty);
        // The activity is both the adapter's click listener and the helper's result listener.
        mAdapter = new CallRecordAdapter(this, this);
        mAdapter.setHideLastDivider(true);
        ((FullListView) findViewById(R.id.flv_call_records)).setAdapter(mAdapter);
        mContactsHelper = new ContactsHelper(this);
        mContactsHelper.loadCallRecord(this, MAX_RECORDS);
    }

    @Override
    public void loadFinished(boolean success, List<ContactInfo> datas) {
        mAdapter.setDatas(datas);
        // The success flag is not read here. A failed load arrives as an empty list and shows the
        // empty view, just as no calls would.
        mEmptyView.setVisibility(datas == null || datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position, ContactInfo item, View view) {
        Intent data = new Intent();
        data.putExtra("info", item);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending load here keeps loadFinished from running against a destroyed
        // activity.
        mContactsHelper.onDestroy();
        super.onDestroy();
    }
}
