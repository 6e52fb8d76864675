/*
 * Shows invalidation reasons as checkable boxes, and each item's selected flag is the source of
 * truth. On a tap in radio mode, every flag except the tapped one is cleared; in multi mode, only
 * the tapped flag is toggled. Every row is then rebound, and the full selection is reported to the
 * listener.
 */
package com.torneza.newlink.ui.customer.invalid;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.customer.model.InvalidReasonBean;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkInvalidationAdapter extends BaseRecyclerViewAdapter<InvalidReasonBean, MarkInvalidationAdapter.InvalidHolder> {

    private onItemSelectListener mListener;
    /**
     * True means single choice; the activity turns it off only for the YUECHE type.
     */
    private boolean isRadio = true;

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    public interface onItemSelectListener {
        void onSelect(List<InvalidReasonBean> reason);
    }

    public void setOnItemSelectListener(onItemSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public InvalidHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new InvalidHolder(getItemView(R.layout.item_invalid_reason_layout, parent));
    }

    @Override
    protected void convert(InvalidHolder holder, final int position, InvalidReasonBean item) {
        // The icon is fetched and sized to 20dp on each bind, because setCompoundDrawables ignores
        // a drawable without bounds.
        Drawable drawable = ThemeHelper.getDrawable(mContext, R.attr.theme_drawable_record_visition_feedback);
        drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        holder.mInvalidReasonButton.setCompoundDrawables(drawable, null, null, null);
        holder.mInvalidReasonButton.setText(item.name);
        // The checked state is reapplied from the item on every bind, so a recycled row does not
        // keep an old tick.
        holder.mInvalidReasonButton.setChecked(item.selected);
        holder.mInvalidReasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Radio example with items A, B and C where A is selected: tapping C gives false,
                // false, true. Tapping C again keeps it selected, so a choice cannot be cleared in
                // this mode.
                if (isRadio) {
                    resetSelect(position);
                } else {
                    item.selected = !item.selected;
                }

                // Rebinding every row also refreshes the rows whose flags resetSelect changed.
                notifyDataSetChanged();
                if (null != mListener){
                    // Reports every selected item, not just the tapped one; in multi mode this can
                    // be an empty list.
                    mListener.onSelect(getSelectedReason());
                }
            }
        });
    }

    private void resetSelect(int position) {
        List<InvalidReasonBean> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).selected = position == i;
        }
    }

    private List<InvalidReasonBean> getSelectedReason() {
        List<InvalidReasonBean> selected = new ArrayList<>();
        List<InvalidReasonBean> datas = getData();
        // The result follows data order, not tap order.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).selected) {
                selected.add(datas.get(i));
            }
        }
        return selected;
    }

    public class InvalidHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.invalid_reason_button)
        CheckBox mInvalidReasonButton;

        public InvalidHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
