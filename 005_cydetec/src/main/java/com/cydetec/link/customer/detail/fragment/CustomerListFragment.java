/*
 * Shows a paged, filterable list of customers and lets the user act on single entries. onCreate
 * builds the list presenter, and initView wires it to the layout and creates the filter presenter
 * whose parameters getLinkCall sends at 20 rows per page, so loads only work after initView. Each
 * response goes through fillView into the list presenter. A long press opens a menu to mark a
 * customer invalid or toggle its follow state. Each successful action, or an OK return from the
 * unfollow screen, ends in delayRefresh, which hides the shared progress bar and reloads the list.
 */
package com.cydetec.link.customer.detail.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginDialogContext;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseLinkFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.adapter.CustomerListAdapter;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;
import com.cydetec.link.customer.detail.presenter.CustomerListFilterPresenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class CustomerListFragment extends PluginBaseLinkFragment<CustomerSearchVo> {

    private SelectionTabGroup mSelectionTabGroup;

    /**
     * Created in initView, not onCreate; getLinkCall and getFilterParams read it, so neither may
     * run before initView.
     */
    private CustomerListFilterPresenter mFilterPresenter;
    ListRefreshPresenter<CustomerVo> mCustomPresent;
    /**
     * Set by setUserVisibleHint and false until then; fillView shows the total toast only while it
     * is true, so a page loaded off screen stays silent.
     */
    private boolean isVisibleToUsers;
    /**
     * Shared by both long-press actions: shown before each request, then dismissed at once on
     * failure, or by delayRefresh on success.
     */
    MyProgressBar mProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootTimeUtil.logStartTime(getClass().getSimpleName());
        mProgressBar = new MyProgressBar(getActivity());

        // Built here rather than in initView because initView hands the root view and footer to
        // this presenter and needs it to exist already.
        initListRefreshPresenter();
    }

    private void initListRefreshPresenter() {

        // Bridges the presenter's load-more logic back to this fragment: the presenter asks the
        // fragment whether a load is running and asks it to perform the next request.
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {
            @Override
            public boolean isLoading() {
                return CustomerListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isLoadNextPage) {
                CustomerListFragment.this.performRequest(isLoadNextPage);
            }
        };

        // The anonymous subclass routes long presses to onCustomerItemLongClick and taps to the
        // customer detail screen.
        mCustomPresent = new ListRefreshPresenter<CustomerVo>(getActivity(), 
                new CustomerListAdapter(getActivity(), getPluginContext()),
                loadMoreView) {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                return onCustomerItemLongClick(getItem(position));
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1 the tap goes no further; otherwise the
                // detail screen opens for the row's id and an event is posted with its uid and the
                // current delType filter value.
                if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                CustomerBusUtil.startCustomerDetailActivity(CustomerListFragment.this.getContext(),
                        mCustomPresent.getItem(position).id);
                CustomerDigStaticsManager.postEnterCustomerDetailEvent(mCustomPresent.getItem(position).uid,
                        CustomerListFragment.this.getFilterParams().get("delType"));
            }
        };

        UIUtils.getString(R.string.cu_no_customer_all);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_customer_list;
    }

    @Override
    protected HttpCall<Result<CustomerSearchVo>> getLinkCall() {
        // Only a non-null, non-empty filter map produces a request; otherwise this returns null
        // and no call is built.
        Map<String, String> filter = mFilterPresenter.getFilterParams();
        // Falls back to an empty position code when no login info is stored.
        String curUcCode = BaseSharedPreferences.getLoginResultInfo() != null
                ? BaseSharedPreferences.getLoginResultInfo().positionCode : "";
        if (filter != null && filter.size() > 0) {
            // The offset is the page index times the page size of 20, so page 0 starts at row 0
            // and page 2 at row 40.
            return ServiceGenerator.createService(CustomerApi.class)
                    .getCustomerList(filter, getRefreshPresent().getPageIndex() * 20,
                            20, curUcCode);
        }
        return null;

    }

    @Override
    protected void initView(View rootView) {
        mSelectionTabGroup = (SelectionTabGroup) rootView.findViewById(R.id.tab_group);

        View footerView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);

        mCustomPresent.initView(rootView, footerView);

        initFilterPresent();
    }

    private void initFilterPresent() {
        mFilterPresenter = new CustomerListFilterPresenter();
        mFilterPresenter.init(getActivity(), mSelectionTabGroup, new BaseFilterPresenter.CallBackListener() {
            @Override
            public void onFilterChange(Map<String, String> filterChange) {
                // Rebinds the list first, then refreshes so the next getLinkCall sends the changed
                // filter parameters.
                getRefreshPresent().bindList();
                onRefresh();
            }
        });
    }

    public Map<String, String> getFilterParams() {
        return mFilterPresenter.getFilterParams();
    }

    @Override
    protected void onLoadCompleted() {
        super.onLoadCompleted();
        BootTimeUtil.logEndTime(getClass().getSimpleName());
    }

    @Override
    protected void fillView(CustomerSearchVo customerSearchVo) {
        // 刷新客源部分
        int total = 0;
        // getRefreshPresent returns mCustomPresent, so this block runs on every load.
        if (getRefreshPresent() == mCustomPresent) {
            // Prefers the customer list and falls back to the dealed-customer list only when the
            // first is missing or empty; when both are, the list is filled with null and the total
            // stays 0. Example: customer has no rows and dealedCustomer has rows with total 3, so
            // those rows show and the toast reads 共3个客源.
            if (customerSearchVo.customer != null && CollectionUtil.isNotEmpty(customerSearchVo.customer.voList)) {
                mCustomPresent.fillView(customerSearchVo.customer);
                total = customerSearchVo.customer.total;
            } else if (customerSearchVo.dealedCustomer != null &&
                    CollectionUtil.isNotEmpty(customerSearchVo.dealedCustomer.voList)) {
                mCustomPresent.fillView(customerSearchVo.dealedCustomer);
                total = customerSearchVo.dealedCustomer.total;
            } else {
                mCustomPresent.fillView(null);
                total = 0;
            }
        }
        if (isVisibleToUsers) {
            ToastUtilWrapper.toast("共" + total + "个客源");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisibleToUsers = true;
        } else {
            isVisibleToUsers = false;
        }
    }

    @Override
    public void onRefresh() {
        // beforeRefresh runs on the list presenter before the base class starts the reload.
        getRefreshPresent().beforeRefresh();
        super.onRefresh();
    }


    private ListRefreshPresenter getRefreshPresent() {
        return mCustomPresent;
    }

    /**
     * @param customerVo 长按的客源
     * @return true 消耗事件, false 不消耗事件
     */
    private boolean onCustomerItemLongClick(final CustomerVo customerVo) {
        // Every path returns true, so a long press is always consumed, even when no menu appears
        // for a null row or for a manager.
        if (customerVo == null) {
            return true;
        }
        if (CommonMethodRouterUtil.isManager()) {
            return true;
        }
        // The second entry's label depends on isAttention, and the which value in the click
        // handler matches these indices: 0 marks the customer invalid, 1 toggles follow.
        CharSequence[] items = {getPluginContext().getResources().getString(R.string.cu_invalid_customer),
                getPluginContext().getResources().getString(customerVo.isAttention ? R.string.cu_not_follow :
                        R.string.cu_cancel_not_follow)};
        MyAlertDialog dialog = new MyAlertDialog(getActivity(), getPluginContext());
        dialog
                .setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.cu_operation)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        switch (which) {
                            case 0:
                                showInvalidCustomerDialog(R.string.cu_invalid_customer_reason, customerVo.id);
                                break;
                            case 1:
                                // A followed customer goes to the unfollow screen and the list
                                // reloads later in onActivityResult; otherwise the not-follow
                                // state is cancelled directly by a request.
                                if (customerVo.isAttention) {
                                    // Request code UnFollowActivity.NOMAINTAIN_REQUEST_CODE must
                                    // match the check in onActivityResult, or the list will not
                                    // reload after unfollowing.
                                    CustomerBusUtil.startUnFollowActivityForResult(getContext(), UnFollowActivity.NOMAINTAIN_REQUEST_CODE, customerVo);
                                } else {
                                    mProgressBar.show();
                                    ServiceGenerator.createService(CustomerApi.class)
                                            .cancelCustomerNomaintain(customerVo.id)
                                            .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                                                @Override
                                                public void onResponse(Result result, Response<?> response, Throwable
                                                        t) {
                                                    super.onResponse(result, response, t);
                                                    // dataCorrect is read after super.onResponse has
                                                    // run; on success the progress bar stays up until
                                                    // delayRefresh dismisses it.
                                                    if (dataCorrect) {
                                                        ToastUtilWrapper.toast("取消暂不关注成功");
                                                        delayRefresh();
                                                    } else {
                                                        mProgressBar.dismiss();
                                                    }
                                                }
                                            });
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
        return true;
    }

    private void showInvalidCustomerDialog(int invalidCustomerDialogTitle, final String customerId) {
        Resources resources = LibConfig.getContext().getResources();
        // Reasons come from a string array, and the row the user picks is sent as a one-based
        // code.
        List list = Arrays.asList(resources.getStringArray(R.array.cu_invalid_customer_reason_list));

        PluginDialogContext pluginDialogContext = new PluginDialogContext(getActivity(), getPluginContext());
        DialogUtils.showListDialog(pluginDialogContext, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                //无效客源
                mProgressBar.show();
                ServiceGenerator.createService(CustomerApi.class)
                        .setCustomerInvalid(customerId, (position + 1) + "")
                        .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast("设置无效成功");
                                    delayRefresh();
                                } else {
                                    mProgressBar.dismiss();
                                }
                            }
                        });
            }
        });
    }

    private void delayRefresh() { // 延迟后关闭进度条并刷新列表
        // Waits 1500 ms, then hides the progress bar and calls onRefresh, so both success paths
        // share one delayed reload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressBar.dismiss();
                onRefresh();
            }
        }, 1500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return to the unfollow request code reloads the list; any other result
        // is ignored.
        if (requestCode == UnFollowActivity.NOMAINTAIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            delayRefresh();
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }

    public void onTabMoved(boolean isMovedLeft) {
        // Closes the tab group's open popups when the tab moves right; the null check covers calls
        // made before initView has found the group.
        if (!isMovedLeft && mSelectionTabGroup != null) {
            mSelectionTabGroup.closeAllWindow();
        }
    }
}
