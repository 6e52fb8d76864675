/*
 * Shows search results for a keyword in one fragment, chosen by an integer type from the launching
 * intent, and then tells the caller how its search box should reopen. Callers start it through one
 * of two static launchers, which pack the keyword, an optional community id and the type into a
 * nested bundle under "info". onCreate reads that bundle, fills the keyword label and installs the
 * matching fragment in the content area. The back key, the back icon, the keyword label and the
 * clear icon all finish with RESULT_OK and a "data" bundle holding two booleans. Activity results
 * are forwarded to the hosted fragment while it is attached.
 */
package com.cydetec.link.house.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.link.house.HouseSourceGroupedFragment;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局搜索结果页
 *
 */
public class HouseSearchResultActivity extends PluginBaseActivity implements View.OnClickListener {
    /**
     * KEY_KEYWORD and COMMUNITY_ID are also reused as the parameter and argument keys handed to
     * the result fragments.
     */
    private static final String KEY_KEYWORD = "keyWord";
    private static final String KEY_DEL_TYPE = "del_type";
    private static final String COMMUNITY_ID = "communityId";
    /**
     * These are public so the caller can read the two booleans from the "data" bundle of the
     * result intent.
     */
    public static final String IS_SHOW_KEYBOARD = "IS_SHOW_KEYBOARD";
    public static final String IS_SHOW_SEARCH_KEY = "IS_SHOW_SEARCH_KEY";
    private String mKeyWord;
    private String mCommunityId;
    /**
     * Defaults to 0 when the launch bundle lacks it. Any value outside 1..6 matches no case in
     * showHouseSourceGroupedFragment, so the content area stays empty.
     */
    private int mDelType = 0;
    /**
     * Kept so that onActivityResult can forward results to whichever fragment was installed.
     */
    private Fragment mFragment;

    /**
     * 用于跳转到搜索列表页
     */
    public static void startActivityForResult(Activity activity, int requestCode, String keyWord, String communityId, int delType) {
        // Every value goes into one nested bundle under "info", which initIntentData reads back.
        // The result later reaches the caller's onActivityResult with this requestCode.
        Intent intent = new Intent(activity, HouseSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keyWord);
        bundle.putString(COMMUNITY_ID, communityId);
        bundle.putInt(KEY_DEL_TYPE, delType);
        intent.putExtra("info", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param requestCode 请求码
     * @param keyWord     关键字  可为null
     * @param delType     委托类型
     */
    public static void startActivityForResult(Activity activity, int requestCode, String keyWord, int delType) {
        // Same as the other launcher but without a community id. initIntentData then falls back to
        // "", so no community filter is passed on.
        Intent intent = new Intent(activity, HouseSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, keyWord);
        bundle.putInt(KEY_DEL_TYPE, delType);
        intent.putExtra("info", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The input mode is set before the base class builds the window content, so the layout
        // resizes when a soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_search_result_activity);
        // The intent must be read before initView, because the label text and the fragment choice
        // both depend on mKeyWord, mCommunityId and mDelType.
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("info");
            if (bundle != null) {
                mKeyWord = bundle.getString(KEY_KEYWORD);
                // A missing id becomes "" rather than null. The fragment builders test it with
                // TextUtils.isEmpty, so both mean that no community was given.
                mCommunityId = bundle.getString("communityId", "");
                mDelType = bundle.getInt(KEY_DEL_TYPE);
            }
        }

        // A missing intent, a missing bundle or an explicit null keyword from a launcher all end
        // up as "", so the label and the fragment arguments never carry null.
        if (mKeyWord == null) {
            mKeyWord = "";
        }
    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        TextView textViewSearchKey = (TextView) findViewById(R.id.tv_search_key);
        textViewSearchKey.setText(mKeyWord);
        textViewSearchKey.setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_clear)).setOnClickListener(this);
        showHouseSourceGroupedFragment();
    }

    private void showHouseSourceGroupedFragment() {
        // Example: delType 2 with communityId "12" and keyword "x" gives the grouped fragment the
        // parameters {communityId=12, keyWord=x}. With an empty id, only keyWord is sent.
        switch (mDelType) {
            case 1:
            case 2:
                Map<String, String> parameters = new HashMap<>(1);
                if (!TextUtils.isEmpty(mCommunityId)) {
                    parameters.put(COMMUNITY_ID, mCommunityId);
                }
                parameters.put(KEY_KEYWORD, mKeyWord);
                // Types 1 and 2 pass delType on unchanged. The grouped fragment receives the
                // keyword and the optional community through the parameter map, not through
                // fragment arguments.
                mFragment = HouseSourceGroupedFragment.newInstanceWithParameters(mDelType, parameters);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
            case 3:
                // Type 3 picks one of two list fragments based on ManagerPredictor.isXinxuan().
                // Either one gets only the keyword, under the literal "keyWord", which equals
                // KEY_KEYWORD.
                if (ManagerPredictor.isXinxuan()) {
                    mFragment = FragmentRouterUtil.createXinxuanHouseListFragment(this);
                } else {
                    mFragment = FragmentRouterUtil.createNewHouseListFragment(this);
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("keyWord", mKeyWord);
                mFragment.setArguments(bundle3);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
            // Types 4 and 5 build the same fragment and differ only in the "type" string placed in
            // its arguments.
            case 4:  // 分散式
                mFragment = FragmentRouterUtil.createRentChannelFilterFragment(this);

                Bundle bundle4 = new Bundle();
                bundle4.putString(KEY_KEYWORD, mKeyWord);
                bundle4.putString("type", "分散式");

                mFragment.setArguments(bundle4);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
            case 5: // 集中式
                mFragment = FragmentRouterUtil.createRentChannelFilterFragment(this);

                Bundle bundle5 = new Bundle();
                bundle5.putString(KEY_KEYWORD, mKeyWord);
                bundle5.putString("type", "集中式");

                mFragment.setArguments(bundle5);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
            // Type 6 puts the community id into the arguments only when it is non-empty.
            case 6:
                mFragment = FragmentRouterUtil.createHostingRentListFragment(this);

                Bundle bundle6 = new Bundle();
                bundle6.putString(KEY_KEYWORD, mKeyWord);
                if (!TextUtils.isEmpty(mCommunityId)) {
                    bundle6.putString(COMMUNITY_ID, mCommunityId);
                }
                mFragment.setArguments(bundle6);
                IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, mFragment, false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like tapping the keyword label: the caller is told to show
        // both the keyboard and the keyword.
        backForResult(true, true);
    }

    /**
     * The result code is RESULT_OK even for a plain back press, so the caller tells the cases
     * apart only by the two booleans in the "data" bundle.
     */
    private void backForResult(boolean isShowKeyboard, boolean isShowSearchKey) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_KEYBOARD, isShowKeyboard);
        bundle.putBoolean(IS_SHOW_SEARCH_KEY, isShowSearchKey);
        intent.putExtra("data", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The analytics hook can consume the click. When it returns 1, no navigation happens.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            backForResult(true, true);
            finish();
        } else if (id == R.id.tv_search_key) {//显示搜索键盘
            backForResult(true, true);
        } else if (id == R.id.iv_clear) {//显示键盘，但不显示关键字
            backForResult(true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is attached. mFragment stays null when
        // mDelType matched no case.
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
