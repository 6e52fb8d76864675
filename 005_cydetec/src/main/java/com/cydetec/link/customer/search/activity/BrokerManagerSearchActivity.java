/*
 * Runs a two-mode search screen whose mode is picked from a popup: TYPE_KEHU, the default, and
 * TYPE_JINGJIREN. In TYPE_JINGJIREN mode, every text change calls getBrokersSugList and fills a
 * ListView of suggestions, and tapping a suggestion opens BrokersClientActivity. In TYPE_KEHU
 * mode, a search runs only on an editor action or a type switch; it calls getCustomerList and
 * inflates rows into a ScrollView through CustomerSearchActivity.addCustomerViews. The "info" map
 * read in onCreate supplies delType to every request. mSearchType is the shared state that decides
 * which request goToSearch sends, which view updateResultView shows and what the clear button
 * hides.
 */
package com.cydetec.link.customer.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.search.adapter.ManagerSugAdapter;
import com.cydetec.link.customer.search.model.ManagerDelItem;
import com.cydetec.link.customer.search.model.ManagerSugItem;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

@Route("lianjiaatom://customer/brokerSearch")
public class BrokerManagerSearchActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * Puts the map in as a Serializable extra, which onCreate reads back on the path where
     * "from_json" is absent or false.
     */
    public static void startActivity(Context context, HashMap<String, String> map) {
        Intent intent = new Intent(context, BrokerManagerSearchActivity.class);
        intent.putExtra("info", map);
        context.startActivity(intent);
    }

    private HashMap<String, String> mRequestInfo;
    private ImageView mClearBtn;
    private EditText mSearchEditText;
    private TextView mTypeText;
    private PopupWindow mTypePopupWindow;

    private LinearLayout mLayoutCustomer;
    private ScrollView mSearchResultSV;
    private LinearLayout mEmptyView;
    private LinearLayout mDelegateLayout;
    private ListView mBrokerSugList;


    private List<ManagerDelItem> mTypeList;

    /**
     * Starts as TYPE_KEHU, which matches the first popup entry being created already selected in
     * initTypeDatas.
     */
    private int mSearchType = TYPE_KEHU;

    private static final int TYPE_KEHU = 2;
    private static final int TYPE_JINGJIREN = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_search_activity);
        Intent intent = getIntent();
        // There are two launch paths. A caller that sets "from_json" to true passes "info" as a
        // JSON string, parsed by JsonTools into a raw HashMap type. Otherwise "info" is the
        // serialized HashMap that startActivity stores.
        if (intent.getBooleanExtra("from_json", false)) {
            TypeToken<HashMap> map = new TypeToken<HashMap>() {
            };
            mRequestInfo = JsonTools.fromJson(intent.getStringExtra("info"), map.getType());

        } else {
            mRequestInfo = (HashMap<String, String>) intent.getSerializableExtra("info");
        }
        // The order matters: initView creates the views and managerSugAdapter, and
        // initTypePopupWindow hands mTypeList, built by initTypeDatas, to its adapter.
        initView();
        initTypeDatas();
        initTypePopupWindow();
    }

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Triggers a search on an IME send or done action, or on an Enter key-down; returning
            // false does not consume the action.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE || ((event != null)
                    && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                    && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                String keyWord = StringUtil.isBlanks(v.toString()) ? "" : StringUtil.trim(v.getText().toString());
                goToSearch(mSearchType, keyWord);
            }
            return false;
        }
    };
    private TextWatcher mSearchEdtWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear button only while the field holds non-blank text.
            if (StringUtil.isBlanks(s.toString())) {
                mClearBtn.setVisibility(View.GONE);
            } else {
                mClearBtn.setVisibility(View.VISIBLE);
            }

            // Only TYPE_JINGJIREN searches on every keystroke, including when the text becomes
            // empty, which sends an empty keyword; TYPE_KEHU waits for an editor action.
            if (mSearchType == TYPE_JINGJIREN) {
                goToSearch(mSearchType, s.toString().trim());
            }
        }
    };

    private void initView() {
        // Makes the type selector row visible; its clicks, along with cancel and clear, all go
        // through onClick.
        findViewById(R.id.ll_type).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_type).setOnClickListener(this);
        mTypeText = (TextView) findViewById(R.id.tv_type);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSearchEditText = (EditText) findViewById(R.id.et_search_key);
        mSearchEditText.setOnEditorActionListener(mEditorActionListener);
        mSearchEditText.addTextChangedListener(mSearchEdtWatcher);
        mClearBtn = (ImageView) findViewById(R.id.iv_clear);
        mClearBtn.setOnClickListener(this);

        mLayoutCustomer = (LinearLayout) findViewById(R.id.ll_customer_layout);
        mSearchResultSV = (ScrollView) findViewById(R.id.sv_search_result);
        mEmptyView = (LinearLayout) findViewById(R.id.ll_error);
        mDelegateLayout = (LinearLayout) findViewById(R.id.ll_customer_delegation);

        mBrokerSugList = (ListView) findViewById(R.id.lv_broker_sug);
        mBrokerSugList.setVisibility(View.VISIBLE);
        mBrokerSugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When the analytics bridge returns 1, the tap is not handled further; the same
                // check guards the popup list and onClick.
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, i, l)) {
                    return;
                }
                Intent intent = new Intent(BrokerManagerSearchActivity.this, BrokersClientActivity.class);
                // Position i indexes managerSugAdapter, the adapter set on this list. displayText
                // goes through Html.fromHtml so that the "name" extra carries plain text. delType
                // from the launch map is forwarded as "type", which BrokersClientActivity puts
                // into its own request.
                ManagerSugItem item = (ManagerSugItem) managerSugAdapter.getItem(i);
                intent.putExtra("id", item.targetId);
                intent.putExtra("name", Html.fromHtml(item.displayText).toString());
                intent.putExtra("type", mRequestInfo.get("delType"));
                startActivity(intent);
            }
        });
        managerSugAdapter = new ManagerSugAdapter(this);
        mBrokerSugList.setAdapter(managerSugAdapter);
    }

    /**
     * Builds the two popup entries: the first carries TYPE_KEHU and starts selected, the second
     * carries TYPE_JINGJIREN. The chosen entry's getSearchType becomes mSearchType.
     */
    private void initTypeDatas() {
        mTypeList = new ArrayList<>();
        ManagerDelItem item1 = new ManagerDelItem("客户", true, TYPE_KEHU);
        ManagerDelItem item2 = new ManagerDelItem("经纪人", false, TYPE_JINGJIREN);
        mTypeList.add(item1);
        mTypeList.add(item2);
    }

    private void initTypePopupWindow() {

        View layoutList = LayoutInflater.from(this).inflate(R.layout.popup_window_top_list,
                null);

        // Passing true makes the popup focusable, so it takes focus while shown; both sizes wrap
        // the inflated list.
        mTypePopupWindow = new PopupWindow(layoutList, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mTypePopupWindow.setContentView(layoutList);
        ListView mListView = (ListView) layoutList.findViewById(R.id.list);

        ResourceListAdapter<ManagerDelItem> adapter = new ResourceListAdapter<ManagerDelItem>(this, R.layout.popup_window_top_list_item) {
            @Override
            public void bindView(View view, int position, ManagerDelItem item) {
                TextView label = (TextView) view.findViewById(R.id.tv_text);
                label.setText(item.getType());
                // Draws the selected entry in main_color and the others in white.
                label.setTextColor(item.isSelected() ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.white));
            }
        };
        adapter.setDatas(mTypeList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, position, l)) {
                    return;
                }
                mTypePopupWindow.dismiss();
                ManagerDelItem item = (ManagerDelItem) adapter.getItem(position);
                // Compares each entry with equals against the tapped item, so exactly the tapped
                // one stays selected and is highlighted the next time the popup opens.
                for (ManagerDelItem deItem : mTypeList) {
                    deItem.setSelected(deItem.equals(item));
                }
                adapter.setDatas(mTypeList);
                adapter.notifyDataSetChanged();

                mTypeText.setText(StringUtil.trim(item.getType()));
                mSearchType = item.getSearchType();

                // Swaps the hint and the visible result view for the new type, then reruns the
                // current non-blank text under that type so the results match it; blank text sends
                // no request.
                updateResultView();
                if (!StringUtil.isBlanks(mSearchEditText.getText().toString())) {
                    goToSearch(mSearchType, mSearchEditText.getText().toString());
                }

            }
        });
    }

    /**
     * TYPE_JINGJIREN shows the suggestion ListView and hides the ScrollView; any other type does
     * the reverse.
     */
    private void updateResultView() {
        if (mSearchType == TYPE_JINGJIREN) {
            mSearchEditText.setHint("请输入经纪人姓名或系统号");
            mSearchResultSV.setVisibility(View.GONE);
            mBrokerSugList.setVisibility(View.VISIBLE);
        } else {
            mSearchEditText.setHint("请输入客户姓名或联系方式");
            mSearchResultSV.setVisibility(View.VISIBLE);
            mBrokerSugList.setVisibility(View.GONE);
        }
    }

    /**
     * Created in initView and shared by the suggestion click listener and the suggestion search
     * callback.
     */
    private ManagerSugAdapter managerSugAdapter;

    /**
     * Sends one of two requests depending on type, and both read delType from mRequestInfo. The
     * TYPE_JINGJIREN branch parses it with Integer.valueOf, so delType must be a decimal integer
     * string.
     */
    private void goToSearch(int type, final String keyWord) {
        if (type == TYPE_JINGJIREN) {
            int delType = Integer.valueOf(mRequestInfo.get("delType"));
            CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
            api.getBrokersSugList(delType, keyWord).enqueue(new LinkCallbackAdapter<Result<ListVo<ManagerSugItem>>>(this) {
                @Override
                public void onResponse(Result<ListVo<ManagerSugItem>> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // Drops any reply whose keyword no longer matches the trimmed field text, so a
                    // slow answer to an earlier keystroke cannot overwrite newer results. For
                    // example, typing "ab" quickly sends "a" then "ab"; if the reply for "a"
                    // arrives last, it is ignored.
                    if (!keyWord.trim().equals(mSearchEditText.getText().toString().trim())) {
                        return;
                    }
                    // dataCorrect is checked only after super.onResponse has run. When it is
                    // false, or data is null, the previous suggestions and views stay as they
                    // were.
                    if (dataCorrect) {
                        if (result.data != null) {
                            // An empty voList shows the empty view in place of the list; a
                            // non-empty one replaces the adapter data along with the keyword it
                            // answered.
                            if (CollectionUtil.isEmpty(result.data.voList)) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                mBrokerSugList.setVisibility(View.GONE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                                mBrokerSugList.setVisibility(View.VISIBLE);
                                managerSugAdapter.setSearchText(keyWord);
                                managerSugAdapter.setDatas(result.data.voList);
                                managerSugAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        } else {
            HashMap<String, String> parameters = new HashMap<>();
            // positionCode stays as the empty string when no login info is stored.
            AgentInfoVo loginInfo = BaseSharedPreferences.getLoginResultInfo();
            String positionCode = "";
            if (loginInfo != null) {
                positionCode = loginInfo.positionCode;
            }
            parameters.put("delType", mRequestInfo.get("delType"));
            parameters.put("stage", "0");
            parameters.put("keyWord", keyWord);
            CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
            api.getCustomerList(parameters, 0, 50, positionCode).enqueue(new LinkCallbackAdapter<Result<CustomerSearchVo>>(this) {
                @Override
                public void onResponse(Result<CustomerSearchVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // Any failure or null data shows the empty view; on success, fillSearchResult
                    // may still switch to the empty view when no customers came back.
                    if (dataCorrect && result.data != null) {
                        mEmptyView.setVisibility(View.GONE);
                        mSearchResultSV.setVisibility(View.VISIBLE);
                        fillSearchResult(result.data);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mSearchResultSV.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        // Clearing the text also fires afterTextChanged, which in TYPE_JINGJIREN mode sends a
        // search with an empty keyword. That reply matches the now-empty field, so the list hidden
        // here may be shown again.
        if (id == R.id.iv_clear) {
            mSearchEditText.setText("");
            if (mSearchType == TYPE_KEHU) {
                mSearchResultSV.setVisibility(View.GONE);
            } else if (mSearchType == TYPE_JINGJIREN) {
                mBrokerSugList.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.ll_type) {
            showTypePopWindow();
        }
    }

    private void fillSearchResult(CustomerSearchVo result) {

        // Renders customers only when voList is non-empty, removing the old rows first so that
        // repeated searches do not stack their results.
        if (result.customer != null && result.customer.voList != null
                && result.customer.voList.size() > 0) {
            mDelegateLayout.setVisibility(View.VISIBLE);
            mLayoutCustomer.removeAllViews();
            CustomerSearchActivity.addCustomerViews(BrokerManagerSearchActivity.this, mLayoutCustomer,
                    result.customer.voList);

        } else {
            mDelegateLayout.setVisibility(View.GONE);
        }

        // An empty result hides the ScrollView and shows the empty view, overriding the visibility
        // the caller just set.
        if (mDelegateLayout.getVisibility() == View.GONE) {
            mEmptyView.setVisibility(View.VISIBLE);
            mSearchResultSV.setVisibility(View.GONE);
        }
    }


    /**
     * Anchors the popup to the window's decor view at a fixed offset of 20dp from the left and
     * 74dp from the top, converted to pixels for the screen density.
     */
    private void showTypePopWindow() {
        View layoutList = getWindow().getDecorView();
        mTypePopupWindow.showAtLocation(layoutList, Gravity.LEFT | Gravity.TOP,
                DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 74));
    }

}
