/*
 * Shows each grabbed YuecheBean as an item_yueche_owner row and passes button taps to the
 * OnItemEventListener given to the constructor, which is the screen that turns them into presenter
 * requests. The time-left text is recomputed from recall_deadline on every bind, so when the beans
 * change, calling notifyDataSetChanged is enough to redraw the countdowns. Each Holder looks up
 * its six views once, when the row is created.
 */
package com.torneza.newlink.ui.shangji.yueche;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.shangji.model.YuecheBean;

/**
 * Rows of the grabbed 约车 chances: customer, project, the time left before the chance is
 * recalled (the presenter counts recall_deadline down on these same beans) and the call, add
 * customer and record visit buttons.
 */
public class YuecheOwnerAdapter extends BaseListPageAdapter<YuecheBean, YuecheOwnerAdapter.Holder> {

    /**
     * Implemented by the hosting screen. Each method receives the bean of the row whose button was
     * tapped.
     */
    public interface OnItemEventListener {
        void onCall(YuecheBean item);

        void onAddCustomer(YuecheBean item);

        void onRecordVisit(YuecheBean item);
    }

    private final OnItemEventListener mListener;

    public YuecheOwnerAdapter(OnItemEventListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(getItemView(R.layout.item_yueche_owner, parent));
    }

    @Override
    protected void convert(Holder holder, int position, final YuecheBean item) {
        Context context = holder.itemView.getContext();
        holder.name.setText(item.customer_name);
        holder.project.setText(item.resblock_name);
        // Negative values are clamped to 0, so a deadline that has already passed shows the
        // recycled text instead of negative numbers. The remaining value is split as left / 60 and
        // left % 60 for the format. For example, 125 gives 2 and 5, while 0 or -3 gives the
        // taojin_second_recycle text.
        int left = Math.max(item.recall_deadline, 0);
        holder.deadline.setText(left > 0
                ? context.getString(R.string.yueche_recall_count_down, left / 60, left % 60)
                : context.getString(R.string.taojin_second_recycle));
        // All three listeners are set again on every bind and capture the final item. A recycled
        // holder therefore always reports the bean bound to it now, not one it showed earlier.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCall(item);
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAddCustomer(item);
            }
        });
        holder.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRecordVisit(item);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView project;
        final TextView deadline;
        final View call;
        final View add;
        final View record;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_yueche_name);
            project = (TextView) view.findViewById(R.id.tv_yueche_project);
            deadline = (TextView) view.findViewById(R.id.tv_yueche_deadline);
            call = view.findViewById(R.id.btn_yueche_call);
            add = view.findViewById(R.id.btn_yueche_add);
            record = view.findViewById(R.id.btn_yueche_record);
        }
    }
}
