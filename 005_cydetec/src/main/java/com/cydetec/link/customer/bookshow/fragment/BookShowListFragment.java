/*
 * Shows a paged list of booking records that the adapter renders for one action status, with two
 * tab dropdowns that filter by schedule state and sort by action time or schedule start time. Each
 * page request goes through getLinkCall, which passes the current filter fields and paging values
 * to BookShowApi.getBookShowList. The listeners update those fields and call onRefresh, so the
 * next load uses the new filters. Tapping a row opens the detail screen for a result; the
 * adapter's callback can also start customer entry.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowListVo;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;

public class BookShowListFragment extends BaseLinkListFragment<BookShowListVo> implements BookShowListAdapter.Callback {
    /**
     * Request codes for startForResult; onActivityResult reacts only to
     * REQUEST_GO_BOOKSHOW_DETAIL.
     */
    public static final int REQUEST_GO_BOOKSHOW_DETAIL = 1;
    public static final int REQUEST_ADD_CUSTOMER = 9236;
    /**
     * Read from the "type" argument in initView; it is passed to both the adapter and every list
     * request.
     */
    private int mActionStatus;
    private SelectionTabGroup mTabGroup;
    private String mOrderByFilter;
    private String mOrderTypeFilter;
    private int mScheduleFilter;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_list_activity;
    }

    @Override
    protected HttpCall<Result<ListVo<BookShowListVo>>> getLinkCall(int start, int pageSize) {
        // Values are read at call time, so a refresh after a filter change fetches with the new
        // filters from the first page size requested by the base class.
        return ServiceGenerator.createService(BookShowApi.class)
                .getBookShowList(mActionStatus, mOrderTypeFilter, mScheduleFilter, mOrderByFilter, start, pageSize);
    }

    @Override
    protected BaseDataAdapter<BookShowListVo> createAdapter() {
        // mActionStatus must be set first; initView reads it from the arguments, with
        // BookShowDetailVo.ACTION_HANDLE when "type" is missing.
        return new BookShowListAdapter(getActivity(), mActionStatus, this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mTabGroup = rootView.findViewById(R.id.tab_group);
        // Set after super.initView, so anything that the base class runs inside super.initView
        // still sees the default value 0.
        mActionStatus = getArguments().getInt("type", BookShowDetailVo.ACTION_HANDLE);
        initFilterView();
    }

    private void initFilterView() {
        final String[] scheduleFilter = getResources().getStringArray(R.array.cu_book_schedule_filter);
        ListPopWindowFactory scheduleTime = new ListPopWindowFactory(mTabGroup, scheduleFilter, new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int selectIndex) {
                // Each index is matched to a position in the cu_book_schedule_filter array; an
                // index outside 0–3 falls back to SCHEDULE_ALL.
                int scheduleFilterTemp = BookShowListVo.SCHEDULE_ALL;
                switch (selectIndex) {
                    case 0:
                        scheduleFilterTemp = BookShowListVo.SCHEDULE_ALL;
                        break;
                    case 1:
                        scheduleFilterTemp = BookShowListVo.SCHEDULE_DRAFT;
                        break;
                    case 2:
                        scheduleFilterTemp = BookShowListVo.SCHEDULE_VALID;
                        break;
                    case 3:
                        scheduleFilterTemp = BookShowListVo.SCHEDULE_WAITING;
                        break;
                    default:
                        break;
                }
                // Reloads only when the value changes, so picking the entry that is already active
                // does not cause another request.
                if (scheduleFilterTemp != mScheduleFilter) {
                    mScheduleFilter = scheduleFilterTemp;
                    onRefresh();
                }
            }
        });
        scheduleTime.setDefaultAsFirstText(getString(R.string.cu_bookshow_status_order));
        scheduleTime.setDefaultIndex(0);
        // Matches the dropdown's default index 0, so the first request and the visible tab agree,
        // and choosing the first entry again causes no reload.
        mScheduleFilter = BookShowListVo.SCHEDULE_ALL;
        mTabGroup.addTab(scheduleTime);

        final String[] orderFilter = getResources().getStringArray(R.array.cu_book_order_filter);
        ListPopWindowFactory order = new ListPopWindowFactory(mTabGroup, orderFilter, new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int selectIndex) {
                // Indexes map to sort pairs: 0 is action time newest first, 1 is action time
                // oldest first, 2 is schedule start newest first and 3 is schedule start oldest
                // first. An unknown index keeps the index-0 pair.
                String orderBy = "broker_action_time";
                String orderType = "DESC";
                switch (selectIndex) {
                    case 0:
                        orderBy = "broker_action_time";
                        orderType = "DESC";
                        break;
                    case 1:
                        orderBy = "broker_action_time";
                        orderType = "ASC";
                        break;
                    case 2:
                        orderBy = "schedule_start_time";
                        orderType = "DESC";
                        break;
                    case 3:
                        orderBy = "schedule_start_time";
                        orderType = "ASC";
                        break;
                    default:
                        break;
                }
                // Both sort fields are compared, because two entries can share a column and differ
                // only in direction (for example indexes 0 and 1).
                if (!TextUtils.equals(orderBy, mOrderByFilter) || !TextUtils.equals(orderType, mOrderTypeFilter)) {
                    mOrderByFilter = orderBy;
                    mOrderTypeFilter = orderType;
                    onRefresh();
                }
            }
        });
        order.setDefaultAsFirstText(getString(R.string.cu_order));
        order.setDefaultIndex(0);
        // Matches the dropdown's default index 0, the same as the index-0 pair in the listener.
        mOrderByFilter = "broker_action_time";
        mOrderTypeFilter = "DESC";
        mTabGroup.addTab(order);
    }

    @Override
    protected void fillView(ListVo<BookShowListVo> listVo) {
        super.fillView(listVo);
    }

    @Override
    protected void onItemClick(View view, int selectPosition, BookShowListVo selectData) {
        // Started for a result so that onActivityResult can reload the list when the detail screen
        // returns RESULT_OK.
        BookShowDetailActivity.startForResult(this, selectData.id, REQUEST_GO_BOOKSHOW_DETAIL);
    }

    @Override
    public void addCustomer(String customerId, String name) {
        CustomerInputReqVo customerData = new CustomerInputReqVo();
        customerData.name = name;
        customerData.phoneType = String.valueOf(1);
        CustomerInputActivity.startActivityFromBookShow(this, customerId, customerData, REQUEST_ADD_CUSTOMER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen triggers a reload; cancelled returns and other
        // request codes leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GO_BOOKSHOW_DETAIL) {
                onRefresh();
            }
        }
    }
}
