/*
 * Shows each LocationBean as a CheckedTextView, with the name and, when an address is present, the
 * address on a second line. The row at mSelected is shown checked. A click only reports its
 * position and bean to the listener and does not move the check. The caller moves it with
 * setSelectSearchItemIndex and then refreshes the list. The list passed to the constructor is used
 * as is, so changes to it show after a notify.
 */
package com.cydetec.sdk.chatui.location;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.List;

/** The places near the chosen position; the selected one is checked. */
public class ChooseLocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemCLicked(int position, LocationBean bean);
    }

    private final Context mContext;
    private final List<LocationBean> mDatas;
    private OnItemClickListener mListener;
    /**
     * Defaults to 0, so the first row is checked until set; a negative value or one past the end
     * checks no row.
     */
    private int mSelected;

    public ChooseLocationListAdapter(Context context, List<LocationBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Does not notify the adapter; the caller must refresh for the check to move.
     */
    public void setSelectSearchItemIndex(int index) {
        mSelected = index;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckedTextView view = new CheckedTextView(mContext);
        // Padding in raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        LocationBean bean = mDatas.get(position);
        CheckedTextView view = (CheckedTextView) holder.itemView;
        // A null address shows the name alone; name "A" and address "B" show "A\nB".
        view.setText(bean.address == null ? bean.name : bean.name + "\n" + bean.address);
        view.setChecked(position == mSelected);
        view.setOnClickListener(v -> {
            // The position is read at click time because the row may have moved since it was
            // bound; -1 for a row being removed is skipped.
            int p = holder.getAdapterPosition();
            if (mListener != null && p >= 0) {
                mListener.onItemCLicked(p, mDatas.get(p));
            }
        });
    }
}
