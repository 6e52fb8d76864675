/*
 * Lists agents that match a keyword and hands the chosen one back to the caller. Pressing send,
 * done or Enter in the search box, or tapping clear, stores the keyword in mKeyWord and calls
 * onRefresh, which reloads the list through getLinkCall. Tapping a row sets RESULT_OK with the
 * "id" extra this screen received plus the selected AgentInfoVo as "data", then finishes.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.AccompanyListAdapter;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;

public class CustomerAddAccompanyActivity extends PluginSimpleLinkListActivity<AgentInfoVo> {

    private EditText mEtSearch;
    private String mKeyWord;
    private String mHouseId;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_activity_add_accompany;
    }

    @Override
    protected void initView(View contentView) {
        // The search box is looked up before super.initView runs.
        mEtSearch = (EditText) findViewById(R.id.et_search);
        super.initView(contentView);
        mHouseId = getIntent().getStringExtra("id");

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers on the IME send or done action, or on an Enter key-down. Returning
                // false leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mKeyWord = v.getText().toString();
                    onRefresh();
                }
                return false;
            }
        });

        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clearing empties both the box and the keyword, then reloads the list.
                mEtSearch.setText("");
                mKeyWord = "";
                onRefresh();
            }
        });
    }

    @Override
    protected BaseDataAdapter<AgentInfoVo> createAdapter() {
        return new AccompanyListAdapter(this);
    }

    @Override
    protected HttpCall<Result<ListVo<AgentInfoVo>>> getLinkCall(int current, int pageSize) {
        // The page arguments are ignored, and only mKeyWord is sent. mKeyWord is null until the
        // first search or clear.
        return ServiceGenerator.createService(CustomerApi.class).getAccompany(mKeyWord);
    }

    @Override
    protected void onItemClick(View view, int position, AgentInfoVo data) {
        Intent intent = new Intent();
        intent.putExtra("id", mHouseId);
        // The agent is passed as a Serializable extra. The caller receives both it and the
        // original "id".
        intent.putExtra("data", (Serializable) data);
        setResult(RESULT_OK, intent);
        finish();
    }

}
