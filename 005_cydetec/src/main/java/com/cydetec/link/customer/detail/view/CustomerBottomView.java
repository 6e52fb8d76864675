/*
 * Builds the bottom action bar of a customer detail screen from a CustomerInfoVo and wires each
 * button to checks, dialogs, network calls or screen launches. setCustomerInfo must run before any
 * button is tapped, because every click handler reads mCustomerInfo; it stores the record and
 * rebuilds the buttons, whose set depends on manager role, customer status, channel and flags on
 * the record. The more button opens a list dialog whose entries are filtered by flags on the
 * record and dispatched by tag in showMoreDialog. Results reach the host through CallBackListener,
 * and the host calls onDestroy to cancel a pending decoration report.
 */
package com.cydetec.link.customer.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogVo;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.InputVisitHelper;
import com.cydetec.link.customer.common.view.ContactDialog;
import com.cydetec.link.customer.common.view.ReportDecorationDialog;
import com.cydetec.link.customer.detail.activity.CustomerRecommendActivity;
import com.cydetec.link.customer.detail.model.CheckPhoneVo;
import com.cydetec.link.customer.detail.model.CustomerContactInfoVo;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.model.CustomerNewHouseConvertResult;
import com.cydetec.link.customer.detail.model.PhoneInfoVo;
import com.cydetec.link.customer.detail.model.ReportDecorationVo;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.model.CustomerUpdatePreInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Button bar for one customer record; it holds no buttons until setCustomerInfo is called.
 */
public class CustomerBottomView extends BottomBtnsLayout {

    /**
     * Compared with the customer's status in initBtn; when the status equals 4, the visit-input
     * and book-visit buttons are left out.
     */
    public static final int STAGE_DONE = 4;

    /**
     * Each tag links an entry in the more dialog to its case in showMoreDialog, so the values must
     * stay distinct. Interface fields are implicitly public static final, which lets them serve as
     * switch case labels.
     */
    private interface MORE_DIALOG_TAG {
        String MODIFY_INFORMATION = "MODIFY";
        String RECOMMEND_DETAIL = "DETAIL";
        String PUSH_NEW_HOUSE = "NEW_HOUSE";
        String ACCOMPANY_COOPERATION = "ACCOMPANY_COOPERATION";
        String REPORT_DECORATION = "REPORT_DECORATION";
        String TRANS_NEW_HOUSE_CUSTOMER = "NEW_HOUSE_CUSTOMER";
    }

    private CustomerInfoVo mCustomerInfo;
    private CallBackListener mCallBackListener;
    private Context mContext;
    /**
     * Copy of mCustomerInfo.status taken in setCustomerInfo; it is not refreshed if the record
     * changes later without another setCustomerInfo call.
     */
    private int mCustomerStatus;
    /**
     * Kept in a field so that onDestroy can cancel the request if it is still pending.
     */
    private HttpCall<Result> mReportDecorationCall;
    /**
     * Holds only the request from the most recent tap on the transfer entry; each tap replaces it.
     */
    private HttpCall<Result<CustomerContactInfoVo>> mGetCustomerMobileCall;

    public CustomerBottomView(Context context) {
        super(context);
        initView(context);
    }

    public CustomerBottomView(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomerBottomView(Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The stored context is used for dialogs, toasts and services, and it is cast to Activity for
     * screens started for a result, so the view needs an Activity context.
     */
    private void initView(Context context) {
        mContext = context;
    }

    /**
     * customerInfo must not be null, because its status is read at once. Calling this again
     * rebuilds the buttons for the new record.
     */
    public void setCustomerInfo(CustomerInfoVo customerInfo) {
        mCustomerInfo = customerInfo;
        mCustomerStatus = mCustomerInfo.status;
        initBtn();
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    /**
     * Example: a non-manager on the LINK channel, with a status other than 4 and isBookShow true,
     * gets more, input visit and contact through addLeftBtn, then book visit and remark through
     * addRightBtn. A manager gets only contact and remark, whatever the status or channel.
     */
    private void initBtn() {
        // Clearing first keeps repeated setCustomerInfo calls from stacking duplicate buttons.
        removeAllBtn();
        if (CommonMethodRouterUtil.isManager()) {
            addContact();
            addRemark();
        } else {
            if (mCustomerStatus == STAGE_DONE) {
                addMore();
                addContact();
                addRemark();
            } else {
                addMore();
                addInputVisit();
                addContact();
                if (PackageChannel.LINK.isCurrentChannel() && mCustomerInfo.isBookShow) {
                    addBookVisit();
                }
                addRemark();
            }
        }
    }

    private void addMore() {
        addLeftBtn(R.drawable.icon_more, R.string.more,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the handler ends before any action;
                        // every click handler in this view opens with the same guard.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        showMoreDialog();
                    }
                });
    }

    private void addInputVisit() {

        addLeftBtn(R.drawable.icon_input_visit, R.string.cu_input_visit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Checks run in order: visit permission, then the tracking event, then the
                        // follow check. So the event is posted even when the unfollowed toast
                        // follows, but not when permission is missing.
                        if (!mCustomerInfo.isVisitShowing) {
                            ToastUtilWrapper.toast(R.string.no_permission);
                            return;
                        }
                        CustomerDigStaticsManager.postCustomerDetailBookShowInput(mCustomerInfo.uid);
                        if (!mCustomerInfo.isAttention) {
                            ToastUtilWrapper.toast(R.string.cu_unfollow_hint);
                            return;
                        }
                        // The check is asynchronous, so the visit input opens only from its
                        // callback, if at all.
                        checkCellPhone();
                    }
                });
    }

    /**
     * Asks the server about the customer's phone and opens visit input only on a clear answer.
     * When dataCorrect is false after super.onResponse, nothing more happens here.
     */
    private void checkCellPhone() {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        customerApi.getCheckPhoneResult(mCustomerInfo.id).enqueue(
                new LinkCallbackAdapter<Result<CheckPhoneVo>>(mContext) {
                    @Override
                    public void onResponse(Result<CheckPhoneVo> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (dataCorrect) {
                            // Example: data present with result false opens visit input through
                            // InputVisitHelper; result true, or no data at all, shows the
                            // check-failed toast instead.
                            if (result.data != null && !result.data.result) {
                                InputVisitHelper.inputVisit(mContext, mCustomerInfo.uid, mCustomerInfo.id, mCustomerInfo.showingDelType);
                            } else {
                                ToastUtilWrapper.toast(R.string.cu_check_phone_failed);
                            }
                        }
                    }
                });
    }

    private void addContact() {

        addLeftBtn(R.drawable.cu_icon_contact, R.string.cu_go_to_contact,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The contact event is posted before the dialog opens. The dialog gets the
                        // delegation type, name, isLj flag, uid and id of the record.
                        CustomerDigStaticsManager.postCustomerDetailContact(mCustomerInfo.uid);
                        new ContactDialog(mContext, mCustomerInfo.getDigDelType(),
                                mCustomerInfo.name,
                                mCustomerInfo.isLj, mCustomerInfo.uid, mCustomerInfo.id
                        ).show();
                    }
                });
    }

    private void addBookVisit() {

        addRightBtn(R.string.cu_book_visit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Booking is gated by isVisitDaikan, a different flag from the
                        // isVisitShowing flag that gates visit input. The follow check comes after
                        // it.
                        if (!mCustomerInfo.isVisitDaikan) {
                            ToastUtilWrapper.toast(R.string.no_permission);
                            return;
                        }
                        if (!mCustomerInfo.isAttention) {
                            ToastUtilWrapper.toast(R.string.cu_unfollow_hint);
                            return;
                        }
                        // The cast throws ClassCastException unless the view was created with an
                        // Activity context. The request code 5 is passed through unchanged.
                        AddBookShowActivity.startActivityForResult((Activity) mContext,
                                mCustomerInfo.id, mCustomerInfo.uid, mCustomerInfo.name,
                                5);
                    }
                });
    }

    private void addRemark() {

        addRightBtn(R.string.cu_write_remark,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Remarks may only be written for customers that are followed; otherwise
                        // the builder is never created.
                        if (!mCustomerInfo.isAttention) {
                            ToastUtilWrapper.toast(R.string.cu_unfollow_hint);
                            return;
                        }
                        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(mContext)
                                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                                    @Override
                                    public void onConfirm(String text) {
                                        CustomerDigStaticsManager.postCustomerRemarkSave(mCustomerInfo.uid);
                                        CustomerApi customerServiceApi = ServiceGenerator.createService(CustomerApi.class);
                                        customerServiceApi.addCustomerRemark(mCustomerInfo.id, text)
                                                .enqueue(new LinkCallbackAdapter<Result>(mContext) {
                                                    @Override
                                                    public void onResponse(Result data, Response<?> response, Throwable throwable) {
                                                        super.onResponse(data, response, throwable);
                                                        // On success, shows the text the server put in
                                                        // data.error and tells the host through
                                                        // onDataChange, if a listener is set.
                                                        if (dataCorrect) {
                                                            ToastUtilWrapper.toast(data.error);
                                                            if (mCallBackListener != null) {
                                                                mCallBackListener.onDataChange();
                                                            }
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancelling the dialog only posts a tracking event; no
                                        // request is sent.
                                        CustomerDigStaticsManager.postCustomerRemarkCancel(mCustomerInfo.uid);
                                    }
                                });
                        // Title, hint and empty-input alert are all set before show, so the dialog
                        // opens with them.
                        builder.setTitle(getResources().getString(R.string.cu_write_remark));
                        builder.setHint(getResources().getString(R.string.cu_remark_hint));
                        builder.setEmptyAlertText(getResources().getString(R.string.cu_remark_null));
                        builder.show();
                    }
                });
    }

    /**
     * Entries appear in this order: modify, recommend detail, transfer to new-house customer, push
     * to new house, accompany cooperation, report decoration. Example: isModified true with every
     * other flag false on a non-LINK channel yields [modify, push to new house].
     */
    private List<ImgListDialogVo> getShowMoreOptions() {
        List<ImgListDialogVo> list = new ArrayList<>();
        if (mCustomerInfo.isModified) {
            list.add(new ImgListDialogVo(R.drawable.cu_modify, mContext.getString(R.string.cu_modify),
                    MORE_DIALOG_TAG.MODIFY_INFORMATION));
        }
        if (mCustomerInfo.isRecommend) {
            list.add(new ImgListDialogVo(R.drawable.cu_recommend_detail, mContext.getString(R.string.cu_recommend_detail),
                    MORE_DIALOG_TAG.RECOMMEND_DETAIL));
        }
        if (PackageChannel.LINK.isCurrentChannel() && mCustomerInfo.recommendPermission) {
            list.add(new ImgListDialogVo(R.drawable.cu_push_new_house, mContext.getString(R.string.cu_trans_new_house),
                    MORE_DIALOG_TAG.TRANS_NEW_HOUSE_CUSTOMER));
        }
        // The push entry is added with no condition, so the list always has at least one entry; it
        // shares its icon with the transfer entry.
        list.add(new ImgListDialogVo(R.drawable.cu_push_new_house, mContext.getString(R.string.cu_push_new_house),
                MORE_DIALOG_TAG.PUSH_NEW_HOUSE));
        // The accompany entry needs the LINK channel and a non-empty showAccompanyUrl, because
        // that URL is what the entry opens.
        if (PackageChannel.LINK.isCurrentChannel() && !TextUtils.isEmpty(mCustomerInfo.showAccompanyUrl)) {
            list.add(new ImgListDialogVo(R.drawable.cu_accompy_coopertaion, mContext.getString(R.string.cu_accompany_cooperation),
                    MORE_DIALOG_TAG.ACCOMPANY_COOPERATION));
        }

        if (mCustomerInfo.isDecoration) {
            list.add(new ImgListDialogVo(R.drawable.cu_icon_report_decorate, mContext.getString(R.string.cu_report_decorate),
                    MORE_DIALOG_TAG.REPORT_DECORATION));
        }
        return list;
    }

    private void showMoreDialog() {
        ImgListDialogBuilder dialog = new ImgListDialogBuilder(mContext, getShowMoreOptions());
        dialog.setImgListDialogCallback(new ImgListDialogBuilder.ImgListDialogCallback() {

            @Override
            public void onItemClick(View view, int position, ImgListDialogVo imgListDialogVo) {
                // Matches on the tag of the tapped entry; any other tag falls to default and does
                // nothing.
                switch (imgListDialogVo.tag) {
                    case MORE_DIALOG_TAG.MODIFY_INFORMATION:
                        // modifyCustomer only queues a request, so this event is posted right
                        // after the request starts, not after it returns.
                        modifyCustomer();
                        CustomerDigStaticsManager.postCustomerHouseDetailMoreDetailEvent(mCustomerInfo.uid, mCustomerInfo.getDigDelType());
                        break;
                    case MORE_DIALOG_TAG.ACCOMPANY_COOPERATION:
                        SchemeAction.doUriAction(getContext(), mCustomerInfo.showAccompanyUrl);
                        break;
                    case MORE_DIALOG_TAG.RECOMMEND_DETAIL:
                        // The recommend screen gets the customer id under the key "id".
                        Intent intent = new Intent(mContext, CustomerRecommendActivity.class);
                        intent.putExtra("id", mCustomerInfo.id);
                        mContext.startActivity(intent);
                        break;
                    // Push to new house needs two confirmations. Both buttons of the second dialog
                    // start the conversion: the negative one with isRetain false and the positive
                    // one with isRetain true.
                    case MORE_DIALOG_TAG.PUSH_NEW_HOUSE:
                        CustomerDigStaticsManager.postCustomerDetailToNewHouse(mCustomerInfo.uid);
                        DialogUtils.showComfirmDialog(mContext,
                                mContext.getString(R.string.cu_to_newhouse_hint_one), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                            return;
                                        }
                                        new MyAlertDialog(mContext)
                                                .setMessage(mContext.getString(R.string.cu_to_newhouse_hint_two))
                                                .setNegativeButton(R.string.cancel,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                                                    return;
                                                                }
                                                                postConversionToNewhouse(false);
                                                            }
                                                        })
                                                .setPositiveButton(R.string.sure,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                                                    return;
                                                                }
                                                                postConversionToNewhouse(true);
                                                            }
                                                        })
                                                .show();
                                    }
                                });

                        break;
                    case MORE_DIALOG_TAG.REPORT_DECORATION:
                        // The time picked in the dialog goes to reportDecoration, which ignores an
                        // empty value.
                        ReportDecorationDialog mReportDecorationDialog = new ReportDecorationDialog(mContext, new ReportDecorationDialog.IDialog() {
                            @Override
                            public void onCheckOption(String decorationTime) {
                                reportDecoration(decorationTime);
                            }
                        });
                        mReportDecorationDialog.show();
                        break;
                    case MORE_DIALOG_TAG.TRANS_NEW_HOUSE_CUSTOMER:
                        // The progress bar is shown before the request and dismissed first in the
                        // callback, after super.onResponse, whatever the outcome.
                        final MyProgressBar pDialog = new MyProgressBar(mContext);
                        pDialog.show();
                        // A HttpCall cannot be enqueued twice, so each tap makes a new one.
                        mGetCustomerMobileCall = ServiceGenerator
                                .createService(CustomerApi.class)
                                .getCustomerContact(mCustomerInfo.id);

                        mGetCustomerMobileCall.enqueue(new LinkCallbackAdapter<Result<CustomerContactInfoVo>>(getContext()) {
                            @Override
                            public void onResponse(Result<CustomerContactInfoVo> result, Response<?> response, Throwable throwable) {
                                super.onResponse(result, response, throwable);
                                pDialog.dismiss();
                                if (dataCorrect) {
                                    // Navigation needs data with at least one phone entry; an
                                    // empty or missing list shows the no-data toast instead.
                                    if (result.data != null
                                            && result.data.getPhoneInfo() != null
                                            && result.data.getPhoneInfo().size() > 0) {
                                        Bundle bundle = new Bundle();
                                        // The bundle carries a source code, the joined phones, and
                                        // the customer's name and id to the new-house customer
                                        // flow.
                                        bundle.putInt("source", 2);

                                        // comma-separated list of all phone numbers
                                        StringBuilder phoneStr = new StringBuilder();
                                        // Example: entries whose phone fields are "A" and "B" give
                                        // "A,B"; a comma goes before every entry except the first.
                                        for (int i = 0; i < result.data.getPhoneInfo().size(); i++) {
                                            if (i != 0) {
                                                phoneStr.append(",");
                                            }
                                            phoneStr.append(((PhoneInfoVo) result.data.getPhoneInfo().get(i)).phone);
                                        }
                                        bundle.putString("phone", phoneStr.toString());
                                        bundle.putString("customer_name", mCustomerInfo.name);
                                        bundle.putString("customer_id", mCustomerInfo.id);

                                        // A tracking event with fixed codes is posted before the
                                        // screens are opened.
                                        Map<String, Object> properties = new HashMap<>();
                                        properties.put("linkxinfangapp_click", "10075");
                                        DigStatisticsManager.post("10240", properties);

                                        // These two calls run in this order: the recommend screen
                                        // is started first, then the bundle is handed to the
                                        // transfer call.
                                        CustomerBusUtil.startNewHouseRecommendCustomer(getContext());
                                        CustomerBusUtil.transToNewHouseCustomer(getContext(), bundle);
                                    } else {
                                        ToastUtilWrapper.toast(R.string.error_no_data);
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Loads the record's earlier input data and opens the edit screen with it. mCustomerInfo.id
     * must parse as a long, or Long.valueOf throws NumberFormatException after the progress bar is
     * already shown.
     */
    private void modifyCustomer() {
        final MyProgressBar pDialog = new MyProgressBar(mContext);

        pDialog.show();
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        customerApi.getOldCustomerDetailInfo(Long.valueOf(mCustomerInfo.id))
                .enqueue(new LinkCallbackAdapter<Result<CustomerUpdatePreInfo>>(mContext) {
            @Override
            public void onResponse(Result<CustomerUpdatePreInfo> result, Response<?> response, Throwable throwable) {
                // This callback dismisses the bar before super.onResponse, so the bar is gone on
                // every outcome. The edit screen opens only with success and non-null data, and
                // the cast needs an Activity context.
                pDialog.dismiss();
                super.onResponse(result, response, throwable);
                if (dataCorrect && result.data != null) {
                    CustomerInputActivity.startModifyActivityForResult((Activity) mContext, result.data, mCustomerInfo.uid);
                }
            }
        });
    }

    /**
     * Asks the server to convert the customer to a new-house customer, passing a fixed 1 and the
     * isRetain choice from the second confirmation.
     */
    private void postConversionToNewhouse(boolean isRetain) {
        final MyProgressBar pDialog = new MyProgressBar(mContext);
        pDialog.show();
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        customerApi.getSecondCustomerConvertNew(mCustomerInfo.id, 1, isRetain)
                .enqueue(new LinkCallbackAdapter<Result<CustomerNewHouseConvertResult>>(mContext) {
                    @Override
                    public void onResponse(Result<CustomerNewHouseConvertResult> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        pDialog.dismiss();
                        // This callback does not check dataCorrect; it acts on any non-null result
                        // with data, and it returns early otherwise, after the bar is already
                        // dismissed.
                        if (result == null || result.data == null) {
                            return;
                        }
                        // The server's description, when present, is shown as a toast.
                        if (result.data.description != null) {
                            ToastUtilWrapper.toast(result.data.description);
                        }
                        // Only a conversion with isRetain false reports onCustomerDelete to the
                        // host; with isRetain true, the host is not told.
                        if (!isRetain && mCallBackListener != null) {
                            mCallBackListener.onCustomerDelete();
                        }
                    }
                });
    }

    /**
     * A null or empty time returns before any progress bar or request. Otherwise the id and time
     * are wrapped in a ReportDecorationVo and sent as a Gson JSON string.
     */
    private void reportDecoration(String decorationTime) {
        if (TextUtils.isEmpty(decorationTime)) {
            return;
        }
        final MyProgressBar pBar = new MyProgressBar(mContext);
        pBar.show();
        ReportDecorationVo vo = new ReportDecorationVo(mCustomerInfo.id, decorationTime);

        // The call is stored so that onDestroy can cancel it; a later report replaces the stored
        // call.
        mReportDecorationCall = ServiceGenerator.createService(CustomerApi.class)
                .reportDecoration(GsonUtils.toJson(vo));
        mReportDecorationCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                pBar.dismiss();
                // A success toast appears only when dataCorrect holds; in every case the bar has
                // already been dismissed.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_report_succ));
                }
            }
        });
    }

    /**
     * Cancels the stored decoration report if one exists and it is not already cancelled; calling
     * this more than once is harmless.
     */
    public void onDestroy() {
        if (mReportDecorationCall != null && mReportDecorationCall.isCanceled() == false) {
            mReportDecorationCall.cancel();
        }
    }

    /**
     * onDataChange follows a saved remark, and onCustomerDelete follows a conversion with isRetain
     * false. Both are skipped when no listener has been set.
     */
    public interface CallBackListener {
        void onDataChange();

        void onCustomerDelete();
    }
}
