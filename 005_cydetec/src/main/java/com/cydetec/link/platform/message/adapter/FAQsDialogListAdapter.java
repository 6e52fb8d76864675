/*
 * Renders a menu of FAQsMenuVo entries and highlights the row at mCurrentPosition with a visible
 * marker and green text, while the other rows get black text. The isLeft flag, fixed at
 * construction, decides whether the right divider shows; when it is false the marker is hidden on
 * every row. Clicking a row stores its position as current and then passes position, item and view
 * to the listener given to the constructor. setCurrentPosition only stores the index, so rows show
 * a new highlight the next time getView binds them.
 */
package com.cydetec.link.platform.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.model.FAQsMenuVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FAQsDialogListAdapter extends BaseListAdapter<FAQsMenuVo> {

    Context mContext;
    OnItemClickListener mListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until a click
     * or setCurrentPosition changes it.
     */
    int mCurrentPosition;
    boolean isLeft;

    public FAQsDialogListAdapter(Context context,boolean isLeft,OnItemClickListener listener) {
        super(context);
        this.isLeft=isLeft;
        this.mListener=listener;
        // Sets the inflater that getView uses to inflate rows.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ItemHolder holder;
        // A recycled row already carries its holder in its tag, so it is only inflated once.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_faqs_menu_left, null);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        final FAQsMenuVo bean = getItem(position);
        // Both branches set visibility and colour, because a recycled row may still show the
        // previous row's highlight.
        if(mCurrentPosition==position){
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mItemText.setTextColor(UIUtils.getColor(R.color.new_light_green));
        }else{
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mItemText.setTextColor(UIUtils.getColor(R.color.new_deep_black));
        }
        if(isLeft){
            holder.mRightDivider.setVisibility(View.VISIBLE);
        }else{
            holder.mSelectedView.setVisibility(View.GONE);
            holder.mRightDivider.setVisibility(View.GONE);
        }
        holder.mItemText.setText(bean.desc);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is swallowed, and neither the
                // position nor the listener is touched.
                if (AnalyticsEventsBridge.onViewClick(v, this)==1) return;
                // The position is stored before the listener runs, so a refresh started from the
                // listener draws the new selection.
                setCurrentPosition(position);
                mListener.onItemClick(position,bean,v);
            }
        });
        return view;
    }

    public void setCurrentPosition(int position) {
        this.mCurrentPosition = position;
    }

    public static class ItemHolder{
        public TextView mItemText;
        public View mSelectedView;
        public View mRightDivider;
        public LinearLayout mLayout;
        public ItemHolder(View view){
            mSelectedView=view.findViewById(R.id.iv_selected);
            mRightDivider=view.findViewById(R.id.left_divider);
            mItemText=view.findViewById(R.id.tv_item);
            mLayout=view.findViewById(R.id.ll_item);
        }
    }
}
