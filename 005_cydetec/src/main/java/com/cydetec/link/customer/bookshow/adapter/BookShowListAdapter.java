/*
 * Renders the broker's booking list rows: customer name, an add-customer link, the booking time,
 * house title and a status badge. Each row also gets a time block whose title and content depend
 * on the actionStatus fixed at construction, plus call and chat buttons. Views are cached in a
 * ViewHolder kept in the row's tag. Every listener and visibility is set on each bind, because a
 * reused row would otherwise keep the previous item's state.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowListVo;
import com.cydetec.link.customer.bookshow.util.BookShowContactUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BookShowListAdapter extends ResourceListAdapter<BookShowListVo> {

	/**
	 * Formats only month and day, with Locale.CHINESE, for the hoped-for date prefix.
	 */
	private SimpleDateFormat mDateFormat;
	private Callback mCallback;
	/**
	 * Chosen once in the constructor, so one adapter instance renders every row with the same time
	 * block.
	 */
	private int mActionStatus;
	/**
	 * Index 0 is the fallback text, and indexes 1 to 4 are suffixes chosen by generalTime, so the
	 * array needs at least five entries.
	 */
	private String[] mHopeStrArray;

	public interface Callback {
		void addCustomer(String id, String callName);
	}

	public BookShowListAdapter(Context context, int actionStatus, Callback callback) {
		super(context, R.layout.cu_bookshow_list_item);
		mCallback = callback;
		mActionStatus = actionStatus;
		mHopeStrArray = mContext.getResources().getStringArray(R.array.cu_book_time);
		mDateFormat = new SimpleDateFormat("MM/dd", Locale.CHINESE);
	}

	@Override
	public void bindView(View view, int index, final BookShowListVo item) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		holder.mTvName.setText(item.callName);
		// An already-added customer shows grey text with no arrow, and its listener is cleared so
		// a recycled row cannot still trigger addCustomer.
		if (item.customerAdded) {
			holder.mTvAddCustomer.setText(R.string.cu_customer_added);
			holder.mTvAddCustomer.setTextColor(mContext.getResources().getColor(R.color.main_text_sub));
			holder.mTvAddCustomer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.mTvAddCustomer.setOnClickListener(null);
		} else {
			holder.mTvAddCustomer.setText(R.string.cu_customer_not_added);
			holder.mTvAddCustomer.setTextColor(mContext.getResources().getColor(R.color.main_color));
			holder.mTvAddCustomer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
			holder.mTvAddCustomer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
						return;
					}
					// Requires a non-null callback, since mCallback is dereferenced without a
					// check.
					mCallback.addCustomer(item.id, item.callName);
				}
			});
		}

		// The millisecond timestamp is shown as month-day and hour-minute, followed by a space and
		// the action time type, or nothing when that is empty.
		holder.mTvBookTime.setText(
				DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(item.brokerActionTime)) + " "
						+ (TextUtils.isEmpty(item.actionTimeType) ? "" : item.actionTimeType));
		holder.mTvHouse.setText(item.title);

		// The badge is made visible first because the default branch hides it and the row may be
		// reused for a known status.
		holder.mIvLabel.setVisibility(View.VISIBLE);
		Resources res = mContext.getResources();
		switch (item.statusLabel) {
			case 11:
				// 客户取消
				holder.mIvLabel.setImageDrawable(res.getDrawable(R.drawable.cu_bookshow_status_customer_cancel));
				break;
			case 12:
				// 我取消
				holder.mIvLabel.setImageDrawable(res.getDrawable(R.drawable.cu_bookshow_status_myself_cancel));
				break;
			case 13:
				// 逾期未反馈
				holder.mIvLabel.setImageDrawable(res.getDrawable(R.drawable.cu_bookshow_status_overdue));
				break;
			case 21:
				// 预约中
				holder.mIvLabel.setImageDrawable(res.getDrawable(R.drawable.cu_bookshow_status_ing));
				break;
			case 22:
				// 等待预约
				holder.mIvLabel.setImageDrawable(res.getDrawable(R.drawable.cu_bookshow_status_wait));
				break;
			case 31:
				// 草稿
				holder.mIvLabel.setImageDrawable(res.getDrawable(R.drawable.cu_bookshow_status_draft));
				break;
			// Any status code outside the six listed leaves the row without a badge.
			default:
				holder.mIvLabel.setVisibility(View.GONE);
				break;
		}
		// BookShowDetailVo.ACTION_WAITING shows the hoped-for time, BookShowDetailVo.ACTION_HANDLE
		// the scheduled window, and any other status the recorded visit window.
		switch (mActionStatus) {
			case BookShowDetailVo.ACTION_WAITING:
				holder.mTvHopeTimeTitle.setText(R.string.cu_bookshow_hope_time);
				// Zero or anything above 4 falls back to entry 0 with no date. For example,
				// generalTime 2 shows the "MM/dd" date followed by mHopeStrArray[2].
				if (item.generalTime == 0 || item.generalTime > 4) {
					holder.mTvHopeTime.setText(mHopeStrArray[0]);
				} else {
					holder.mTvHopeTime.setText(mDateFormat.format(item.generalDate) + mHopeStrArray[item.generalTime]);
				}

				break;
			case BookShowDetailVo.ACTION_HANDLE:
				holder.mTvHopeTimeTitle.setText(R.string.cu_bookshow_time);
				showHandleTime(holder, item);
				break;
			default:
				holder.mTvHopeTimeTitle.setText(R.string.cu_bookshow_time_record_colon);
				showVisitTime(holder, item);
		}
		holder.mIvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				// The Activity cast means the adapter must be built with an Activity context.
				BookShowContactUtil.goToCall((Activity) mContext, item.id);
			}
		});
		holder.mIvChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				// Chat opens only for items flagged isLj, using the item's ucid. Other items get
				// an error toast instead.
				if (item.isLj) {
					CommonMethodRouterUtil.goToChat(item.ucid);
				} else {
					ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
				}
			}
		});
	}

	/**
	 * Zero is the marker for an unset time. With both unset a placeholder string is shown. With
	 * one unset, the other is shown and "未填" is put in the missing position. With both set the end
	 * shows only its time, so start 14:00 and end 15:30 read as "<month-day> 14:00—15:30".
	 */
	private void showHandleTime(ViewHolder holder, BookShowListVo bookShowListVo) {
		if (bookShowListVo.scheduleStartTime == 0 && bookShowListVo.scheduleEndTime == 0) {
			holder.mTvHopeTime.setText(R.string.cu_bookshow_time_null);
		} else {
			String time;
			if (bookShowListVo.scheduleStartTime == 0) {
				// 一个没填，另一个一定有
				time = DateUtil.getSafeSimpleDateFormat("MM-dd")
						.format(new Date(bookShowListVo.scheduleEndTime))
						+ " 未填" + "—"
						+ DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(bookShowListVo.scheduleEndTime));
			} else if (bookShowListVo.scheduleEndTime == 0) {
				time = DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm")
						.format(new Date(bookShowListVo.scheduleStartTime))
						+ "—未填";
			} else {
				time = DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm")
						.format(new Date(bookShowListVo.scheduleStartTime)) + "—"
						+ DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(bookShowListVo.scheduleEndTime));
			}

			holder.mTvHopeTime.setText(time);
		}
	}

	/**
	 * Unlike showHandleTime, no zero check is made, and the end time again omits its date.
	 */
	private void showVisitTime(ViewHolder holder, BookShowListVo vo) {
		String time;
		time = DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(vo.startTime))
				+ "—"
				+ DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(vo.endTime));
		holder.mTvHopeTime.setText(time);
	}

	/**
	 * Caches the nine child views of a booking row, found once per inflated view.
	 */
	public static class ViewHolder {
		private TextView mTvName;
		private ImageView mIvLabel;
		private TextView mTvAddCustomer;
		private TextView mTvBookTime;
		private TextView mTvHouse;
		private TextView mTvHopeTime;
		private TextView mTvHopeTimeTitle;
		private ImageView mIvCall;
		private ImageView mIvChat;

		public ViewHolder(View view) {
			initSelfView(view);
		}

		private void initSelfView(View view) {
			mTvName = view.findViewById(R.id.tv_name);
			mIvLabel = view.findViewById(R.id.iv_label);
			mTvAddCustomer = view.findViewById(R.id.tv_add_customer);
			mTvBookTime = view.findViewById(R.id.tv_book_time);
			mTvHouse = view.findViewById(R.id.tv_house);
			mTvHopeTime = view.findViewById(R.id.tv_hope_time);
			mTvHopeTimeTitle = view.findViewById(R.id.tv_hope_time_title);
			mIvCall = view.findViewById(R.id.iv_call);
			mIvChat = view.findViewById(R.id.iv_chat);
		}
	}

}
