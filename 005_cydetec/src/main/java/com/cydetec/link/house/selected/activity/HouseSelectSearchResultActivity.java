/*
 * Shows the houses found by a keyword or location search, lets the user pick some, and hands the
 * picks back to the caller. Callers launch it through startActivityForResult, which packs the
 * arguments into an "info" bundle. onCreate unpacks them and builds the grouped fragment and the
 * bottom bar. The selected list is shared state: the fragment reports changes through
 * onItemsSelected, and the editor screen returns a replacement list through onActivityResult; both
 * then refresh the count label. The request code picks the submit label and what submit does, and
 * the back, search-key and clear taps return flags telling the caller whether to reopen the
 * keyboard and the keyword page.
 */
package com.cydetec.link.house.selected.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.event.HouseSelectSubmitEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.event.HouseSelectShareEvent;
import com.cydetec.link.house.selected.fragment.HouseSelectGroupedFragment;
import com.cydetec.link.house.selected.listener.HouseSelectActivityListener;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：定位搜索 或 关键词搜索 activity
 */
public class HouseSelectSearchResultActivity extends PluginBaseActivity implements View.OnClickListener,
        HouseSelectActivityListener {

    /**
     * Intent extra holding the caller's request code, stored beside the "info" bundle rather than
     * inside it.
     */
    private static final String KEY_REQUEST_CODE = "requestCode";

    /**
     * Shown in the header and sent as the keyWord parameter; initIntentData turns null into "".
     */
    private String mSearchKey;

    /**
     * An empty value means no communityId parameter is sent.
     */
    private String mCommunityId;

    private int mDelType;

    /**
     * Stays 0 when the launch intent has no info bundle; values 1 to 5 choose the submit label and
     * action, and results from the editor are matched against it.
     */
    private int requestCode;

    /**
     * onItemsSelected and onActivityResult replace this list rather than filling it, so a
     * reference taken earlier does not see later picks.
     */
    private List<HouseSelectListVo> selectedItems = new ArrayList<>(1);

    /**
     * Assigned in initView; updateSelectedCount reads it, so it must not run before initView.
     */
    private TextView countTv;

    private static final String SELECT_ITEMS = "selectItems";

    private static final String SEARCH_KEY = "search_key";
    private static final String COMMUNITY_ID = "communityId";
    private static final String DEL_TYPE = "del_type";

    /**
     * The grouped fragment, which receives forwarded activity results and new selections.
     */
    private Fragment currentFragment;
    private String mCityCode;

    /**
     * 是否显示关键字搜索页面
     */
    public static final String IS_SHOW_SEARCH_KEY = "IS_SHOW_SEARCH_KEY";
    /**
     * 是否显示键盘
     */
    public static final String IS_SHOW_KEYBOARD = "IS_SHOW_KEYBOARD";

    /**
     * A null list becomes an empty one, and the list is copied into a new ArrayList so the bundle
     * holds a serializable list apart from the caller's. The request code goes both into an extra
     * and into the launch call, so results from the editor can later be matched to it.
     */
    public static void startActivityForResult(Activity activity,
                                              int requestCode,
                                              String searchKey,
                                              String communityId,
                                              int delType,
                                              List<HouseSelectListVo> selectedItems,
                                              String cityCode) {
        Intent intent = new Intent(activity, HouseSelectSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_KEY, searchKey);
        bundle.putString(COMMUNITY_ID, communityId);
        bundle.putInt(DEL_TYPE, delType);
        bundle.putString("cityCode", cityCode);
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        bundle.putSerializable(SELECT_ITEMS, new ArrayList<>(selectedItems));
        intent.putExtra("info", bundle);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Overload without a community; the "" it passes means no communityId parameter is built.
     */
    public static void startActivityForResult(Activity activity,
                                              int requestCode,
                                              String searchKey,
                                              int delType,
                                              List<HouseSelectListVo> selectedItems,
                                              String cityCode) {
        startActivityForResult(activity, requestCode, searchKey, "", delType, selectedItems, cityCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Resizes the window instead of panning when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_select_search_result_activity);
        // Must run before initView, because the header, the fragment parameters and the button
        // label read the fields it fills.
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle infoBundle = intent.getBundleExtra("info");
            if (null != infoBundle) {
                mSearchKey = infoBundle.getString(SEARCH_KEY);
                mCommunityId = infoBundle.getString(COMMUNITY_ID, "");
                mDelType = infoBundle.getInt(DEL_TYPE);
                mCityCode = infoBundle.getString("cityCode", "");
                // Unchecked cast; a missing list becomes an empty one, so later size() calls have
                // a list to read.
                selectedItems = (List<HouseSelectListVo>) infoBundle.getSerializable(SELECT_ITEMS);
                if (selectedItems == null) {
                    selectedItems = new ArrayList<>();
                }
                // Read only inside the info bundle branch, so without that bundle the code stays
                // 0.
                requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
            }

        }

        // Covers a missing intent, a missing bundle or a missing key, so the header text and the
        // keyWord parameter are never null.
        if (mSearchKey == null) {
            mSearchKey = "";
        }
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tvKey = (TextView) findViewById(R.id.tv_search_key);
        tvKey.setText(mSearchKey);
        tvKey.setOnClickListener(this);

        findViewById(R.id.iv_clear).setOnClickListener(this);

        showHouseSourceGroupedFragment();
        BottomBtnsLayout layout = (BottomBtnsLayout) findViewById(R.id.house_select_result_bottom_buttons);
        // 1 adds to interest, 2 to collection, 3 sends to a client, 4 adds to the focus share; any
        // other code, such as 0 or 5, gets the generic submit label. For example, requestCode 3
        // gives house_select_send_client.
        layout.addRightBtn(requestCode == 1 ? R.string.house_select_add_interest :
                (requestCode == 2 ? R.string.house_select_add_collection :
                        (requestCode == 3 ? R.string.house_select_send_client :
                                (requestCode == 4
                                        ? R.string.house_select_add_focus_share
                                        : R.string.house_select_submit))), R.id.house_select_bottom_submit_tv, this);
        // updateSelectedCount overwrites this text straight away with the formatted count.
        layout.addRightBtn(R.string.house_select_count, R.id.house_select_bottom_count_tv, this);
        countTv = (TextView) findViewById(R.id.house_select_bottom_count_tv);
        updateSelectedCount();
    }

    /**
     * 显示房源分组选择页
     */
    private void showHouseSourceGroupedFragment() {

        // keyWord and cityCode are always put, even when empty, and communityId only when it has
        // text. With mCommunityId "" the map holds two entries.
        Map<String, String> params = new HashMap<>(1);
        params.put("keyWord", mSearchKey);
        params.put("cityCode", mCityCode);
        if (!TextUtils.isEmpty(mCommunityId)) {
            params.put("communityId", mCommunityId);
        }

        // The fragment gets the same selectedItems reference and request code this activity holds.
        currentFragment = HouseSelectGroupedFragment.newInstanceWithParameters(mDelType, selectedItems, params, requestCode, mCityCode);
        IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, currentFragment, false);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like tapping the search key: the caller is asked to show both the keyboard
        // and the keyword page.
        backForResult(true, true);
    }

    /**
     * 返回结果事件
     *
     * @param isShowKeyBoard      是否显示键盘
     * @param isShowSearchKeyword 是否显示关键字搜索页面
     */
    private void backForResult(boolean isShowKeyBoard, boolean isShowSearchKeyword) {
        // The result is always RESULT_OK. The caller tells the cases apart by the two flags, and
        // the bundle, nested under "data", also carries a copy of the picks.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_KEYBOARD, isShowKeyBoard);
        bundle.putBoolean(IS_SHOW_SEARCH_KEY, isShowSearchKeyword);
        bundle.putSerializable("data", new ArrayList<>(selectedItems));
        intent.putExtra("data", bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge means the click is consumed.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            backForResult(true, true);
            finish();
        } else if (id == R.id.tv_search_key) {
            backForResult(true, true);
        } else if (id == R.id.iv_clear) {
            // Clear returns with the keyboard flag on but the keyword page flag off.
            backForResult(true, false);
        } else if (id == R.id.house_select_bottom_count_tv) {
            // An empty selection cannot be edited; a toast explains and nothing is launched.
            if (selectedItems.size() == 0) {
                ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
                return;
            }
            // The editor gets the same request code, so its result passes the this.requestCode
            // check in onActivityResult.
            HouseSelectEditorActivity.startForResult(this, selectedItems, requestCode);
        } else if (id == R.id.house_select_bottom_submit_tv) {
            if (selectedItems.size() == 0) {
                ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
                return;
            }
            // Ids are collected in selection order.
            ArrayList<String> houseIds = new ArrayList<>(selectedItems.size());
            for (HouseSelectListVo item : selectedItems) {
                houseIds.add(item.houseID);
            }
            HouseSelectIdEvent event = new HouseSelectIdEvent(houseIds);
            // Type 0 marks interest houses and type 1 marks collection houses for whoever receives
            // the event.
            if (requestCode == 1) {// 添加意向房源
                event.setType(0);
                PluginEventBusUtil.post(event);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 2) {// 添加收藏房源
                event.setType(1);
                PluginEventBusUtil.post(event);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 3) {// 发送给客户
                // Code 3 hands the list to HouseBusUtil to return it, and this branch does not
                // call finish itself.
                HouseBusUtil.backForResultWithSelectedHouse(this, selectedItems);
            } else if (requestCode == 4) {// 添加到分享单
                // The share event carries the full items, not just their ids.
                HouseSelectShareEvent shareEvent = new HouseSelectShareEvent();
                shareEvent.items = selectedItems;
                PluginEventBusUtil.post(shareEvent);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 0) {
                PluginEventBusUtil.post(event);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 5) {
                PluginEventBusUtil.post(new HouseSelectSubmitEvent(selectedItems));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the fragment first, when it is attached, so results from screens it
        // launched reach it.
        if (null != currentFragment && currentFragment.isAdded()) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Only results for this page's own code with RESULT_OK are handled. A non-null intent
        // carries the edited list in its "data" extra. A null intent means the editor finished the
        // whole flow, so this page closes with RESULT_OK too.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            if (null != data) {
                selectedItems = (List<HouseSelectListVo>) data.getSerializableExtra("data");
                updateSelectedCount();
                // Pushes the edited list to the fragment so its check marks match the new
                // selection.
                if (currentFragment instanceof HouseSelectFragmentListener) {
                    ((HouseSelectFragmentListener) currentFragment).onItemsSelected(selectedItems);
                }
            } else {
                // 房源编辑返回需要结束选房页
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onItemsSelected(List<HouseSelectListVo> selectedItems) {
        // Called by the fragment, and keeps its list reference as the current selection.
        this.selectedItems = selectedItems;
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        int count = selectedItems.size();
        // MessageFormat puts the count in the string's {0} slot; for example, three picks give the
        // pattern with 3 filled in.
        String text = MessageFormat.format(getResources().getString(R.string.house_select_count), count);
        countTv.setText(text);
    }
}
