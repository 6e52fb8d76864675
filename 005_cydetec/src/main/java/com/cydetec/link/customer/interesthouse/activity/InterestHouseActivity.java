/*
 * Lists a customer's interested houses page by page from CustomerApi, filtered to all houses or
 * only those not visited, and lets the user delete, share or add houses. The base list activity
 * asks getLinkCall for each page by start and page size and hands results to fillView; onRefresh
 * reloads, and every request uses mCustomerId and mCondition. Adding goes through a
 * house-selection screen opened from the title bar's right button; the chosen houses come back as
 * a HouseSelectIdEvent on the plugin event bus, which the activity listens to from onCreate until
 * onDestroy. A successful delete sets RESULT_OK for the caller.
 */
package com.cydetec.link.customer.interesthouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.dialog.HouseShareHelper;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.interesthouse.adapter.InterestHouseListAdapter;
import com.cydetec.link.customer.interesthouse.model.InterestedHouseItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 意向房源
 */
public class InterestHouseActivity extends PluginSimpleLinkListActivity<InterestedHouseItem> {
    /**
     * Intent extra passed on to the house-selection screen. The startActivityForResult helper here
     * puts only "id", so launches through it use the default of 1.
     */
    private static final String BUY_OR_RENT = "buy_or_rent";
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Filter codes sent to the server: CONDITION_ALL for every house and CONDITION_NEVER for the
     * "not visited" entry.
     */
    public static final int CONDITION_ALL = 0;
    public static final int CONDITION_NEVER = 2;

    private String mCustomerId;
    private int mCondition;
    private LinkTitleBar mTitleBar;
    private SelectionTabGroup mTabGroup;
    private InterestHouseListAdapter interestHouseListAdapter;

    /**
     * Puts the customer id under the "id" extra and starts the screen with request code 1234,
     * which the caller uses to match the result.
     */
    public static void startActivityForResult(Activity activity, String customerId) {
        Intent intent = new Intent(activity, InterestHouseActivity.class);
        intent.putExtra("id", customerId);
        activity.startActivityForResult(intent, 1234);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onHouseSelectEvent receive events; onDestroy unregisters.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void initView(View view) {
        // The title bar and tab group must be looked up before listeners are set on them. The id
        // and filter are assigned before super.initView, so anything the base class does there
        // already sees them.
        initSelfView();
        mCustomerId = getIntent().getStringExtra("id");
        mCondition = CONDITION_ALL;

        super.initView(view);

        // Text for the empty state shown when the customer has no interested houses.
        mProgressLayout.setNoContentTitle(getString(R.string.cu_no_interest_hint));
        mProgressLayout.setNoContentInfo(getString(R.string.cu_no_interest_hint_content));

        ListPopWindowFactory popFactory = new ListPopWindowFactory(mTabGroup,
                new String[]{
                getString(R.string.all),
                getString(R.string.cu_not_visited)
                },
                new ListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Index 1 ("not visited") maps to CONDITION_NEVER, and any other index
                        // maps to CONDITION_ALL. Reloading happens only when the filter changes,
                        // so picking the same entry again sends no request.
                        int condition = (index != 1) ? CONDITION_ALL : CONDITION_NEVER;
                        if (mCondition != condition) {
                            mCondition = condition;
                            onRefresh();
                        }

                    }
                });


        // The popup starts on "all", which matches the initial mCondition.
        popFactory.setDefaultIndex(0);
        mTabGroup.addTab(popFactory);

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opens the selection screen with the houses now in the adapter and the buy/rent
                // extra. The picked ids return later through onHouseSelectEvent, not through a
                // result.
                CustomerBusUtil.startHouseSelectActivity(
                        InterestHouseActivity.this,
                        interestHouseListAdapter.getHouseSourceListVo(),
                        getIntent().getIntExtra(BUY_OR_RENT, 1),
                        1);
            }
        });


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_interest_house_activity;
    }

    @Override
    protected HttpCall<Result<ListVo<InterestedHouseItem>>> getLinkCall(int start, int pageSize) {
        // Each page request carries the customer id, the current filter, the start offset and the
        // page size.
        return ServiceGenerator.createService(CustomerApi.class).getInterestHouse(mCustomerId,
                mCondition, start, pageSize);
    }

    @Override
    protected BaseDataAdapter<InterestedHouseItem> createAdapter() {
        // The field keeps the adapter so the title bar click can read its current house list.
        interestHouseListAdapter = new InterestHouseListAdapter(this,
                new InterestHouseListAdapter.onClickListener() {
                    @Override
                    public void onDeleteClick(String id) {
                        // Each delete shows its own progress bar, which the callback dismisses.
                        final MyProgressBar mProgressBar = new MyProgressBar(InterestHouseActivity.this);
                        mProgressBar.show();
                        ServiceGenerator.createService(CustomerApi.class)
                                .delInterestHouse(mCustomerId, id)
                                .enqueue(new LinkCallbackAdapter<Result>(InterestHouseActivity.this) {
                                    @Override
                                    public void onResponse(Result result, Response<?> response, Throwable t) {
                                        super.onResponse(result, response, t);
                                        // The callback can arrive after the screen is closed; this
                                        // stops it from touching views or results then.
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        mProgressBar.dismiss();
                                        // dataCorrect is read after super.onResponse has run; a
                                        // failed delete stops here, with the progress bar already
                                        // dismissed.
                                        if (!dataCorrect) {
                                            return;
                                        }
                                        ToastUtilWrapper.toast(R.string.cu_interest_del_success);
                                        // RESULT_OK tells the caller that the interest list
                                        // changed, and onRefresh reloads from the first page.
                                        setResult(RESULT_OK);
                                        onRefresh();
                                    }
                                });
                    }

                    @Override
                    public void onShareClick(HouseSourceListVo info) {
                        HouseShareHelper.toShareHouse(InterestHouseActivity.this, info.houseID);
                    }
                });
        return interestHouseListAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, InterestedHouseItem interestedHouseItem) {

    }

    @Override
    protected void fillView(ListVo<InterestedHouseItem> result) {
        super.fillView(result);
        // The title shows the server's total count, not just the loaded page: total 12 gives the
        // title followed by "(12)".
        mTitleBar.setTitleText(getString(R.string.cu_interest_house) + "("
                + result.total + ")");
    }

    /**
     * MAIN delivery lets the callback and the refresh run on the UI thread. The event's id string
     * is sent together with the customer id to add the houses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHouseSelectEvent(HouseSelectIdEvent event) {
        ServiceGenerator.createService(CustomerApi.class).addInterestHouse(event.getHouseIdStr(), mCustomerId)
                .enqueue(new LinkCallbackAdapter<Result>(InterestHouseActivity.this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (isDestroyed()) {
                            return;
                        }
                        // A failed add shows no toast and keeps the current list.
                        if (!dataCorrect) {
                            return;
                        }
                        ToastUtilWrapper.toast(R.string.cu_interest_add_success);
                        onRefresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching this destroyed screen.
        PluginEventBusUtil.unregister(this);
    }

    private void initSelfView() {
        // Called from initView before anything else there, because the later setup uses both
        // views.
        mTitleBar = findViewById(R.id.title_bar);
        mTabGroup = findViewById(R.id.tab_group);
    }
}
