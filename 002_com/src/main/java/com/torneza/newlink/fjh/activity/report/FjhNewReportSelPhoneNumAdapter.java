/*
 * Lists phone numbers as single-choice checkboxes. The only selection state is the index
 * selectPos. getView checks the row at that index, and a tap on any row's checkbox calls
 * setSelectedPos, which tells the listener and redraws the list so every other row unchecks. The
 * first row also shows a label, and the last row hides its divider.
 */
package com.torneza.newlink.fjh.activity.report;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.utils.collect.CollectionUtil;

public class FjhNewReportSelPhoneNumAdapter extends BaseListAdapter<String> {

    /**
     * Starts at 0, so the first number counts as selected before any tap.
     */
    private int selectPos;

    private PhoneItemCheckedListener mPhoneItemCheckedListener;

    public FjhNewReportSelPhoneNumAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parentView) {
        ViewHolder viewHolder;
        // Reuses a recycled row's holder from its tag, so views are looked up only when a row is
        // first inflated.
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.fjh_view_newhouse_newreport_sel_phonenum, null);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final String phone = getItem(position);
        if (position == getCount()-1){
            // INVISIBLE rather than GONE keeps the last row the same height as the others.
            viewHolder.divider.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        if (position == 0){
            viewHolder.tv_phone_txt.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_phone_txt.setVisibility(View.GONE);
        }
        // Both branches are needed because a recycled row keeps its old checked state.
        if (position == selectPos) {
            viewHolder.sel_phonenum_checkbox.setChecked(true);
        } else {
            viewHolder.sel_phonenum_checkbox.setChecked(false);
        }
        viewHolder.sel_phonenum_checkbox.setText(getItem(position));
        // Tapping an already checked box toggles it off, but the redraw in setSelectedPos checks
        // it again, so a selection cannot be cleared by tapping.
        viewHolder.sel_phonenum_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPos(position);
            }
        });
        return itemView;
    }

    /**
     * The listener is called even when pos equals the current selection, and before the redraw.
     */
    public void setSelectedPos(int pos) {
        this.selectPos = pos;
        if (mPhoneItemCheckedListener != null) {
            mPhoneItemCheckedListener.onPhoneItemChecked(pos);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns null when the list is empty or has no data, and otherwise the number at selectPos.
     */
    public String getSelectPhone() {
        if (CollectionUtil.isNotEmpty(getDatas())) {
            return getItem(selectPos);
        }
        return null;
    }

    public int getSelectPosition() {
        return selectPos;
    }

    static class ViewHolder {
        public TextView tv_phone_txt;
        public CheckBox sel_phonenum_checkbox;
        public View divider;

        public ViewHolder(View itemView) {
            tv_phone_txt = (TextView) itemView.findViewById(R.id.tv_phone_txt);
            sel_phonenum_checkbox = (CheckBox) itemView.findViewById(R.id.sel_phonenum_checkbox);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Passing null turns off the selection callbacks.
     */
    public void setPhoneItemCheckedListener(@Nullable PhoneItemCheckedListener phoneItemCheckedListener) {
        this.mPhoneItemCheckedListener = phoneItemCheckedListener;
    }

    public interface PhoneItemCheckedListener {
        void onPhoneItemChecked(int pos);
    }
}
