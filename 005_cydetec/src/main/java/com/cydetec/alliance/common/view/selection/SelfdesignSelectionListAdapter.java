/*
 * Turns a string array into a single-choice list followed by one extra row that holds min and max
 * text fields and a confirm button. Normal rows reuse the base class's click handling and its
 * selection tracking through mSelectedIndex. The extra row checks the typed numbers against the
 * inclusive bounds given at construction. A valid range clears any normal-row highlight, sets
 * mSelectedIndex to -1 and reports min and max to the self-design listener.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SelfdesignSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {
    /**
     * Rows before mItems.length are TYPE_NORMAL; the single trailing row is TYPE_SELF_DESIGN.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int mMin, mMax;
    private String mUnit;
    private SelfdesignSelectionListAdapter.OnSelfDesignCompletedListener mSelfDesignListener;

    public SelfdesignSelectionListAdapter(RecyclerView rv, String[] items, int min, int max, String unit
            , SingleChoiceItemListAdapter.ListClickListener listener, OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        super(rv, items, listener);
        mContext = rv.getContext();
        mLayoutInflater = LayoutInflater.from(rv.getContext());
        mSelfDesignListener = onSelfDesignCompletedListener;
        mMin = min;
        mMax = max;
        mUnit = unit;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View view = mLayoutInflater.inflate(R.layout.popwindow_list_item, parent, false);
            // Normal rows send taps to the base onClick, which moves the highlight and calls the
            // list listener; the custom row gets no such listener, so tapping it selects nothing.
            view.setOnClickListener(this);
            return new SingleSelectionViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.self_design_layout, parent, false);
            final EditText minEdit = (EditText) view.findViewById(R.id.min);
            final EditText maxEdit = (EditText) view.findViewById(R.id.max);

            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    String minStr = minEdit.getText().toString();
                    // Empty fields are reported by toast and stop the confirm before any parsing.
                    if (TextUtils.isEmpty(minStr)) {
                        ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
                        return;
                    }
                    String maxStr = maxEdit.getText().toString();
                    if (TextUtils.isEmpty(maxStr)) {
                        ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
                        return;
                    }
                    int min;
                    int max;
                    try {
                        min = Integer.valueOf(minStr);
                        max = Integer.valueOf(maxStr);
                        // Bounds are inclusive. With mMin 0 and mMax 100, entering 0 and 100
                        // passes and a max of 150 is rejected, while 20 then 10 passes this check
                        // and fails the min > max check below.
                        if (min < mMin || max > mMax) {
                            ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                            return;
                        }
                        if (min > max) {
                            ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        // Text that is not an int, including numbers beyond int range, clears both
                        // fields without a toast.
                        minEdit.setText("");
                        maxEdit.setText("");
                        return;
                    }

                    // 需要将非自定义项的选中效果取消
                    if (mSelectedIndex >= 0) {
                        performItemSelected(mSelectedIndex, false);
                    }
                    // -1 keeps later rebinds from highlighting any normal row.
                    mSelectedIndex = -1;
                    // 回调响应事件
                    mSelfDesignListener.onSelfDesignCompleted(min, max);
                }
            });
            return new SelfDesignViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Only normal rows are bound; the custom row has nothing to bind, so its fields keep what
        // was typed into that holder.
        if (holder instanceof SelfdesignSelectionListAdapter.SingleSelectionViewHolder) {
            ((SelfdesignSelectionListAdapter.SingleSelectionViewHolder) holder).mTextView.setText(mItems[position]);
            holder.setSelected(mSelectedIndex == position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With two items, positions 0 and 1 are normal and position 2 is the custom row.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        } else {
            return TYPE_SELF_DESIGN;
        }
    }

    @Override
    public int getItemCount() {
        // Reads mItems without the base class's null check, so the items array must be non-null.
        return mItems.length + 1;
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }

    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        private View mIndicator;

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean isSelected) {
            mTextView.setSelected(isSelected);
            if (mIndicator != null) {
                // INVISIBLE rather than GONE keeps the indicator's space in the layout.
                mIndicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public class SelfDesignViewHolder extends ItemViewHolder {

        public SelfDesignViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing, so performItemSelected on the custom row's position has no visible effect.
         */
        @Override
        public void setSelected(boolean isSelected) {
        }
    }
}
