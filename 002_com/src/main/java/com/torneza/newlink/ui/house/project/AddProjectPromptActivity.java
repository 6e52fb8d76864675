/*
 * Runs a search-and-pick screen. onCreate reads limit (default 3), cityId and the already chosen
 * list from the extras, wires the keyword box to search(), and fires an empty-keyword search at
 * once. Each answer replaces mSuggestions and rebuilds the list adapter from it, so list positions
 * match mSuggestions. Taps toggle entries in mSelected by projectId, up to mLimit of them, and
 * btn_confirm returns mSelected under "data".
 */
package com.torneza.newlink.ui.house.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the projects a customer is interested in: the projects whose names match what is typed
 * (the server's suggestions for the city), at most "limit" of them. Starts from the projects in
 * "data" and hands the chosen ones back in "data".
 */
public class AddProjectPromptActivity extends BaseActivity {

    private final List<NewHousesSugItem> mSuggestions = new ArrayList<>();
    /**
     * Declared as an ArrayList so the result Intent can carry it as a Serializable.
     */
    private final ArrayList<NewHousesSugItem> mSelected = new ArrayList<>();
    private int mLimit;
    private String mCityId;
    private ListView mListView;
    private TextView mTvSelected;
    /**
     * The latest suggestion call, kept so it can be cancelled by the next search or on destroy.
     */
    private HttpCall<Result<List<NewHousesSugItem>>> mCall;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_prompt);
        setTitle(R.string.add_project_title);
        // Without extras an empty Bundle is used, so limit falls back to 3, cityId is null and
        // nothing starts out chosen.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mLimit = extras.getInt("limit", 3);
        mCityId = extras.getString("cityId");
        // Unchecked cast: the "data" extra is expected to be a List of NewHousesSugItem.
        List<NewHousesSugItem> given = (List<NewHousesSugItem>) extras.getSerializable("data");
        if (given != null) {
            mSelected.addAll(given);
        }
        mTvSelected = findViewById(R.id.tv_selected);
        mListView = findViewById(R.id.lv_projects);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mSuggestions, since the adapter's rows are built from it in the
                // same order.
                toggle(mSuggestions.get(position));
            }
        });
        ((EditText) findViewById(R.id.et_keyword)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                search(s);
            }
        });
        // Confirm clicks reach onClick below; any other id is passed on to BaseActivity.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        showSelected();
        // The empty keyword loads the suggestions before anything is typed.
        search("");
    }

    private void search(String keyword) {
        // Cancels the call still running, so only the newest keyword's call is kept.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).getProjectSug(keyword, mCityId);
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
                    // Rows read "district-resblock". A null part shows as "null", because string
                    // concatenation turns null into that text.
                    names.add(item.districtName + "-" + item.resblockName);
                }
                mListView.setAdapter(new ArrayAdapter<>(AddProjectPromptActivity.this,
                        R.layout.item_location_filter, R.id.tv_location_name, names));
            }
        });
    }

    private void toggle(NewHousesSugItem item) {
        for (int i = 0; i < mSelected.size(); i++) {
            // Matched by projectId rather than by object, because items given in the extras are
            // different objects from the suggestions. An item with a null projectId never matches
            // and is always added, up to the cap.
            if (item.projectId != null && item.projectId.equals(mSelected.get(i).projectId)) {
                mSelected.remove(i);
                showSelected();
                return;
            }
        }
        // Removal is checked first, so a chosen item can always be dropped. With limit 3 and three
        // items chosen, a fourth tap only shows the toast.
        if (mSelected.size() >= mLimit) {
            ToastUtil.toast(this, getString(R.string.add_project_limit, mLimit));
            return;
        }
        mSelected.add(item);
        showSelected();
    }

    /**
     * Joins the chosen names with commas, for example "A,B". The line is empty when nothing is
     * chosen.
     */
    private void showSelected() {
        StringBuilder sb = new StringBuilder();
        for (NewHousesSugItem item : mSelected) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item.resblockName);
        }
        mTvSelected.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            Intent data = new Intent();
            // The cast selects putExtra's Serializable overload for the list.
            data.putExtra("data", (Serializable) mSelected);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onClick(v);
        }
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
