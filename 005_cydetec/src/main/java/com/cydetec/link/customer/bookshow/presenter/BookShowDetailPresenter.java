/*
 * Drives the detail screen of a house-viewing appointment: it binds the views under the activity's
 * content root, fills them from a BookShowDetailVo, and runs the server calls that start, finish,
 * cancel and delete the appointment. The hosting activity builds the presenter after its content
 * view is set, then calls the fill and set methods to draw the screen. The action methods show a
 * confirmation dialog or progress bar and enqueue a BookShowApi call. On success they set
 * RESULT_OK and then either refresh the activity through onRefresh or finish it. Finishing a
 * viewing leads into follow-up dialogs for adding the customer or recording the visit.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.view.fulllist.FullListView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.MeetPlaceMapActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowDetailHouseAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.AreaLocationVo;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.util.BookShowContactUtil;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerMethodRouterUtil;
import com.cydetec.link.customer.common.utils.InputVisitHelper;
import com.cydetec.link.customer.common.utils.map.MapMarkerItem;
import com.cydetec.link.customer.common.utils.map.MeetPlaceMapFragment;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseListVo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class BookShowDetailPresenter {

    /**
     * One progress bar is shared by all requests that show it, so every callback that shows it
     * dismisses it again in onResponse.
     */
    private MyProgressBar mProgressBar;
    /**
     * Kept in a field, unlike most calls here, so cancelRequest can cancel the house-position
     * lookup started by showMapView.
     */
    private HttpCall<Result<ListVo<AreaLocationVo>>> housePositionCall;
    /**
     * Holds the call made by showDeleteInvalidScheduleDialog so cancelRequest can cancel it.
     */
    private HttpCall<Result> deleteBookShowCall;

    private ViewHolder mViewHolder;
    private PluginBaseLinkActivity mActivity;
    /**
     * The adapter is created once in the constructor and reused; setHouses replaces its data
     * rather than creating a new adapter.
     */
    BookShowDetailHouseAdapter mHouseAdapter;
    private BookShowApi mBookShowApi;

    /**
     * The root view is taken as the first child of android.R.id.content, so the activity must have
     * called setContentView before this runs. Building the ViewHolder also commits the map
     * fragment transaction, so construction has to happen while the activity can still commit
     * fragment transactions.
     */
    public BookShowDetailPresenter(PluginBaseLinkActivity activity) {
        mActivity = activity;
        mViewHolder = new ViewHolder(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        mHouseAdapter = new BookShowDetailHouseAdapter(activity);
        mViewHolder.mLvHouses.setAdapter(mHouseAdapter);
        mProgressBar = new MyProgressBar(mActivity);
        mBookShowApi = ServiceGenerator.createService(BookShowApi.class);
    }

    /**
     * Builds a two-colour title from the house-section string plus a count suffix, then hands the
     * list to the adapter. A null list counts as 0. For example, with three houses the text is the
     * title followed by " · 3套": the title part gets main_text and everything from titleLength to
     * the end gets main_text_sub.
     */
    private void setHouses(List<BookShowHouseListVo> houses) {
        String countStr = " · " + (houses == null ? 0 : houses.size()) + "套";
        SpannableString spannableString = new SpannableString(UIUtils.getString(R.string.cu_bookshow_house_title) + countStr);
        // The title length marks where the first span ends and the second begins, so it is
        // measured on the title alone, without the count suffix.
        int titleLength = UIUtils.getString(R.string.cu_bookshow_house_title).length();
        spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text)),
                0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text_sub)),
                titleLength, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewHolder.mTvHousesTitle.setText(spannableString);
        mHouseAdapter.setData(houses);
    }

    /**
     * Looks up the views once so the presenter's methods can reach them directly, and places the
     * meeting-place map fragment into fl_map_container.
     */
    public class ViewHolder {
        private LinkTitleBar mTitleBar;    // 标题栏
        private TextView mTvStatus; // 客户状态
        private TextView mTvName; // 客户姓名
        private ImageView mBtnMsg; // 消息
        private ImageView mBtnCall;// 电话
        private TextView mTvTime;   // 看房时间
        private TextView mTvVisitLocation; // 会面地点
        private TextView mTvRemark; // 备注
        private TextView mTvHousesTitle; // 看的房源标题
        private FullListView mLvHouses; // 所看房源列表
        private LinearLayout mLayoutStepTags;//添加积极性标签

        private LinearLayout mLayoutMeetPlace;//见面地址
        private ViewGroup mLayoutMap;//地图布局


        private MeetPlaceMapFragment mMapFragment;
        private LinearLayout mMapTitle;

        private RelativeLayout mLayoutMoreHouse;
        private TextView mTvSuggestion;

        /**
         * The views are looked up before the fragment is added; the fragment's container is looked
         * up by ID when the transaction runs, not through these fields.
         */
        public ViewHolder(View rootView) {
            initSelfView(rootView);
            initMapFragment();
        }

        private void initSelfView(View rootView) {
            mTitleBar = (LinkTitleBar) rootView.findViewById(R.id.title_bar);
            mTvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            mTvName = (TextView) rootView.findViewById(R.id.tv_name);
            mBtnMsg = (ImageView) rootView.findViewById(R.id.btn_msg);
            mBtnCall = (ImageView) rootView.findViewById(R.id.btn_call);
            mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
            mTvVisitLocation = (TextView) rootView.findViewById(R.id.tv_visit_location);
            mTvRemark = (TextView) rootView.findViewById(R.id.tv_remark);
            mTvHousesTitle = (TextView) rootView.findViewById(R.id.tv_houses_title);
            mLvHouses = (FullListView) rootView.findViewById(R.id.lv_houses);
            mLayoutMeetPlace = (LinearLayout) rootView.findViewById(R.id.ll_meet_place);
            mLayoutMap = (ViewGroup) rootView.findViewById(R.id.ll_map_layout);
            mMapTitle = (LinearLayout) rootView.findViewById(R.id.ll_map_layout_tittle);

            mLayoutMoreHouse = (RelativeLayout) rootView.findViewById(R.id.rl_suggest_house_entry);
            mTvSuggestion = (TextView) rootView.findViewById(R.id.tv_suggestion);
            mLayoutStepTags = (LinearLayout) rootView.findViewById(R.id.ll_customer_tags);
        }

        private void initMapFragment() {
            mMapFragment = MeetPlaceMapFragment.newInstance();
            // replace rather than add, so the container ends up holding only this fragment
            // instance.
            mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_container, mMapFragment).commit();
        }
    }

    /**
     * Setting a meeting place also reveals its row, which the layout otherwise leaves in its own
     * initial visibility.
     */
    public void setMeetPlace(String place) {
        mViewHolder.mLayoutMeetPlace.setVisibility(View.VISIBLE);
        mViewHolder.mTvVisitLocation.setText(place);
    }

    /**
     * Formats a confirmed slot as start date and time, then end time only. For example, a slot
     * from 14:00 to 15:30 renders the field as "MM-dd 14:00 — 15:30", with the month and day taken
     * from start.
     */
    public void setMeetTime(long start, long end) {
        String prefix = UIUtils.getString(R.string.cu_look_house_time);
        String field = DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(start));
        field += " — " + DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(end));
        setMeetTime(prefix, field);
    }


    /**
     * Handles drafts whose times may be unset, treating 0 as a missing value. If both are 0, the
     * prefix switches to the no-time string with an empty field. Otherwise a missing side is shown
     * as "未填" in place of its time, and when both are present the start date and time and the end
     * time are joined.
     */
    public void setDraftMeetTime(long start, long end) {
        String prefix;
        String field;
        if (start == 0 && end == 0) {
            prefix = UIUtils.getString(R.string.cu_arrange_time_null);
            field = "";
        } else {
            prefix = UIUtils.getString(R.string.cu_look_house_time);
            if (start == 0) {
                field = " 未填 —" + DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(end));
            } else if (end == 0) {
                field = DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(start));
                field += " — 未填";
            } else {
                field = DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(start));
                field += "—" + DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(end));
            }
        }

        setMeetTime(prefix,field);
    }

    /**
     * Shows the customer's preferred period. Index 0 shows the array entry alone with no date; any
     * other index puts the date as "MM/dd" before the entry. The index must lie within the
     * cu_book_time array, or the lookup throws.
     */
    public void setMeetPeriod(long date, int index) {
        String[] periods = UIUtils.getStringArray(R.array.cu_book_time);
        String prefix = UIUtils.getString(R.string.cu_bookshow_hope_time);
        String field;
        if (index == 0) {
            field = periods[index];
        } else {
            field = DateUtil.getSafeSimpleDateFormat("MM/dd").format(new Date(date)) + periods[index];
        }
        setMeetTime(prefix, field);
    }

    /**
     * Shared by the other time setters: the prefix is coloured main_text_sub and the field white,
     * split at prefix.length().
     */
    public void setMeetTime(String prefix, String field) {
        String visitTime = prefix + field;
        SpannableString spannableString = new SpannableString(visitTime);
        spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text_sub)),
                0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.white)),
                prefix.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewHolder.mTvTime.setText(spannableString);
    }

    // 填写顶部客户信息及房源
    public void fillTopView(final BookShowDetailVo data) {
        mViewHolder.mTvName.setText(data.callName);
        // The name becomes a link to the customer detail screen only when the customer has already
        // been added, and it is then tinted with the main colour.
        if(data.customerAdded){
            mViewHolder.mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerDetailActivity.startActivity(mActivity, data.customerId);
                }
            });
            mViewHolder.mTvName.setTextColor(UIUtils.getColor(R.color.main_color));
        }
        // The tag row is cleared first so that calling fillTopView again, for example after a
        // refresh, does not stack duplicate tags.
        mViewHolder.mLayoutStepTags.removeAllViews();
        // The delegate-count tag appears only for a non-zero count; the number is put into the
        // cu_delegate_times pattern with MessageFormat.
        if (data.delegateNum != 0) {
            mViewHolder.mLayoutStepTags.addView(new TagColorView(mActivity)
                    .setTagText(MessageFormat.format(UIUtils.getString(R.string.cu_delegate_times), data.delegateNum))
                    .setTagTextColor(UIUtils.getColor(R.color.color_9297A6))
                    .setTagBorderColor(UIUtils.getColor(R.color.color_9297A6_10))
                    .setTagBackgroundColor(UIUtils.getColor(R.color.bg_title))
                    .build());
        }
        // The step tag is added only when step has non-blank text, and it is prefixed with the
        // step title string.
        if (!StringUtil.isBlanks(data.step)) {
            mViewHolder.mLayoutStepTags.addView(new TagColorView(mActivity)
                    .setTagText(UIUtils.getString(R.string.cu_bookshow_step_title) + data.step)
                    .setTagTextColor(UIUtils.getColor(R.color.color_9297A6))
                    .setTagBorderColor(UIUtils.getColor(R.color.color_9297A6_10))
                    .setTagBackgroundColor(UIUtils.getColor(R.color.bg_title))
                    .build());
        }

        mViewHolder.mBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call goes through BookShowContactUtil using the appointment id, not a phone
                // number held here.
                BookShowContactUtil.goToCall(mActivity, data.id);
            }
        });
        mViewHolder.mBtnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens only when isLj is set, using the ucid; otherwise a toast explains
                // that chat is unavailable.
                if (data.isLj) {
                    CommonMethodRouterUtil.goToChat(data.ucid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        });

        // The appointment id is passed as the dkID that the status link uses when it opens
        // customer input.
        setClientIsAdd(data.customerAdded, data.callName, data.id);
        //填入房源
        setHouses(data.houseData);
    }

    /**
     * After confirmation the invalid appointment is deleted. Whatever the server reports, the
     * callback sets RESULT_OK and finishes the screen once the toast is shown, so the caller
     * reloads either way.
     */
    public void showDeleteInvalidScheduleDialog(final String dkID) {
        MyAlertDialog alertDialog = new MyAlertDialog(mActivity);
        alertDialog.setMessage(R.string.cu_delete_date_waring).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProgressBar.show();
                        // Uses the shared mBookShowApi and stores the call in deleteBookShowCall
                        // so cancelRequest can reach it.
                        deleteBookShowCall = mBookShowApi.deleteBookShowSchedule(dkID);
                        deleteBookShowCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                super.onResponse(result, response, throwable);
                                mProgressBar.dismiss();
                                // dataCorrect is set by the LinkCallbackAdapter superclass during
                                // super.onResponse, which is why that call comes first.
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast(R.string.cu_success_tips);
                                } else {
                                    ToastUtilWrapper.toast(R.string.cu_fail_tips);
                                }
                                mActivity.setResult(Activity.RESULT_OK);
                                mActivity.finish();
                            }
                        });
                    }
                }).show();
    }

    /**
     * The draft is removed only after the user confirms; the cancel button just dismisses the
     * dialog.
     */
    public void showDeleteDraftScheduleDialog(final String dkId) {
        MyAlertDialog alertDialog = new MyAlertDialog(mActivity);
        alertDialog.setMessage(R.string.cu_delete_draft_tip)
                .setIcon(R.drawable.icon_alert_prompt)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleDraftRequest(dkId);
                    }
                })
                .show();
    }

    /**
     * Unlike the invalid-schedule delete, this finishes the screen only on success. On failure it
     * shows a toast and leaves the user on the draft.
     */
    private void deleDraftRequest(String dkId) {
        mProgressBar.show();
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        HttpCall<Result> httpCall = bookShowApi.removeBookShowDraft(dkId);
        httpCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                mProgressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(R.string.cu_success_tips);
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                } else {
                    ToastUtilWrapper.toast(R.string.cu_fail_tips);
                }
            }
        });
    }

    /**
     * Marks the viewing as finished on the server. On success it sets RESULT_OK but does not
     * finish the activity, because a follow-up dialog is shown next: add the customer if not yet
     * added, otherwise offer to record the visit.
     */
    public void finishBookShow(final BookShowDetailVo detailInfo) {
        mProgressBar.show();
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        HttpCall<Result> httpCall = bookShowApi.finishLookHouse(detailInfo.id);
        httpCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                mProgressBar.dismiss();
                if (dataCorrect) {
                    if (!detailInfo.customerAdded) {
                        showAddCustomerDialog(detailInfo.customerId, detailInfo.callName);
                    } else {
                        showBookShowInputDialog(detailInfo);
                    }
                    mActivity.setResult(Activity.RESULT_OK);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_fail_tips);
                }
            }
        });
    }

    /**
     * Has only a positive button, which opens customer input prefilled with the customer id and
     * name for a result.
     */
    private void showAddCustomerDialog(final String clientID, final String name) {
        MyAlertDialog alertDialog = new MyAlertDialog(mActivity);
        alertDialog.setMessage(R.string.cu_commit_look_house_tips)
                .setIcon(R.drawable.icon_alert_prompt)
                .setPositiveButton(R.string.cu_go_to_add_customer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomerInputReqVo reqVo = new CustomerInputReqVo();
                        reqVo.customerId = clientID;
                        reqVo.name = name;
                        // Request code BookShowDetailActivity.REQUEST_ADD_CUSTOMER is also used by
                        // the status link in setClientIsAdd. Keep the two in step so one result
                        // handler covers both entry points.
                        CustomerInputActivity.startActivityForResult(mActivity, reqVo, BookShowDetailActivity.REQUEST_ADD_CUSTOMER);
                    }
                }).show();
    }

    /**
     * Declining refreshes the screen through onRefresh so it shows the finished state; accepting
     * hands the appointment to InputVisitHelper to record the visit.
     */
    private void showBookShowInputDialog(final BookShowDetailVo detailInfo) {
        MyAlertDialog alertDialog = new MyAlertDialog(mActivity);
        alertDialog.setMessage(R.string.cu_commit_and_add_customer)
                .setIcon(R.drawable.icon_alert_prompt)
                .setNegativeButton(R.string.cu_not_commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.onRefresh();
                    }
                }).setPositiveButton(R.string.cu_continue_add_customer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputVisitHelper.inputVisit(mActivity, detailInfo);
                    }
                }).show();
    }

    /**
     * Starting is allowed only when the scheduled time is no later than two hours from now;
     * otherwise an informational dialog is shown and nothing is sent. Location permission is then
     * requested, and the server call runs only once it is granted.
     */
    public void startLookHouse(long time, final String dkID) {
        if (!isIn2Hours(time)) {
            DialogUtils.showComfirmDialog(mActivity, mActivity.getString(R.string.cu_start_look_house_tips), R.string.i_know, null);
            return;
        }
        PermissionHelper.requestLocation(mActivity, mActivity.getString(R.string.location), new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                mProgressBar.show();
                BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
                HttpCall<Result> httpCall = bookShowApi.startLookHouse(dkID);
                httpCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        mProgressBar.dismiss();
                        if (dataCorrect) {
                            // On success the screen reloads, the caller is told to refresh through
                            // RESULT_OK, and location upload is started through the customer
                            // method router.
                            mActivity.onRefresh();
                            mActivity.setResult(Activity.RESULT_OK);
                            CustomerMethodRouterUtil.startLocationUploadService();
                        } else {
                            ToastUtilWrapper.toast(R.string.cu_fail_tips);
                        }
                    }
                });
            }
        });
    }

    /**
     * The more-houses entry is shown only if a phone is present and the match call returns a
     * non-empty voList. Otherwise the entry is hidden, including when the request fails or returns
     * null data.
     */
    public void showIntentionHousesEntry(String clientID, String phone, final View.OnClickListener moreHousesClick) {
        if (!TextUtils.isEmpty(phone)) {//有电话来匹配房源
            CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
            customerApi.getMatchHouseCall(3, clientID, 30, 0).
                    enqueue(new LinkCallbackAdapter<Result<MatchHouseListVo<MatchHouseInfo>>>(mActivity) {
                        @Override
                        public void onResponse(Result<MatchHouseListVo<MatchHouseInfo>> result, Response<?> response, Throwable throwable) {
                            super.onResponse(result, response, throwable);
                            if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                                mViewHolder.mLayoutMoreHouse.setVisibility(View.VISIBLE);
                                mViewHolder.mLayoutMoreHouse.setOnClickListener(moreHousesClick);
                                mViewHolder.mTvSuggestion.setText(UIUtils.getString(R.string.cu_tv_more_available_house));
                            } else {
                                mViewHolder.mLayoutMoreHouse.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            mViewHolder.mLayoutMoreHouse.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the intention entry, this always shows the entry without a server check. Tapping it
     * opens a notice whose confirm button calls the supplied onOkClick.
     */
    public void showNearbyHouseEntry(final DialogInterface.OnClickListener onOkClick) {
        mViewHolder.mLayoutMoreHouse.setVisibility(View.VISIBLE);
        mViewHolder.mLayoutMoreHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAlertDialog(mActivity).setIcon(R.drawable.icon_alert_prompt)
                        .setMessage(R.string.cu_nearby_house_tips)
                        .setPositiveButton(R.string.i_know, onOkClick)
                        .show();
            }
        });
        mViewHolder.mTvSuggestion.setText(UIUtils.getString(R.string.cu_ai_suggestion_houses_near));
    }

    /**
     * An added customer is asked to confirm before visit input opens; a customer not yet added
     * gets the add-customer dialog instead.
     */
    public void showWaitingInputDialog(final BookShowDetailVo detailInfo) {
        if (detailInfo.customerAdded) {
            MyAlertDialog dialog = new MyAlertDialog(mActivity);
            dialog.setMessage(R.string.cu_go_to_input_activity)
                    .setIcon(R.drawable.icon_alert_prompt)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            InputVisitHelper.inputVisit(mActivity, detailInfo);
                        }
                    })
                    .show();
        } else {
            showAddCustomerDialog(detailInfo.customerId, detailInfo.callName);
        }
    }

    /**
     * The negative button's listener is empty; only the positive button carries the caller's
     * action.
     */
    public void showEditScheduleDialog(DialogInterface.OnClickListener listener) {
        MyAlertDialog alertDialog = new MyAlertDialog(mActivity);
        alertDialog.setMessage(R.string.cu_edit_schedule_tips)
                .setIcon(R.drawable.icon_alert_prompt)
                .setNegativeButton(R.string.cu_not_modify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.cu_continue_modify, listener).
                show();
    }

    /**
     * Cancels the appointment after confirmation, without a progress bar. On success it sets
     * RESULT_OK and finishes; on failure nothing is shown beyond what LinkCallbackAdapter itself
     * does.
     */
    public void cancelScheduleDialog(final String dkID) {
        MyAlertDialog alertDialog = new MyAlertDialog(mActivity);
        alertDialog.setMessage(R.string.cu_edit_schedule_tips)
                .setIcon(R.drawable.icon_alert_prompt)
                .setNegativeButton(R.string.cu_not_cancel_schedule, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.cu_can_cancel_schedule, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
                HttpCall<Result> httpCall = bookShowApi.cancelBookShowSchedule(dkID);
                httpCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(R.string.cu_success_tips);
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Compares time, in epoch milliseconds, against now plus two hours. For example, at 10:00 a
     * slot at 11:30 returns true and one at 12:30 returns false. Any past time also returns true.
     * The locale affects only calendar conventions, not the instant produced.
     */
    private boolean isIn2Hours(long time) {
        Calendar calendarNow = Calendar.getInstance(Locale.CHINA);
        calendarNow.add(Calendar.HOUR_OF_DAY, 2);
        long twoHour = calendarNow.getTimeInMillis();
        return time <= twoHour;
    }

    public void setRemark(String remark) {
        // A blank remark is replaced by the cu_nothing string, so the label is never followed by
        // empty text.
        if (StringUtil.isBlanks(remark)) {
            remark = UIUtils.getString(R.string.cu_nothing);
        }
        SpannableString rateString = new SpannableString(UIUtils.getString(R.string.cu_bookshow_remark) + remark);
        // The label part is main_text_sub and the remark part white, split at the label length,
        // the same scheme setMeetTime uses.
        rateString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_text_sub)), 0, UIUtils.getString(R.string.cu_bookshow_remark).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.white)), UIUtils.getString(R.string.cu_bookshow_remark).length(), rateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewHolder.mTvRemark.setText(rateString);
    }

    //地图展示
    public void showMapView(BookShowDetailVo detailInfo) {
        mViewHolder.mLayoutMap.setVisibility(View.VISIBLE);
        final ArrayList<MapMarkerItem> mapMarkerItems = new ArrayList<>();

        // The meeting point is added only when both coordinates are non-zero; a 0.0 latitude or
        // longitude is treated as missing. It is the only marker created with count 1 and the true
        // flag.
        if (!(detailInfo.latitude == 0.0 || detailInfo.longitude == 0.0)) {
            mapMarkerItems.add(new MapMarkerItem(detailInfo.latitude, detailInfo.longitude, detailInfo.meetAddrStr, 1, true));
        }


        // With no houses, the markers are pushed at once and no request is made, so the map shows
        // only the meeting point or nothing.
        if (CollectionUtil.isEmpty(detailInfo.houseData)) {
            mViewHolder.mMapFragment.notifyMarkers(mapMarkerItems);
        } else {
            // Builds a comma-separated ID list, for example IDs A and B give "A,B,", and the
            // substring then drops the trailing comma to give "A,B". The non-empty check above
            // guarantees at least one comma, so the substring range is valid.
            StringBuffer sb = new StringBuffer();
            for (BookShowHouseListVo bookShowHouseListVo : detailInfo.houseData) {
                sb.append(bookShowHouseListVo.houseInfo.houseID);
                sb.append(",");
            }

            housePositionCall = mBookShowApi.getHousePosition(sb.substring(0,sb.length()-1));
            housePositionCall.enqueue(new LinkCallbackAdapter<Result<ListVo<AreaLocationVo>>>(mActivity) {
                @Override
                public void onResponse(Result<ListVo<AreaLocationVo>> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // The response can arrive after the activity is destroyed; returning early
                    // keeps the callback from touching detached views and fragments.
                    if (mActivity.isDestroyed()) {
                        return;
                    }
                    if (dataCorrect) {
                        if (result.data != null && !TextUtils.isEmpty(result.data.prompt)) {//提示
                            ToastUtilWrapper.toast(result.data.prompt);
                        }
                        if (result.data != null && result.data.voList != null) {
                            for (AreaLocationVo areaLocationVo : result.data.voList) {
                                mapMarkerItems.add(new MapMarkerItem(areaLocationVo.latitude, areaLocationVo.longitude, areaLocationVo.name, areaLocationVo.count, false));
                            }
                            // The title opens the full map only once house positions have loaded,
                            // passing the same list that already holds the meeting marker and the
                            // house markers.
                            mViewHolder.mMapTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MeetPlaceMapActivity.startActivity(mActivity, mapMarkerItems);
                                }
                            });
                        }
                    }
                    // Runs on failure too, so the meeting-point marker still appears when the
                    // house lookup fails.
                    mViewHolder.mMapFragment.notifyMarkers(mapMarkerItems);
                }
            });
        }
    }

    /**
     * Only the two calls kept in fields can be cancelled here; the other requests in this class
     * are started from local variables.
     */
    public void cancelRequest() {
        if (housePositionCall != null) housePositionCall.cancel();
        if (deleteBookShowCall != null) deleteBookShowCall.cancel();
    }


    /**
     * For an added customer the status is plain text and any earlier click listener is cleared.
     * Otherwise the status is tinted and opens customer input from the book-show flow, passing the
     * appointment id and a request prefilled with the call name.
     */
    private void setClientIsAdd(boolean isAddCustomer, final String callName, final String dkID) {
        if (isAddCustomer) {
            mViewHolder.mTvStatus.setText(UIUtils.getString(R.string.cu_customer_added));
            mViewHolder.mTvStatus.setTextColor(UIUtils.getColor(R.color.main_text_sub));
            mViewHolder.mTvStatus.setOnClickListener(null);
        } else {
            mViewHolder.mTvStatus.setText(UIUtils.getString(R.string.cu_customer_not_added));
            mViewHolder.mTvStatus.setTextColor(UIUtils.getColor(R.color.main_color));
            mViewHolder.mTvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomerInputReqVo reqVo = new CustomerInputReqVo();
                    reqVo.name = callName;
                    // phoneType is sent as the string "1".
                    reqVo.phoneType = String.valueOf(1);
                    CustomerInputActivity.startActivityFromBookShow(mActivity, dkID, reqVo, BookShowDetailActivity.REQUEST_ADD_CUSTOMER);
                }
            });
        }
    }
}
