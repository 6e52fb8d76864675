/*
 * Shows one viewing appointment loaded by the "id" extra and builds the screen from its status.
 * getLinkCall supplies the request, and fillView takes the loaded BookShowDetailVo, using the
 * draft in its place when one exists. fillView hands the field display and dialogs to
 * BookShowDetailPresenter and sets the bottom buttons for each status. Buttons that open the
 * create, modify or add screens return through onActivityResult, which calls onRefresh on an OK
 * result. A modify result also re-arms the share dialog, which fillView opens at most once per
 * arming, 500 ms after filling.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.presenter.BookShowDetailPresenter;
import com.cydetec.link.customer.bookshow.view.BookShowShareDialog;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

@Route("lianjiaatom://customer/bookshowDetail")
public class BookShowDetailActivity extends PluginBaseLinkActivity<BookShowDetailVo> {

    /**
     * Request codes checked in onActivityResult: on RESULT_OK, 5 and 7 only refresh, while 6 also
     * re-arms the share dialog before refreshing.
     */
    public static final int REQUEST_CREATE_ARRANGE = 5;
    public static final int REQUEST_MODIFY_ARRANGE = 6;
    public static final int REQUEST_ADD_CUSTOMER = 7;
    private BottomBtnsLayout mBottomBtnLayout;
    private BookShowDetailPresenter mPresenter;
    /**
     * Whether fillView should open the share dialog. It starts from the "action" extra and is set
     * to true again after an OK modify result.
     */
    private boolean mNeedShareDialog;
    /**
     * Guard that stops a later fillView from reopening the share dialog. It becomes true when the
     * dialog is scheduled and is cleared only in the REQUEST_MODIFY_ARRANGE result branch.
     */
    private boolean isShowShareDialog = false;

    public static final int SHOW_NO_ENTRY = 0;
    /*显示意向房源入口*/
    public static final int SHOW_INTENTION_DISTRICT_ENTRY = 1;
    /*显示附近好房入口*/
    public static final int SHOW_NEARBY_HOUSE_ENTRY = 2;

    /**
     * Opens the screen without the share dialog, because "action" is passed as false.
     */
    public static void startActivity(Context context, String id) {
        startActivity(context, id, false);
    }

    public static void startActivity(Context context, String id, boolean action) {
        // With a null context or a null or empty id, the method returns and nothing is started or
        // reported.
        if (null == context || TextUtils.isEmpty(id)) {
            return;
        }

        Intent intent = new Intent(context, BookShowDetailActivity.class);
        // getLinkCall reads "id" to build the request, and initView reads "action" to set
        // mNeedShareDialog.
        intent.putExtra("id", id);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }


    /**
     * Fragment variant that sends the result back to the fragment. It never puts "action", so
     * initView's getBooleanExtra falls back to false and no share dialog opens on the first fill.
     */
    public static void startForResult(Fragment context, String id, int requestCode) {
        if (null == context || TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context.getContext(), BookShowDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_schdule_detail;
    }

    @Override
    protected HttpCall<Result<BookShowDetailVo>> getLinkCall() {
        return ServiceGenerator.createService(BookShowApi.class).getBookShowDetail(
                getIntent().getStringExtra("id"));
    }

    @Override
    protected void initView(View rootView) {
        // The presenter is created here because fillView and onDestroy both call it.
        mPresenter = new BookShowDetailPresenter(this);
        mBottomBtnLayout = findViewById(R.id.button_layout);
        // Defaults to false when the extra is absent, as happens with startForResult.
        mNeedShareDialog = getIntent().getBooleanExtra("action", false);
    }

    @Override
    protected void fillView(@NonNull BookShowDetailVo data) {
        // When a draft exists, the draft replaces the loaded object for everything below,
        // including the status switch and the share dialog.
        if (data.hasDraft) {
            data = data.draft;
        }
        mPresenter.fillTopView(data);

        // Clears the earlier buttons so that a repeated fillView does not stack a second set on
        // top of the first.
        mBottomBtnLayout.removeAllBtn();
        // A final copy is needed because the anonymous listeners below capture it, and data itself
        // was reassigned above.
        final BookShowDetailVo detailVo = data;
        // Each status picks its own time source. ARRANGED, VISITING, default and the cancelled or
        // expired group use scheduleStartTime and scheduleEndTime. END and WAITING_INPUT use
        // startTime and endTime. AGENT_DRAFT uses setDraftMeetTime. The waiting-to-arrange group
        // shows generalDate and generalTime, with no place or map.
        switch (data.status) {
            case BookShowDetailVo.STATUS_ARRANGED:
                mPresenter.showIntentionHousesEntry(data.customerId, data.suggestTime, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every click handler in this method first asks the analytics bridge. A
                        // return value of 1 ends the handler before it does its own work.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        MatchHouseActivity.startActivity(BookShowDetailActivity.this, detailVo.customerId, detailVo.isLj, 1, 2);
                    }
                });
                mPresenter.setMeetTime(data.scheduleStartTime, data.scheduleEndTime);
                mPresenter.setMeetPlace(data.meetAddrStr);
                mPresenter.setRemark(data.userNote);
                mPresenter.showMapView(data);

                // This is the only status that adds left-side buttons, for cancel and share. The
                // right side holds the visit and edit actions.
                mBottomBtnLayout.addLeftBtn(R.drawable.cu_ic_cancel, R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        mPresenter.cancelScheduleDialog(detailVo.id);
                    }
                });
                mBottomBtnLayout.addLeftBtn(R.drawable.cu_ic_share, R.string.share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        showShareDialog(detailVo);
                    }
                });
                mBottomBtnLayout.addRightBtn(R.string.cu_start_visit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        mPresenter.startLookHouse(detailVo.scheduleStartTime, detailVo.id);
                    }
                });
                mBottomBtnLayout.addRightBtn(R.string.cu_edit_arrange, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // Editing first goes through the presenter's confirmation dialog. The
                        // modify screen opens only from that dialog's button, using
                        // REQUEST_MODIFY_ARRANGE, so its OK result refreshes the screen and brings
                        // the share dialog back.
                        mPresenter.showEditScheduleDialog(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                ModifyBookShowActivity.startActivityForResult(BookShowDetailActivity.this, detailVo, REQUEST_MODIFY_ARRANGE, 1);
                            }
                        });
                    }
                });
                break;
            case BookShowDetailVo.STATUS_END:
                mPresenter.setMeetTime(data.startTime, data.endTime);
                mPresenter.setMeetPlace(data.meetAddrStr);
                mPresenter.showMapView(data);
                mBottomBtnLayout.addRightBtn(R.string.cu_complete_and_query_history, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // When customerAdded is false, the button shows the lost-customer toast
                        // instead of opening the customer detail.
                        if (detailVo.customerAdded) {
                            CustomerDetailActivity.startActivity(BookShowDetailActivity.this, detailVo.customerId);
                        } else {
                            ToastUtilWrapper.toast(getResources().getString(R.string.cu_customer_lost));
                        }
                    }
                });
                break;
            case BookShowDetailVo.STATUS_WAITING_INPUT:
                mPresenter.setMeetTime(data.startTime, data.endTime);
                mPresenter.setMeetPlace(data.meetAddrStr);
                mPresenter.setRemark(data.userNote);
                mPresenter.showMapView(data);
                mBottomBtnLayout.addRightBtn(R.string.cu_go_add_customer, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // The fields were filled from startTime and endTime above. This button
                        // refills them from the schedule times before the presenter shows the
                        // waiting-input dialog.
                        mPresenter.setMeetTime(detailVo.scheduleStartTime, detailVo.scheduleEndTime);
                        mPresenter.setRemark(detailVo.userNote);
                        mPresenter.setMeetPlace(detailVo.meetAddrStr);
                        mPresenter.showMapView(detailVo);
                        mPresenter.showWaitingInputDialog(detailVo);
                    }
                });
                break;
            case BookShowDetailVo.STATUS_VISITING:
                mPresenter.setMeetTime(data.scheduleStartTime, data.scheduleEndTime);
                mPresenter.setMeetPlace(data.meetAddrStr);
                mPresenter.setRemark(data.userNote);
                mPresenter.showMapView(data);
                // The presenter wires this dialog listener to the nearby-house entry. Its button
                // dismisses the dialog and then opens the modify screen, passing 2 as the last
                // argument, the same value used by the edit button below.
                mPresenter.showNearbyHouseEntry(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                        ModifyBookShowActivity.startActivityForResult(BookShowDetailActivity.this, detailVo, REQUEST_MODIFY_ARRANGE, 2);
                    }
                });
                mBottomBtnLayout.addRightBtn(R.string.cu_complete_visit_and_commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        mPresenter.finishBookShow(detailVo);
                    }
                });
                mBottomBtnLayout.addRightBtn(R.string.cu_edit_arrange, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        ModifyBookShowActivity.startActivityForResult(BookShowDetailActivity.this, detailVo, REQUEST_MODIFY_ARRANGE, 2);
                    }
                });
                break;
            // Java uses default only when no case matches, so its place in the middle of the
            // switch has no effect. It matches ARRANGED except that it has no left cancel and
            // share buttons.
            default:
                mPresenter.showIntentionHousesEntry(data.customerId, data.suggestTime, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        MatchHouseActivity.startActivity(BookShowDetailActivity.this, detailVo.customerId, detailVo.isLj, 1, 2);
                    }
                });
                mPresenter.setMeetTime(data.scheduleStartTime, data.scheduleEndTime);
                mPresenter.setMeetPlace(data.meetAddrStr);
                mPresenter.setRemark(data.userNote);
                mPresenter.showMapView(data);
                mBottomBtnLayout.addRightBtn(R.string.cu_start_visit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        mPresenter.startLookHouse(detailVo.scheduleStartTime, detailVo.id);
                    }
                });
                mBottomBtnLayout.addRightBtn(R.string.cu_edit_arrange, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        mPresenter.showEditScheduleDialog(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                ModifyBookShowActivity.startActivityForResult(BookShowDetailActivity.this, detailVo, REQUEST_MODIFY_ARRANGE, 1);
                            }
                        });
                    }
                });
                break;
            // A draft shows its time through setDraftMeetTime. From here the user can either go on
            // to the modify screen or delete the draft.
            case BookShowDetailVo.STATUS_AGENT_DRAFT:
                mPresenter.setDraftMeetTime(data.scheduleStartTime, data.scheduleEndTime);
                mPresenter.setMeetPlace(data.meetAddrStr);
                mPresenter.setRemark(data.userNote);
                mPresenter.showMapView(data);
                mBottomBtnLayout.addRightBtn(R.string.cu_still_arrange_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        ModifyBookShowActivity.startActivityForResult(BookShowDetailActivity.this, detailVo, REQUEST_MODIFY_ARRANGE, 0);
                    }
                });
                mBottomBtnLayout.addRightBtn(R.string.cu_delete_date, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        if (detailVo.status == BookShowDetailVo.STATUS_AGENT_DRAFT) {
                            mPresenter.showDeleteDraftScheduleDialog(detailVo.id);
                        } else {
                            ToastUtilWrapper.toast(getResources().getString(R.string.cu_draft_can_not_delete));

                        }
                    }
                });
                break;
            case BookShowDetailVo.STATUS_BROKER_CANCEL:
            case BookShowDetailVo.STATUS_CLIENT_CANCEL:
            case BookShowDetailVo.STATUS_PAST_DUE:
            case BookShowDetailVo.STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE:
            case BookShowDetailVo.STATUS_CLIENT_CANCEL_AFTER_AGENT_RECEIVE:
                // All cancelled and expired statuses share one layout: the fields and the map,
                // plus a single delete button.
                mPresenter.setMeetTime(data.scheduleStartTime, data.scheduleEndTime);
                mPresenter.setMeetPlace(data.meetAddrStr);
                mPresenter.setRemark(data.userNote);
                mPresenter.showMapView(data);
                //右侧只显示删除
                mBottomBtnLayout.addRightBtn(R.string.cu_delete_date, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        mPresenter.showDeleteInvalidScheduleDialog(detailVo.id);
                    }
                });
                break;
            case BookShowDetailVo.STATUS_WAITING_ARRANGE:
            case BookShowDetailVo.STATUS_RECEIVE_AND_WAITING_ARRANGE:
            case BookShowDetailVo.STATUS_RUSH_TO_ORDER_AND_WAITING_ARRANGE:
                // Before a schedule is arranged, only the general date, the general time and the
                // remark are shown. There is no meeting place and no map.
                mPresenter.setMeetPeriod(data.generalDate, data.generalTime);
                mPresenter.setRemark(data.userNote);
                mBottomBtnLayout.addRightBtn(R.string.cu_bookshow_arrange, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // Creating the schedule uses REQUEST_CREATE_ARRANGE, so an OK result only
                        // refreshes and does not re-arm the share dialog.
                        AddBookShowActivity.startActivityForResult(BookShowDetailActivity.this, detailVo.id, detailVo.customerId,
                                detailVo.ucid, detailVo.callName, REQUEST_CREATE_ARRANGE);
                    }
                });
                break;
        }
        // The dialog opens once per arming. For example, a launch with action=true schedules it on
        // the first fill and sets the guard, so a refresh after REQUEST_CREATE_ARRANGE skips it.
        // An OK modify result clears the guard, so the next fill schedules it again.
        if (mNeedShareDialog && !isShowShareDialog) {
            isShowShareDialog = true;
            showShareDialogDelay(data);
        }
    }

    private void showShareDialogDelay(final BookShowDetailVo data) {
        // When the layout has no handler, nothing is posted. The guard is already set, though, so
        // the dialog is not retried until a modify result re-arms it.
        if (mBottomBtnLayout != null && mBottomBtnLayout.getHandler() != null) {
            // The dialog is posted 500 ms after fillView instead of being shown at once.
            mBottomBtnLayout.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(data);
                }
            }, 500);
        }
    }

    private void showShareDialog(BookShowDetailVo vo) {
        // Nothing is added once the activity is finishing. commitAllowingStateLoss lets the
        // transaction go through without an exception even if the activity state has already been
        // saved. The dialog is added under the tag "shareDialog".
        if (!isFinishing())
            getSupportFragmentManager().beginTransaction().add(
                    BookShowShareDialog.newInstance(this, vo),
                    "shareDialog").commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to cancel its pending requests when the screen is destroyed.
        mPresenter.cancelRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers work. A cancelled or unknown result leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE_ARRANGE:
                case REQUEST_ADD_CUSTOMER:
                    onRefresh();
                    break;

                case REQUEST_MODIFY_ARRANGE:
                    // Both flags are set before onRefresh so that the next fillView sees an armed
                    // dialog with a cleared guard and opens the share dialog.
                    mNeedShareDialog = true;
                    isShowShareDialog = false;
                    onRefresh();
                    break;
            }
        }


    }

}
