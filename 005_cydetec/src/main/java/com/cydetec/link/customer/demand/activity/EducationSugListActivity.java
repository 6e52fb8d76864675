/*
 * Lets the user search for an intended middle school, primary school or school district and
 * returns the picked option to the calling fragment. The "type" extra equals the request code and
 * selects the input hint, the not-found notice and which endpoint getSugDatas calls. Each text
 * change cancels the previous suggestion request and starts a new one. Callbacks from a replaced
 * request are ignored by comparing them against mSugCall. Picking a row finishes with RESULT_OK,
 * the chosen CustomerOptions under "data", and the caller's index sent back unchanged.
 */
package com.cydetec.link.customer.demand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.demand.adapter.EducationSugAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class EducationSugListActivity extends PluginBaseActivity {

    /**
     * Created in initView, before initTypeView can start a search through preset text.
     */
    private CustomerApi customerApi;
    /**
     * Search types. startActivityForResult passes them as the request code, so the result comes
     * back with the same value as its requestCode.
     */
    public static final int TYPE_MIDDLE_SCHOOL = 1;
    public static final int TYPE_PRIMARY_SCHOOL = 2;
    public static final int TYPE_DISTRICT = 3;


    private EditText mSearchEdt;
    private ImageView mClearBtn;
    private LinearLayout mErrorLayout;

    /**
     * The latest suggestion request. It is replaced on each search and set to null when the box is
     * cleared, and responses from any other call are dropped.
     */
    private HttpCall<Result<ListVo<CustomerOptions>>> mSugCall;
    private EducationSugAdapter mAdapter;

    // requestCode 同时作为搜索类型传入
    public static void startActivityForResult(Fragment fragment, int requestCode, String info, int index) {
        // This screen does not use index; it only returns it with the result.
        Intent intent = new Intent(fragment.getContext(), EducationSugListActivity.class);
        intent.putExtra("type", requestCode);
        intent.putExtra("info", info);
        intent.putExtra("index", index);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_education_sug_list);
        // This order is required. initTypeView may set preset text, which triggers a search that
        // relies on customerApi, mClearBtn and mAdapter from initView.
        initView();
        initTypeView();
    }

    private void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
        customerApi = ServiceGenerator.createService(CustomerApi.class);
        mErrorLayout = (LinearLayout) findViewById(R.id.ll_error);
        mClearBtn = (ImageView) findViewById(R.id.iv_clear);
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clearing the text goes through afterTextChanged, which cancels any pending
                // request and empties the list.
                mSearchEdt.setText("");
            }
        });
        ListView mList = (ListView) findViewById(R.id.lv_sug);
        mAdapter = new EducationSugAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }

                // The cast relies on the adapter holding CustomerOptions items.
                CustomerOptions s = (CustomerOptions) mAdapter.getItem(position);
                // The index defaults to 0 when the caller did not supply one.
                setResult(RESULT_OK, new Intent().putExtra("data", s)
                        .putExtra("index", getIntent().getIntExtra("index", 0)));
                finish();
            }
        });

    }

    private void initTypeView() {
        String hint = "";
        String notice = "";
        // An unknown type leaves both the hint and the notice empty.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case TYPE_MIDDLE_SCHOOL:
                hint = "请输入意向中学";
                notice = "没有找到相关的意向中学哦";
                break;
            case TYPE_PRIMARY_SCHOOL:
                hint = "请输入意向小学";
                notice = "没有找到相关的意向小学哦";
                break;
            case TYPE_DISTRICT:
                hint = "请输入上学区域";
                notice = "没有找到相关的上学区域哦";
                break;
            default:
                break;
        }

        TextView tv = (TextView) findViewById(R.id.tv_error_notice);
        tv.setText(notice);
        mSearchEdt = (EditText) findViewById(R.id.et_search_key);
        mSearchEdt.setHint(hint);
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces, such as "  ", clears the results
                // instead of searching.
                String key = s.toString().trim();
                if (StringUtil.isBlanks(key)) {
                    if (mSugCall != null) {
                        mSugCall.cancel();
                        // Setting the field to null also makes a late response from the cancelled
                        // call fail the call != mSugCall check.
                        mSugCall = null;
                    }
                    mClearBtn.setVisibility(View.GONE);
                    mAdapter.setDatas(null);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    getSugDatas(key);
                }
            }
        });

        // The watcher is already attached, so setting non-blank preset text starts a search at
        // once.
        String info = getIntent().getStringExtra("info");
        if (!StringUtil.isBlanks(info)) {
            mSearchEdt.setText(info);
        }
    }

    private void getSugDatas(String key) {
        if (mSugCall != null) {
            mSugCall.cancel();
        }
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case TYPE_MIDDLE_SCHOOL:
                mSugCall = customerApi.getDreamMiddleSchools(key);
                break;
            case TYPE_PRIMARY_SCHOOL:
                mSugCall = customerApi.getDreamPrimarySchools(key);
                break;
            case TYPE_DISTRICT:
                mSugCall = customerApi.getDreamDistrict(key);
                break;
            default:
                break;
        }

        // Captured locally so the callback can tell whether it still belongs to the latest
        // request.
        final HttpCall<Result<ListVo<CustomerOptions>>> call = mSugCall;
        mSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerOptions>>>(this) {
            @Override
            public void onResponse(Result<ListVo<CustomerOptions>> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                // For example, typing "a" then "ab" starts two calls. If the "a" response arrives
                // after the "ab" call was made, call no longer equals mSugCall and the response is
                // dropped, so older results do not replace newer ones.
                if (call != mSugCall) {
                    return;
                }
                if (dataCorrect && result != null && result.data != null) {
                    // An empty result shows the not-found notice and clears the adapter's items.
                    if (CollectionUtil.isEmpty(result.data.voList)) {
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mAdapter.setDatas(null);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mErrorLayout.setVisibility(View.GONE);
                        mAdapter.setDatas(result.data.voList);
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    // On failure the notice is shown, but the previous suggestions stay in the
                    // adapter.
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still held is cancelled on destroy. After the box is cleared the field is null
        // and nothing is cancelled.
        if (mSugCall != null) {
            mSugCall.cancel();
        }
    }
}
