/*
 * Runs a search screen for several kinds of housing listings: a type label with an optional popup
 * picker, a search box, and a content area holding one search fragment per listing type. The
 * integer mDelType is the shared state that every branch reads. initData sets it from the intent
 * extra "data" and fills mTypeList, then initView wires the views and shows the matching fragment,
 * so initData must run first. Typed text goes through throttleObserver to getSearchSug, which
 * either calls HouseSearchSugFragment directly or posts PlguinHouseSugSearchEvent on the plugin
 * event bus for the other fragments. A search action, a suggestion pick, or a bus event of type 4
 * or 8 opens HouseSearchResultActivity, and onActivityResult then decides whether to keep the
 * typed key and the keyboard.
 */
package com.cydetec.link.house.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.torneza.model.event.PlguinHouseSugSearchEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.HistorySharePreference;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.search.bean.HouseSearchTypeVo;
import com.cydetec.link.house.search.bean.SugItem;
import com.cydetec.link.house.search.fragment.HouseSearchSugFragment;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 目的：一个搜索框框加搜索key填充联想词@HouseSearchSugFragment
 */
@Route({ "lianjiaatom://house/search", "lianjiaatom://ershou/house/search" })
public class HouseSearchActivity extends PluginBaseActivity implements View.OnClickListener, HouseSearchSugFragment.Callback {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    // Picker labels. The same strings fill mTypeList, become the label text, and are matched in
    // the popup callback to set mDelType, so a label changed here must still match a case in that
    // switch.
    private static final String STRING_BUY_HOUSE = "买卖";
    private static final String STRING_RENT_HOUSE = "租赁";
    private static final String STRING_NORMAL_RENT_HOUSE = "租赁-普租";
    private static final String STRING_HOSTING_RENT_HOUSE = "租赁-托管";

    // The two apartment labels map to mDelType 4 and 5 in the popup callback, and the hosting rent
    // label above maps to 6.
    private static final String STRING_NEW_HOUSE = "新房";
    private static final String STRING_FLOWING_APARTMENT = "公寓-分散";
    private static final String STRING_CENTRAL_APARTMENT = "公寓-集中";
    // Request code given to HouseSearchResultActivity; onActivityResult ignores any result that
    // does not carry it.
    public static final int REQUEST_CODE = 200;
    // Type codes stored in mDelType. The code also uses bare 4, 5 and 6 for the flowing apartment,
    // central apartment and hosting rent labels.
    public static final int DEL_TYPE_BUY = 1;
    public static final int DEL_TYPE_RENT = 2;
    public static final int DEL_TYPE_NEW = 3;

    private static final String TYPE = "house";
    // Prefix of the search history key. The full key appends mDelType and the current work city
    // code, so with mDelType 2 the key is this prefix, then "2", then the city code, and each type
    // and city keeps its own history.
    private static final String KEY = "new_house_search_history_";

    // Label of the current type, set from resources in initView and from the picked string in the
    // popup callback.
    private TextView mTvType;
    private EditText mEtSearchKey;
    private ImageView mIvClear;

    // Each fragment is created on first use and then kept. Every createXxx method hides the other
    // existing fragments before showing its own.
    private HouseSearchSugFragment houseSearchSugFragment;
    private Fragment newHouseFragment;
    private Fragment xinxuanFragment;
    private Fragment apartmentFragment;
    private Fragment hostingSearchFragment;
    // Options shown by the type popup. DealTypePopUpWindow receives this same list and flips the
    // selected flags of its items in place.
    private List<HouseSearchTypeVo> mTypeList = new ArrayList<>();
    private PopupWindow mTypePopupWindow;
    // Current listing type. A value that no switch case matches causes no action in any of them.
    private int mDelType;

    private static final String NEW_HOUSE_FRAGMENT_PATH = "com.torneza.newlink.ui.app.houses.fragment.NewHouseSearchHouseFragment";
    private static final String APARTMENT_FRAGMENT_PATH = "com.cydetec.link.rentchannel.fragment.RentChannelFilterFragment";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_search_activity);
        // The bus registration is paired with the unregistration in onDestroy and lets the two
        // @Subscribe methods receive events.
        PluginEventBusUtil.register(this);
        // Must run before initView, which reads mTypeList to decide on the picker and reads
        // mDelType to set the label and fragment.
        initData();
        initView();
    }

    // Gets the search box's after-text-changed events through Throttle, registered in initView
    // with 300. Non-empty text shows the clear button and asks for suggestions; empty text hides
    // the button and resets the content area for the current type.
    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver = new ThrottleObserver<TextViewAfterTextChangeEvent>() {
        @Override
        public void onSuccess(TextViewAfterTextChangeEvent value) {
            // Trimming makes input of only spaces count as empty.
            String key = StringUtil.trim(value.editable().toString());
            boolean isEmpty = TextUtils.isEmpty(key);
            if (!isEmpty) {
                mIvClear.setVisibility(View.VISIBLE);
                getSearchSug(key);
            } else {
                mIvClear.setVisibility(View.GONE);
                // For types 1 and 2, passes false to hide the suggestion content. Type 3 posts
                // event type 3 and type 6 posts event type 7, each with a null keyword and only
                // when its fragment exists. Types 4 and 5 do nothing.
                switch (mDelType) {
                    case DEL_TYPE_BUY:
                    case DEL_TYPE_RENT:
                        if (houseSearchSugFragment != null)
                            houseSearchSugFragment.updateContentVisible(!isEmpty);
                        break;
                    case DEL_TYPE_NEW:
                        if (newHouseFragment != null || xinxuanFragment != null) {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(3, null));
                        }
                        break;
                    case 6:
                        if (hostingSearchFragment != null) {
                            PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(7, null));
                        }
                        break;
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors from the throttle pipeline are only logged; no field or view is changed.
            LogUtil.e(Log.getStackTraceString(e));
        }
    };

    // Checks run in order and the first match wins. In each branch the intent extra "data"
    // overrides the default. For example, with both second-hand and rent available and no extra,
    // mDelType becomes 1 and initMutiData marks the buy entry selected. If no check passes,
    // mDelType stays 0 and mTypeList stays empty, so no label or fragment is set.
    private void initData() {
        if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_BUY);
            initMutiData();
        } else if (ManagerPredictor.hasSecondHandHouse()) {
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_BUY);
            initBuyData();
        } else if (ManagerPredictor.hasRentHouse()) {
            // With only rent available, the default is 6 when hosting rent exists and 2 otherwise.
            int delType = DEL_TYPE_RENT;
            if (ManagerPredictor.hasHostingRentHouse()) {
                delType = 6;
            }
            mDelType = getIntent().getIntExtra("data", delType);
            initRentData();
        } else if (ManagerPredictor.hasNewHouse() || ManagerPredictor.hasXinxuan()) {
            mDelType = getIntent().getIntExtra("data", DEL_TYPE_NEW);
            initOnlyNewData();
        } else if (ManagerPredictor.hasApartment()) {
            // With only apartments, the default is 4, the flowing apartment type.
            mDelType = getIntent().getIntExtra("data", 4);
            initOnlyApartmentData();
        }
    }

    private void initView() {
        LinearLayout llType = findViewById(R.id.ll_type);
        ImageView ivType = findViewById(R.id.iv_type);
        mTvType = findViewById(R.id.tv_type);
        // The picker is enabled only when there is more than one option. With a single option,
        // ll_type gets no click listener and mTypePopupWindow stays null, so showTypePopWindow
        // cannot be reached.
        if (mTypeList != null && mTypeList.size() > 1) {
            ivType.setVisibility(View.VISIBLE);
            llType.setOnClickListener(this);
            initTypePopupWindow();
        } else {
            ivType.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mEtSearchKey = findViewById(R.id.et_search_key);

        // Passes the search box, 300 and throttleObserver to Throttle, so text changes reach the
        // observer through that helper rather than directly.
        Throttle.onAfterTextChangedAction(mEtSearchKey, 300, throttleObserver);
        mEtSearchKey.setOnEditorActionListener(mSearchEditorListener);
        mIvClear = findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        // Sets the label from resources for the starting type. When hosting rent exists, type 2
        // shows the normal-rent label. Only type 3 changes the hint here.
        switch (mDelType) {
            case DEL_TYPE_BUY:
                mTvType.setText(getResources().getString(R.string.house_buy_string));
                break;
            case DEL_TYPE_RENT:
                if (ManagerPredictor.hasHostingRentHouse()) {
                    mTvType.setText(getResources().getString(R.string.house_normal_rent_string));
                } else {
                    mTvType.setText(getResources().getString(R.string.house_rent_string));
                }
                break;
            case DEL_TYPE_NEW:
                mTvType.setText(getResources().getString(R.string.house_new_string));
                mEtSearchKey.setHint(getString(R.string.house_search_hint));
                break;
            case 4:
                mTvType.setText(getResources().getString(R.string.house_following_string));
                break;
            case 5:
                mTvType.setText(getResources().getString(R.string.house_central_string));
                break;
            case 6:
                mTvType.setText(getResources().getString(R.string.house_hosting_rent_string));
                break;
        }
        // Runs after the label is set, so the label and the visible fragment start from the same
        // mDelType.
        initCurrentFragment();

        // showSoftInput runs 500 ms later on the search box's message queue instead of during
        // onCreate.
        mEtSearchKey.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 500);
    }

    // Maps the type to its fragment. Types 1 and 2 share HouseSearchSugFragment. Type 3 chooses
    // xinxuan or new house using isXinxuan from the fully qualified ManagerPredictor class, which
    // is not the imported one. Types 4 and 5 only hide the others, and type 6 uses the hosting
    // fragment.
    private void initCurrentFragment() {
        switch (mDelType) {
            case DEL_TYPE_BUY:
            case DEL_TYPE_RENT:
                createBuyRentFragment();
                break;
            case DEL_TYPE_NEW:
                if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                    createXinXuanFragment();
                } else {
                    createNewHouseFragment();
                }
                break;
            case 4:
            case 5:
                createApartmentFragment();
                break;
            case 6:
                createHostingRentFragment();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 埋点切面
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        if (v.getId() == R.id.ll_type) {
            showTypePopWindow();
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            // Clearing the text also reaches throttleObserver through the text listener. The
            // switch below resets the content right away, with the same per-type steps that the
            // observer takes for empty text.
            mEtSearchKey.setText("");

            switch (mDelType) {
                case DEL_TYPE_BUY:
                case DEL_TYPE_RENT:
                    if (houseSearchSugFragment != null) {
                        houseSearchSugFragment.updateContentVisible(false);
                    }
                    break;
                case DEL_TYPE_NEW:
                    if (newHouseFragment != null || xinxuanFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(3, null));
                    }
                    break;
                case 6:
                    if (hostingSearchFragment != null) {
                        PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(7, null));
                    }
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard check runs first, then the normal dispatch, so the tap still
        // reaches the view it hit.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(ev)) {
                hideSoftInput();
            }
            return super.dispatchTouchEvent(ev);
        }
        // For other actions the window gets the event first, and onTouchEvent runs only if nothing
        // in the window consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // Returns true only when an EditText holds focus and the touch lies outside its bounds in
    // window coordinates. Example: a box at (100, 50) sized 400 by 80 covers x 100 to 500 and y 50
    // to 130, so a tap at (600, 90) returns true and hides the keyboard.
    public boolean isShouldHideInput(MotionEvent event) {
        View v = getCurrentFocus();
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            // Because the comparisons below are strict, a touch exactly on an edge counts as
            // outside.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击位置在输入框之外时隐藏软键盘
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // With no focused EditText, touches never hide the keyboard.
        return false;
    }

    /*
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Asks the search box's parent for focus so that, if the parent can take it, the box no
        // longer holds focus when the keyboard goes away.
        ViewGroup vgParent = (ViewGroup) mEtSearchKey.getParent();
        if (vgParent != null) {
            vgParent.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) HouseSearchActivity.this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden for the whole window
            // and not only for the search box.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /*
     * 展示软键盘
     */
    private void showSoftInput() {
        // Focus and a visible cursor go on the search box before the keyboard request, so typed
        // keys land there.
        mEtSearchKey.requestFocus();
        mEtSearchKey.setCursorVisible(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard state rather than forcing it open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Handles the keyboard's search key. Every path returns false, so the action is never marked
    // as consumed.
    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String input = StringUtil.trim(mEtSearchKey.getText().toString());
                // A blank key shows a toast and starts no search.
                if (TextUtils.isEmpty(input)) {
                    ToastUtilWrapper.toast(getResources().getString(R.string.house_source_trim_input));
                    return false;
                }
                // The history entry carries only the typed name.
                SugItem sugItem = new SugItem();
                sugItem.name = input;
                switch (mDelType) {
                    case DEL_TYPE_BUY:
                    case DEL_TYPE_RENT:
                        // History is saved only for types 1 and 2, and only once the suggestion
                        // fragment exists. It is written before the refresh so the refreshed list
                        // includes the new entry. Every listed type then runs goToSearch.
                        if (houseSearchSugFragment != null) {
                            // 添加一条新的历史记录
                            HistorySharePreference.addSearchHistory("house", KEY + mDelType + SpInfoUtils.getCurrentWorkCityCode(), sugItem, SugItem.class);
                            // 刷新历史记录页面
                            houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                        }
                        goToSearch(input);
                        break;
                    case DEL_TYPE_NEW:
                        goToSearch(input);
                        break;
                    case 4:
                    case 5:
                        goToSearch(input);
                        break;
                    case 6:
                        goToSearch(input);
                        break;
                }
            }
            return false;
        }
    };

    // Builds the popup once from the shared mTypeList. Its callback switches the type, shows the
    // matching fragment, and refreshes suggestions or history for the text already in the box.
    private void initTypePopupWindow() {
        mTypePopupWindow = new DealTypePopUpWindow(this, mTypeList, new DealTypePopUpWindow.PopWindowCallback() {
            @Override
            public void onPopItemClick(HouseSearchTypeVo houseSearchTypeVo, int position) {
                // Remembered so the text is cleared at the end only when the type actually
                // changed.
                int beforeSelected = mDelType;
                // The label takes the picked string and the highlight color.
                mTvType.setText(houseSearchTypeVo.getType());
                mTvType.setTextColor(getResources().getColor(R.color.main_color));

                // Matches the picked label to a type code. A string with no case leaves mDelType
                // unchanged.
                switch (houseSearchTypeVo.getType()) {
                    case STRING_BUY_HOUSE:
                        mDelType = DEL_TYPE_BUY;
                        break;
                    case STRING_RENT_HOUSE:
                    case STRING_NORMAL_RENT_HOUSE:
                        mDelType = DEL_TYPE_RENT;
                        break;
                    case STRING_HOSTING_RENT_HOUSE:
                        mDelType = 6;
                        break;
                    case STRING_NEW_HOUSE:
                        mDelType = DEL_TYPE_NEW;
                        break;
                    case STRING_FLOWING_APARTMENT:
                        mDelType = 4;
                        break;
                    case STRING_CENTRAL_APARTMENT:
                        mDelType = 5;
                        break;
                }
                // The raw text is read before any clearing, so the key already typed is used to
                // refresh content for the newly picked type.
                String inputStr = mEtSearchKey.getText().toString();
                switch (mDelType) {
                    case DEL_TYPE_BUY:
                    case DEL_TYPE_RENT:
                        createBuyRentFragment();
                        // 二手/租赁对应的搜索联想页
                        if (houseSearchSugFragment != null) {
                            // A non-blank key gets suggestions for the new type. Otherwise the
                            // history list is reloaded for mDelType, and false from isBlanks hides
                            // the suggestion content.
                            if (!StringUtil.isBlanks(inputStr)) {
                                getSearchSug(StringUtil.trim(inputStr));
                            } else {
                                houseSearchSugFragment.notifyHisListDataSetChanged(mDelType);
                                houseSearchSugFragment.updateContentVisible(!StringUtil.isBlanks(inputStr));
                            }
                        }
                        // Only types 1, 2 and 3 set a hint here. Types 4, 5 and 6 keep whatever
                        // hint was last set.
                        mEtSearchKey.setHint("请输入楼盘名或房源编号");
                        break;
                    case DEL_TYPE_NEW:
                        if (com.cydetec.alliance.common.util.ManagerPredictor.isXinxuan()) {
                            createXinXuanFragment();
                        } else {
                            createNewHouseFragment();
                        }
                        // 新房对应的搜索联想页
                        if (newHouseFragment != null || xinxuanFragment != null) {
                            if (!StringUtil.isBlanks(inputStr)) {
                                getSearchSug(StringUtil.trim(inputStr));
                            } else {
                                PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(3, null));
                            }
                        }
                        mEtSearchKey.setHint("请输入楼盘名");
                        break;
                    // Types 4 and 5 only hide the other fragments and request no suggestions.
                    case 4:
                    case 5:
                        createApartmentFragment();
                        break;
                    case 6:
                        createHostingRentFragment();
                        // 托管租赁对应的搜索联想页
                        if (hostingSearchFragment != null) {
                            if (!StringUtil.isBlanks(inputStr)) {
                                getSearchSug(StringUtil.trim(inputStr));
                            } else {
                                PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(7, null));
                            }
                        }
                        break;
                }

                // Clearing runs after the fragment switch. The empty text then goes through the
                // text listener to throttleObserver under the new mDelType. Picking the same type
                // again keeps the text.
                if (beforeSelected != mDelType) {
                    mEtSearchKey.setText("");
                }
            }
        });
    }

    // Option order is buy, new house if present, then either normal and hosting rent or a single
    // rent entry, then the two apartments. Each entry is selected when its code equals mDelType,
    // so a starting mDelType of 6 with hosting rent available marks the hosting rent entry.
    private void initMutiData() {
        HouseSearchTypeVo buy = new HouseSearchTypeVo(STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(buy);
        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newHouse = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newHouse);
        }
        if (ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo normalRent = new HouseSearchTypeVo(STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(normalRent);

            HouseSearchTypeVo hostingRent = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingRent);
        } else {
            HouseSearchTypeVo rent = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rent);
        }
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo following = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo central = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(following);
            mTypeList.add(central);
        }
    }

    // Same as initMutiData but with no rent entries, because rent is not available in this branch.
    private void initBuyData() {
        HouseSearchTypeVo buy = new HouseSearchTypeVo(STRING_BUY_HOUSE, mDelType == DEL_TYPE_BUY);
        mTypeList.add(buy);
        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newHouse = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newHouse);
        }
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo following = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo central = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(following);
            mTypeList.add(central);
        }
    }

    // Lists rent options first, followed by new house and apartments when they exist.
    private void initRentData() {
        if (ManagerPredictor.hasHostingRentHouse()) {
            HouseSearchTypeVo normalRent = new HouseSearchTypeVo(STRING_NORMAL_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(normalRent);

            HouseSearchTypeVo hostingRent = new HouseSearchTypeVo(STRING_HOSTING_RENT_HOUSE, mDelType == 6);
            mTypeList.add(hostingRent);
        } else {
            HouseSearchTypeVo rent = new HouseSearchTypeVo(STRING_RENT_HOUSE, mDelType == DEL_TYPE_RENT);
            mTypeList.add(rent);
        }
        if (ManagerPredictor.hasNewHouse()) {
            HouseSearchTypeVo newHouse = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
            mTypeList.add(newHouse);
        }
        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo following = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo central = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(following);
            mTypeList.add(central);
        }
    }

    // Adds new house first, so it stays first even when apartments follow.
    private void initOnlyNewData() {
        HouseSearchTypeVo newHouse = new HouseSearchTypeVo(STRING_NEW_HOUSE, mDelType == DEL_TYPE_NEW);
        mTypeList.add(newHouse);

        if (ManagerPredictor.hasApartment()) {
            HouseSearchTypeVo following = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
            HouseSearchTypeVo central = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
            mTypeList.add(following);
            mTypeList.add(central);
        }
    }

    // Lists only the two apartment entries. Both are always added, so the picker is enabled in
    // this branch.
    private void initOnlyApartmentData() {
        HouseSearchTypeVo following = new HouseSearchTypeVo(STRING_FLOWING_APARTMENT, mDelType == 4);
        mTypeList.add(following);
        HouseSearchTypeVo central = new HouseSearchTypeVo(STRING_CENTRAL_APARTMENT, mDelType == 5);
        mTypeList.add(central);
    }

    // Places the popup at the top left of the decor view, offset 20 dp right and 74 dp down.
    // dip2px converts both values to pixels for this screen.
    private void showTypePopWindow() {
        View view = getWindow().getDecorView();
        mTypePopupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT,
                UIUtils.dip2px(this, 20f),
                UIUtils.dip2px(this, 74f));
    }

    // Opens the result screen with the key and the current type. The page id is updated only for
    // type 1. The analytics event gets the type as a decimal string, for example "3" for new
    // house.
    private void goToSearch(String key) {
        HouseSearchResultActivity.startActivityForResult(this, REQUEST_CODE,
                key, mDelType);

        if (mDelType == DEL_TYPE_BUY) {
            updatePageId("ershoufang/liebiao");
        }
        HouseDigStaticsManager.postSearchEvent("" + mDelType, key);
    }

    // Passes the search key, the id and the type, but does not update the page id or post an
    // analytics event, unlike goToSearch.
    private void goToSearchWithId(String searchKey, String resblockId) {
        HouseSearchResultActivity.startActivityForResult(this, REQUEST_CODE,
                searchKey, resblockId, mDelType);
    }

    // Routes a suggestion request by type. Type 6 posts event type 5 and then, by falling through,
    // also posts event type 1 when a new-house or xinxuan fragment exists. Type 3 posts only type
    // 1. Types 4 and 5 have no case.
    private void getSearchSug(final String key) {
        switch (mDelType) {
            case DEL_TYPE_BUY:
            case DEL_TYPE_RENT:
                if (houseSearchSugFragment != null) {
                    // Callers pass a trimmed, non-blank key, so this shows the suggestion content
                    // before asking for suggestions.
                    houseSearchSugFragment.updateContentVisible(!TextUtils.isEmpty(key));
                    houseSearchSugFragment.getSearchSug(key);
                }
                break;
            case 6:
                if (hostingSearchFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(5, key));
                }
                // 不中断，继续走新房联想逻辑
            case DEL_TYPE_NEW:
                if (newHouseFragment != null || xinxuanFragment != null) {
                    PluginEventBusUtil.post(new PlguinHouseSugSearchEvent(1, key));
                }
                break;
        }
    }

    // Adds the suggestion fragment once, built with the mDelType current at that moment; later
    // switches between types 1 and 2 reuse it. executePendingTransactions applies the add at once,
    // so the show at the end acts on a fragment that is already added.
    private void createBuyRentFragment() {
        if (houseSearchSugFragment == null) {
            houseSearchSugFragment = HouseSearchSugFragment.newInstance(mDelType);
            houseSearchSugFragment.setCallback(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.search_content_layout, houseSearchSugFragment)
                    .commitAllowingStateLoss();

            getSupportFragmentManager().executePendingTransactions();
        }

        // Each hide is its own transaction and runs only for a fragment that exists.
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(xinxuanFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().
                show(houseSearchSugFragment).commitAllowingStateLoss();
    }

    // Same add-once, hide-others, show pattern as createBuyRentFragment, with the fragment
    // supplied by FragmentRouterUtil.
    private void createHostingRentFragment() {
        if (hostingSearchFragment == null) {
            hostingSearchFragment = FragmentRouterUtil.createHostingSearchFragment(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.search_content_layout, hostingSearchFragment)
                    .commitAllowingStateLoss();

            getSupportFragmentManager().executePendingTransactions();

        }

        if (houseSearchSugFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(xinxuanFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().
                show(hostingSearchFragment).commitAllowingStateLoss();
    }

    private void createNewHouseFragment() {
        if (newHouseFragment == null) {
            newHouseFragment = FragmentRouterUtil.createNewHouseSearchFragment(this);
            // If the router gives no fragment, the screen closes and none of the hide or show
            // steps run.
            if (newHouseFragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.search_content_layout, newHouseFragment)
                    .commitAllowingStateLoss();

            getSupportFragmentManager().executePendingTransactions();

        }

        if (houseSearchSugFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(xinxuanFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().
                show(newHouseFragment).commitAllowingStateLoss();
    }

    // Same pattern for the xinxuan fragment. It hides the new-house fragment too, so new house and
    // xinxuan are never shown together.
    private void createXinXuanFragment() {
        if (xinxuanFragment == null) {
            xinxuanFragment = FragmentRouterUtil.createXinxuanSearchFragment(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.search_content_layout, xinxuanFragment)
                    .commitAllowingStateLoss();

            getSupportFragmentManager().executePendingTransactions();

        }

        if (houseSearchSugFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(newHouseFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().
                show(xinxuanFragment).commitAllowingStateLoss();
    }

    // Only hides each fragment that exists, so nothing from another type stays visible for types 4
    // and 5.
    private void createApartmentFragment() {
        if (houseSearchSugFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(houseSearchSugFragment).commitAllowingStateLoss();
        }
        if (newHouseFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(newHouseFragment).commitAllowingStateLoss();
        }
        if (hostingSearchFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(hostingSearchFragment).commitAllowingStateLoss();
        }
        if (xinxuanFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(xinxuanFragment).commitAllowingStateLoss();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE is handled; anything else leaves the screen as
        // it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // A result with no data closes this screen and passes RESULT_OK back to its own
            // caller.
            if (data == null) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // Both flags default to false. A bundle without IS_SHOW_SEARCH_KEY clears the box, and
            // one without IS_SHOW_KEYBOARD hides the keyboard.
            Bundle bundle = data.getBundleExtra("data");
            if (!bundle.getBoolean("IS_SHOW_SEARCH_KEY", false)) {
                mEtSearchKey.setText("");
            }
            if (bundle.getBoolean("IS_SHOW_KEYBOARD", false)) {
                showSoftInput();
            } else {
                hideSoftInput();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching this activity after it is
        // destroyed.
        PluginEventBusUtil.unregister(this);
    }

    // Callback from HouseSearchSugFragment. It opens the result screen with both the key and the
    // id of the chosen suggestion.
    @Override
    public void onItemClick(String key, String id) {
        goToSearchWithId(key, id);
    }

    // Binds each type option to a list row; a selected option uses the main color and any other
    // option uses white.
    private static class DealTypeAdapter extends ResourceListAdapter<HouseSearchTypeVo> {
        private Context mContext;

        DealTypeAdapter(Context context) {
            super(context, R.layout.popup_window_top_list_item);
            mContext = context;
        }

        @Override
        public void bindView(View view, int position, HouseSearchTypeVo data) {
            TextView tvType = (TextView) view.findViewById(R.id.tv_text);
            tvType.setText(data.getType());
            tvType.setTextColor(data.isSelected() ?
                    mContext.getResources().getColor(R.color.main_color) :
                    mContext.getResources().getColor(R.color.white));
        }
    }

    // Drop-down list of type options. It shares the caller's list and reports the tapped item
    // through PopWindowCallback.
    private static class DealTypePopUpWindow extends PopupWindow {
        private List<HouseSearchTypeVo> mDatas;
        private View mRootView;
        private PopWindowCallback mCallback;
        private Context mContext;

        private interface PopWindowCallback {
            void onPopItemClick(HouseSearchTypeVo houseSearchTypeVo, int position);
        }

        public DealTypePopUpWindow(@NonNull Context context, List<HouseSearchTypeVo> datas, @Nullable PopWindowCallback callback) {
            // Sized to wrap its content in both directions.
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mContext = context;
            mDatas = datas;
            mCallback = callback;
            initView();
        }

        private void initView() {
            // Inflated without a parent. The calls below keep the popup non-focusable, so the
            // search box keeps input focus, and the empty ColorDrawable background with outside
            // touch enabled lets a tap outside the popup dismiss it.
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_top_list, null);
            // 设置弹出的窗口
            setContentView(mRootView);
            // 设置不可获得焦点
            setFocusable(false);
            // 设置背景
            setBackgroundDrawable(new ColorDrawable());
            // 设置触摸外部监听
            setOutsideTouchable(true);

            // The adapter reads the shared mDatas list, so selection changes made below show up
            // after notifyDataSetChanged.
            ListView lvList = (ListView) mRootView.findViewById(R.id.list);
            final DealTypeAdapter adapter = new DealTypeAdapter(mContext);
            adapter.setDatas(mDatas);
            lvList.setAdapter(adapter);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // When the analytics bridge returns 1, the tap is ignored and the popup stays
                    // open.
                    if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                        return;
                    }

                    // Dismisses first, then keeps only items equal to the tapped one selected,
                    // redraws, and finally reports the pick.
                    dismiss();
                    HouseSearchTypeVo clickItem = (HouseSearchTypeVo) adapter.getItem(position);
                    for (HouseSearchTypeVo typeVo : mDatas) {
                        typeVo.setSelected(typeVo.equals(clickItem));
                    }
                    adapter.notifyDataSetChanged();

                    if (mCallback != null) {
                        mCallback.onPopItemClick(clickItem, position);
                    }
                }
            });
        }

    }

    // Both subscribers receive every PlguinHouseSugSearchEvent delivered to this activity, and
    // each acts only on its own event type. Type 4 starts a plain search with the event's keyword
    // under the current mDelType.
    @Subscribe
    public void onNewHouseItemClick(PlguinHouseSugSearchEvent event) {
        if (event.getEventType() == 4) {
            goToSearch(event.getKeyWord());
        }
    }

    @Subscribe
    public void onHostingHouseItemClick(PlguinHouseSugSearchEvent event) {
        // Type 8 starts a search with both the keyword and the event's resblock id.
        if (event.getEventType() == 8) {
            goToSearchWithId(event.getKeyWord(), event.getmResblockId());
        }
    }

}
