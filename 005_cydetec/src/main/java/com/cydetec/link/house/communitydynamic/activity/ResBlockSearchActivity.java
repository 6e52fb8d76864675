/*
 * Lets the user search for a residential block by keyword and returns the chosen DistrictVo to the
 * calling screen. When the search box is empty, the list shows this city's search history from
 * HistorySharePreference, with a footer row that clears it. Typing or the keyboard search action
 * sends the keyword to the sug.json endpoint and replaces the list with suggestions. History and
 * suggestions both feed the same IntentionDistrictSearchAdapter. Tapping an entry stores it in
 * history, sets it as the activity result and finishes. onCreate runs init, initView and initEvent
 * in that order, because the listeners use the views and the API service created before them.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.adapter.IntentionDistrictSearchAdapter;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

@Route({"lianjiaatom://house/resblock", "lianjiaatom://ershou/house/resblock"})
public class ResBlockSearchActivity extends PluginBaseActivity {
    // TYPE and KEY together name the history store; KEY is always suffixed with the current work
    // city code, so each city keeps its own history list.
    private static final String TYPE = "customer";
    private static final String KEY = "customer_history_IntentionDistrict";
    // The latest suggestion request is kept so that a newer keyword can cancel it before starting
    // another.
    private HttpCall<Result<ListVo<DistrictVo>>> mGetResblockCall;
    private CustomerApi mCustomerApi;

    private EditText mEtSearch;
    private TextView mTvCancel;
    private ImageView mIvClear;
    private ListView mLvSearchResult;
    private RelativeLayout mFootView;

    private IntentionDistrictSearchAdapter mSearchAdapter;
    private ProgressLayout mProgressLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_intention_district_search);
        init();
        initView();
        initEvent();
    }

    /**
     * 启动方法
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        // The caller receives the chosen district in onActivityResult under the "data" extra,
        // which addIntentionDistrict sets.
        activity.startActivityForResult(new Intent(activity, ResBlockSearchActivity.class), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ResBlockSearchActivity.class), requestCode);
    }

    private void init() {
        mCustomerApi = ServiceGenerator.createService(CustomerApi.class);
        // This is a static call on the helper class, made before any history is read or written
        // here.
        HistorySharePreference.setLimit(10);
    }

    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search_key);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        // The footer is inflated without a parent because it is attached and detached as a
        // ListView footer; it serves as the clear-history row, which the item click handler
        // recognises.
        mFootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.house_intention_district_search_item_footview
                , null);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        mSearchAdapter = new IntentionDistrictSearchAdapter(this, R.layout.house_intention_district_search_item);
        // This runs before setAdapter, so the footer can be added before the adapter is attached,
        // as older ListView versions require.
        showListHistory();
        mLvSearchResult.setAdapter(mSearchAdapter);
    }

    private void initEvent() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text fetches suggestions on every change. Empty text, including after
                // the clear button, returns to history.
                if (editable.length() != 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                    // The clear-history footer belongs only under history, so it is removed before
                    // suggestions replace the list.
                    if (mLvSearchResult.getFooterViewsCount() > 0) {
                        mLvSearchResult.removeFooterView(mFootView);
                    }
                    getResblockSugList(editable.toString());
                } else {
                    mIvClear.setVisibility(View.GONE);
                    showListHistory();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(mSearchEditorListener);

        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1, the click is consumed and nothing is
                // selected; the other click handlers follow the same pattern.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                // Footer clicks also arrive here and are matched by view identity, because the
                // footer's position lies past the adapter's items.
                if (view == mFootView) {
                    HistorySharePreference.clearAllHistory(TYPE, KEY + SpInfoUtils.getCurrentWorkCityCode());
                    showListHistory();
                } else {
                    // position indexes the adapter directly, which works because the list has no
                    // header views, only the footer handled above.
                    DistrictVo item = mSearchAdapter.getItem(position);
                    addIntentionDistrict(item);
                }
            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mEtSearch.setText(null);
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                finish();
            }
        });
    }

    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchKey = StringUtil.trim(mEtSearch.getText().toString());
                // A keyword that is empty after trimming shows history plus a hint toast instead
                // of sending a request.
                if (TextUtils.isEmpty(searchKey)) {
                    showListHistory();
                    ToastUtilWrapper.toast(getResources().getString(R.string.cu_intention_district_search_hint));
                } else {
                    getResblockSugList(searchKey);
                    hideSoftInput();
                }
            }
            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs.
            return false;
        }
    };

    private void showListHistory() {
        List<DistrictVo> historyData = HistorySharePreference.getSearchHistory(TYPE, KEY +
                SpInfoUtils.getCurrentWorkCityCode(), DistrictVo.class);
        // The footer is shown when history is non-empty and also when the helper returns null;
        // only a non-null empty list removes it. The footer count is checked so the footer is
        // never added twice.
        if (historyData == null || historyData.size() != 0) {
            if (mLvSearchResult.getFooterViewsCount() == 0) {
                mLvSearchResult.addFooterView(mFootView);
            }
        } else if (mLvSearchResult.getFooterViewsCount() > 0) {
            mLvSearchResult.removeFooterView(mFootView);
        }
        mSearchAdapter.setDatas(historyData);
        mSearchAdapter.notifyDataSetChanged();
        // This clears any loading or empty state left by a suggestion request.
        mProgressLayout.showContent();
    }

    private void hideSoftInput() {
        // Focus moves from the EditText to its parent before the keyboard is hidden, so the field
        // no longer holds focus.
        ViewGroup parent = (ViewGroup) mEtSearch.getParent();
        if (parent != null) {
            parent.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void showSugList(List<DistrictVo> districtVoList) {
        mSearchAdapter.setDatas(districtVoList);
        mSearchAdapter.notifyDataSetChanged();
    }

    private void addIntentionDistrict(DistrictVo districtVo) {
        Intent intent = new Intent();
        intent.putExtra("data", districtVo);
        setResult(RESULT_OK, intent);
        // The pick is recorded in the current city's history before finishing, so it appears the
        // next time the box is empty.
        HistorySharePreference.addSearchHistory(TYPE, KEY + SpInfoUtils.getCurrentWorkCityCode(), districtVo,
                DistrictVo.class);
        finish();
    }

    /****************** 网络相关 ******************/
    public interface CustomerApi {
        @GET("secondhand/house/resblock/sug.json")
        HttpCall<Result<ListVo<DistrictVo>>> getResblockSug(@Query("keyWord") String searchKey);
    }

    public void getResblockSugList(String searchKey) {
        mProgressLayout.showLoading();
        // Cancelling the earlier call keeps only the latest keyword in flight; for example, typing
        // "ab" cancels the request sent for "a".
        if (mGetResblockCall != null && !mGetResblockCall.isCanceled()) {
            mGetResblockCall.cancel();
        }
        mGetResblockCall = mCustomerApi.getResblockSug(searchKey);
        mGetResblockCall.enqueue(new LinkCallbackAdapter<Result<ListVo<DistrictVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<DistrictVo>> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // An incorrect response shows the default empty state, while a correct response
                // with no items shows the "none found" text.
                if (super.dataCorrect) {
                    // These three checks cover a correct response that carries no data, no list,
                    // or an empty list.
                    if (result.data != null && result.data.voList != null && result.data.voList.size() > 0) {
                        mProgressLayout.showContent();
                        showSugList(result.data.voList);
                    } else {
                        mProgressLayout.showNone(getResources().getString(R.string
                                .cu_intention_district_search_none));
                    }
                } else {
                    mProgressLayout.showNone();
                }
            }
        });
    }
}
