/*
 * Binds each OldBookShowVo to a list row that shows the customer's name and phone, an optional
 * title, when the booking was created, the hoped-for visit slot and one action button. The
 * button's label and what a tap does depend on the item's status. For status 3 or 4, a tap sends a
 * grab or accept request through BookShowApi while a progress bar is shown. The reply then either
 * opens BookShowVieDetailActivity or shows a dialog, and after that a BookShowListUpdateEvent is
 * posted so the list can be refreshed. For any other status, a tap opens the detail screen
 * directly.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowVieDetailActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.old.BookShowOpRtnVo;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.plugin.alliance.event.BookShowListUpdateEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Response;

public class BookShowVieListAdapter extends ResourceListAdapter<OldBookShowVo> {
    /**
     * Labels from R.array.cu_book_time. Index 0 is the fallback visit text and indexes 1 to 4 are
     * appended to the visit date, so the array needs at least five entries.
     */
    private String[] mHopeStrArray;
    /**
     * Both formats are built once per adapter and reused for every row: one for the creation time
     * and one for the visit date.
     */
    private SimpleDateFormat mAppointmentFormat;
    private SimpleDateFormat mVisitFormat;

    public BookShowVieListAdapter(Context context) {
        super(context, R.layout.cu_old_bookpool_list_item);
        mHopeStrArray = context.getResources().getStringArray(R.array.cu_book_time);
        mAppointmentFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE);
        mVisitFormat = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
    }

    @Override
    public void bindView(View view, int position, OldBookShowVo OldBookShowVo) {
        // The holder is read from the row's tag; when the tag is empty, a fresh holder is built by
        // looking up the row's child views.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (null == holder) {
            holder = new ItemHolder(view);
        }
        // Row content comes from getItem(position), not from the item passed to bindView.
        OldBookShowVo info = getItem(position);
        holder.tv_custom_name.setText(info.callName);
        holder.tv_custom_phone.setText(info.mobile);
        // A null title hides the title view; any non-null title, even an empty one, shows it.
        if (info.title != null) {
            holder.tv_visit_count.setVisibility(View.VISIBLE);
            holder.tv_visit_count.setText(info.title);
        } else {
            holder.tv_visit_count.setVisibility(View.GONE);
        }

        // The creation time is formatted as month-day hour:minute, and a fixed resource string is
        // appended.
        String appointmenttime = mAppointmentFormat.format(info.createTime) + UIUtils.getString(R.string.cu_bookshow_appointment);
        holder.tv_custom_appointment_ime.setText(appointmenttime);


        // Only generalTime 1 to 4 picks a slot label, prefixed with the visit date; for example,
        // generalTime 2 gives the formatted generalDate followed by mHopeStrArray[2]. Zero,
        // negative values and values above 4 show mHopeStrArray[0] alone, with no date.
        if (info.generalTime != 0 && info.generalTime <= 4) {
            String bookshowtime = mVisitFormat.format(info.generalDate) + mHopeStrArray[info.generalTime];
            holder.tv_visit_time.setText(bookshowtime);
        } else {
            holder.tv_visit_time.setText(mHopeStrArray[0]);
        }

        // The button and the margins are both rewritten on every bind, so a recycled row does not
        // keep the state of the item it showed before.
        initBtn(info, holder);
        initViewLayout(holder, position);
    }

    /**
     * Every row gets side margins of margin_13; only the top and bottom vary. The first row has
     * none, the last row gets margin_15 above and margin_18 below, and all other rows get
     * margin_15 above. Position 0 is tested first, so a list with one row gets the first-row
     * margins and no bottom margin.
     */
    private void initViewLayout(ItemHolder holder, int position) {
        FrameLayout.LayoutParams layout_item = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            layout_item.setMargins(UIUtils.getDimens(R.dimen.margin_13), 0, UIUtils.getDimens(R.dimen.margin_13), 0);
        } else if (position == getCount() - 1) {
            layout_item.setMargins(UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_15), UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18));
        } else {
            layout_item.setMargins(UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_15), UIUtils.getDimens(R.dimen.margin_13), 0);
        }
        holder.ll_item.setLayoutParams(layout_item);
    }

    /**
     * Sets the label and background from status, then attaches a click listener that captures this
     * row's info, replacing the listener left from an earlier bind.
     */
    private void initBtn(final OldBookShowVo info, ItemHolder holder) {
        if (info.status == 3) {
            holder.btn_book.setText(UIUtils.getString(R.string.cu_bookshow_vie_quickly));
            holder.btn_book.setBackgroundResource(R.drawable.btn_green_selector);
        } else if (info.status == 4) {
            holder.btn_book.setText(UIUtils.getString(R.string.cu_bookshow_vie_accept));
            holder.btn_book.setBackgroundResource(R.drawable.btn_green_selector);
        } else {
            // Every status other than 3 and 4 gets the too-late label and a flat main_background
            // color instead of the green selector.
            holder.btn_book.setText(UIUtils.getString(R.string.cu_bookshow_vie_toolate));
            holder.btn_book.setBackgroundColor(UIUtils.getColor(R.color.main_background));
        }
        holder.btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and nothing else
                // happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (info.status == 3 || info.status == 4) {
                    // The progress bar is shown before the request and dismissed at the start of
                    // onResponse, whether the call succeeded or failed.
                    final MyProgressBar progressBar = new MyProgressBar(mContext);
                    progressBar.show();
                    HttpCall<Result<BookShowOpRtnVo>> postBookShowAccept = null;
                    BookShowApi service = ServiceGenerator.createService(BookShowApi.class);
                    if (info.status == 3) {//抢约
                        postBookShowAccept = service.postBookShowGrab(info.id);
                    } else if (info.status == 4) {//接约
                        postBookShowAccept = service.postBookShowAccept(info.id);
                    } else {
                        return;
                    }
                    // The id goes to the API as a number and to the detail activity as a string
                    // built by concatenation.
                    postBookShowAccept.enqueue(new LinkCallbackAdapter<Result<BookShowOpRtnVo>>(mContext) {
                        @Override
                        public void onResponse(Result<BookShowOpRtnVo> data, Response<?> response, Throwable throwable) {
                            // The base callback's onResponse runs first. The inherited dataCorrect
                            // flag is then checked together with a non-null payload.
                            super.onResponse(data, response, throwable);
                            progressBar.dismiss();
                            if (dataCorrect && data.data != null) {

                                if (data.data.result) {
                                    // A true result opens the detail screen with the extra true
                                    // argument; the path for other statuses below leaves that
                                    // argument out.
                                    BookShowVieDetailActivity.startActivity(mContext, info.id + "", true);
                                } else {
                                    // A false result shows the server's message. The button text
                                    // is cu_bookshow_vie_tomorrow when code is 5 and i_know
                                    // otherwise, and no click callback is given.
                                    DialogUtils.showComfirmDialog(mContext, data.data.message, data.data.code == 5 ? R.string.cu_bookshow_vie_tomorrow : R.string.i_know, null);
                                }
                                // Posted after both true and false results. A failed response, or
                                // one without a payload, only shows the toast below.
                                PluginEventBusUtil.post(new BookShowListUpdateEvent());
                            } else {
                                ToastUtilWrapper.toast(R.string.error_load_data_failed);
                            }
                        }
                    });

                } else {
                    // Statuses other than 3 and 4 skip the network and open the detail screen
                    // without the extra flag.
                    BookShowVieDetailActivity.startActivity(mContext, info.id + "");
                }
            }
        });
    }


    /**
     * Holds the row's child views; tv_custom_appointment_ime is bound to R.id.tv_custom_ordertime.
     */
    private static class ItemHolder {
        public TextView tv_custom_name;
        public TextView tv_custom_phone;
        public TextView tv_custom_appointment_ime;
        public TextView tv_visit_time;
        public TextView tv_visit_count;
        public Button btn_book;
        public LinearLayout ll_item;

        public ItemHolder(View v) {
            tv_custom_name = v.findViewById(R.id.tv_custom_name);
            tv_custom_phone = v.findViewById(R.id.tv_custom_phone);
            tv_custom_appointment_ime = v.findViewById(R.id.tv_custom_ordertime);
            tv_visit_time = v.findViewById(R.id.tv_visit_time);
            tv_visit_count = v.findViewById(R.id.tv_visit_count);
            btn_book = v.findViewById(R.id.btn_book);
            ll_item = v.findViewById(R.id.ll_item);
        }
    }

}
