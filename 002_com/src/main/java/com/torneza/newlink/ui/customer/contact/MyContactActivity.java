/*
 * Lets the user pick one device contact and hands it back to the calling screen. onCreate binds
 * the views and wires a search box that filters the loaded list. It also wires an index bar keyed
 * on each row's first pinyin letter, then loadData asks for the contacts read permission. Once the
 * permission is granted, QueryTask reads every contact through the plugin content provider into
 * mContactInfos and sorts it by name off the main thread. It then gives the list to the adapter
 * and reveals the list container. Tapping a row returns that contact in the "info" extra with
 * RESULT_OK and closes the screen.
 */
package com.torneza.newlink.ui.customer.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.ljpermission.LjPermissionUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.view.SearchView;
import com.torneza.newlink.libcore.view.indexview.Binder;
import com.torneza.newlink.libcore.view.indexview.IndexView;
import com.torneza.newlink.libcore.view.indexview.PinYinUtil;
import com.torneza.newlink.libcore.view.indexview.PinyinComparator;
import com.torneza.newlink.ui.customer.model.ContactInfo;
import com.ke.lanvanix.LanvaNix;
import com.ke.lanvanix.loader.p.PluginProviderClient;
import com.cydetec.common.ui.view.StateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyContactActivity extends BaseActivity implements OnItemClickListener<ContactInfo> {

    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.lv_contact)
    ListView mLvContact;
    @BindView(R.id.index_view)
    IndexView mIndexView;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    /**
     * Full loaded list, shared by the background task (which appends and sorts it) and the search
     * filter (which only reads it to build filtered copies).
     */
    private List<ContactInfo> mContactInfos = new ArrayList<>();
    private ContactAdapter mAdapter;
    private QueryTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_contact);
        ButterKnife.bind(this);
        setTitle(R.string.contacts);

        mStateView.initNoDataRes(R.drawable.img_no_data, R.string.toast_no_contacts, -1);

        mAdapter = new ContactAdapter(this, this);
        mLvContact.setAdapter(mAdapter);
        // Each edit filters the full list, not the rows currently shown, so widening a query
        // brings back rows an earlier query had dropped.
        mSearchView.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String text) {
                List<ContactInfo> contactInfos = fuzzyQuery(mContactInfos, text);
                mAdapter.setDatas(contactInfos);
            }
        });

        new Binder(mLvContact, mIndexView) {
            @Override
            public char getIndex(int position) {
                // Index letters come from the adapter's current item, so they follow whatever
                // filtered list is shown; a contact whose pinyin is empty is grouped under '#'.
                ContactInfo contact = mAdapter.getItem(position);
                String pinyin = contact.pinyin;
                if (TextUtils.isEmpty(pinyin)) return '#';
                return pinyin.charAt(0);
            }
        }.bind();

        loadData();
    }

    private void loadData() {
        // Search stays disabled until QueryTask.onPostExecute turns it back on, so the user cannot
        // filter a list that is still being filled.
        mSearchView.setEditable(false);
        if (mTask != null) {
            mTask.cancel(true);
            mStateView.normal();
        }
        mContainer.setVisibility(View.GONE);
        mStateView.setState((byte) 4);

        // AsyncTask instances run only once, so every load builds a new task; the permission
        // callback executes whichever task mTask holds when the result arrives.
        mTask = new QueryTask();
        LjPermissionUtil.with(mContext).requestPermissions(Manifest.permission.READ_CONTACTS).onCallBack(new LjPermissionUtil.PermissionCallBack() {
            @Override
            public void onPermissionResult(List<String> list, List<String> list2) {
                // If any permission was denied, the second list is non-empty and the settings page
                // opens instead of querying, leaving the container hidden.
                if (list2 != null && list2.size() > 0) {
                    LjPermissionUtil.openSettingPage(mContext);
                } else {
                    mTask.execute();
                }
            }
        }).begin();
    }

    /**
     * 模糊查询联系人
     */
    public List<ContactInfo> fuzzyQuery(List<ContactInfo> list, String str) {
        // Builds a new list of the entries that ContactInfo.fuzzyQuery accepts, in their original
        // order; the source list is left as it is.
        List<ContactInfo> filterList = new ArrayList<>();
        // 遍历集合，拿到每一个javabean对象，进行筛选
        for (ContactInfo bean : list) {
            if (bean.fuzzyQuery(str)) {
                filterList.add(bean);
            }
        }
        return filterList;
    }

    /**
     * 加载联系人
     */
    private void queryContacts() {
        ContentResolver resolver = getContentResolver();
        //查询的字段
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.SORT_KEY_PRIMARY};
        //联系人URI
        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

        // No selection and no sort order are given, so every contact comes back in the provider's
        // order; the task sorts afterwards.
        Cursor cursor = PluginProviderClient.query(LanvaNix.getPluginContext(), contactsUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // A missing display name becomes "" so the pinyin conversion and the name sort
                    // always get a non-null string.
                    if (name == null) {
                        name = "";
                    }
                    ContactInfo info = new ContactInfo();
                    info.id = contactId;
                    info.name = name;
                    // Pinyin and short pinyin are computed once here and reused by the index bar
                    // and the search matching.
                    info.pinyin = PinYinUtil.toPinyin(name);
                    info.jianpin = PinYinUtil.toJianPin(name);
                    mContactInfos.add(info);
                    //获取电话
                    int hasNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // Numbers are fetched with a second lookup only for contacts the provider
                    // flags as having one; the others keep phones unset.
                    if (hasNumber > 0) {
                        info.phones = ContactsHelper.getPhonesFromContactId(contactId);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here means AsyncTask calls onCancelled instead of onPostExecute, so a late
        // result never touches this finished screen's views.
        if (mTask != null) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, ContactInfo data, View view) {

        Intent intent = new Intent();
        // The caller reads the chosen contact from the "info" key of the result Intent.
        intent.putExtra("info", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_back)
    @Override
    public void onClickBack() {
        finish();
    }

    private class QueryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Reading and sorting both run on the background thread, before onPostExecute
            // publishes the list, so the adapter only ever receives the sorted list.
            queryContacts();
            Collections.sort(mContactInfos, new PinyinComparator<ContactInfo>() {
                @Override
                public int compare(ContactInfo c, ContactInfo c2) {
                    return compare(c.name, c2.name);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mSearchView.setEditable(true);

            // Only a non-empty result shows the list container; otherwise the container stays
            // hidden and the state view gets state 3.
            if (mContactInfos != null && mContactInfos.size() > 0 && mAdapter != null) {
                mAdapter.setDatas(mContactInfos);
                mContainer.setVisibility(View.VISIBLE);

                mStateView.normal();
            } else {
                if (mStateView != null)
                    mStateView.setState((byte) 3);
            }
        }
    }
}
