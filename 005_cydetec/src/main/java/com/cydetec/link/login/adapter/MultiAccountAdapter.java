/*
 * Binds a list of MultiAccountVo rows into item_multi_account views and forwards taps to one
 * Callback. A tap on the whole row reports onItemClick and a tap on the delete text reports
 * onDeleteClick, each with that row's account. The adapter keeps the caller's list itself, so the
 * caller edits that list and then notifies the adapter to refresh.
 */
package com.cydetec.link.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.link.login.R;
import com.cydetec.link.login.model.MultiAccountVo;

import java.util.List;

/**
 * Rows of the stored accounts: a click on the row switches to it, the delete button removes it.
 */
public class MultiAccountAdapter extends RecyclerView.Adapter<MultiAccountAdapter.ViewHolder> {

    public interface Callback {
        void onItemClick(MultiAccountVo accountInfo);

        void onDeleteClick(MultiAccountVo accountInfo);
    }

    private final Context mContext;
    private final List<MultiAccountVo> mItems;
    /**
     * Optional; while it is null, taps on rows and delete buttons are ignored.
     */
    private Callback mCallback;

    public MultiAccountAdapter(Context context, List<MultiAccountVo> items) {
        mContext = context;
        // The reference is kept, not copied, so later edits to the caller's list show up on the
        // next refresh.
        mItems = items;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_multi_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listeners capture this vo, so each rebind of a recycled holder replaces them with
        // listeners for its new account.
        final MultiAccountVo vo = mItems.get(position);
        // The agent's name is shown when it is present; otherwise the username is shown, for
        // example when agentInfo is null.
        holder.tvName.setText(vo.agentInfo != null && vo.agentInfo.name != null ? vo.agentInfo.name : vo.username);
        holder.tvAccount.setText(vo.username);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onItemClick(vo);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onDeleteClick(vo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAccount;
        final TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_account_name);
            tvAccount = (TextView) itemView.findViewById(R.id.tv_account_code);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_account_delete);
        }
    }
}
