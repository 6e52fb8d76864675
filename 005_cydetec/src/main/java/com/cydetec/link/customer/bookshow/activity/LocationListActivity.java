/*
 * Lets the user search places by keyword within a city and return one to the calling screen. Each
 * edit of the search box starts a Baidu city POI search, and the listener shows the results in a
 * list. When nothing comes back, it offers to create a custom point named after the keyword.
 * Picking a result, or creating a point whose name is not already in the recent history kept in
 * SPManager, finishes with RESULT_OK and a Gson JSON PoiInfo under "data". mKeyword is shared by
 * the text watcher, the result listener and the create click, and holds the text last read by
 * afterTextChanged.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.MapSearchResultListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class LocationListActivity extends PluginBaseActivity implements TextWatcher, OnItemClickListener<PoiInfo>, View.OnClickListener {
    private EditText mEt_search;
    /**
     * Longest keyword, in characters, that is searched or accepted as a custom point name; longer
     * input only shows a toast.
     */
    private final int DIY_LOCATION_LENGTH = 20;
    private PoiSearch mPoiSearch;
    private String mKeyword;
    private TextView mTv_cancel;
    private ListView searchPois;
    /**
     * Rebuilt from stored history on each create click; its capacity is RECENTLY_MAX_COUNT.
     */
    private Queue<PoiInfo> mPoiInfoQueue;


    private LinearLayout mLlCreateNewPosi;
    private TextView mTvCreateNewPosi;
    /**
     * City name passed to every search, read from the "id" extra.
     */
    private String city;
    private static final int RECENTLY_MAX_COUNT = 10;
    private Gson mSerializationGson = new Gson();

    private void bindViews() {
        mEt_search = (EditText) findViewById(R.id.et_search);
        mTv_cancel = (TextView) findViewById(R.id.tv_cancel);
        searchPois = (ListView) findViewById(R.id.main_search_pois);
        mLlCreateNewPosi = (LinearLayout) findViewById(R.id.ll_create_new_posi);
        mLlCreateNewPosi.setOnClickListener(this);
        mTvCreateNewPosi = (TextView) findViewById(R.id.tv_create_new_posi);
    }

    /**
     * Reads the city from the launching intent's extras; it must run before any search, since
     * afterTextChanged uses city.
     */
    protected void initIntentData(Bundle args) {
        city = args.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_search);

        Intent intent = getIntent();
        initIntentData(intent.getExtras());
        // Views are bound before initViews attaches listeners and before the search listener
        // touches them.
        bindViews();
        initViews();
        initPoiSearch();

    }

    @Override
    protected void onDestroy() {
        // Releases the Baidu search object; it is null only if onCreate did not reach
        // initPoiSearch.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    private void initViews() {
        mEt_search.addTextChangedListener(this);
        mTv_cancel.setOnClickListener(this);

    }

    /**
     * Results arrive through this listener; only the plain POI result is handled, and the detail
     * and indoor callbacks do nothing.
     */
    private void initPoiSearch() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {


            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result or list is treated like an empty one: the list is hidden and the
                // create row shows the label string followed by the keyword, e.g. the label plus
                // "Home" for keyword "Home".
                if (poiResult == null || poiResult.getAllPoi() == null) {
                    searchPois.setVisibility(View.GONE);
                    mLlCreateNewPosi.setVisibility(View.VISIBLE);
                    mTvCreateNewPosi.setText(getResources().getString(R.string.cu_create_new_position) + mKeyword);
                    return;
                }
                List<PoiInfo> pois = poiResult.getAllPoi();
                if (pois.size() > 0) {
                    mLlCreateNewPosi.setVisibility(View.GONE);
                    // A new adapter is built per result set; this activity is its item click
                    // listener, so taps go to onItemClick.
                    MapSearchResultListAdapter resultListAdapter = new MapSearchResultListAdapter(LocationListActivity.this, pois, null, LocationListActivity.this);
                    searchPois.setVisibility(View.VISIBLE);
                    searchPois.setAdapter(resultListAdapter);
                } else {
                    searchPois.setVisibility(View.GONE);
                    mLlCreateNewPosi.setVisibility(View.VISIBLE);
                    mTvCreateNewPosi.setText(getResources().getString(R.string.cu_create_new_position) + mKeyword);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so each keystroke with valid text starts a new search.
        mKeyword = StringUtil.trim(mEt_search.getText().toString());
        // Over-long text, e.g. 21 characters, only shows a toast; the list and create row keep
        // whatever the previous search left visible.
        if (mKeyword.length() > DIY_LOCATION_LENGTH) {
            ToastUtilWrapper.toast(getResources().getString(R.string.cu_diy_location_name_can_not_twenty));
        } else {
            // Clearing the box hides both the list and the create row without searching.
            if (StringUtil.isEmpty(mKeyword)) {
                searchPois.setVisibility(View.GONE);
                mLlCreateNewPosi.setVisibility(View.GONE);
            } else {
                PoiCitySearchOption option = new PoiCitySearchOption();
                option.keyword(mKeyword);
                option.city(city);
                mPoiSearch.searchInCity(option);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        // If the analytics bridge returns 1, the click is consumed and nothing below runs.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this)){return;}
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();

        } else if (id == R.id.ll_create_new_posi) {
            boolean isRepeat = false;
            // 点击创建新的定位点 需要查询一下 最近搜索历史里面是否有过
            mPoiInfoQueue = new ArrayBlockingQueue<>(RECENTLY_MAX_COUNT);
            // History is stored as a count plus one JSON string per index, under
            // "map_recently_point_count_" followed by the index.
            int count = SPManager.getInstance().getInt("map_recently_point_count", 0);
            for (int i = 0; i < count; i++) {
                PoiInfo poiInfo = mSerializationGson.fromJson(SPManager.getInstance().getString("map_recently_point_count_" + i, null), PoiInfo.class);
                mPoiInfoQueue.offer(poiInfo);
            }

            for (PoiInfo poiInfo : mPoiInfoQueue) {
                // The keyword is matched exactly and case-sensitively against stored names;
                // entries without a name are skipped.
                if (poiInfo.name != null && TextUtils.equals(mKeyword, poiInfo.name)) {
                    isRepeat = true;
                    break;
                }
            }
            if (isRepeat) {
                // 如果搜索的在历史记录里面有 需要弹框提醒 并不让返回
                new MyAlertDialog(this)
                        .setIcon(R.drawable.icon_alert_happy)
                        .setMessage(getResources().getString(R.string.cu_this_in_history))
                        .setNegativeButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){return;}
                                // The negative button only dismisses the dialog, leaving the user
                                // on this screen to change the keyword.
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.cu_dialog_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog,which)){return;}
                                dialog.dismiss();
                                // Confirming closes the screen without calling setResult, so the
                                // caller gets the default canceled result rather than a point.
                                finish();

                            }
                        })
                        .show();


            } else {
                // 返回新建定位点到上个页面
                Bundle data = new Bundle();
                // The custom point carries only the name; every other PoiInfo field stays at its
                // default.
                PoiInfo diyPoiInfo = new PoiInfo();
                diyPoiInfo.name = mKeyword;
                data.putString("data", GsonUtils.toJson(diyPoiInfo));
                setResult(RESULT_OK, new Intent().putExtras(data));
                finish();
            }

        }
    }

    @Override
    public void onItemClick(int position, PoiInfo data, View view) {
        // 返回用户选中的定位点到上个页面
        Bundle bundle = new Bundle();
        // Uses the same "data" key and JSON form as the custom point, so the caller can parse a
        // picked result and a created point the same way.
        bundle.putString("data", GsonUtils.toJson(data));
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
