/*
 * Builds a header row for the contact search results, with label text on the left, optional text
 * on the right and an optional click action. onCreateViewHolder inflates the label layout into a
 * ViewHolder that caches five views. onBindViewHolder sets their text and visibility from the
 * stored fields. Whether a listener was given decides if the arrow and the more view are shown.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.util.ViewHelper;

public class LabelListItem implements IContactSearchResultListItem {
    private final CharSequence mLabelText;
    private final CharSequence mLabelTextInRight;
    private View.OnClickListener mOnClickListener;

    /**
     * This shorter form has no right-hand text and passes null for labelTextInRight.
     */
    public LabelListItem(CharSequence labelText, View.OnClickListener onClickListener) {
        this(labelText, null, onClickListener);
    }


    public LabelListItem(CharSequence labelText, CharSequence labelTextInRight, View.OnClickListener onClickListener) {
        mLabelText = labelText;
        mLabelTextInRight = labelTextInRight;
        mOnClickListener = onClickListener;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_contacts_search_result_list_label_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mLabelTextView.setText(mLabelText);
        holder.mLabelTextViewRight.setText(mLabelTextInRight);
        // The divider is hidden on the row at position 0, so the list does not begin with a line.
        holder.mDividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // A null listener hides both the arrow and the more view, so a row that cannot be tapped
        // shows no tap cue.
        holder.mArrowView.setVisibility(mOnClickListener == null ? View.GONE : View.VISIBLE);
        holder.mMoreView.setVisibility(mOnClickListener == null ? View.GONE : View.VISIBLE);
        // The listener is set even when it is null, which clears any listener left on a recycled
        // row view by an earlier binding.
        holder.itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mLabelTextView;
        View mDividerView;
        TextView mLabelTextViewRight;
        View mMoreView;
        View mArrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLabelTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label);
            mLabelTextViewRight = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label_right);
            mDividerView = ViewHelper.findView(itemView, R.id.chatui_contacts_search_result_label_divider);
            mArrowView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_arrow);
            mMoreView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_more);
        }

    }

}
