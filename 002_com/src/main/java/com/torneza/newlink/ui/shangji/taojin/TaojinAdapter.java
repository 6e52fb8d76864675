/*
 * Binds rows of the gold-panning pool. What a row shows depends on the type set with setType,
 * which convert reads on every bind. A waiting row's holder is remembered in mHolders.
 * notifyCountDownTime receives the presenter's map and redraws only those holders' state text and
 * grab button, without rebinding the list. Other rows show the server's status text and pass the
 * phone, IM, add and invalid clicks to the OnItemEventListener. Each countdown is read from the
 * map by the item's id, falling back to the item's own remain_time.
 */
package com.torneza.newlink.ui.shangji.taojin;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.shangji.model.TaojinBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the gold-panning pool. The type follows the screen's tab: waiting rows show the
 * countdown and the grab button (off once the time is up), history rows how the chance ended, and
 * the agent's own rows the phone, IM, add-customer and mark-invalid buttons. The countdowns come
 * from the presenter's map (by chance id); the bound waiting rows are kept so each second only
 * their countdown text changes.
 */
public class TaojinAdapter extends BaseListPageAdapter<TaojinBean, TaojinAdapter.Holder> {

    /**
     * What the row buttons report: a grab sends the item's id and grab type, and the other four
     * send fields taken from the bound item.
     */
    public interface OnItemEventListener {
        void onGrabEvent(int id, int pannlingGrabType);

        void onPhoneContactEvent(int customerId);

        void onIMContactEvent(int customerId, String name, String phone, String buildingName);

        void addPrivateCustomer(int customerId);

        void markInvalid(int chanceType, int chanceId);
    }

    /**
     * The tab type read on each bind; after changing it, the rows have to be bound again to show
     * the new layout.
     */
    private int mType = TaojinLibraryActivity.GRAB_TYPE_WAIT;
    private OnItemEventListener mListener;
    /**
     * The presenter's countdown map keyed by id. While it is null, or lacks an id, the item's own
     * remain_time is shown.
     */
    private Map<Integer, TaojinBean> mLocalDatas;
    /**
     * Holders now bound to waiting rows. A reused holder is removed when it is bound to another
     * type, and the row it shows is found again through holder.item.
     */
    private final List<Holder> mHolders = new ArrayList<>();

    public void setType(int type) {
        mType = type;
    }

    public void setOnEventListener(OnItemEventListener listener) {
        mListener = listener;
    }

    /** Forgets the bound waiting rows (the list is about to be replaced). */
    public void resetHolderListData() {
        // Without this, holders of the old list would keep being redrawn from their old items
        // until they are bound again.
        mHolders.clear();
    }

    public void setLocalDatas(Map<Integer, TaojinBean> localDatas) {
        mLocalDatas = localDatas;
    }

    /** Shows the new countdowns on the bound waiting rows. */
    public void notifyCountDownTime(Map<Integer, TaojinBean> taojinIdMap) {
        // The map is stored as well, so rows bound later read the same counts.
        mLocalDatas = taojinIdMap;
        for (Holder holder : mHolders) {
            if (holder.item != null) {
                showCountDown(holder, holder.item);
            }
        }
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(getItemView(R.layout.item_taojin_library, parent));
    }

    @Override
    protected void convert(Holder holder, int position, final TaojinBean item) {
        holder.item = item;
        holder.name.setText(item.customer_name);
        holder.building.setText(item.building_name);
        holder.intention.setText(item.intention);
        // Hidden when empty, so the row leaves no blank line.
        holder.intention.setVisibility(TextUtils.isEmpty(item.intention) ? View.GONE : View.VISIBLE);
        holder.grab.setVisibility(mType == TaojinLibraryActivity.GRAB_TYPE_WAIT ? View.VISIBLE : View.GONE);
        holder.mine.setVisibility(mType == TaojinLibraryActivity.GRAB_TYPE_MINE ? View.VISIBLE : View.GONE);
        if (mType == TaojinLibraryActivity.GRAB_TYPE_WAIT) {
            // A reused holder is bound many times; the check keeps it in the list only once.
            if (!mHolders.contains(holder)) {
                mHolders.add(holder);
            }
            showCountDown(holder, item);
            holder.grab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onGrabEvent(item.id, item.grab_type);
                    }
                }
            });
        } else {
            // A holder reused for another type must stop receiving countdown redraws.
            mHolders.remove(holder);
            // The same state view carries the server's status here and the countdown on waiting
            // rows.
            holder.state.setText(item.status_text);
            // These four buttons send the item's chance_id as the id the listener receives.
            holder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPhoneContactEvent(item.chance_id);
                }
            });
            holder.im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onIMContactEvent(item.chance_id, item.customer_name, item.phone, item.building_name);
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.addPrivateCustomer(item.chance_id);
                }
            });
            holder.invalid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.markInvalid(item.chance_type, item.chance_id);
                }
            });
        }
    }

    private void showCountDown(Holder holder, TaojinBean item) {
        // The map's entry holds the live count, while the bound item keeps the value the server
        // sent.
        TaojinBean local = mLocalDatas != null ? mLocalDatas.get(item.id) : null;
        int left = local != null ? local.remain_time : item.remain_time;
        // At zero or below, the grab button is disabled and the recycle text replaces the
        // countdown.
        holder.grab.setEnabled(left > 0);
        // Example: 125 seconds left fills the countdown string with 2 (minutes) and 5 (seconds).
        holder.state.setText(left > 0
                ? holder.itemView.getContext().getString(R.string.taojin_count_down, left / 60, left % 60)
                : holder.itemView.getContext().getString(R.string.taojin_second_recycle));
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * The item last bound to this holder, read again by notifyCountDownTime on each tick.
         */
        TaojinBean item;
        final TextView name;
        final TextView building;
        final TextView intention;
        final TextView state;
        final TextView grab;
        final View mine;
        final View phone;
        final View im;
        final View add;
        final View invalid;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_taojin_name);
            building = (TextView) view.findViewById(R.id.tv_taojin_building);
            intention = (TextView) view.findViewById(R.id.tv_taojin_intention);
            state = (TextView) view.findViewById(R.id.tv_taojin_state);
            grab = (TextView) view.findViewById(R.id.btn_taojin_grab);
            mine = view.findViewById(R.id.ll_taojin_mine);
            phone = view.findViewById(R.id.btn_taojin_phone);
            im = view.findViewById(R.id.btn_taojin_im);
            add = view.findViewById(R.id.btn_taojin_add);
            invalid = view.findViewById(R.id.btn_taojin_invalid);
        }
    }
}
