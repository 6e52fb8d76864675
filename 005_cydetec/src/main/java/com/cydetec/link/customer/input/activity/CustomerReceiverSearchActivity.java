/*
 * Lets the user search for a broker to receive a recommendation and hands the chosen broker's id
 * back to the calling activity. The caller starts it through startForResult with a
 * FetchRecommendBrokerVo, which onCreate reads back and keeps as the request template. Pressing
 * send, done or Enter writes the keyword into that object, serializes it and posts it through
 * CustomerApi.getRecommendBroker. The reply either fills the list adapter or shows the empty
 * layout. Tapping a row asks for confirmation, then returns RESULT_OK with the broker id; cancel
 * finishes without setting a result.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.input.adapter.CustomerReceiverListAdapter;
import com.cydetec.link.customer.input.model.FetchRecommendBrokerVo;
import com.cydetec.link.customer.input.model.SysBrokerInfoVo;
import com.cydetec.link.customer.input.util.CustomerInputUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class CustomerReceiverSearchActivity extends PluginBaseActivity implements View.OnClickListener {

    private ListView mListView;
    private ViewGroup mLayoutNone;

    private EditText mSearchEditText;
    private View mBtnClear;
    /**
     * Request template taken from the launching intent; each search overwrites its keyword and
     * reuses its other fields.
     */
    private FetchRecommendBrokerVo mFetchBrokerVo;
    private CustomerReceiverListAdapter mAdapter;
    /**
     * The caller should match this code in onActivityResult to receive the chosen broker id.
     */
    public static final int REQUEST_CODE = 5276;

    public static void startForResult(Activity context, FetchRecommendBrokerVo vo) {
        // With a null activity or request object nothing is launched, so onCreate can expect a
        // request in the "data" extra when started this way.
        if (context == null || vo == null) {
            return;
        }
        Intent intent = new Intent(context, CustomerReceiverSearchActivity.class);
        intent.putExtra("data", vo);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_receiver_search_activity);
        // The key "data" must match the one used in startForResult.
        mFetchBrokerVo = (FetchRecommendBrokerVo) getIntent().getSerializableExtra("data");
        mAdapter = new CustomerReceiverListAdapter(this);
        initView();
    }

    private void initView() {
        mListView = findViewById(R.id.lv_broker_sug);
        mLayoutNone = findViewById(R.id.ll_error);
        mSearchEditText = findViewById(R.id.et_search_key);
        mBtnClear = findViewById(R.id.iv_clear);
        mBtnClear.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searching happens only for the send or done IME actions, or for a hardware Enter
                // key-down event. Any other action, such as search, returns false and falls back
                // to default editor handling.
                if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_DONE &&
                        (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode() || KeyEvent.ACTION_DOWN != event.getAction())) {
                    return false;
                }

                String trim = StringUtil.isBlanks(v.toString()) ? "" : StringUtil.trim(v.getText().toString());
                getSearchResult(trim);

                return true;
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text, so clearing the field
                // also hides it.
                mBtnClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1, the click is not handled further.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // The clicked row's object is captured as final so the dialog callback can read
                // its id after confirmation.
                final SysBrokerInfoVo sysBrokerInfoVo = (SysBrokerInfoVo) mAdapter.getItem(position);
                DialogUtils.showComfirmDialog(CustomerReceiverSearchActivity.this, getString(R.string.cu_is_sure_to_recommend), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        Intent intent = new Intent();
                        // The result carries only the broker id under the key "id"; the caller
                        // looks up anything else itself.
                        intent.putExtra("id", sysBrokerInfoVo.id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    private void getSearchResult(String keyword) {
        // Each search creates its own progress bar, and that search's callback dismisses it.
        final MyProgressBar mProgressBar = new MyProgressBar(CustomerReceiverSearchActivity.this);
        mProgressBar.show();

        // Writes into the shared template object, so the keyword of the latest search replaces the
        // previous one.
        mFetchBrokerVo.keyword = keyword;
        // The serialized template passes through CustomerInputUtil.correctHoder, and the returned
        // string is what gets sent as the request body.
        String json = CustomerInputUtil.correctHoder(GsonUtils.toJson(mFetchBrokerVo));
        ServiceGenerator.createService(CustomerApi.class).getRecommendBroker(json)
                .enqueue(new LinkCallbackAdapter<Result<ListVo<SysBrokerInfoVo>>>(this) {
            @Override
            public void onResponse(
                    Result<ListVo<SysBrokerInfoVo>> result,
                    Response<?> rawResponse, Throwable t) {
                // The superclass handling runs first; the inherited dataCorrect flag is read only
                // afterwards. The progress bar is dismissed whether or not the data is usable.
                super.onResponse(result, rawResponse, t);
                mProgressBar.dismiss();
                // When dataCorrect is false the views are left as they were, so an earlier result
                // list stays on screen.
                if (dataCorrect) {
                    // A non-empty voList replaces the adapter data and shows the list. An empty
                    // list only swaps visibility to the empty layout and leaves the adapter's old
                    // rows in place, hidden.
                    if (CollectionUtil.isNotEmpty(result.data.voList)) {
                        mAdapter.setDatas(result.data.voList);
                        mLayoutNone.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mLayoutNone.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Only the text is cleared; the list and empty layout keep showing the last search
            // result.
            mSearchEditText.setText("");
        } else if (id == R.id.tv_cancel) {
            // Finishing without calling setResult leaves the caller with the default canceled
            // result.
            finish();
        }
    }
}
