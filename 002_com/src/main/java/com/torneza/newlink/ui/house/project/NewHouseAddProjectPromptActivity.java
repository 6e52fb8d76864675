/*
 * Reuses the multi-pick layout for a single pick. The confirm button and the chosen-names line are
 * hidden, the keyword box drives search(), and an empty search runs at start. Each answer replaces
 * mSuggestions and rebuilds the adapter in the same order, so a tapped position maps straight to
 * its suggestion. That suggestion is returned under "data" and the screen closes.
 */
package com.torneza.newlink.ui.house.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The project of a report: the projects whose name holds what the agent types (the same project
 * suggestions as AddProjectPromptActivity); a tap hands that one project back under "data".
 */
public class NewHouseAddProjectPromptActivity extends BaseActivity {
    private final List<NewHousesSugItem> mSuggestions = new ArrayList<>();
    private ListView mListView;
    private HttpCall<Result<List<NewHousesSugItem>>> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_prompt);
        setTitle(R.string.add_project_title);
        // Hidden because a tap returns a result at once, so there is nothing to confirm or list.
        findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        findViewById(R.id.tv_selected).setVisibility(View.GONE);
        mListView = findViewById(R.id.lv_projects);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped suggestion itself is returned, not a list.
                setResult(RESULT_OK, new Intent().putExtra("data", mSuggestions.get(position)));
                finish();
            }
        });
        ((EditText) findViewById(R.id.et_keyword)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                search(s);
            }
        });
        // Loads suggestions before anything is typed.
        search("");
    }

    private void search(String keyword) {
        // Cancels the call still running, so only the newest keyword's call is kept.
        if (mCall != null) {
            mCall.cancel();
        }
        // Passes no city id, unlike AddProjectPromptActivity, which sends the cityId from its
        // extras.
        mCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).getProjectSug(keyword, null);
        mCall.enqueue(new SimpleCallback<Result<List<NewHousesSugItem>>>() {
            @Override
            public void onResponse(HttpCall<Result<List<NewHousesSugItem>>> call, Result<List<NewHousesSugItem>> response) {
                mSuggestions.clear();
                // A null answer, a non-zero errno or missing data leaves the list empty.
                if (response != null && response.errno == 0 && response.data != null) {
                    mSuggestions.addAll(response.data);
                }
                List<String> names = new ArrayList<>();
                for (NewHousesSugItem item : mSuggestions) {
                    // The label prefers item.text and falls back to resblockName only when text is
                    // null. An empty text is still used.
                    names.add(item.text != null ? item.text : item.resblockName);
                }
                mListView.setAdapter(new ArrayAdapter<>(NewHouseAddProjectPromptActivity.this,
                        R.layout.item_location_filter, R.id.tv_location_name, names));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any search still running before the screen goes away.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
