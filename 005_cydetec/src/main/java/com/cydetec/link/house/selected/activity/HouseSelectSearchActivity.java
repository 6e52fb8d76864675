/*
 * Lets the user search for houses and collect a list of selected items, then hands that list back
 * to the screen that started it. The caller supplies a type code, a request code and the current
 * selection as JSON. Typed text is throttled into suggestion requests, and the search history is
 * shown while the field is empty. Picking a suggestion, a history entry or the keyboard search
 * action opens HouseSelectSearchResultActivity with the selection, mDelType and mCurCity. Its OK
 * result replaces selectedItems, and cancel or back returns them. onCreate must parse the extras
 * and build the views before initData sets the type or city label, which in customer mode waits
 * for an asynchronous city config call.
 */
package com.cydetec.link.house.selected.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.search.adapter.HouseSearchHistoryAdapter;
import com.cydetec.link.house.search.adapter.HouseSearchSugAdapter;
import com.cydetec.link.house.search.bean.HouseSearchCityVo;
import com.cydetec.link.house.search.bean.HouseSearchTypeVo;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Reachable by router path as well as through startForResult; without extras the type defaults to
 * DEL_TYPE_BUY, the request code to 0, and a null parse result becomes an empty selection.
 */
@Route("lianjiaatom://ershou/house/select/search")
public class HouseSelectSearchActivity extends PluginBaseActivity implements View.OnClickListener {
    /**
     * Type codes for the two-entry type popup, whose positions 0 and 1 become these values through
     * position + 1.
     */
    private static final int DEL_TYPE_BUY = 1;
    private static final int DEL_TYPE_RENT = 2;
    /**
     * Intent key carrying the selection serialised to JSON with GsonUtils, read back with a
     * TypeToken in onCreate.
     */
    private static final String SELECT_ITEMS = "selectedItems";

    private LinearLayout llType;
    private ImageView mIvType;
    private TextView mTvType;
    /**
     * Current type code (1, 2 or 6 in this code); it picks the suggestion endpoint, forms part of
     * the house-mode history key, and is forwarded to the result screen.
     */
    private int mDelType;
    private EditText mEtSearchKey;
    private ListView listView;
    private ListView mLvSearchHistory;
    private HouseSearchHistoryAdapter mHouseSearchHistoryAdapter;
    /**
     * Replaced, not mutated, by notifyHisListDataSetChanged, so other code should read the field
     * again rather than keep the old list.
     */
    private List<SugItem> mHistoryList = new ArrayList<>();
    private HouseSearchSugAdapter mHouseSearchSugAdapter;
    private ImageView mIvClear;
    private ListView mLvSearchResult;
    private ProgressLayout mProgressLayout;
    private HouseSourceApi houseSourceApi;
    private PopupWindow mTypePopupWindow;
    /**
     * Latest suggestion request; getSearchSug cancels it before issuing a new one so an older
     * keyword's response cannot land after a newer one.
     */
    private HttpCall<Result<ListVo<SugItem>>> mHouseSearchSugCall;
    private HttpCall<Result> mCitySwitchCall;
    /**
     * Set while the city config request is pending and cleared in its callback, so onDestroy only
     * cancels a call that is still running.
     */
    private HttpCall<Result<HouseSearchCityVo>> mCitySearchConfigCall;

    /**
     * History key prefix; house mode appends mDelType and the work city code, e.g. type 2 in city
     * "X" gives "new_house_search_history_2X", while customer mode uses the bare prefix.
     */
    private static final String KEY = "new_house_search_history_";
    /**
     * Never null after onCreate; sent to the result screen, replaced by its returned list, and
     * returned to the caller on cancel or back.
     */
    private List<HouseSelectListVo> selectedItems;
    /**
     * Used both to start the result screen and to match its reply in onActivityResult; values 2
     * and 5 turn on customer mode and 4 skips the type setup in initData.
     */
    private int mRequestCode;

    private static final String KEY_REQUEST_CODE = "requestCode";
    private String mAgentCode;
    private boolean isFromCustomer;
    private static final String TYPE_CUSTOMER = "customer";
    private static final String TYPE_HOUSE = "house";
    /**
     * True only in customer mode with a type other than 6; the label then shows the work city and
     * the popup lists cities instead of types.
     */
    private boolean isShowCity;
    private HouseSearchCityVo mHouseSearchCityVo;
    private List<HouseSearchCityVo.CityVo> mCityList = new ArrayList<>();
    /**
     * City code sent with suggestion requests (as "" when empty) and to the result screen; set
     * from the config response or a city popup pick.
     */
    private String mCurCity;
    private List<HouseSearchTypeVo> mTypeList;

    /**
     * Null items are replaced with an empty list before serialising, so the receiver always gets a
     * JSON array.
     */
    public static void startForResult(Activity context, int requestCode, int delType, List<HouseSelectListVo> items) {
        Intent intent = new Intent(context, HouseSelectSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("delType", delType);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        List<HouseSelectListVo> selectListVos = (items == null) ? new ArrayList<>() : items;
        bundle.putString(SELECT_ITEMS, GsonUtils.getInstance().toJson(selectListVos));
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.house_selecte_search_activity);
        mDelType = getIntent().getIntExtra("delType", DEL_TYPE_BUY);
        mRequestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        // A TypeToken carries the generic element type so Gson builds HouseSelectListVo items
        // rather than untyped maps.
        selectedItems = GsonUtils.getInstance().fromJson(getIntent().getStringExtra(SELECT_ITEMS),
                new TypeToken<List<HouseSelectListVo>>() {
                }.getType());
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        // Request codes 2 and 5 select customer mode, which changes the history key and allows the
        // city selector.
        if (mRequestCode == 2 || mRequestCode == 5) {
            isFromCustomer = true;
        }
        // Example: request code 5 with delType 6 is customer mode but shows no city, so the type 6
        // label is used.
        isShowCity = isFromCustomer && mDelType != 6;
        // initView loads history with the incoming mDelType, before initData may change it; the
        // history list is not reloaded here afterwards.
        initView();
        initData();
    }

    /**
     * Sets up the type or city label once the views exist; in city mode the label is filled later
     * from the config callback.
     */
    private void initData() {
        if (isShowCity) {
            // Asynchronous; its callback calls setData once the response arrives.
            getCitySearchConfig();
        }
        // City mode returns because the callback will call setData; request code 4 keeps the
        // incoming type and never calls setData from here.
        if (isShowCity || mRequestCode == 4) {
            return;
        }
        if (mDelType == 6) {
            mTvType.setText(UIUtils.getString(R.string.hosting_string2));
            // Type 6 keeps its fixed label and gets no type popup.
            mDelType = 6;
        } else {
            // With both house kinds available, the type is forced to buy whatever was passed in,
            // and the popup starts with its first entry selected.
            if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
                mTvType.setText(UIUtils.getString(R.string.house_buy_string));
                mDelType = DEL_TYPE_BUY;
                initTypePopupWindow();
            } else if (ManagerPredictor.hasSecondHandHouse()) {
                mDelType = DEL_TYPE_BUY;
            } else if (ManagerPredictor.hasRentHouse()) {
                mDelType = DEL_TYPE_RENT;
            }
        }
        setData();
    }

    /**
     * Fetches the current and selectable work cities; it runs at start and again after each
     * matching OK result in city mode.
     */
    private void getCitySearchConfig() {
        mCitySearchConfigCall = ServiceGenerator.createService(HouseSourceApi.class).getCuCitySearchConfig();
        if (mCitySearchConfigCall != null) {
            mCitySearchConfigCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchCityVo>>(this) {
                @Override
                public void onResponse(Result<HouseSearchCityVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // The activity may be closing when the reply arrives, so views are not
                    // touched.
                    if (isFinishing()) {
                        return;
                    }
                    mCitySearchConfigCall = null;
                    // dataCorrect is the callback adapter's flag, read after super.onResponse has
                    // run.
                    if (dataCorrect) {
                        // City data is only taken when the switch status is 1; otherwise any
                        // earlier mCityList and mHouseSearchCityVo stay as they were.
                        if (result.data != null && result.data.citySwitchStatus == 1) {
                            mHouseSearchCityVo = result.data;
                            if (mHouseSearchCityVo.curWorkCity != null) {
                                mCurCity = mHouseSearchCityVo.curWorkCity.cityCode;
                            }
                            mCityList.clear();
                            mCityList.addAll(result.data.workCities);
                        }
                    }
                    // Runs on failure too; with an empty mCityList the check in setData
                    // short-circuits before reading mHouseSearchCityVo, so the label is cleared
                    // and the arrow hidden.
                    setData();
                }
            });
        }
    }

    /**
     * Binds views and listeners, loads history and creates the API service; it must run before
     * initData and setData, which write to mTvType and llType.
     */
    private void initView() {
        llType = findViewById(R.id.ll_type);
        mIvType = findViewById(R.id.iv_type);
        mTvType = findViewById(R.id.tv_type);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mEtSearchKey = findViewById(R.id.et_search_key);
        // Text changes pass through Throttle with a 300 ms window before reaching
        // throttleObserver, which limits how often suggestions are requested while typing.
        Throttle.onAfterTextChangedAction(mEtSearchKey, 300L, throttleObserver);
        mEtSearchKey.setOnEditorActionListener(mSearchEditorListener);

        mIvClear = findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);

        mLvSearchHistory = findViewById(R.id.lv_history);
        mHouseSearchHistoryAdapter = new HouseSearchHistoryAdapter(this);
        // The key depends on isFromCustomer and mDelType, both already set in onCreate.
        mHistoryList = getSearchHistory();
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mLvSearchHistory.setAdapter(mHouseSearchHistoryAdapter);
        View footerView = View.inflate(this, R.layout.house_search_history_list_footer, null);
        // The footer scrolls with the history rows and is hidden along with the list in
        // updateHistoryContentVisible.
        footerView.findViewById(R.id.tv_clear_history).setOnClickListener(this);
        mLvSearchHistory.addFooterView(footerView);
        mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);

        mLvSearchResult = findViewById(R.id.lv_search_result);
        mHouseSearchSugAdapter = new HouseSearchSugAdapter(this);
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);
        mProgressLayout = findViewById(R.id.progress_layout);

        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // An empty field at start shows history and hides the result list and progress layout.
        updateContentVisible(!TextUtils.isEmpty(mEtSearchKey.getText().toString()));
    }

    /**
     * Updates the type or city label, its arrow and its click listener from the current state; it
     * makes no network calls.
     */
    private void setData() {
        if (isShowCity) {
            // The city selector needs a non-empty city list and a named current city; otherwise
            // the label is blanked and no popup is built.
            if (CollectionUtil.isNotEmpty(mCityList) && mHouseSearchCityVo.curWorkCity != null
                    && !TextUtils.isEmpty(mHouseSearchCityVo.curWorkCity.cityName)) {
                // Rebuilds the popup on every call, so a refreshed config also refreshes the list;
                // llType only becomes clickable on this path.
                initCityPopupWindow();
                llType.setOnClickListener(this);
                mIvType.setVisibility(View.VISIBLE);
                mTvType.setText(mHouseSearchCityVo.curWorkCity.cityName);
            } else {
                mIvType.setVisibility(View.GONE);
                mTvType.setText("");
            }
        } else {
            // Type 6 shows a fixed label without an arrow or click listener.
            if (mDelType == 6) {
                mIvType.setVisibility(View.GONE);
                mTvType.setText(getResources().getString(R.string.hosting_string2));
            } else if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {//有买卖 有租赁
                llType.setOnClickListener(this);
                mIvType.setVisibility(View.VISIBLE);
                mTvType.setText(UIUtils.getString(R.string.house_buy_string));
                initTypePopupWindow();
            } else if (ManagerPredictor.hasSecondHandHouse()) {//有买卖
                mTvType.setText(UIUtils.getString(R.string.house_buy_string));
                mIvType.setVisibility(View.GONE);
            } else if (ManagerPredictor.hasRentHouse()) {
                mTvType.setText(UIUtils.getString(R.string.house_rent_string));
                mIvType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives throttled text events; the trimmed text decides between history mode and suggestion
     * mode.
     */
    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver =
            new ThrottleObserver<TextViewAfterTextChangeEvent>() {
                @Override
                public void onError(Throwable e) {
                    LogUtil.e(Log.getStackTraceString(e));
                }

                @Override
                public void onSuccess(TextViewAfterTextChangeEvent event) {
                    // Trimming makes whitespace-only input count as empty, which hides the clear
                    // button and shows history instead of querying.
                    String key = StringUtil.trim(event.editable().toString());
                    boolean isEmpty = TextUtils.isEmpty(key);
                    updateContentVisible(!isEmpty);
                    if (!isEmpty) {
                        mIvClear.setVisibility(View.VISIBLE);
                        getSearchSug(key);
                    } else {
                        mIvClear.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * History and suggestions are shown one at a time: true shows the result list and progress
     * layout, false shows history instead.
     */
    private void updateContentVisible(boolean needVisible) {
        if (needVisible) {
            updateHistoryContentVisible(false);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.VISIBLE);
        } else {
            updateHistoryContentVisible(true);
            mProgressLayout.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.GONE);

        }
    }

    /**
     * Customer mode shares one history across types and cities; house mode keeps a separate
     * history per type and work city.
     */
    private List<SugItem> getSearchHistory() {
        if (isFromCustomer) {
            return HistorySharePreference.getSearchHistory(TYPE_CUSTOMER, KEY, SugItem.class);
        } else {
            return HistorySharePreference.getSearchHistory(TYPE_HOUSE, KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode(), SugItem.class);
        }
    }

    /**
     * Must build the same key as getSearchHistory, or new entries would not show in the list that
     * is read back.
     */
    private void addSearchHistory(SugItem sugItem) {
        if (isFromCustomer) {
            HistorySharePreference.addSearchHistory(TYPE_CUSTOMER, KEY, sugItem, SugItem.class);
        } else {
            HistorySharePreference.addSearchHistory(TYPE_HOUSE, KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
        }
    }

    /**
     * Same key rule as getSearchHistory, so the history being shown is the one that gets cleared.
     */
    private void clearSearchHistory() {
        if (isFromCustomer) {
            HistorySharePreference.clearAllHistory(TYPE_CUSTOMER, KEY);
        } else {
            HistorySharePreference.clearAllHistory(TYPE_HOUSE, KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode());
        }
    }

    /**
     * Even when asked to show, an empty history stays hidden, which also hides the clear-history
     * footer.
     */
    private void updateHistoryContentVisible(boolean needVisible) {
        if (needVisible && mHistoryList.size() > 0) {
            mLvSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics hook ends handling of this click.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
        if (v.getId() == R.id.ll_type) {
            // The popup holds cities or types, depending on which init method built it last.
            showTypePopWindow();
        } else if (v.getId() == R.id.tv_cancel) {
            Intent intent = new Intent();
            // Copying into an ArrayList gives putExtra a Serializable list; the caller receives
            // the current selection as an OK result.
            intent.putExtra("data", new ArrayList<>(selectedItems));
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            mEtSearchKey.setText("");
            // Visibility is switched right away rather than waiting for the throttled text event.
            updateContentVisible(false);
        } else if (v.getId() == R.id.tv_clear_history) {
            // Storage, the in-memory list and the adapter are all cleared, then the now-empty
            // history is hidden.
            clearSearchHistory();
            mHistoryList.clear();
            mHouseSearchHistoryAdapter.setDatas(mHistoryList);
            mHouseSearchHistoryAdapter.notifyDataSetChanged();
            updateHistoryContentVisible(true);
        }
    }

    /**
     * 点击除了输入框之外的区域隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused input,
        // then the touch is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(ev)) {
                hideSoftInput();
            }
            return super.dispatchTouchEvent(ev);
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its window bounds.
     * Example: a field at (40,100) measuring 600x80 spans x 40–640 and y 100–180; a touch at
     * (50,300) returns true and one at (50,150) returns false. The comparisons are strict, so a
     * touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // No focused EditText means the keyboard is left alone.
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // Asking the parent for focus takes focus away from the search field before the keyboard
        // is hidden.
        ViewGroup viewGroup = (ViewGroup) mEtSearchKey.getParent();
        if (viewGroup != null) {
            viewGroup.requestFocus();
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the decor view's token, so the result does not depend on which view has focus.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 显示输入法
     */
    private void showSoftInput() {
        // Focuses the field and shows its cursor; toggleSoftInput switches the keyboard's current
        // state rather than forcing it shown.
        mEtSearchKey.requestFocus();
        mEtSearchKey.setCursorVisible(true);
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Each call creates a new focusable popup and points listView at its list, so the city or type
     * init that runs last decides what showTypePopWindow displays.
     */
    private void initPopWindow() {
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.popup_window_top_list, null); // 自定义布局
        mTypePopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建popupWindow对象
        mTypePopupWindow.setContentView(popupWindow);
        listView = popupWindow.findViewById(R.id.list);
    }

    private void initCityPopupWindow() {
        initPopWindow();
        ResourceListAdapter<HouseSearchCityVo.CityVo> adapter = new ResourceListAdapter<HouseSearchCityVo.CityVo>(this,
                R.layout.popup_window_top_list_item) {
            // Selected entries are drawn in the main color and all others in white.
            @Override
            public void bindView(View view, int position, HouseSearchCityVo.CityVo cityVo) {
                TextView textView = view.findViewById(R.id.tv_text);
                textView.setText(cityVo.cityName);
                textView.setTextColor(cityVo.isSelected() ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.white));
            }
        };
        // The adapter is given mCityList, so selection flags set on its entries appear after
        // notifyDataSetChanged.
        adapter.setDatas(mCityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(adapterView, view, position, id) == 1)
                    return;
                // Marks only entries equal to the clicked city as selected and copies that city's
                // code into mCurCity for later requests.
                mTypePopupWindow.dismiss();
                HouseSearchCityVo.CityVo cityVo = (HouseSearchCityVo.CityVo) adapter.getItem(position);
                for (HouseSearchCityVo.CityVo entry : mCityList) {
                    entry.setSelected(entry.equals(cityVo));
                    if (entry.equals(cityVo)) {
                        mCurCity = entry.cityCode;
                    }
                }
                adapter.setDatas(mCityList);
                adapter.notifyDataSetChanged();
                mTvType.setText(StringUtil.trim(cityVo.cityName));
                mTvType.setTextColor(getResources().getColor(R.color.main_color));
                // In city mode the history key has no city in it, so the reload reads the same
                // history.
                notifyHisListDataSetChanged();
                String key = mEtSearchKey.getText().toString();
                // Re-queries suggestions for any non-blank text so the results match the newly
                // chosen city.
                updateContentVisible(!StringUtil.isBlanks(key));
                if (!StringUtil.isBlanks(key)) {
                    getSearchSug(StringUtil.trim(key));
                }
            }
        });
    }

    private void initTypePopupWindow() {
        initPopWindow();
        ResourceListAdapter<HouseSearchTypeVo> adapter = new ResourceListAdapter<HouseSearchTypeVo>(this,
                R.layout.popup_window_top_list_item) {
            @Override
            public void bindView(View view, int position, HouseSearchTypeVo houseSearchTypeVo) {
                TextView textView = view.findViewById(R.id.tv_text);
                textView.setText(houseSearchTypeVo.getType());
                textView.setTextColor(houseSearchTypeVo.isSelected() ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.white));
            }
        };

        // initTypeList reads mDelType, so it must be set before this call to mark the right entry
        // as selected.
        initTypeList();

        adapter.setDatas(mTypeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(adapterView, view, position, id) == 1)
                    return;
                mTypePopupWindow.dismiss();
                HouseSearchTypeVo houseSearchTypeVo = (HouseSearchTypeVo) adapter.getItem(position);
                for (HouseSearchTypeVo entry : mTypeList) {
                    // Exactly one entry ends up selected: the one equal to the clicked item.
                    entry.setSelected(entry.equals(houseSearchTypeVo));
                }
                adapter.setDatas(mTypeList);
                adapter.notifyDataSetChanged();
                mTvType.setText(StringUtil.trim(houseSearchTypeVo.getType()));
                mTvType.setTextColor(getResources().getColor(R.color.main_color));
                // The list order sets the type: position 0 gives 1 (DEL_TYPE_BUY) and position 1
                // gives 2 (DEL_TYPE_RENT).
                mDelType = position + 1;
                // The house-mode history key includes mDelType, so switching type shows that
                // type's history.
                notifyHisListDataSetChanged();
                String key = mEtSearchKey.getText().toString();
                updateContentVisible(!StringUtil.isBlanks(key));
                // Suggestions for non-blank text are requested again with the new type.
                if (!StringUtil.isBlanks(key)) {
                    getSearchSug(StringUtil.trim(key));
                }
            }
        });
    }

    /**
     * Builds the two entries in fixed order, matching the position + 1 mapping; any mDelType other
     * than DEL_TYPE_BUY marks the second entry as selected.
     */
    private void initTypeList() {
        mTypeList = new ArrayList<>();
        HouseSearchTypeVo houseSearchTypeVo1;
        HouseSearchTypeVo houseSearchTypeVo2;
        if (mDelType == DEL_TYPE_BUY) {
            houseSearchTypeVo1 = new HouseSearchTypeVo("买卖", true);
            houseSearchTypeVo2 = new HouseSearchTypeVo("租赁", false);
        } else {
            houseSearchTypeVo1 = new HouseSearchTypeVo("买卖", false);
            houseSearchTypeVo2 = new HouseSearchTypeVo("租赁", true);
        }
        mTypeList.add(houseSearchTypeVo1);
        mTypeList.add(houseSearchTypeVo2);
    }

    private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1)
                return;
            // The list has no header views, so the click position indexes mHistoryList directly.
            SugItem sugItem = mHistoryList.get(position);
            String sugStr = StringUtil.trim(sugItem.name);
            mEtSearchKey.setText(sugStr);
            // The chosen entry is saved again and the list reloaded before opening the result
            // screen with its community id.
            addSearchHistory(sugItem);
            notifyHisListDataSetChanged();
            goToSearchWithId(sugStr, sugItem.communityId);
        }
    };

    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1)
                return;
            // Suggestion picks follow the history path: fill the field, save to history, reload,
            // then search by community id.
            SugItem sugItem = (SugItem) mHouseSearchSugAdapter.getItem(position);
            String sugStr = StringUtil.trim(sugItem.name);
            mEtSearchKey.setText(sugStr);
            addSearchHistory(sugItem);
            notifyHisListDataSetChanged();
            goToSearchWithId(sugStr, sugItem.communityId);
        }
    };

    /**
     * Reloads history from storage under the current key and swaps in the new list.
     */
    private void notifyHisListDataSetChanged() {
        mHistoryList = getSearchHistory();
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mHouseSearchHistoryAdapter.notifyDataSetChanged();
    }

    private void showTypePopWindow() {
        View rootview = getWindow().getDecorView();
        // Offsets are given in dp and converted to pixels; at 3x density 20 dp and 74 dp come to
        // about 60 and 222 px from the top-left corner.
        mTypePopupWindow.showAtLocation(rootview, Gravity.TOP | Gravity.LEFT,
                DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 74));
    }

    /**
     * Search tied to a picked item's community id; goToSearch handles typed text with no id.
     */
    private void goToSearchWithId(String key, String sugId) {
        HouseSelectSearchResultActivity.startActivityForResult(this, mRequestCode, key, sugId, mDelType, selectedItems, mCurCity);
    }

    private void goToSearch(String key) {
        HouseSelectSearchResultActivity.startActivityForResult(this, mRequestCode, key, mDelType, selectedItems, mCurCity);
    }

    /**
     * Cancels any pending suggestion call, starts a new one and shows the loading state until the
     * response arrives.
     */
    private void getSearchSug(String keyword) {
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }
        // Type 6 uses its own endpoint, which takes only the keyword; other types also send
        // mDelType and the city code, or "" if there is none.
        mHouseSearchSugCall = (mDelType == 6) ? houseSourceApi.getHostingHouseSourceSearchSug(keyword) : houseSourceApi.getHouseSourceSearchSug(mDelType, keyword, TextUtils.isEmpty(mCurCity) ? "" : mCurCity);
        mProgressLayout.showLoading();
        mHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<SugItem>>>(this) {

            @Override
            public void onResponse(Result<ListVo<SugItem>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    // A missing or empty voList shows the no-result message instead of clearing
                    // the adapter.
                    if (result.data == null || result.data.voList == null || result.data.voList.size() <= 0) {
                        mProgressLayout.showNone(getResources().getString(R.string.house_source_suggestion_search_no_result));
                    } else {
                        mProgressLayout.showContent();
                        mHouseSearchSugAdapter.setDatas(result.data.voList);
                        mHouseSearchSugAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private TextView.OnEditorActionListener mSearchEditorListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled; blank input shows a toast and
                    // nothing is searched.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String sugStr = StringUtil.trim(mEtSearchKey.getText().toString());
                        if (TextUtils.isEmpty(sugStr)) {
                            ToastUtilWrapper.toast(getResources().getString(R.string.house_source_trim_input));
                            return false;
                        }
                        // Typed searches are stored with a name only and no community id, then
                        // searched as free text.
                        SugItem sugItem = new SugItem();
                        sugItem.name = sugStr;
                        addSearchHistory(sugItem);
                        notifyHisListDataSetChanged();
                        goToSearch(sugStr);
                    }
                    // Returning false lets the IME's default handling continue.
                    return false;
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for this screen's own request code are handled.
        if (resultCode == RESULT_OK && requestCode == mRequestCode) {
            // No data ends this screen with OK and no extras.
            if (data == null) {
                setResult(RESULT_OK);
                finish();
                return;
            } else {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    // Flags in the returned bundle decide whether the search text is kept and
                    // whether the keyboard is shown.
                    if (!bundle.getBoolean("IS_SHOW_SEARCH_KEY", false)) {
                        mEtSearchKey.setText("");
                    }
                    if (bundle.getBoolean("IS_SHOW_KEYBOARD", false)) {
                        showSoftInput();
                    } else {
                        hideSoftInput();
                    }
                    // The selection edited on the result screen replaces this screen's list.
                    selectedItems = (List<HouseSelectListVo>) bundle.getSerializable("data");
                }
            }
            // City mode reloads the city config, which rebuilds the label and popup in its
            // callback.
            if (isShowCity) {
                getCitySearchConfig();
            }
        }
        // Runs for every result, including cancelled ones, so visibility always matches the
        // current text.
        updateContentVisible(!TextUtils.isEmpty(mEtSearchKey.getText().toString()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press returns the selection like the cancel button; repeated key events
        // go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
            // 处理事件
            Intent intent = new Intent();
            intent.putExtra("data", new ArrayList<>(selectedItems));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pending calls are cancelled and cleared after the activity is destroyed; calls that are
        // already cancelled are skipped.
        super.onDestroy();
        if (mHouseSearchSugCall != null && !mHouseSearchSugCall.isCanceled()) {
            mHouseSearchSugCall.cancel();
            mHouseSearchSugCall = null;
        }

        if (mCitySwitchCall != null && !mCitySwitchCall.isCanceled()) {
            mCitySwitchCall.cancel();
            mCitySwitchCall = null;
        }

        if (mCitySearchConfigCall != null && !mCitySearchConfigCall.isCanceled()) {
            mCitySearchConfigCall.cancel();
            mCitySearchConfigCall = null;
        }
    }
}
