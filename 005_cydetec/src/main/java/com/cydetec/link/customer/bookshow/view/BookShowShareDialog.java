/*
 * Shows a dialog for sharing one showing appointment by WeChat link, in-app chat card or SMS, plus
 * a close icon. newInstance stores the detail in the fragment arguments, onCreate reads it into
 * mBookShowDetail, and every click handler and text builder reads that field. Each click handler
 * first asks AnalyticsEventsBridge.onViewClick and stops when it returns 1. The WeChat description
 * and the SMS text share getMeetTime for the schedule wording.
 */
package com.cydetec.link.customer.bookshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowCardBean;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.util.BookShowContactUtil;
import com.cydetec.link.customer.common.bus.CustomerMethodRouterUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Date;

@SuppressLint("ValidFragment")
public class BookShowShareDialog extends DialogFragment {

    public static final String KEY_REQUEST_INFO = "request_info";

    public static final String KEY_SHARE_DATA = "share_data";

    /**
     * Set in onCreate from the "data" argument, so handlers and text builders rely on onCreate
     * having run with that argument present.
     */
    private BookShowDetailVo mBookShowDetail;

    /**
     * Fragment.instantiate builds the dialog by reflection with the args Bundle, so the detail
     * comes back from the arguments when the fragment is recreated rather than from a constructor.
     */
    public static Fragment newInstance(Context context, BookShowDetailVo bookShowDetail) {
        Bundle args = new Bundle();
        args.putSerializable("data", bookShowDetail);
        return Fragment.instantiate(context, BookShowShareDialog.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches don't close the dialog, so the close icon's dismiss() is
        // the way out.
        setCancelable(false);
        mBookShowDetail = (BookShowDetailVo) getArguments().getSerializable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the dialog window gets its content, because window features can't be
        // requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.cu_dialog_bookshow_share, null);
        view.findViewById(R.id.click_we_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click here; the same check
                // opens every handler in this dialog.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // Without a share URL there is nothing to link to, so a failure toast is shown
                // instead of calling WeChat.
                if (!TextUtils.isEmpty(mBookShowDetail.shareUrl)) {

                    WeiXinShareUtil.shareWebpageToWechat(LibConfig.getContext().getApplicationContext(),
                            mBookShowDetail.shareUrl,
                            UIUtils.getString(R.string.cu_bookshow_share_title), getDescription(),
                            "http://static.example/page/link/bookshow/img/icon_yuedaikan.png", false);
                } else {
                    ToastUtilWrapper.toast(R.string.share_failed);
                }
            }
        });
        view.findViewById(R.id.click_folio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                shareToIM(mBookShowDetail);
            }
        });

        view.findViewById(R.id.click_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // The SMS text is built on each click from the current detail and sent with the
                // record id.
                BookShowContactUtil.goToSms(getActivity(), mBookShowDetail.id, getShareSMSContent());

                boolean addCustomer = mBookShowDetail.customerAdded;
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                dismiss();
            }
        });

        return view;
    }

    /**
     * Needs houseData to be non-null. With two houses and meetAddrStr "Gate A", this yields
     * getMeetTime() + "带看2套房源,Gate A见".
     */
    private String getDescription() {
        return getMeetTime() + "带看" + mBookShowDetail.houseData.size() + "套房源,"
                + mBookShowDetail.meetAddrStr + "见";
    }

    /**
     * Only when isLj is true is a chat card built and routed to the chat with ucid. The card gets
     * the title, address, schedule start and end, house count, id as a string and share URL.
     * Otherwise an error toast is shown and no chat opens.
     */
    private static void shareToIM(BookShowDetailVo bookShowDetailVo) {
        if (bookShowDetailVo.isLj) {
            BookShowCardBean cardBean = new BookShowCardBean();
            cardBean.setTitle(UIUtils.getString(R.string.cu_bookshow_share_title));
            cardBean.setAddress(bookShowDetailVo.meetAddrStr);
            cardBean.setStart_time(bookShowDetailVo.scheduleStartTime);
            cardBean.setEnd_time(bookShowDetailVo.scheduleEndTime);
            cardBean.setHouse_count(bookShowDetailVo.houseData.size());
            cardBean.setRecord_id(String.valueOf(bookShowDetailVo.id));
            cardBean.setUrl(bookShowDetailVo.shareUrl);
            CustomerMethodRouterUtil.goToChatWithBookShowCard(bookShowDetailVo.ucid, cardBean);
        } else {
            ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
        }
    }

    /**
     * Times are epoch milliseconds. The start shows day and time and the end only the time, so a
     * 14:00 to 15:30 slot reads "MM-dd 14:00 — 15:30" with the day filled in.
     */
    private String getMeetTime() {
        return DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm")
                .format(new Date(mBookShowDetail.scheduleStartTime)) + " — " + DateUtil
                .getSafeSimpleDateFormat("HH:mm")
                .format(new Date(mBookShowDetail.scheduleEndTime));
    }

    /**
     * Broker name, mobile, share URL, meet time and address are passed in this order to the
     * cu_bookshow_share_sms string; toString() turns the result into plain text for the SMS body.
     */
    private String getShareSMSContent() {
        return StringUtil.getFromHtmlString(
                UIUtils.getString(R.string.cu_bookshow_share_sms),
                mBookShowDetail.brokerName, mBookShowDetail.brokerMobile,
                mBookShowDetail.shareUrl, getMeetTime(), mBookShowDetail.meetAddrStr).toString();

    }
}
