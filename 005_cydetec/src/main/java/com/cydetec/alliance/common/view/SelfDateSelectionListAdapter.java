/*
 * A RecyclerView adapter that lists fixed text choices followed by one extra last row for picking
 * a custom date. Positions below mItems.length are normal rows and the final position is the
 * custom-date row. Tapping that row clears the fixed selection and opens a date picker. Confirming
 * a date writes it as yyyy/MM/dd into the row and passes the date and its midnight timestamp
 * string to OnSelfDesignCompletedListener. The custom row's text view is shared through
 * selfDateTextView: a fixed row resets it to the placeholder when that fixed row becomes selected.
 * setInitSelectedState should run before binding to preset the selection and a shown date.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.CommonDialogUtils;
import com.cydetec.alliance.common.view.selection.ItemViewHolder;
import com.cydetec.alliance.common.view.selection.SingleChoiceItemListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SelfDateSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {

    private Context mContext;
    /**
     * Used only by getTimeStamp, which always appends a zero time so the whole pattern matches.
     */
    private static final String DEFAULT_DATE_FORMAT_FOR_SERVER = "yyyy/MM/dd HH:mm";
    private LayoutInflater mLayoutInflater;
    /**
     * Picker bounds in milliseconds, parsed in the constructor with Long.valueOf, so a null or
     * non-numeric string throws NumberFormatException there.
     */
    private long mMinTimeStamp;
    private long mMaxTimeStamp;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(String date, String timeStamp);
    }

    private OnSelfDesignCompletedListener mSelfDesignListener;

    public SelfDateSelectionListAdapter(RecyclerView view, String[] items, String minTimeStamp, String maxTimesTamp,
                                        ListClickListener listener, OnSelfDesignCompletedListener callBack) {
        super(view, items, listener);
        mContext = view.getContext();
        mLayoutInflater = LayoutInflater.from(view.getContext());
        mSelfDesignListener = callBack;
        mMinTimeStamp = Long.valueOf(minTimeStamp);
        mMaxTimeStamp = Long.valueOf(maxTimesTamp);
    }

    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        private View mIndicator;

        public SingleSelectionViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.text);
            mIndicator = view.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // Choosing a fixed item replaces any custom date, so the custom row goes back to its
            // placeholder text and default color.
            if (selected && selfDateTextView != null) {
                selfDateTextView.setText(mContext.getString(R.string.house_self_design_date));
                selfDateTextView.setTextColor(mContext.getResources().getColor(R.color.color_4a4e59));
            }
            if (mIndicator != null)
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Set when the custom row's view is created and read by the click handler, the bind step and
     * fixed rows; it stays null until that row has been created.
     */
    private TextView selfDateTextView;

    public class SelfDesignViewHolder extends ItemViewHolder {
        public TextView mDateTextView;

        public SelfDesignViewHolder(View view) {
            super(view);
            mDateTextView = (TextView) view.findViewById(R.id.tv_self_design_date);
        }

        @Override
        public void setSelected(boolean selected) {
            mDateTextView.setSelected(selected);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {// TYPE_NORMAL
            View view = mLayoutInflater.inflate(R.layout.popwindow_list_item, parent, false);
            view.setOnClickListener(this);
            return new SingleSelectionViewHolder(view);
        } else {//TYPE_SELF_DESIGN
            View view = mLayoutInflater.inflate(R.layout.self_design_date_layout, parent, false);
            selfDateTextView = (TextView) view.findViewById(R.id.tv_self_design_date);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is dropped and no dialog
                    // opens.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    showDatePickDialog(selfDateTextView, mMinTimeStamp, mMaxTimeStamp,
                            System.currentTimeMillis(), mContext.getString(R.string.house_self_design_date));
                    // The fixed selection is cleared as soon as the dialog opens, before any
                    // confirm, and -1 marks that no fixed row is selected.
                    if (mSelectedIndex >= 0) {
                        performItemSelected(mSelectedIndex, false);
                    }
                    mSelectedIndex = -1;
                }
            });
            return new SelfDesignViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (holder instanceof SingleSelectionViewHolder) {
            ((SingleSelectionViewHolder) holder).mTextView.setText(mItems[position]);
            holder.setSelected(mSelectedIndex == position);
        }
        if (holder instanceof SelfDesignViewHolder) {
            // mDateStr is used once and then nulled, so later rebinds keep whatever date the user
            // has picked since.
            if (selfDateTextView != null && mDateStr != null) {
                selfDateTextView.setText(mDateStr);
                selfDateTextView.setTextColor(mContext.getResources().getColor(R.color.main_color));
                mDateStr = null;
            }
            // This is true only if the preset index equals mItems.length, because the custom-row
            // click sets the index to -1.
            holder.setSelected(mSelectedIndex == position ? true : false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 items, positions 0 to 2 are normal rows and position 3 is the custom
        // row, since getItemCount returns 4.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        } else {
            return TYPE_SELF_DESIGN;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.length + 1;
    }

    /**
     * A yyyy/MM/dd string becomes yyyy/MM/dd 00:00, which parses to the millisecond value of
     * midnight in the device's default time zone.
     */
    private String getTimeStamp(String date) {
        date = date.concat(" ").concat("00:").concat("00");
        return convertDateStringToTimeStamp(date, DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    /**
     * Any failure, such as a null date or text that does not match the pattern, gives null, and
     * that null reaches the listener unchanged.
     */
    public static String convertDateStringToTimeStamp(String date, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            long time = sdf.parse(date).getTime();
            return String.valueOf(time);
        } catch (Exception e) {
        }
        return null;
    }

    private void showDatePickDialog(final TextView view, long minTimeStamp, long maxTimeStamp, long currentTimeStamp, String title) {
        DialogUtils.DatePickerCallback callback = new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                String year_str = year + "";
                String month_str;
                String day_str;
                // The month and day are padded to two digits, so 5 becomes "05" and 12 stays "12",
                // to match the yyyy/MM/dd pattern.
                if (month < 10) {
                    month_str = "0" + month;
                } else {
                    month_str = month + "";
                }
                if (day < 10) {
                    day_str = "0" + day;
                } else {
                    day_str = day + "";
                }
                String date = year_str + "/" + month_str + "/" + day_str;
                view.setText(date);
                view.setTextColor(mContext.getResources().getColor(R.color.main_color));
                performItemSelected(mSelectedIndex, false);
                // The listener is called without a null check, so the constructor's callBack must
                // not be null.
                mSelfDesignListener.onSelfDesignCompleted(date, getTimeStamp(date));
            }

            @Override
            public void onCancel() {
            }
        };
        CommonDialogUtils.showDateDialog(mContext, minTimeStamp, maxTimeStamp, currentTimeStamp, title, callback);
    }

    private String mDateStr;

    /**
     * The index sets which row shows as selected, and dateStr is shown in the custom row at that
     * row's next bind.
     */
    public void setInitSelectedState(String dateStr, int index) {
        mSelectedIndex = index;
        mDateStr = dateStr;
    }
}
