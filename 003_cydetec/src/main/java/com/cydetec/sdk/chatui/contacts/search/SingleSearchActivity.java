/*
 * Hosts one search fragment chosen by a type string from the launching Intent, and passes it the
 * search box text on every change. The static starters build the Intent. onCreate picks the
 * fragment, shows the conversation title if one was given, wires the buttons, then posts the
 * initial keyword into the box so the text watcher starts the first search. The cancel button
 * posts a sticky CancelSearchEvent that this activity also receives and finishes on, while back
 * only closes this screen. An unrecognised type makes the activity show a toast and close.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.event.CancelSearchEvent;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleSearchActivity extends ChatUiBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. SEARCH_TITLE is only set by the per-conversation starter, so for other
     * types the title view is hidden.
     */
    private static final String SEARCH_KEYWORD = "com.cydetec.sdk.chatui.contacts.search.singleSearch.keyword";
    private static final String SEARCH_TYPE = "com.cydetec.sdk.chatui.contacts.search.singleSearch.type";
    private static final String SEARCH_TITLE = "com.cydetec.sdk.chatui.contacts.search.singleSearch.title";

    private EditText mInputEditText;
    private ImageButton mDeleteButton;
    private TextView mConvNameTv;

    private String mSearchType;

    private SinglelSearchFragment mSearchFragment;

    /**
     * type must be one of the strings createSearchFragment matches, otherwise the activity shows a
     * toast and finishes right away.
     */
    public static void startSingleSeatchActivity(Context context, String type, String keyword) {
        Intent intent = new Intent(context, SingleSearchActivity.class);
        intent.putExtra(SEARCH_TYPE, type);
        intent.putExtra(SEARCH_KEYWORD, keyword);
        context.startActivity(intent);
    }

    /**
     * 会话内查询消息记录
     */
    public static void startSeatchMsgRecordForConvActivity(Context context, long convId, String convName, String keyword) {
        Intent intent = new Intent(context, SingleSearchActivity.class);
        intent.putExtra(SEARCH_TYPE, "type_history_single_conv");
        intent.putExtra("com.cydetec.sdk.chatui.contacts.search.msg_record_convId", convId);
        intent.putExtra(SEARCH_TITLE, convName);
        intent.putExtra(SEARCH_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed before registering because a sticky subscriber receives the last sticky event on
        // registration, which would make onCancelSearch finish this activity at once.
        EventBus.getDefault().removeStickyEvent(CancelSearchEvent.class);
        setContentView(R.layout.chatui_activity_single_search);
        EventBus.getDefault().register(this);

        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD);
        mSearchType = getIntent().getStringExtra(SEARCH_TYPE);
        String title = getIntent().getStringExtra(SEARCH_TITLE);

        // mSearchType must already be read from the Intent, since createSearchFragment branches on
        // it.
        mSearchFragment = createSearchFragment(getIntent().getExtras());
        if (mSearchFragment == null) {
            ToastUtil.toast(this, R.string.chatui_chat_wrong_argument);
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_contacts_search_result_container, mSearchFragment).commitAllowingStateLoss();
        mConvNameTv = findView(R.id.chat_search_history_conv_name);
        if (TextUtils.isEmpty(title)) {
            mConvNameTv.setVisibility(View.GONE);
        } else {
            mConvNameTv.setVisibility(View.VISIBLE);
            mConvNameTv.setText(title);
        }

        findView(R.id.chatui_btn_total_search_cancel).setOnClickListener(this);
        findView(R.id.chatui_btn_search_back).setOnClickListener(this);
        mInputEditText = findView(R.id.chatui_et_total_search_input);
        mInputEditText.addTextChangedListener(new TextChangeListener());
        mDeleteButton = findView(R.id.chatui_ib_total_search_delete);
        mDeleteButton.setOnClickListener(this);

        // Deferred to the view's queue so it runs after onCreate. setText fires
        // TextChangeListener, which starts the first search and shows the delete button when the
        // keyword is non-empty.
        mInputEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputEditText.setText(keyword);
                mInputEditText.setSelection(keyword.length());
            }
        });
    }

    /**
     * Maps the type string to a fragment and returns null for a missing or unknown type. Only
     * type_history_single_conv gets the Intent extras as arguments.
     */
    private SinglelSearchFragment createSearchFragment(Bundle extras) {
        SinglelSearchFragment createdSearchFragment = null;
        if (TextUtils.equals(mSearchType, "type_contacts")) {
            createdSearchFragment = new SinglelSearchContactsFragment();
        } else if (TextUtils.equals(mSearchType, "type_group")) {
            createdSearchFragment = new SinglelSearchGroupFragment();
        } else if (TextUtils.equals(mSearchType, "type_account")) {
            createdSearchFragment = new SinglelSearchAccountFragment();
        } else if (TextUtils.equals(mSearchType, "type_history")) {
            createdSearchFragment = new SinglelSearchMsgRecordFragment();
        } else if (TextUtils.equals(mSearchType, "type_history_single_conv")) {
            createdSearchFragment = new SinglelSearchMsgRecordForSingleConvFragment();
            createdSearchFragment.setArguments(extras);
        } else if (TextUtils.equals(mSearchType, "type_uc")) {
            createdSearchFragment = new SinglelSearchUCFragment();
        }
        return createdSearchFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click goes no further.
        if (AnalyticsEventsBridge.onViewClick(view, this) == 1) return;
        int id = view.getId();
        if (id == R.id.chatui_btn_total_search_cancel) {
            // Sticky, so subscribers that register later also receive it. This activity's own
            // onCancelSearch picks it up and finishes.
            EventBus.getDefault().postSticky(new CancelSearchEvent());
        } else if (id == R.id.chatui_btn_search_back) {
            finish();
        } else if (id == R.id.chatui_ib_total_search_delete) {
            // Clearing the box goes through the text watcher, so it also sends an empty search and
            // hides this button.
            mInputEditText.setText("");
        }
    }

    private void performSearch(String keyword) {
        mSearchFragment.performSearch(keyword);
    }

    /**
     * Runs on the main thread for any CancelSearchEvent, including one posted before registration
     * that is still sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelSearch(CancelSearchEvent event) {
        finish();
    }

    private class TextChangeListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            performSearch(s.toString());
            if (s.length() == 0) {
                // 隐藏删除按钮
                mDeleteButton.setVisibility(View.INVISIBLE);
            } else if (mDeleteButton.getVisibility() != View.VISIBLE) {
                mDeleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
