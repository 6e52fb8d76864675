/*
 * Lists workmates so that a shared message can be forwarded to one of them. The incoming extras
 * bundle is kept and is changed in place. Loading fetches workmates with no keyword and shows them
 * only if any are returned. Tapping a row writes the target and message fields into that bundle
 * and passes it to ChatRelayListActivity.relayMsg. The search row opens
 * ChooseWorkmateSearchActivity with the same extras and closes this screen.
 */
package com.cydetec.link.im.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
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
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.im.net.response.BaseResponse;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 转发消息，选择同事
 */
@Route("lianjiaatom://im/choose/workmate/relay")
public class ChooseWorkmateActivity extends BaseListActivity<AgentInfoVo, Result<ListVo<AgentInfoVo>>>
        implements OnItemClickListener<AgentInfoVo>, View.OnClickListener {
    /**
     * Created before super.onCreate, so the container is in place for any load that getDatas
     * starts from then on.
     */
    protected CompositeSubscription mCompositeSubscription;
    private Bundle mToShareBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCompositeSubscription = new CompositeSubscription();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it looks up views in the layout.
        init();
    }

    @Override
    protected void onDestroy() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * The same bundle object is kept and changed in place. When opened through a router uri,
     * "msg_type" arrives as text and is stored back as an int so onItemClick can read it with
     * getInt. Non-numeric text is logged and left as text, so getInt gives 0.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        // Kept as the same object that onItemClick and goToSearch later read and change.
        this.mToShareBundle = bundle;
        Uri uri = getIntent().getData();
        Logg.d(TAG, " Uri = " + uri);
        if (uri != null) {
            String share_msg_type = bundle.getString("msg_type", "");
            // An empty or missing value is skipped, so "msg_type" then keeps whatever type it had.
            if (!TextUtils.isEmpty(share_msg_type)) {
                try {
                    mToShareBundle.putInt("msg_type", Integer.valueOf(share_msg_type));
                } catch (NumberFormatException e) {
                    Logg.e(TAG, "initIntentData msg_type", e);
                }
            }
        }
    }

    private void init() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        tv_title.setText(R.string.choose_workmate);
        findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected View initHeaderChildView() {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_workmate_list_header, null);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        // The title also has this listener, but only cancel and the search row have branches, so a
        // title click does nothing.
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.ll_search) {
            goToSearch();
        }
    }

    /**
     * The search screen receives the same extras, including any converted "msg_type". This screen
     * then finishes, so back from the search screen does not return here.
     */
    private void goToSearch() {
        Intent intent = new Intent(this, ChooseWorkmateSearchActivity.class);
        if (mToShareBundle != null) {
            intent.putExtras(mToShareBundle);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        UIUtils.hideInputWindow(this);
        // Result code 1 is set on both back and the system back key.
        setResult(1);
        finish();
    }

    @Override
    protected BaseListAdapter<AgentInfoVo> getAdapter() {
        getApplicationContext();
        return new ChooseSearchWorkmateListAdapter(this, this);
    }

    @Override
    protected void getDatas() {
        // The same request as the search screen, sent with a null keyword.
        Subscription subscription = LinkNetManager.getInstance().getLinkApi()
                .getWorkmateSearchList(null, 0, 200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ListVo<AgentInfoVo>>>() {
                    @Override
                    public void call(BaseResponse<ListVo<AgentInfoVo>> list) {
                        // An empty or missing result returns without calling setDatas, so the list
                        // keeps what it showed before.
                        if (list == null || list.data == null || list.data.voList == null || list.data.voList.isEmpty()) {
                            return;
                        }
                        List<AgentInfoVo> datas = list.data.voList;
                        setDatas(datas);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "getWorkmateSearchList.onError", throwable);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_workmate_list);
    }

    @Override
    public void onItemClick(int position, AgentInfoVo data, View view) {
        // Rows without an id are ignored.
        if (data == null || TextUtils.isEmpty(data.id)) {
            return;
        }
        Logg.i(TAG, "msgContent onItemClick = " + mToShareBundle.getString("msg_content"));
        // The relay reads the target as "userId", the content as "data" (a copy of "msg_content"),
        // the type as "type" and "from_out_side" as true. "type" is 0 when "msg_type" is absent or
        // still text.
        mToShareBundle.putString("userId", data.id);
        mToShareBundle.putString("data", mToShareBundle.getString("msg_content"));
        mToShareBundle.putInt("type", mToShareBundle.getInt("msg_type"));
        mToShareBundle.putBoolean("from_out_side", true);
        ChatRelayListActivity.relayMsg(mToShareBundle, null, data.id, data.name, this);
    }
}
