/*
 * Hosts the full search screen: a text field whose every change is forwarded to the
 * TotalSearchFragment declared in the layout, a delete button that clears the field, and a cancel
 * button that closes the screen. The activity also closes when a CancelSearchEvent is posted on
 * the default EventBus, including a sticky one. It registers at the end of onCreate and
 * unregisters in onDestroy.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.event.CancelSearchEvent;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("lianjiaim://im/chatui/searchContact")
public class TotalSearchActivity extends ChatUiBaseActivity implements View.OnClickListener {

    private TotalSearchFragment mSearchFragment;

    private EditText mInputEditText;
    private ImageButton mDeleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sticky events are delivered on register, so any earlier CancelSearchEvent is removed
        // first. Otherwise the new screen would finish as soon as it registers below.
        EventBus.getDefault().removeStickyEvent(CancelSearchEvent.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_total_search);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is declared in the layout and looked up by id, and it receives every
        // keyword typed.
        mSearchFragment = (TotalSearchFragment) fm.findFragmentById(R.id.chatui_contacts_search_result_fragment);

        findView(R.id.chatui_btn_total_search_cancel).setOnClickListener(this);
        mInputEditText = (EditText) findView(R.id.chatui_et_total_search_input);
        mInputEditText.addTextChangedListener(new TextChangeListener());

        mDeleteButton = (ImageButton) findView(R.id.chatui_ib_total_search_delete);
        mDeleteButton.setOnClickListener(this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the bridge ends handling, so neither button acts on that click.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        int id = v.getId();
        if (id == R.id.chatui_btn_total_search_cancel) {
            finish();
        } else if (id == R.id.chatui_ib_total_search_delete) {
            // Clearing the text fires afterTextChanged, which runs a search with an empty keyword
            // and hides this button.
            mInputEditText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // 取消注册
        EventBus.getDefault().unregister(this);
        // 接着做其他销毁的工作
        super.onDestroy();
    }

    private class TextChangeListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            performSearch(s.toString());
            // INVISIBLE keeps the button's space in the layout. Visibility is set to VISIBLE only
            // when it is not already visible.
            if (s.length() == 0) {
                mDeleteButton.setVisibility(View.INVISIBLE);
            } else {
                if (mDeleteButton.getVisibility() != View.VISIBLE) {
                    mDeleteButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    private void performSearch(String keyword) {
        mSearchFragment.performSearch(keyword);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelSearch(CancelSearchEvent event) {
        finish();
    }

}
