/*
 * Searches workmates by a typed keyword and forwards the shared message to the one picked. The
 * extras bundle from the launching screen is kept as given. A search action on the keyboard stores
 * the trimmed keyword and calls onRefresh. getDatas sends the keyword and replaces the list with
 * the results, or with an empty list. Picking a row fills the same relay fields as the list screen
 * and calls ChatRelayListActivity.relayMsg.
 */
package com.cydetec.link.im.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.bean.AgentInfoVo;
import com.cydetec.link.bean.ListVo;
import com.cydetec.link.bean.Result;
import com.cydetec.link.im.R;
import com.cydetec.link.im.ui.adapter.BaseListAdapter;
import com.cydetec.link.im.ui.adapter.ChooseSearchWorkmateListAdapter;
import com.cydetec.link.im.ui.base.BaseListActivity;
import com.cydetec.link.itf.OnItemClickListener;
import com.cydetec.link.net.LinkNetManager;
import com.cydetec.link.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 转发消息，选择同事搜索界面
 */
public class ChooseWorkmateSearchActivity extends BaseListActivity<AgentInfoVo, Result<ListVo<AgentInfoVo>>>
        implements OnItemClickListener<AgentInfoVo>, TextView.OnEditorActionListener, View.OnClickListener {
    protected CompositeSubscription mCompositeSubscription;
    /**
     * Stays null until the first non-empty search, and getDatas sends it as the keyword.
     */
    private String mKeyword;
    private EditText et_search;
    /**
     * Extras from the launching screen. "msg_type" already arrives as an int when the list screen
     * converted it.
     */
    private Bundle mBundle;

    @Override
    protected void initIntentData(Bundle bundle) {
        this.mBundle = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCompositeSubscription = new CompositeSubscription();
        // The base-class flag is cleared before super.onCreate, so it is already false while the
        // base class sets up.
        isNeedRefresh = false;
        super.onCreate(savedInstanceState);
        init();
        // Runs after init, because init assigns et_search.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
    }

    @Override
    protected void onDestroy() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_workmate_search);
    }

    private void init() {
        et_search = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initLoading() {
        // Shows the list right away instead of a loading state.
        setListShown(true);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.tv_cancel) {
            back();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action triggers a search. Returning false leaves the default handling of
        // the key to the system.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = StringUtil.trim(et_search.getText().toString());
            goToSearch(keyword);
        }
        return false;
    }

    private void goToSearch(String keyword) {
        // An empty or whitespace-only keyword shows the hint as a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.toast(this, R.string.workmate_search_hint);
            return;
        }

        UIUtils.hideInputWindow(this);
        // Stored before onRefresh so that getDatas uses the new keyword.
        mKeyword = keyword;
        onRefresh();
    }

    @Override
    public void onItemClick(int position, AgentInfoVo data, View view) {
        goToChat(data);
    }

    private void goToChat(AgentInfoVo data) {
        if (data == null || TextUtils.isEmpty(data.id)) {
            return;
        }
        // Same keys as the list screen: "data" copies "msg_content", and "type" is 0 when
        // "msg_type" is absent or not an int.
        mBundle.putString("userId", data.id);
        mBundle.putString("data", mBundle.getString("msg_content"));
        mBundle.putInt("type", mBundle.getInt("msg_type"));
        mBundle.putBoolean("from_out_side", true);
        ChatRelayListActivity.relayMsg(mBundle, null, data.id, data.name, this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        UIUtils.hideInputWindow(this);
        // Result code 1, the same value the list screen sets on back.
        setResult(1);
        finish();
    }

    @Override
    protected View initNoDataView() {
        return LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
    }

    @Override
    protected BaseListAdapter<AgentInfoVo> getAdapter() {
        return new ChooseSearchWorkmateListAdapter(this, this);
    }

    @Override
    protected void getDatas() {
        Subscription subscription = LinkNetManager.getInstance().getLinkApi()
                .getWorkmateSearchList(mKeyword, 0, 200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ListVo<AgentInfoVo>>>() {
                    @Override
                    public void call(BaseResponse<ListVo<AgentInfoVo>> list) {
                        // On an empty result the list is cleared, so the previous results do not
                        // stay on screen.
                        if (list == null || list.data == null || list.data.voList == null || list.data.voList.isEmpty()) {
                            // isRefresh is set before each setDatas call, and an empty result
                            // passes an empty list, so the previous results are cleared.
                            isRefresh = true;
                            setDatas(new ArrayList<AgentInfoVo>());
                            return;
                        }
                        List<AgentInfoVo> datas = list.data.voList;
                        isRefresh = true;
                        setDatas(datas);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a failed request only the error is logged, and the list keeps its
                        // current rows.
                        Logg.e(TAG, "getWorkmateSearchList.onError", throwable);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Returns null, so no loader is created here.
     */
    public Loader<Result<ListVo<AgentInfoVo>>> onCreateLoader(int id, Bundle args) {
        return null;
    }
}
