/*
 * Screen where the user types a map house search and picks a suggestion, which is sent back to the
 * calling screen as its result. Text typed into the search box reaches a throttled observer only
 * after a 300 ms pause. A non-empty query shows the clear icon and is passed to the embedded
 * suggestion fragment. An empty query hides the icon and switches the fragment back to its history
 * list. The fragment exists only when the deal type is 1. Its Callback hands the picked item back
 * here, and this screen then finishes with result code 30.
 */
package com.cydetec.link.house.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

public class MapHouseSearchActivity extends PluginBaseActivity
        implements MapHouseSearchSugFragment.Callback, View.OnClickListener {

    /**
     * Prefix of the history storage key; the suggestion fragment appends the deal type and the
     * current work city code to it, so each type and city keeps its own history.
     */
    public static final String KEY = "map_house_search_history_";
    public static final String TYPE = "map_house";

    private ImageView mClearIv;
    private TextView mTvCancel;
    private EditText mSearchEt;

    /**
     * Read from the "data" extra and defaulting to 1; only type 1 creates the suggestion fragment,
     * so other types only toggle the clear icon.
     */
    private int mDelType;
    private MapHouseSearchSugFragment mapSugFragment;
    /**
     * Receives text changes after the throttle delay; the text is trimmed first, so a query made
     * only of spaces counts as empty.
     */
    private ThrottleObserver<TextViewAfterTextChangeEvent> throttleObserver = new ThrottleObserver<TextViewAfterTextChangeEvent>() {
        @Override
        public void onSuccess(TextViewAfterTextChangeEvent t) {
            String query = StringUtil.trim(t.editable().toString());
            boolean isEmpty = TextUtils.isEmpty(query);
            if(!isEmpty){
                mClearIv.setVisibility(View.VISIBLE);
                getSearchSug(query);
            }else{
                mClearIv.setVisibility(View.GONE);
                // The null check covers types other than 1, where no fragment was created.
                if (mDelType == 1 && mapSugFragment != null) {
                    mapSugFragment.updateContentVisible(!isEmpty);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            LogUtil.e(Log.getStackTraceString(throwable));
        }

    };

    /**
     * A null activity is ignored. The request code is sent twice: once as the "requestCode" extra
     * and once as the real request code. Only "data" is read back in initIntentData.
     */
    public static void startForResult(Activity activity, int delType, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MapHouseSearchActivity.class);
        intent.putExtra("data", delType);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_map_search_activity);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        mDelType = intent.getIntExtra("data", 1);
    }

    private void initView() {
        mClearIv = findViewById(R.id.iv_clear);
        mTvCancel = findViewById(R.id.tv_cancel);
        mClearIv.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        mSearchEt = findViewById(R.id.et_search_key);
        // Edits within 300 ms of each other are merged into one callback, so a suggestion request
        // is not sent for every keystroke.
        Throttle.onAfterTextChangedAction(mSearchEt, 300, throttleObserver);

        initCurrentFragment();
    }


    private void initCurrentFragment() {
        if(mDelType == 1) {
            createBuySugFragment();
        }
    }

    private void createBuySugFragment() {
        if (mapSugFragment == null) {
            mapSugFragment = MapHouseSearchSugFragment.newInstance(mDelType);
            mapSugFragment.setCallback(this);
            // executePendingTransactions runs the add at once instead of leaving it queued.
            getSupportFragmentManager().beginTransaction().add(R.id.search_content_layout, mapSugFragment).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }



    /**
     * Shows the result area before starting the request, so the loading state appears while the
     * network call runs.
     */
    private void getSearchSug(String query) {
        if(mDelType == 1){
            boolean isEmpty = TextUtils.isEmpty(query);
            if (mapSugFragment != null) {
                mapSugFragment.updateContentVisible(!isEmpty);
                mapSugFragment.getSearchSug(query);
            }
        }
    }

    //sugfragment回调的逻辑
    @Override
    public void onItemClick(String text, MapSearchSugResultVo item) {
        // The item is wrapped in a Bundle under "info", and that bundle is put in the intent under
        // "info" again, so the caller has to unwrap both levels.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", item);
        intent.putExtra("info", bundle);
        // Result code 30 is the value the caller has to check for, instead of RESULT_OK.
        setResult(30, intent);
        UIUtils.hideInputWindow(MapHouseSearchActivity.this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge means the click is consumed and no action
        // is taken.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.iv_clear) {
            // Clearing the text goes through the throttled watcher, which then hides the clear
            // icon and shows the history again.
            mSearchEt.setText("");
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }
}
