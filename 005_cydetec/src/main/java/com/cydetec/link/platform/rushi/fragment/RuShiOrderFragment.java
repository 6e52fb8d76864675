/*
 * Shows the user's orders for one chosen day. A week calendar and a month calendar stay in step, a
 * header line gives statistics, and each list row can confirm a shoot, call the contact, cancel
 * the order or open its details. Day taps, the filter dialog, the retry view, order completion and
 * resume all go through loadData, which requests orders for a date and status filter and passes a
 * current reply to bindViews. mCurrDate and mOrderFilterStatus are the shared state behind those
 * reloads. mLoadSeq numbers each request so that only the newest reply is applied.
 */
package com.cydetec.link.platform.rushi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.LunarUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.RuShiApi;
import com.cydetec.link.platform.rushi.RushiOrderWebView;
import com.cydetec.link.platform.rushi.calenderview.CalendarPager;
import com.cydetec.link.platform.rushi.calenderview.CalendarView;
import com.cydetec.link.platform.rushi.calenderview.CellAdapter;
import com.cydetec.link.platform.rushi.model.CameramanOrderVo;
import com.cydetec.link.platform.rushi.model.RuShiOrderMyOrdersVo;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * 如式订单fragment
 */
public class RuShiOrderFragment extends BaseFragment implements OnItemClickListener<String> {
    /**
     * Tags that the row buttons pass to onItemClick to choose the action; they only need to match
     * the cases in its switch.
     */
    private static final String TAKE_PHOTOS = "TAKE_PHOTOS"; // 拍摄
    private static final String CALL_CONTACTS = "CALL_CONTACTS"; // 联系发布人
    private static final String CANCEL_ORDER = "CANCEL_ORDER"; // 取消单子

    // 订单状态参数
    private static final int FILTER_UNCOMPLETED = 0;
    private static final int FILTER_COMPLETED = 1;
    private static final int FILTER_CANCEL = 2;
    /**
     * Status filters sent to getMyOrderList. The filter dialog lists them as -1, 0, 1, 2 at
     * indices 0 to 3, so index equals value plus one in both directions.
     */
    private static final int FILTER_ALL = -1;
    /**
     * The selected day in epoch milliseconds, set to now in onCreate. Resume, the retry view, the
     * filter dialog and order completion reload with it, but only day cell taps and backToToday
     * change it; page swipes do not.
     */
    private long mCurrDate;
    private String TAG = "RuShiOrderFragment";
    /**
     * Created in onCreate before any view exists, so every loadData call can use it.
     */
    private RuShiApi service;
    private MyProgressBar mProgressBar;
    private ListView vScheduleList;
    private CalendarPager vWeekPager;
    private CalendarPager vMonthPager;
    private TextView vMonth;
    private TextView vListInfo;
    private View vNoNet;
    private View vNoData;
    private List<CameramanOrderVo> mOrderList;
    private BaseAdapter mScheduleListAdapter;
    /**
     * Holds one of the FILTER_ values; the constructor starts it at FILTER_ALL, so the first load
     * asks for every status.
     */
    private int mOrderFilterStatus;
    /**
     * Incremented by each loadData call; a reply whose captured number differs from it is stale
     * and is dropped.
     */
    private int mLoadSeq;

    public RuShiOrderFragment() {
        mOrderFilterStatus = FILTER_ALL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service, list and progress bar are built here because onCreateView and the first
        // loadData already use them.
        service = ServiceGenerator.createService(RuShiApi.class);
        mOrderList = new ArrayList<>();
        mCurrDate = System.currentTimeMillis();
        mProgressBar = new MyProgressBar(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_rs_order, container, false);
        // The status bar placeholder is made visible only from API 19 onward; on older versions it
        // keeps the visibility from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View vStatusBar = view.findViewById(R.id.statusbar);
            vStatusBar.setVisibility(View.VISIBLE);
        }

        // bindView must come first, because initViews uses the pagers, labels and list that it
        // looks up.
        bindView(view);
        initViews(view, inflater);
        // This load uses the current time rather than mCurrDate. onActivityCreated and onResume
        // load again right after it, and the sequence number lets only the last reply fill the
        // list.
        loadData(System.currentTimeMillis(), mOrderFilterStatus);
        return view;
    }

    private void bindView(View view) {
        vWeekPager = (CalendarPager) view.findViewById(R.id.calendar_week);
        vMonthPager = (CalendarPager) view.findViewById(R.id.calendar_month);
        vScheduleList = (ListView) view.findViewById(R.id.list);
        vMonth = (TextView) view.findViewById(R.id.tv_month);
        vNoNet = view.findViewById(R.id.view_no_net);
        vNoData = view.findViewById(R.id.ll_no_data);

        view.findViewById(R.id.tv_totoday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is treated as consumed and the
                // normal action is skipped; every click handler in this class makes the same
                // check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                backToToday();
            }
        });

        view.findViewById(R.id.btn_rushi_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showFilter();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(System.currentTimeMillis(), mOrderFilterStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(mCurrDate, mOrderFilterStatus);
    }

    /**
     * Resets the selected day to now before moving the calendars, so later reloads from resume,
     * the filter or the retry view also use today.
     */
    private void backToToday() {
        mCurrDate = System.currentTimeMillis();
        goToDate(mCurrDate);
    }

    /**
     * Moves both pagers to the given date, rewrites the month label as year and month, and
     * requests that day's orders. It leaves mCurrDate unchanged.
     */
    void goToDate(long date) {
        vWeekPager.setDisplayDate(date);
        vMonthPager.setDisplayDate(date);
        SimpleDateFormat format = DateUtil.getSafeSimpleDateFormat("yyyy年MM月");
        vMonth.setText(DateUtil.getDateString(date, format));
        loadData(date, mOrderFilterStatus);
    }


    @Override
    public void onItemClick(int position, String tag, View view) {
        // position comes from getView, so it is an adapter position; the ListView header needs no
        // offset here.
        CameramanOrderVo item = (CameramanOrderVo) mScheduleListAdapter.getItem(position);
        switch (tag) {
            case TAKE_PHOTOS:  // 拍摄
                // Orders with status 4, 5 or 101 are refused with a notice. Otherwise the confirm
                // dialog opens only when the order has a number.
                if (isUnavailableOrder(item.status)) {
                    ToastUtilWrapper.toast(R.string.rs_order_cancel_notice);
                    return;
                }
                if(!StringUtil.isEmpty(item.orderNo)) {
                    showAccomplishDiaog(item.orderNo);
                }
                break;
            case CALL_CONTACTS:  // 打电话联系人
                // A missing phone number gives a notice instead of opening the dialer.
                if(StringUtil.isEmpty(item.phone)) {
                    ToastUtilWrapper.toast(R.string.rs_order_notice_no_call);
                    return;
                }
                ContactUtil.goToCall(getContext(), item.phone);
                break;

            case CANCEL_ORDER:  // 取消订单
                // The same three statuses block cancelling. Cancelling happens on a web page at
                // cancelUrl, and nothing happens when that URL is empty; onResume reloads the list
                // after returning.
                if (isUnavailableOrder(item.status)) {
                    ToastUtilWrapper.toast(R.string.rs_order_accomplish_notice);
                    return;
                }
                if (!StringUtil.isEmpty(item.cancelUrl)) {
                    CommonWebViewActivity.startActivity(getActivity(), item.cancelUrl, UIUtils.getString(R.string.rs_order_cancel_why));
                }

                break;
            default:
                break;
        }

    }

    /**
     * Asks for confirmation, then marks the order complete on the server. On success it reloads
     * the selected day with the current filter so the row shows its new status.
     */
    private void showAccomplishDiaog(final String orderNo) {
        final MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
        myAlertDialog.setMessage(R.string.rs_order_accomplish_message).
                setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The dialog is closed before the request is sent, and the progress bar
                        // covers the wait until the reply.
                        myAlertDialog.dismiss();
                        HttpCall<Result> call = service.setOrderComlete(orderNo);
                        mProgressBar.show();
                        call.enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable error) {
                                // dataCorrect is computed by the base callback, so the super call
                                // has to run before it is read.
                                super.onResponse(result, response, error);
                                mProgressBar.dismiss();
                                if(this.dataCorrect) {
                                    ToastUtilWrapper.toast("操作成功");
                                    loadData(mCurrDate, mOrderFilterStatus);
                                }
                            }
                        });
                    }
                }).
                setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        myAlertDialog.dismiss();
                    }
                }).setIcon(R.drawable.icon_alert_prompt);
        myAlertDialog.show();
    }

    private void initViews(View view, LayoutInflater inflater) {
        // A single formatter is shared by both page listeners for the month label.
        final SimpleDateFormat format = DateUtil.getSafeSimpleDateFormat("yyyy年MM月");
        vMonth.setText(DateUtil.getDateString(mCurrDate, format));
        // The week pager gets mode 0 and the month pager gets mode 1. Each has its own cell
        // adapter, so each keeps track of its own highlighted cell.
        vWeekPager.setup(mCurrDate, 0, new MyCellAdaper(0));
        vWeekPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logg.d(TAG, "week calendar onPageSelected >> position="
                        + (position));
                CalendarView view = vWeekPager.getCurrView();
                if (view == null) {
                    return;
                }
                long date = view.getDisplayDate();
                vMonth.setText(DateUtil.getDateString(date, format));
                vMonthPager.setDisplayDate(date);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        vMonthPager.setup(mCurrDate, 1, new MyCellAdaper(1));
        vMonthPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CalendarView view = vMonthPager.getCurrView();
                if (view == null) {
                    return;
                }
                long date = view.getDisplayDate();
                Logg.d(TAG, "month calendar onPageSelected >> position="
                        + (position) + ",");
                vMonth.setText(DateUtil.getDateString(date, format));
                long currDate = view.getSelectDate();
                // getSelectDate is 0 when no day on this page was selected; the last cell's date
                // is then used so the week pager still gets a date to show.
                if (currDate == 0) {
                    // 未选中日期时取当前页最后一个日期
                    currDate = view.getDateOnView(view.getChildAt(view.getChildCount() - 1));
                }
                vWeekPager.setDisplayDate(currDate);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Both state views start hidden, and loadData hides them again before every request.
        vNoData.setVisibility(View.GONE);
        TextView tvNoData = findViewById(vNoData, R.id.tv_no_data);
        tvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_list_empty, 0, 0);
        tvNoData.setText(R.string.rs_order_nodata);
        vNoNet.setVisibility(View.GONE);
        // Tapping the no-network view hides it and retries the selected day with the current
        // filter.
        vNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                v.setVisibility(View.GONE);
                goToDate(mCurrDate);
            }
        });

        View listHeader = inflater.inflate(R.layout.rs_order_list_header, vScheduleList, false);
        // The header cannot be selected. It holds the statistics line, which stays hidden until
        // the first successful load.
        vScheduleList.addHeaderView(listHeader, null, false);

        vListInfo = findViewById(listHeader, R.id.tv_rs_order_statistics);
        vListInfo.setVisibility(View.GONE);


        // Rows read straight from mOrderList, which bindViews refills before notifying the
        // adapter; item ids are just the positions.
        mScheduleListAdapter = new BaseAdapter() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.rs_oder_item, parent, false);
                }

                CameramanOrderVo item = (CameramanOrderVo) getItem(position);
                TextView textView = (TextView) ((View)convertView.findViewById(R.id.item_re_swipe_3)).findViewById(R.id.tv_order_building_name);
                textView.setText(item.serviceTime);
                // Listeners are set again on every getView call, including for recycled rows, so
                // each button refers to the position currently shown.
                convertView.findViewById(R.id.iv_cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onItemClick(position, CANCEL_ORDER, v);
                    }
                });

                convertView.findViewById(R.id.iv_take_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onItemClick(position, TAKE_PHOTOS, v);
                    }
                });

                convertView.findViewById(R.id.iv_call_contractor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onItemClick(position, CALL_CONTACTS, v);
                    }
                });

                convertView.findViewById(R.id.rs_item_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The row body opens the order detail page, passing actionUrl under "url"
                        // and a fixed title under "title".
                        CameramanOrderVo clickedOrder = (CameramanOrderVo) getItem(position);
                        Intent intent = new Intent(getContext(), RushiOrderWebView.class);
                        intent.putExtra("url", clickedOrder.actionUrl);
                        intent.putExtra("title", UIUtils.getString(R.string.rs_job_detail_title));
                        getContext().startActivity(intent);
                    }
                });

                textView = (TextView) ((View)convertView.findViewById(R.id.item_re_swipe_3)).findViewById(R.id.tv_order_meet_place);
                textView.setText(StringUtil.trim(item.resblockName));
                textView = (TextView) convertView.findViewById(R.id.tv_order_status);
                textView.setText(StringUtil.trim(getOrderStatus(item.status)));
                View orderKey = convertView.findViewById(R.id.tv_order_tags);
                // The key tag is set to GONE explicitly when hasKey is false, because a recycled
                // row may still have it visible.
                orderKey.setVisibility(item.hasKey ? View.VISIBLE : View.GONE);

                return convertView;
            }

            @Override
            public int getCount() {
                return mOrderList.size();
            }

            @Override
            public Object getItem(int position) {
                return mOrderList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        vScheduleList.setAdapter(mScheduleListAdapter);
    }

    /**
     * 订单状态
     * @param status
     * @return
     */
    private String getOrderStatus(int status) {
        // Maps server status codes to display text. Any code outside 0 to 5 and 101 returns an
        // empty string, which leaves the status label blank.
        String content = "";
        switch (status) {
            case 0: // 待约拍
                content = getString(R.string.rs_order_start_0);
                break;

            case 1:  // 待拍摄
                content = getString(R.string.rs_order_start_1);
                break;

            case 2:  // 已签到
                content = getString(R.string.rs_order_start_2);
                break;

            case 3:  // 待分享
                content = getString(R.string.rs_order_start_3);
                break;

            case 4:  // 已完成
                content = getString(R.string.rs_order_start_4);
                break;
            case 5:  // 已取消
                content = getString(R.string.rs_order_start_5);
                break;

            case 101: // 拍摄待定
                content = getString(R.string.rs_order_start_101);
                break;

            default:
                break;
        }

        return content;
    }

    /**
     * 加载数据
     *
     * @param date
     */
    private void loadData(final long date, int status) {
        // Hides both state views and sends the request. A current reply either fills the list
        // through bindViews or, on a failed call, missing data or a detached fragment, sets the
        // no-network view as the list's empty view.
        vNoNet.setVisibility(View.GONE);
        vNoData.setVisibility(View.GONE);
        HttpCall<Result<RuShiOrderMyOrdersVo>> call = service.getMyOrderList(date, status);
        // Example: three quick loads get numbers 1, 2 and 3. If reply 2 arrives after reply 3, it
        // is dropped because mLoadSeq is already 3.
        final int seq = ++mLoadSeq;
        mProgressBar.show();
        call.enqueue(new LinkCallbackAdapter<Result<RuShiOrderMyOrdersVo>>(getContext()) {
            @Override
            public void onResponse(Result<RuShiOrderMyOrdersVo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // Once the fragment is destroyed its views must not be touched, so the reply is
                // ignored.
                if (RuShiOrderFragment.this.isDestroyed()) return;
                // Only the most recent request may update the list and statistics.
                if (seq != mLoadSeq) return;
                mProgressBar.dismiss();
                if (dataCorrect) {
                    // When data is missing or the fragment is detached, a toast is shown and
                    // control falls through to the no-network empty view below.
                    if (result.data == null || !RuShiOrderFragment.this.isAdded()) {
                        ToastUtilWrapper.toast(UIUtils.getString(R.string.data_empty));
                    }else {
                        bindViews(date, result.data);
                        return;
                    }
                }
                // Reached only when a result is not used. An empty view shows only while the
                // adapter has no rows, so rows from an earlier load stay on screen.
                vScheduleList.setEmptyView(vNoNet);
            }
        });
    }

    /**
     * 填充数据
     *
     * @param date
     * @param homeBeanMyOrders
     */
    private void bindViews(long date, RuShiOrderMyOrdersVo homeBeanMyOrders) {

        SimpleDateFormat sdf = DateUtil.getSafeSimpleDateFormat("MM月dd日");

        // The pending count is derived: with 10 total, 4 completed and 1 cancelled, it is 10 - 4 -
        // 1 = 5.
        int uncomplete = homeBeanMyOrders.totodalCount - homeBeanMyOrders.completeCount - homeBeanMyOrders.cancelCount;
        // The date part reads as the "today" label when date falls on the current day, and
        // otherwise as month and day in the MM月dd日 pattern.
        vListInfo.setText(StringUtil.getFromHtmlString(getString(R.string.rs_order_statistical_data),
                DateUtil.isSameDay(System.currentTimeMillis(), date) ?  UIUtils.getString(R.string.rs_order_time_today) :DateUtil.getDateString(date, sdf),
                homeBeanMyOrders.totodalCount, uncomplete, homeBeanMyOrders.completeCount, homeBeanMyOrders.cancelCount));

        vListInfo.setVisibility(View.VISIBLE);
        // The list is cleared before refilling. When there are no orders, the no-data view becomes
        // the empty view and appears in place of rows.
        mOrderList.clear();
        if(homeBeanMyOrders.orders == null || homeBeanMyOrders.orders.isEmpty()) {
            vScheduleList.setEmptyView(vNoData);
        }else {
            mOrderList.addAll(homeBeanMyOrders.orders);
        }
        // Without this the ListView would keep drawing the old rows.
        mScheduleListAdapter.notifyDataSetChanged();
    }

    /**
     * 弹起筛选
     */
    private void showFilter() {
        // The filter labels come from a string array resource; their order has to match the
        // FILTER_ values so that index equals value plus one.
        List<String> mFilters = Arrays.asList(UIUtils.getStringArray(R.array.rushi_filters));
        BaseDialogListAdapter<String> mServiceTypeAdapter = new BaseDialogListAdapter<String>(getActivity()) {
            @Override
            protected String getItemData(String s) {
                return s;
            }
        };
        // The second argument preselects the current filter; for example, FILTER_COMPLETED (1)
        // highlights index 2.
        final com.cydetec.alliance.common.dialog.BaseDialog<String> dialog = new com.cydetec.alliance.common.dialog.BaseDialog<String>(getActivity(), mFilters,
                mOrderFilterStatus + 1) {
            @Override
            protected BaseDialogListAdapter<String> initAdapter() {
                return mServiceTypeAdapter;
            }
        };
        dialog.setDialogItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String tag, View view) {
                // Subtracting 1 turns the tapped index back into a filter value. Any index outside
                // 0 to 3 matches no case, so the dialog only closes.
                switch (position - 1) {
                    case FILTER_ALL:
                        mOrderFilterStatus = FILTER_ALL;
                        loadData(mCurrDate, mOrderFilterStatus);
                        break;

                    case FILTER_UNCOMPLETED:
                        mOrderFilterStatus = FILTER_UNCOMPLETED;
                        loadData(mCurrDate, mOrderFilterStatus);
                        break;

                    case FILTER_COMPLETED:
                        mOrderFilterStatus = FILTER_COMPLETED;
                        loadData(mCurrDate, mOrderFilterStatus);
                        break;

                    case FILTER_CANCEL:
                        mOrderFilterStatus = FILTER_CANCEL;
                        loadData(mCurrDate, mOrderFilterStatus);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setHeightWrapContent(true);
        dialog.show();
    }

    /**
     * Codes 4, 5 and 101, which getOrderStatus labels as done, cancelled and pending, block both
     * the shoot and the cancel actions.
     */
    private boolean isUnavailableOrder(int status) {
        return status == 101 || status == 5 || status == 4;
    }

    /**
     * Draws and handles day cells for one pager. A mode 0 adapter pushes taps to the month pager,
     * and any other mode pushes them to the week pager.
     */
    private class MyCellAdaper implements CellAdapter {
        private SimpleDateFormat format;
        private View mLastSelectCell;
        private int mode;
        /**
         * One LunarUtil is reused for every cell; its date is reset before the lunar day is read.
         */
        private final LunarUtil lunar;

        public MyCellAdaper(int mode) {
            this.mode = mode;
            // The pattern "d" gives the day of the month without a leading zero, for example 5
            // rather than 05.
            format = new SimpleDateFormat("d");
            lunar = new LunarUtil(0L);
        }

        @Override
        public View createDayCell(CalendarView calendarView, View view,
                                  long date) {
            if (view == null) {
                view = getLayoutInflater(null).inflate(
                        R.layout.rs_calendar_day_cell, calendarView, false);
            }
            TextView tvDayNum = (TextView) view
                    .findViewById(R.id.tv_cell_day_num);
            TextView tvLunarDay = (TextView) view
                    .findViewById(R.id.tv_cell_day_lunar);
            tvDayNum.setText(format.format(date));
            lunar.setDate(date);
            tvLunarDay.setText(lunar.getChineseDay());

            // Cells outside the displayed month are disabled and not clickable, so only days of
            // the shown month can be picked.
            boolean isDisplayMonth = DateUtil.isSameMonth(date,
                    calendarView.getDisplayDate());
            view.setEnabled(isDisplayMonth);
            view.setActivated(isDisplayMonth);
            view.setClickable(isDisplayMonth);
            boolean isSameDay  = DateUtil.isSameDay(date, mCurrDate);
            view.setSelected(isSameDay);
            // Only the cell for mCurrDate inside the displayed month gets the green circle. It is
            // remembered as the last selected cell and sets the view's select date, which the
            // month page listener reads.
            if (isSameDay&& isDisplayMonth) {
                view.findViewById(R.id.v_circle_green).setVisibility(View.VISIBLE);
                mLastSelectCell = view;
                calendarView.setSelectDate(date);
            } else {
                view.findViewById(R.id.v_circle_green).setVisibility(View.INVISIBLE);
            }
            return view;
        }

        @Override
        public void onDayCellClick(long date, View view) {
            // Tapping the cell that is already highlighted does nothing, so the same day is not
            // requested again.
            if (view == mLastSelectCell) {
                return;
            }

            SimpleDateFormat format = DateUtil.getSafeSimpleDateFormat("yyyy年MM月");
            vMonth.setText(DateUtil.getDateString(date, format));
            view.findViewById(R.id.v_circle_green).setVisibility(View.VISIBLE);
            view.setSelected(true);
            view.setActivated(true);
            // The previously highlighted cell loses its circle and its selected state before the
            // new cell replaces it.
            if (mLastSelectCell != null) {
                mLastSelectCell.findViewById(R.id.v_circle_green).setVisibility(View.INVISIBLE);
                mLastSelectCell.setSelected(false);;
            }
            mLastSelectCell = view;
            // loadData receives date directly, so setting mCurrDate afterwards does not change
            // this request; later reloads use the new day.
            loadData(date, mOrderFilterStatus);
            mCurrDate = date;
            // Keeps the other calendar in step so that both pagers show the tapped day.
            if (mode == 0) {
                vMonthPager.setDisplayDate(date);
            } else {
                vWeekPager.setDisplayDate(date);
            }
        }
    }
}
