/*
 * Single-choice list with an extra trailing row that holds min and max inputs and a confirm
 * button. Item rows use the popwindow_list_item layout and the base adapter's click handling.
 * Confirm checks that both fields are filled, that each lies within mMin to mMax, and that min is
 * not above max; the first failing check shows a toast and stops. On success, any list selection
 * is cleared and the pair goes to the self-design listener.
 */
package com.torneza.newlink.libcore.view.selection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SelfdesignSelectionListAdapter extends SingleChoiceItemListAdapter {
    private LayoutInflater mLayoutInflater;
    private OnSelfDesignCompletedListener mSelfDesignListener;
    private int mMin;
    private int mMax;
    private String mUnit;
    private Context mContext;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ItemViewHolder) holder, position);
    }

    /**
     * getItemViewType gives the normal type to positions inside mItems and the self-design type to
     * the one position after them.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;

    public SelfdesignSelectionListAdapter(RecyclerView recyclerView, String[] items,int min,int max,String unit, ListClickListener listener, OnSelfDesignCompletedListener selfDesignListener) {
        super(recyclerView, items, listener);
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
        this.mSelfDesignListener = selfDesignListener;
        this.mMin = min;
        this.mMax = max;
        this.mUnit = unit;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder vh = null;
        // Only normal rows get the adapter as click listener; the custom row handles its own
        // button.
        if (viewType == TYPE_NORMAL) {
            View view = mLayoutInflater.inflate(R.layout.popwindow_list_item, parent, false);
            view.setOnClickListener(this);
            vh = new SingleSelectionViewHolder(view);
        } else {
            View selfDesignLayout = mLayoutInflater.inflate(R.layout.self_design_layout, parent, false);
            // Captured per created holder, and read when confirm is pressed, so the check sees
            // whatever is typed at that moment.
            final EditText min = (EditText) selfDesignLayout.findViewById(R.id.min);
            final EditText max = (EditText) selfDesignLayout.findViewById(R.id.max);
            selfDesignLayout.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    String minStr = min.getText().toString();
                    if (TextUtils.isEmpty(minStr)) {
                        ToastUtil.toast(LibConfig.getContext(), R.string.min_value_cannot_be_empty);
                        return;
                    }
                    String maxStr = max.getText().toString();
                    if (TextUtils.isEmpty(maxStr)) {
                        ToastUtil.toast(LibConfig.getContext(), R.string.max_value_cannot_be_empty);
                        return;
                    }
                    int minValue = Integer.valueOf(minStr);
                    int maxValue = Integer.valueOf(maxStr);
                    // With mMin 0 and mMax 100, inputs 10 and 200 fail here with the range toast.
                    // Inputs 50 and 20 pass here and fail the next check.
                    if (minValue < mMin || maxValue > mMax) {
                        ToastUtil.toast(LibConfig.getContext(), mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                        return;
                    }
                    if (minValue > maxValue) {
                        ToastUtil.toast(LibConfig.getContext(), R.string.min_value_cannot_bigger_than_max);
                        return;
                    }
                    // Clears the old row's highlight, or rebinds it if it is off screen, before
                    // the selection is dropped.
                    if (mSelectedIndex >= 0) {
                        performItemSelected(mSelectedIndex, false);
                    }
                    // Afterwards no list row counts as chosen, so the next click on any row is
                    // treated as a change.
                    mSelectedIndex = -1;
                    mSelfDesignListener.onSelfDesignCompleted(minValue, maxValue);
                }
            });
            vh = new SelfDesignViewHolder(selfDesignLayout);

        }
        return vh;
    }

    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The custom row is not rebound, so its inputs keep their text across binds.
        if (holder instanceof SingleSelectionViewHolder) {
            ((SingleSelectionViewHolder) holder).mTextView.setText(mItems[position]);
            holder.setSelected(mSelectedIndex == position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are normal rows and position 3 is the custom row.
        return position < mItems.length ? TYPE_NORMAL : TYPE_SELF_DESIGN;
    }

    @Override
    public int getItemCount() {
        // One more than the item count, for the trailing custom row.
        return mItems.length + 1;
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }


    public class SelfDesignViewHolder extends ItemViewHolder {

        public SelfDesignViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setSelected(boolean selected) {
        }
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
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // The indicator is optional in the layout; without it, only the text shows selection.
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
