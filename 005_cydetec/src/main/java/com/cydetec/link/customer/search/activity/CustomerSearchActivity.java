/*
 * Runs a single-screen customer search. The caller launches it with a type string, the user types
 * a keyword and submits it from the keyboard, and the keyword and type go to
 * CustomerApi.getCustomerList. The response either fills a scroll view with one clickable row per
 * customer, each opening CustomerDetailActivity, or switches to the empty view. Only the latest
 * request is held in mSearchCustomerCall: a new search cancels the previous one, and onDestroy
 * cancels whatever is still pending. The clear button's visibility follows the text field.
 */
package com.cydetec.link.customer.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class CustomerSearchActivity extends PluginBaseActivity implements View.OnClickListener {
    private EditText mSearchEditText;
    private ScrollView mSearchResultSV;
    private LinearLayout mDelegateLayout;
    private LinearLayout mLayoutCustomer;
    private LinearLayout mEmptyView;
    /**
     * Type passed at launch under the "info" extra and sent as delType; while it is null,
     * getSearchResult sends nothing.
     */
    private String mDelType;
    /**
     * The most recent search request, kept so it can be cancelled when a newer search starts or
     * the activity is destroyed.
     */
    private HttpCall<Result<CustomerSearchVo>> mSearchCustomerCall;
    private ImageView mClearBtn;

    /**
     * Callers must pass the type here; onCreate reads it back from the same "info" key.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, CustomerSearchActivity.class);
        intent.putExtra("info", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_search_activity);
        mDelType = getIntent().getStringExtra("info");
        // initView runs after setContentView because it looks up views in the inflated layout.
        initView();
    }

    private void initView() {
        mSearchEditText = findViewById(R.id.et_search_key);
        mSearchEditText.setOnEditorActionListener(mEditorActionListener);
        mSearchEditText.addTextChangedListener(mSearchEdtWatcher);
        mClearBtn = findViewById(R.id.iv_clear);
        mClearBtn.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSearchResultSV = (ScrollView) findViewById(R.id.sv_search_result);
        mEmptyView = (LinearLayout) findViewById(R.id.ll_error);
        mDelegateLayout = (LinearLayout) findViewById(R.id.ll_customer_delegation);
        mLayoutCustomer = (LinearLayout) findViewById(R.id.ll_customer_layout);

    }

    private TextWatcher mSearchEdtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear button shows only while the field holds non-blank text; clearing the field
            // through the button also lands here and hides it again.
            if (StringUtil.isBlanks(editable.toString())) {
                mClearBtn.setVisibility(View.GONE);
            } else {
                mClearBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    private void getSearchResult(String keyWord) {
        // Without a type no request is built, so submitting a keyword does nothing.
        if (mDelType != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("delType", mDelType);
            params.put("stage", "0");
            params.put("keyWord", keyWord);
            CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
            // Cancel the previous request before replacing the field, so the field only ever
            // refers to the newest search.
            if (mSearchCustomerCall != null) {
                mSearchCustomerCall.cancel();
            }
            mSearchCustomerCall = customerApi.getCustomerList(params, 0, 50, BaseSharedPreferences.getLoginResultInfo().positionCode);
            mSearchCustomerCall.enqueue(new LinkCallbackAdapter<Result<CustomerSearchVo>>(this) {
                @Override
                public void onResponse(Result<CustomerSearchVo> response, Response<?> originResponse, Throwable t) {
                    // super.onResponse runs before the inherited dataCorrect flag is read, and a
                    // missing data body is handled the same way as a bad response.
                    super.onResponse(response, originResponse, t);
                    if (dataCorrect && (response.data != null)) {
                        mEmptyView.setVisibility(View.GONE);
                        mSearchResultSV.setVisibility(View.VISIBLE);
                        fillSearchResult(response.data);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mSearchResultSV.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Accepts the send or done IME action, or a hardware Enter key; the ACTION_DOWN test
            // keeps one key press from searching twice, on both down and up.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                    // 判断是否是“回车”键.
                    ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                // The keyword is trimmed before use, so "  Li  " is sent as "Li".
                final String key = StringUtil.isBlanks(v.toString()) ? "" : StringUtil.trim(v.getText().toString());
                getSearchResult(key);
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled any further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Clearing the text triggers the watcher, which hides the clear button; the results
            // are hidden, but the empty view is left as it was.
            mSearchEditText.setText("");
            mSearchResultSV.setVisibility(View.GONE);
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }

    private void fillSearchResult(CustomerSearchVo data) {
        // Rows are built only for a non-empty customer.voList, and old rows are removed first so
        // repeated searches do not stack; a list of three customers adds three rows.
        if ((data.customer != null) && (data.customer.voList != null) && (data.customer.voList.size() > 0)) {
            mDelegateLayout.setVisibility(View.VISIBLE);
            mLayoutCustomer.removeAllViews();
            addCustomerViews(this, mLayoutCustomer, data.customer.voList);
        } else {
            mDelegateLayout.setVisibility(View.GONE);
        }
        // If no rows were shown, the empty view replaces the scroll view even though the request
        // succeeded.
        if (mDelegateLayout.getVisibility() == View.GONE) {
            mEmptyView.setVisibility(View.VISIBLE);
            mSearchResultSV.setVisibility(View.GONE);
        }
    }

    /**
     * 给模块中填充各客户的View
     */
    public static void addCustomerViews(final Context context, final ViewGroup viewGroup, List<CustomerVo> customerVoList) {
        // One CustomerViewHolder is added per customer, in list order, and each row's click opens
        // the detail screen with the id of the customer captured for that iteration.
        for (final CustomerVo customerVo : customerVoList) {
            CustomerViewHolder customerHolder = new CustomerViewHolder(context);
            customerHolder.setData(customerVo);
            customerHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    CustomerDetailActivity.startActivity(context, customerVo.id);
                }
            });
            viewGroup.addView(customerHolder.getRootView());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel any pending search and drop the reference once the activity goes away.
        if (mSearchCustomerCall != null) {
            mSearchCustomerCall.cancel();
            mSearchCustomerCall = null;
        }
    }

}
