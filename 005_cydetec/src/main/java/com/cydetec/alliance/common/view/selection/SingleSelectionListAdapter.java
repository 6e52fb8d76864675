/*
 * Turns a string array into a single-choice text list. Every row is inflated from the layout id
 * passed in, and taps go to the base class's onClick, which moves mSelectedIndex and calls the
 * list listener. Binding sets each row's text and highlight from mSelectedIndex.
 */
package com.cydetec.alliance.common.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;

/*单选文本列表适配器，正常的列表、多级列表等均可以使用*/
public class SingleSelectionListAdapter extends SingleChoiceItemListAdapter<SingleSelectionListAdapter.SingleSelectionViewHolder> {
    private int mLayoutId;
    private LayoutInflater mLayoutInflater;

    public SingleSelectionListAdapter(RecyclerView rv, int layoutId, String[] items, ListClickListener listener) {
        super(rv, items, listener);
        // The layout must contain a TextView with id text; a view with id indicator is optional.
        mLayoutId = layoutId;
        mLayoutInflater = LayoutInflater.from(rv.getContext());
    }

    @Override
    public SingleSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(mLayoutId, parent, false);
        view.setOnClickListener(this);
        return new SingleSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        holder.setSelected(mSelectedIndex == position);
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
            // Rows without an indicator show selection only through the text view's selected
            // state.
            if (mIndicator != null) {
                mIndicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
